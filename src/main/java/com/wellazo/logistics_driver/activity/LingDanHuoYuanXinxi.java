/*
 * Shows a paged list of goods listings fetched from a server, filtered by starting city,
 * destination, car length and optionally province. onCreate reads city and province from the
 * launching intent, requests page 1 and posts SHOW_SQL so the search button opens a filter screen
 * whose result arrives in onActivityResult. Each parsed list response posts `goods` to the
 * handler, which wraps the current goodslist in a new adapter and installs the item click handler.
 * Two tab buttons switch between a city-only query and a surrounding query that also sends the
 * province, tracked by iszhoubian. Pull-to-refresh reloads page 1 into a new list, while load-more
 * appends the next page to the list the adapter already holds.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GoodsListAdapter;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.XinxinAdapter;
import com.wellazo.logistics_driver.mode.CarInfo;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.XListView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-to-refresh and load-more callbacks from the XListView and change callbacks from
 * the two wheel views.
 */
public class LingDanHuoYuanXinxi extends AbActivity implements XListView.IXListViewListener, OnWheelChangedListener {
	private static final int MESSAGE_DELTE = 8193;
	private static final int MESSAGE_INFO = 8192;
	private static final String TAG="LingDanHuoYuanXinxi";
	static int carlengthid;
	public static List<CarStyle> carlengthlist;
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	static int position;
	public static Handler setHandler;
	static int xingshi = 1;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String[] provinces;
	private String[] cities;

	private GridviewAdapter ia_radio;
	private PopupWindow popupWindow;
	private RadioButton radio_zhengche, radio_pinche;
	private TextView from_province, to_province, chexing;
	private String[] typetextpin;
	private String[] lengthtext;
	private RadioGroup group;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String from, to, from2, to2;
	private List<String> lengthlist;
	private GridView gridView_radio;
	private String cartype;
	private int[] typeidpin;
	private int[] lengthid;
	private int[] typeid;
	private String[] type = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String[] typetext;
	private String city;
	private AlertDialog builder;
	private Button btn_currentcity;
	private Button btn_zhoubian;
	private GoodsListAdapter mAdapter;
	private Handler mHandler;
	private XListView listview_huoyuanxinxi;
	private List<CarInfo> carlist;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	XinxinAdapter xinxiAdapter;
	Button xq;
	/**
	 * Created in a field initializer on the UI thread, so every message here runs on the main
	 * thread; this matters because the network callbacks post to it and it touches views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SQL:
				// Wired from a message rather than directly in onCreate; the message is handled
				// after onCreate returns, once the content view is set. Request code 0 is not
				// checked on return; onActivityResult reacts to any non-null result.
				xq = (Button) findViewById(R.id.btn_search);

				xq.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(LingDanHuoYuanXinxi.this,
								ShaiXuanLingDanActivity.class);
						startActivityForResult(intent, 0);

					}

				});
				break;

			// mHandler and the XListView listener are only set here. So onRefresh and onLoadMore
			// cannot run before a first page has loaded.
			case goods:
				// A new adapter is built on every `goods` message because getgoodsList assigns a
				// fresh goodslist. An adapter still holding the old list would show stale rows.
				// Load-more appends to the same list, so it only needs notifyDataSetChanged.
				listview_huoyuanxinxi = (XListView) findViewById(R.id.listview_huoyuanxinxi);
				listview_huoyuanxinxi.setPullLoadEnable(true);
				mAdapter = new GoodsListAdapter(goodslist,
						LingDanHuoYuanXinxi.this);
				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(LingDanHuoYuanXinxi.this);
				mHandler = new Handler();
				
				listview_huoyuanxinxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						Log.e(TAG, "gid:" + goodslist.get(position - 1).getGoodsID());
						String url = "http://api.example/wcf/goods/re";
						AbRequestParams params = new AbRequestParams();
						// The id is sent as a decimal string, e.g. goods id 57 becomes "57".
						params.put("goodsid", goodslist.get(position - 1).getGoodsID()+"");
						// Opens the detail screen only after the server answers with a positive
						// "result". A zero or negative result shows an error toast. A body that is
						// not a JSON object is only logged, and nothing opens.
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject json=new JSONObject(content);
									int result=json.getInt("result");
									if(result>0){
										GoodsInfo goods=new GoodsInfo();
										// 列表有头部，下标减一
										goods = goodslist.get(position - 1);
										Intent intent = new Intent(
												LingDanHuoYuanXinxi.this,
												DaJianXinxidetails.class);
											Bundle mBundle = new Bundle();
											// The listing already held in goodslist is passed
											// whole under the key "goods", so the detail screen
											// gets every field parsed from the list response
											// without another request.
											mBundle.putSerializable("goods", goods); // 传递对象数据
											intent.putExtras(mBundle);
											
											startActivity(intent);
									}else{
										showToast("浏览出错");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								// A failed request shows only the error text; the list and page
								// are left as they were.
								showToast(error.getMessage());
							}
							
							 @Override
				                public void onStart() {
				                    super.onStart();
				                    showProgressDialog("请稍等...");
				                }

				                @Override
				                public void onFinish() {
				                    super.onFinish();
				                    removeProgressDialog();
				                }
						});
						
						
										
					}
				});
				break;
			}

		};
	};
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Page number of the last requested list page. It starts at 1 and is sent as page_index.
	 */
	private int page=1;//网络请求页码
	private List<GoodsInfo> goodslist;//货源列表数据
	public static final int SHOW_SQL = 1;
	public static final int goods = 2;
	
	/**
	 * Destination filter. An empty string sends no destination and is used for the nationwide
	 * choice; onActivityResult sets it from the filter result.
	 */
	private String de="";
	/**
	 * Car type and car length filters; both start empty and are passed unchanged into every list
	 * request.
	 */
	private String cartypeid="";
	private String carlength="";
	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current time
	 * in the device's locale format. It is safe to call whichever gesture started the load.
	 */
	private void onLoad() {
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi
				.setRefreshTime(new Date().toLocaleString());
	}
	/**
	 * 0 means the current-city tab is selected and province is sent empty; 1 means the surrounding
	 * tab, where the province is sent too.
	 */
	private int iszhoubian=0;//是否周边
	private String province;//当前所在省
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingdanhuoyuanxinxi);
		// Must be set before the first getgoodsList call below, since every request goes through
		// it.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		Intent intent = getIntent();
		// Both extras are expected to be non-null: the tab listeners, refresh and load-more all
		// call equals on city and province.
		city=intent.getStringExtra("city");
		province=intent.getStringExtra("province");
		Log.e(TAG, "city:"+city);
		preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		state = preferences.getInt("State", 0);
		btn_zhoubian=(Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity=(Button) findViewById(R.id.btn_currentcity);
		// The selected tab gets the underline drawable and blue text, and the other tab gets white
		// background and black text; each click below swaps these.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iszhoubian=1;
				// Resetting page to 1 makes the next load-more ask for page 2 of this new query
				// instead of continuing the previous one.
				page=1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				
				//当前城市或者省份为全国或为空的时候获取全国
				if(city.equals("全国")||province.equals("全国")||province.equals("")||city.equals("")){
					getgoodsList("", de, cartypeid, carlength, "", page);
				}else{
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
			}
		});
		btn_currentcity.setText(city);
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iszhoubian=0;
				page=1;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				//全国时直接传空
				if(city.equals("全国")){
					getgoodsList("", de, cartypeid, carlength, "", page);
				}else{
					getgoodsList(city, de, cartypeid, carlength, "", page);
				}
			}
		});
		// The first page uses the intent's city with no destination, car or province filter. Its
		// response arrives later and triggers the `goods` message.
		getgoodsList(city,de,cartypeid,carlength,"",page);
		handler.sendEmptyMessage(SHOW_SQL);
	}
	/**
	 * 获取网络请求货源列表
	 * @param starting
	 * @param destination
	 * @param cartype
	 * @param carlength
	 * @param province
	 * @param page
	 */
	private void getgoodsList(String starting, String destination, String cartype,
			  String carlength, String province, int page) {
		// Sends the filter as form parameters, where an empty string means no filter for that
		// field. On success, goodslist is replaced and the adapter rebuilt. On failure, only a
		// toast is shown, and the previous list stays.
		String url="http://api.example/wcf/goods/linglist";
		AbRequestParams params=new AbRequestParams();
		params.put("starting", starting);//出发地
		params.put("destination", destination);//目的地
		params.put("length", carlength);//车长类型
		params.put("province", province);//省份
		// The page goes out as text, e.g. page 1 becomes "1".
		params.put("page_index", page+"");
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// A new list is assigned before parsing. Every listed key must be present in each
				// element, since getString and getInt throw on a missing one. If one is missing,
				// the rest of the page is dropped and the adapter is rebuilt around the items
				// parsed so far.
				goodslist=new ArrayList<GoodsInfo>();
				try {
					// The body must be a top-level JSON array. Otherwise the constructor throws
					// before any item is added, and the catch below still posts `goods`, so the
					// list is shown empty.
					JSONArray ja=new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo=ja.getJSONObject(i);
						GoodsInfo gi=new GoodsInfo();
						gi.setDestination(jo.getString("Destination"));
						gi.setDiameter(jo.getString("Diameter"));
						gi.setFaAddress(jo.getString("FaAddress"));
						gi.setFuprice(jo.getString("FuPrice"));
						gi.setFuWu(jo.getString("FuWu"));
						gi.setGoodsID(jo.getInt("GoodsID"));
						gi.setGoodsName(jo.getString("GoodsName"));
						gi.setGoodspic(jo.getString("GoodsPic"));
						gi.setGoodsPicUrl(jo.getString("GoodsPicUrl"));
						gi.setGoodsType(jo.getInt("GoodsType"));
						gi.setHeight(jo.getString("Height"));
						gi.setIsfuwu(jo.getInt("IsFuWu"));
						gi.setIshuidan(jo.getInt("IsHuiDan"));
						gi.setIsOrder(jo.getInt("IsOrder"));
						gi.setIspiao(jo.getInt("IsPiao"));
						gi.setIsprice(jo.getInt("IsPrice"));
						gi.setIsshoudan(jo.getInt("IsShouDan"));
						gi.setIsshoukuan(jo.getInt("IsShouKuan"));
						gi.setLat(jo.getString("Lat"));
						gi.setLength(jo.getString("Length"));
						gi.setLon(jo.getString("Lon"));
						gi.setLundiameter(jo.getString("LunDiameter"));
						gi.setLunHeight(jo.getString("LunHeight"));
						gi.setLunlength(jo.getString("LunLength"));
						gi.setPrice(jo.getString("Price"));
						gi.setPricetype(jo.getString("PriceType"));
						gi.setRemark(jo.getString("Remark"));
						gi.setStarting(jo.getString("Starting"));
						gi.setTiJi(jo.getString("TiJi"));
						gi.setUpdatetime(jo.getString("UpdateTime"));
						gi.setUseheight(jo.getString("UseHeight"));
						gi.setUselength(jo.getString("UseLength"));
						gi.setUserID(jo.getInt("UserID"));
						gi.setUsewidth(jo.getString("UseWidth"));
						gi.setVioceurl(jo.getString("VioceUrl"));
						gi.setWeight(jo.getString("Weight"));
						gi.setWidth(jo.getString("Width"));
						gi.setXietime(jo.getString("XieTimeStr"));
						gi.setYiPrice(jo.getString("YiPrice"));
						gi.setYouprice(jo.getString("YouPrice"));
						gi.setZhiZuo(jo.getString("ZhiZuo"));
						gi.setZhuangtime(jo.getString("ZhuangTimeStr"));
						gi.setSysTime(jo.getString("SysTime"));
						gi.setTrueName(jo.getString("TrueName"));
						gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
						gi.setGoodsNum(jo.getString("GoodsNum"));
						gi.setOrderNum(jo.getString("OrderNum"));
						gi.setCarTypeName(jo.getString("CarTypeName"));
						gi.setEndtime(jo.getString("EndTimeStr"));
						gi.setLowlenth(jo.getString("LowLenth"));
						gi.setIszheng(jo.getInt("IsZheng"));
						gi.setZhanYong(jo.getString("ZhanYong"));
						gi.setStartingInfo(jo.getString("StartingInfo"));
						gi.setStarting1(jo.getString("Starting1"));
						gi.setStartingInfo1(jo.getString("StartingInfo1"));
						gi.setDestination1(jo.getString("Destination1"));
						gi.setDestinationInfo(jo.getString("DestinationInfo"));
						gi.setDestinationInfo1(jo.getString("DestinationInfo1"));
						gi.setUsername(jo.getString("UserName"));
						gi.setVipLevel(jo.getInt("VipLevel"));
						gi.setTagA(jo.getInt("TagA"));
						gi.setTagB(jo.getInt("TagB"));
						gi.setTagC(jo.getInt("TagC"));
						gi.setReadNum(jo.getInt("ReadNum"));
						goodslist.add(gi);
					}
					handler.sendEmptyMessage(goods);
				} catch (JSONException e) {
					e.printStackTrace();
					// Posting here as well keeps the screen in step with whatever was parsed, even
					// when parsing stopped early.
					handler.sendEmptyMessage(goods);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			
			@Override
			public void onStart() {
				// Each request shows its own progress dialog, which onFinish removes whether the
				// request succeeded or failed.
				showProgressDialog("加载中...");
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}
	/**
	 * 返回
	 */
	public void onBack(View view) {
		finish();
	}

	// 滑动菜单
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);

		// 添加change事件
		mViewCity.addChangingListener(this);
	}

	/**
	 * 滑动控件数据更新
	 */
	private void setUpData() {
		// The province wheel shows the provinces array with 10 rows visible. The city wheel is
		// then filled for whichever province is current.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change rebuilds the city wheel; a change on the city wheel itself needs
		// no further work.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}

	/**
	 * Looks up the entry of `list` at the province wheel's current index, takes its "citycontent"
	 * list and copies each area name into cities. The wheel is then reset to the first city.
	 * `list` must hold an entry for every province index, or get throws.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, List<CityListContent>> parents = new HashMap<String, List<CityListContent>>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);

	}

	private SharedPreferences preferences;
	int state;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applied for any non-null result regardless of result code. The extras must include
		// non-null "from", "to" and "province" strings, since equals is called on them.
		if(data!=null){
			Bundle bundle=data.getExtras();
			city=bundle.getString("from");
			to=bundle.getString("to");
			province=bundle.getString("province");
			page=1;
			// A nationwide destination clears the destination filter. Example: from "A", to "全国"
			// requests starting "A", destination "".
			if(to.equals("全国")){
				de="";
				
			}else{
				de=to;
			}
			//获取当前城市或者是全国
			if(city.equals("全国")){
				// Car type, car length and province are sent empty here, so this request does not
				// apply those filters. The province stored above is used only if the surrounding
				// tab is chosen later.
				getgoodsList("", de, "", "", "", page);
			}else{
				getgoodsList(city, de, "", "", "", page);
			}
			
			// The screen returns to the current-city tab to match the request just sent, which
			// carried no province.
			iszhoubian=0;
			btn_currentcity.setText(city);
			btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
			btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
			btn_zhoubian.setBackgroundColor(Color.WHITE);
			btn_zhoubian.setTextColor(Color.BLACK);
		}
		
		
	}
	@Override
	public void onRefresh() {
		// Runs after a 2000 ms delay on mHandler. The list is cleared and redrawn at once so the
		// old rows disappear, then page 1 is requested again. The new list replaces goodslist when
		// its response arrives.
		mHandler.postDelayed(new Runnable() {

			
			@Override
			public void run() {
				goodslist.clear();
				mAdapter.notifyDataSetChanged();
				page=1;
				// Picks the same starting and province values as the selected tab would, so a
				// refresh repeats the current query rather than the first one.
				if(iszhoubian==0){
					getgoodsList(city.equals("全国") ? "" : city, de, cartypeid, carlength, "", page);
				}else if(city.equals("全国")||province.equals("全国")||province.equals("")||city.equals("")){
					getgoodsList("", de, cartypeid, carlength, "", page);
				}else{
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
				
				// Called right after the request is sent, so the refresh indicator stops before
				// the response arrives.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// Builds the request inline instead of calling getgoodsList, since that method replaces
		// goodslist while this path must append to it.
		mHandler.postDelayed(new Runnable() {

			
			@Override
			public void run() {
				String url="http://api.example/wcf/goods/linglist";
				AbRequestParams params=new AbRequestParams();
				params.put("starting", city.equals("全国") ? "" : city);
				params.put("destination", de);
				params.put("length", carlength);
				// Mirrors the tabs: the province is sent only when the surrounding tab is
				// selected.
				if(iszhoubian==0){
					params.put("province", "");
				}else{
					params.put("province", province);
				}
				
				params.put("CarType", cartypeid);
				// page is advanced before the request goes out and stepped back if the request
				// fails or its body cannot be parsed. It is reset to 1 only by a
				// refresh, a tab click or a filter result.
				page++;
				params.put("page_index", page+"");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty array is detected by exact text, so "[ ]" or other spacing
						// would go on to parsing. In this branch page stays advanced. Example:
						// page 3 returns "[]", and the next load-more asks for page 4.
						if (content.equals("[]")) {

							showToast("没有更多的数据了");
						} else {
							JSONArray ja = null;
							try {
								ja = new JSONArray(content);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									GoodsInfo gi = new GoodsInfo();
									gi.setDestination(jo
											.getString("Destination"));
									gi.setDiameter(jo.getString("Diameter"));
									gi.setFaAddress(jo.getString("FaAddress"));
									gi.setFuprice(jo.getString("FuPrice"));
									gi.setFuWu(jo.getString("FuWu"));
									gi.setGoodsID(jo.getInt("GoodsID"));
									gi.setGoodsName(jo.getString("GoodsName"));
									gi.setGoodspic(jo.getString("GoodsPic"));
									gi.setGoodsPicUrl(jo
											.getString("GoodsPicUrl"));
									gi.setGoodsType(jo.getInt("GoodsType"));
									gi.setHeight(jo.getString("Height"));
									gi.setIsfuwu(jo.getInt("IsFuWu"));
									gi.setIshuidan(jo.getInt("IsHuiDan"));
									gi.setIsOrder(jo.getInt("IsOrder"));
									gi.setIspiao(jo.getInt("IsPiao"));
									gi.setIsprice(jo.getInt("IsPrice"));
									gi.setIsshoudan(jo.getInt("IsShouDan"));
									gi.setIsshoukuan(jo.getInt("IsShouKuan"));
									gi.setLat(jo.getString("Lat"));
									gi.setLength(jo.getString("Length"));
									gi.setLon(jo.getString("Lon"));
									gi.setLundiameter(jo
											.getString("LunDiameter"));
									gi.setLunHeight(jo.getString("LunHeight"));
									gi.setLunlength(jo.getString("LunLength"));
									gi.setPrice(jo.getString("Price"));
									gi.setPricetype(jo.getString("PriceType"));
									gi.setRemark(jo.getString("Remark"));
									gi.setStarting(jo.getString("Starting"));
									gi.setTiJi(jo.getString("TiJi"));
									gi.setUpdatetime(jo.getString("UpdateTime"));
									gi.setUseheight(jo.getString("UseHeight"));
									gi.setUselength(jo.getString("UseLength"));
									gi.setUserID(jo.getInt("UserID"));
									gi.setUsewidth(jo.getString("UseWidth"));
									gi.setVioceurl(jo.getString("VioceUrl"));
									gi.setWeight(jo.getString("Weight"));
									gi.setWidth(jo.getString("Width"));
									gi.setXietime(jo.getString("XieTimeStr"));
									gi.setYiPrice(jo.getString("YiPrice"));
									gi.setYouprice(jo.getString("YouPrice"));
									gi.setZhiZuo(jo.getString("ZhiZuo"));
									gi.setZhuangtime(jo.getString("ZhuangTimeStr"));
									gi.setSysTime(jo.getString("SysTime"));
									gi.setTrueName(jo.getString("TrueName"));
									gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
									gi.setGoodsNum(jo.getString("GoodsNum"));
									gi.setOrderNum(jo.getString("OrderNum"));
									gi.setCarTypeName(jo.getString("CarTypeName"));
									gi.setEndtime(jo.getString("EndTimeStr"));
									gi.setLowlenth(jo.getString("LowLenth"));
									gi.setIszheng(jo.getInt("IsZheng"));
									gi.setZhanYong(jo.getString("ZhanYong"));
									gi.setStartingInfo(jo.getString("StartingInfo"));
									gi.setStarting1(jo.getString("Starting1"));
									gi.setStartingInfo1(jo.getString("StartingInfo1"));
									gi.setDestination1(jo.getString("Destination1"));
									gi.setDestinationInfo(jo.getString("DestinationInfo"));
									gi.setDestinationInfo1(jo.getString("DestinationInfo1"));
									gi.setUsername(jo.getString("UserName"));
									gi.setVipLevel(jo.getInt("VipLevel"));
									gi.setTagA(jo.getInt("TagA"));
									gi.setTagB(jo.getInt("TagB"));
									gi.setTagC(jo.getInt("TagC"));
									gi.setReadNum(jo.getInt("ReadNum"));
									goodslist.add(gi);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// ja stays null only when the body is not a JSON array. If a later
								// element lacks a key, the rows parsed before it stay appended and
								// page keeps its advanced value.
								if (ja == null) {
									page--;
								}
							}

						}
						// Runs after all three outcomes (no more data, parsed, parse error), so
						// appended rows are drawn and the footer indicator is stopped.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
							
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						// Stepping back lets a retry ask for the same page. Example: page goes
						// from 2 to 3, the request fails, and it returns to 2, so the next
						// load-more tries 3 again.
						page--;
						onLoad();
					}
				});
			}
		}, 2000);
	
	}
	/**
	 * When a popup closes, the window is set back to full opacity.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	}

	/**
	 * Sets the whole window's alpha, where 0.0 is transparent and 1.0 is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * Looks up the platform's "status_bar_height" dimension by name. getIdentifier returns 0 when
	 * no such resource exists, so the method then returns 0 instead of a pixel size.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);

		}
		return result;

	}
}
