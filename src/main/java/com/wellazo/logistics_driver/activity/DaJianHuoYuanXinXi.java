/*
 * Shows a pageable list of goods offers fetched from a remote list endpoint, filtered by starting
 * city or province, destination, car type and car length. The filter values live in shared fields
 * (city, de, cartypeid, carlength, province, type, iszhoubian, page). A screening activity's
 * result, the two tab buttons, pull-to-refresh and load-more all read these fields. getgoodsList
 * replaces goodslist and posts the goods message, whose handler builds a fresh adapter and
 * item-click behaviour. Tapping a row first posts the goods id to a second endpoint and opens the
 * details screen only when that call reports a positive result.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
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
 * Acts as the list listener for the XListView (refresh and load-more callbacks) and as the change
 * listener for the province and city wheels.
 */
public class DaJianHuoYuanXinXi extends AbActivity implements XListView.IXListViewListener, OnWheelChangedListener {
	private final String TAG = "DaJianHuoYuanXinXi";
	private TextView chexing;
	private String from;
	private String to;
	/**
	 * Each map at index i holds, under the key "citycontent", the city entries for province wheel
	 * item i; updateCities depends on that index alignment.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String[] cities;
	private String[] provinces;
	private SharedPreferences preferences;
	private XListView listview_huoyuanxinxi;
	private RadioGroup group;
	XinxinAdapter xinxiAdapter;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private GridView gridView_radio2;
	private GridviewAdapter ia_radio2;
	private SimpleAdapter simpleAdapter;

	private RadioButton radio_zhengche;
	private RadioButton radio_pinche;

	private List<GoodsInfo> goodslist;

	private Handler mHandler;
	private GoodsListAdapter mAdapter;
	private AlertDialog builder;
	private PopupWindow popupWindow;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	public LinearLayout zhoubian;
	private Button btn_zhoubian;
	private Button btn_currentcity;
	public LinearLayout lay_zhou;
	private TextView from_province;
	private TextView to_province;
	private String from2;
	private String to2;
	private String cartype;
	private TextView area;
	private AbHttpUtil mAbHttpUtil;
	private String city;
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String cartypeid = "";// 车类
	private String de = "";// 目的城市
	private String carlength = ""; // 车长
	/**
	 * 存放车类list
	 */
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	static int carlengthid;
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	/**
	 * 存放车长list
	 */
	public static List<CarStyle> carlengthlist;
	private List<String> carlengthList;
	private String[] lengthtext;
	private int[] lengthid;
	private int[] typeid;
	private int[] typeidpin;
	private List<CarInfo> carlist;
	private List<String> lengthlist;
	public static Handler setHandler;
	static int xingshi = 1;
	static int position;
	private String[] typetext;
	private String[] typetextpin;
	/**
	 * What-code for the handler case that wires up the goods list after a successful fetch.
	 */
	public static final int goods = 2;
	/**
	 * What-code for the handler case that wires the search button to the screening activity.
	 */
	public static final int SHOW_SQL = 1;
	private int iszhoubian = 0;// 默认查看当前城市;
	private String province;// 地区
	private String lenghth;
	/**
	 * One-based page index sent as page_index. Every new query resets it to 1, load-more raises it
	 * before its request, and a failed load-more lowers it again.
	 */
	private int page = 1;
	private int type = 0;// 0当前城市/1当前地区
	Button xq;
	private String toprovince;
	private static final int MESSAGE_INFO = 0x2000;
	private static final int MESSAGE_DELTE = 0x2001;
	int state;

	/**
	 * Created during activity construction, so it handles messages on the main thread; network
	 * callbacks reach the views through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SQL:
				// Opens the screening screen with extra daorpu=1 and request code 0; its returned
				// extras are read in onActivityResult.
				xq = (Button) findViewById(R.id.btn_search);
				xq.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DaJianHuoYuanXinXi.this, ShaiXuanActivity.class);
						intent.putExtra("daorpu", 1);
						startActivityForResult(intent, 0);
					}
				});
				break;
			case goods:
				// Runs after every successful getgoodsList and builds a new adapter over the
				// current goodslist. Load-more later appends to that same list object, so the
				// adapter sees the new rows. mHandler is first created here, so refresh and
				// load-more assume one load has already succeeded.
				listview_huoyuanxinxi = (XListView) findViewById(R.id.listview_huoyuanxinxi);
				listview_huoyuanxinxi.setPullLoadEnable(true);
				mAdapter = new GoodsListAdapter(goodslist, DaJianHuoYuanXinXi.this);
				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(DaJianHuoYuanXinXi.this);
				mHandler = new Handler();
				listview_huoyuanxinxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
						// The click position is shifted by one when indexing goodslist, so list
						// position 1 maps to goodslist item 0.
						Log.e(TAG, "gid:" + goodslist.get(position - 1).getGoodsID());
						String url = "http://api.example/wcf/goods/re";
						AbRequestParams params = new AbRequestParams();
						params.put("goodsid", String.valueOf(goodslist.get(position - 1).getGoodsID()));
						// Posts the goods id to the re endpoint; the details screen opens only
						// when the returned JSON has result greater than 0, otherwise a toast is
						// shown.
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									int result = new JSONObject(content).getInt("result");
									if (result > 0) {
										GoodsInfo goods = new GoodsInfo();
										// The freshly created GoodsInfo is discarded; the list's
										// own entry is put into the bundle as a Serializable.
										goods = goodslist.get(position - 1);
										Intent intent = new Intent(DaJianHuoYuanXinXi.this, DaJianXinxidetails.class);
										Bundle mBundle = new Bundle();
										mBundle.putSerializable("goods", goods);
										intent.putExtras(mBundle);
										startActivity(intent);
									} else {
										showToast("浏览出错");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								// Shows the throwable's message as a toast.
								showToast(error.getMessage());
							}

							@Override
							public void onStart() {
								super.onStart();
								// The progress dialog opened here is closed in onFinish.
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
			default:
				break;
			}
		}
	};

	/**
	 * Stops both the refresh and the load-more indicators, then stamps the header with the current
	 * time in the locale's format.
	 */
	private void onLoad() {
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuandajianxinxi);
		// 初始化工具类
		mAbHttpUtil = AbHttpUtil.getInstance(DaJianHuoYuanXinXi.this);
		// Debug mode is switched on for the HTTP helper.
		mAbHttpUtil.setDebug(true);
		// City starts as 全国, which the query code treats as "no starting city", so the first load
		// sends an empty starting value.
		city = "全国";
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		state = preferences.getInt("State", 0);

		lay_zhou = (LinearLayout) findViewById(R.id.lay_zhou);
		zhoubian = (LinearLayout) findViewById(R.id.zhoubian);
		area = (TextView) findViewById(R.id.area);
		area.setText(city);
		// The tab row stays hidden until the screening result picks a specific city with type 0.
		zhoubian.setVisibility(View.GONE);
		btn_zhoubian = (Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity = (Button) findViewById(R.id.btn_currentcity);
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		// Surrounding tab: sets iszhoubian to 1, restarts at page 1 and swaps the highlight
		// styling onto this button.
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iszhoubian = 1;
				page = 1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				// If city or province is 全国 or empty, both are sent empty. Otherwise both are
				// sent, for example city X with province Y. City is tested first, so a 全国 city
				// never reaches the province checks.
				if (city.equals("全国")||province.equals("全国")|| province.equals("") || city.equals("")) {
					getgoodsList("",de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}

			}
		});
		btn_currentcity.setText(city);
		// Current-city tab: sets iszhoubian to 0 and sends only the city, or nothing when it is
		// 全国; the province is always sent empty here.
		btn_currentcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iszhoubian = 0;
				page = 1;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				if (city.equals("全国")) {
					getgoodsList("",de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city,de, cartypeid, carlength, "", page);
				}
			}
		});
		// Initial query with every filter empty, page 1.
		getgoodsList("",de, cartypeid, carlength, "", page);
		// Goes through the message queue, so the search button is wired only after onCreate
		// returns.
		handler.sendEmptyMessage(SHOW_SQL);

	}

	/**
	 * The parameters shadow the same-named fields, so callers decide which values are sent, for
	 * example blanking the city while the field keeps it. Every call builds page_index from the
	 * page argument as a decimal string.
	 */
	private void getgoodsList(final String city, String de, String cartypeid, String carlength, String  province,
			int page) {

		String url = "http://api.example/wcf/goods/dalist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", city);
		params.put("destination", de);
		params.put("length", carlength);
		params.put("province",province);
		params.put("CarType", cartypeid);
		params.put("page_index", page+"");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Items are collected in a separate list, so goodslist is replaced only if every
				// element parses. A missing key throws JSONException, which is only printed, and
				// the old list stays on screen.
				final List<GoodsInfo> newlist = new ArrayList<GoodsInfo>();
				try {
					JSONArray ja = new JSONArray(content);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						GoodsInfo gi = new GoodsInfo();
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
						newlist.add(gi);
					}
					// goodslist is replaced as a whole rather than merged; the goods message then
					// rebuilds the adapter over the new list.
					goodslist = newlist;
					handler.sendEmptyMessage(goods);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {

				// A failed request only shows the throwable's message; the list and page are left
				// unchanged.
				showToast(arg2.getMessage());
			}

			@Override
			public void onStart() {
				// Blocks the screen with a progress dialog until onFinish removes it.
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
	 * Finishes the activity; the View parameter gives it the shape of a click handler.
	 */
	public void onBack(View view) {
		finish();
	}

	/**
	 * Registers this activity for change events from both wheels; both wheel fields must already
	 * be assigned.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * Fills the province wheel from provinces, shows ten rows on each wheel, then fills the city
	 * wheel for the selected province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Reads the list entry at the selected province index, copies the area names of its
		// "citycontent" entries into cities, and resets the city wheel to its first item. For
		// example, province index 2 with three entries gives a three-element cities array, with
		// item 0 selected.
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, Object> map = new HashMap<String, Object>();
		map = list.get(pCurrent);
		List<CityListContent> citycontent = (List<CityListContent>) map.get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}

	// 取车长数据
	private void getcarlength() {
		String url = "http://api.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// The list is replaced before parsing, so a JSON error leaves it holding only
					// the entries parsed before the failure.
					carlengthlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = (JSONObject) data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle lengthstyle = new CarStyle();
						lengthstyle.setCodeID(codeid);
						lengthstyle.setCode(code);
						lengthstyle.setText(text);
						carlengthlist.add(lengthstyle);
					}
					lengthtext = new String[carlengthlist.size()];
					lengthid = new int[carlengthlist.size()];
					for (int i = 0; i < carlengthlist.size(); i++) {
						lengthtext[i] = carlengthlist.get(i).getText();
						lengthid[i] = carlengthlist.get(i).getCodeID();
					}
					carlengthList = new ArrayList<String>();
					for (int i = 0; i < lengthtext.length; i++) {
						carlengthList.add(lengthtext[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 添加弹窗消失监听事件
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
	 * when the resource id is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			city = bundle.getString("from");
			to = bundle.getString("to");
			type = bundle.getInt("type");
			province = bundle.getString("province");
			carlength = bundle.getString("carlength");
			System.out.println(carlength);
			cartype = bundle.getString("cartype");
			// Bundle.getInt gives 0 when the key is absent, so the car type is then sent as "0".
			cartypeid = bundle.getInt("cartypeid") + "";

			page = 1;
			// Destination mapping: 全国 gives an empty destination, 不限 uses toprovince, and any
			// other value is sent unchanged.
			if (to.equals("全国")) {
				de = "";
			} else if (to.equals("不限"))
				de = toprovince;
			else {
				de = to;
			}
			// There are three cases. With 全国, neither city nor province is sent and the area label
			// is shown. With type 0, only the city is sent and the tab row appears with the city
			// name. Otherwise only the province is sent and the label shows the city.
			if (city.equals("全国")) {
				area.setVisibility(View.VISIBLE);
				area.setText(city);
				getgoodsList("",de, cartypeid, carlength, "", page);
				zhoubian.setVisibility(View.GONE);
			} else {
				if (type == 0) {
					getgoodsList(city,de, cartypeid, carlength, "", page);
					zhoubian.setVisibility(View.VISIBLE);
					btn_currentcity.setText(city);
					area.setVisibility(View.GONE);
				} else {
					area.setVisibility(View.VISIBLE);
					area.setText(city);
					getgoodsList("",de, cartypeid, carlength, province, page);
					zhoubian.setVisibility(View.GONE);
				}
			}

			// The current-city tab is highlighted again after every filter change, and
			// iszhoubian is reset to match it.
			iszhoubian = 0;
			btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
			btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
			btn_zhoubian.setBackgroundColor(Color.WHITE);
			btn_zhoubian.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				goodslist.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				// Same filter choice as the tab buttons: surrounding mode sends the province;
				// current-city mode sends none, and a province query sends only the province.
				if (iszhoubian == 0) {
					if (city.equals("全国")) {
						getgoodsList("",de, cartypeid, carlength, "", page);
					} else if (type == 0) {
						getgoodsList(city,de, cartypeid, carlength, "", page);
					} else {
						getgoodsList("",de, cartypeid, carlength, province, page);
					}
				} else {
					// Surrounding mode sends both city and province, whatever type is.
					getgoodsList(city,de, cartypeid, carlength, province, page);
				}

				// Runs right after the request is issued, so the indicators stop before its
				// response arrives.
				onLoad();

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.example/wcf/goods/dalist";
				AbRequestParams params = new AbRequestParams();
				// The starting city is sent only when it is not 全国 and type is 0; otherwise it is
				// sent empty.
				if (city.equals("全国"))
					params.put("starting", "");
				else
				if (type == 0)
				{
					params.put("starting", city);
				}else
					params.put("starting", "");
				params.put("destination", de);
				params.put("length", carlength);
				// The province is sent empty only in current-city mode with type 0; every other
				// combination sends the province field.
				if(iszhoubian==0&&type==0){
					params.put("province","");
				}else
				{
					params.put("province", province);
				}
				params.put("CarType", cartypeid);
				// The page is raised before the request; for example page 1 sends page_index 2,
				// and a failure sets it back to 1.
				page = page + 1;
				String n = String.valueOf(page);
				params.put("page_index", n);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// A literal empty array body is treated as the end of the data and shown
						// as a toast; nothing is appended.
						if (content.equals("[]")) {
							showToast("没有更多的数据了");
						} else {
							try {
								JSONArray ja = new JSONArray(content);

								// Parsed items are added to goodslist in place, so the existing
								// adapter shows them. Items parsed before a JSON error stay in the
								// list.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									GoodsInfo gi = new GoodsInfo();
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
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						// Runs after both branches, so the list redraws and the indicators stop
						// even when there was no more data.
						mAdapter.notifyDataSetChanged();
						onLoad();

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// On failure the indicators are stopped and page steps back.
						page = page - 1;
						showToast(error.getMessage());
						onLoad();
					}
				});

			}
		}, 2000);
	}

}
