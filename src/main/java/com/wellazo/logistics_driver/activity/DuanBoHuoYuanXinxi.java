/*
 * Shows a paged list of goods fetched from the duanlist endpoint, filtered by starting city,
 * optional province, destination, car length and car type, all held in fields. onCreate reads city
 * and province from the launching intent, loads car lengths, then requests page 1. Each first-page
 * parse that succeeds replaces goodslist and posts the goods message, whose handler rebinds the
 * XListView adapter, creates mHandler and wires row clicks. Pull-to-refresh and load-more run
 * through mHandler after a two-second delay, and they are wired only once a first page has been
 * bound. The search button opens a filter screen whose result resets page to 1 and reloads in
 * current-city mode, while two tab buttons switch between current-city mode and a mode that also
 * sends the province.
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
import com.wellazo.logistics_driver.adapter.GoodspuListAdapter;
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
 * Serves as the XListView refresh and load-more listener and as the change listener for the
 * province and city wheels.
 */
public class DuanBoHuoYuanXinxi extends AbActivity implements XListView.IXListViewListener,
		OnWheelChangedListener {
	private static final int MESSAGE_DELTE = 8193;
	private static final int MESSAGE_INFO = 8192;
	static int position;
	public static Handler setHandler;
	/**
	 * Holds the "userInfo" preferences, opened in onCreate only to read the State value into
	 * state.
	 */
	private SharedPreferences preferences;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private Handler mHandler;
	private RadioGroup group;
	private RadioButton radio_zhengche, radio_pinche;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private TextView from_province, to_province, chexing;
	private Button btn_zhoubian2;
	private Button btn_currentcity2;
	private GridView gridView_radio;
	private List<CarInfo> carlist;
	private String[] cities, provinces;

	private List<String> carlengthList;
	// 长度
	private String lenghth;
	private List<String> lengthlist;
	/**
	 * Filled together with lengthid by getcarlength, so lengthtext[i] and lengthid[i] describe the
	 * same entry of carlengthlist.
	 */
	private String[] lengthtext;
	private int[] lengthid;
	/**
	 * Static, so each successful getcarlength call replaces it for all instances of this activity.
	 */
	public static List<CarStyle> carlengthlist;
	// 车型
	public static List<String> cartypeList;
	private String[] typetext;
	public static List<CarStyle> cartyplelist;
	private int[] typeid;
	// 车型配
	public static List<String> cartypeListpin;
	private String[] typetextpin;
	public static List<CarStyle> cartyplelistpin;
	private int[] typeidpin;
	/**
	 * The list shown by mAdapter; getgoodsList swaps in a new list object, while load-more appends
	 * to this same object.
	 */
	private List<GoodsInfo> goodslist;
	XinxinAdapter xinxiAdapter;
	Button xq;
	private AbHttpUtil mAbHttpUtil = null;
	private String city;
	private String from;
	private String from2;
	private String province;
	private String to;
	private String to2;
	private GoodspuListAdapter mAdapter;
	/**
	 * Assigned only when the goods message is handled, so it stays null until a first page has
	 * parsed.
	 */
	private XListView listview_huoyuanxinxi;

	/**
	 * Ends both the pull-down and the load-more indicators and stamps the header with the current
	 * time in the device's locale format; both list requests call it when they end, so neither
	 * indicator keeps spinning.
	 */
	private void onLoad() {
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Province entries for updateCities; each map must hold a "citycontent" key whose value is a
	 * List of CityListContent.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String[] type = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private GridviewAdapter ia_radio;
	private Context context = null;
	/**
	 * Car type filter sent as CarType; it is "" until a filter result sets it from an int, so 5
	 * becomes "5".
	 */
	private String cartypeid = "";
	/**
	 * Destination filter; "" stands for no destination, including when the filter screen returns
	 * 全国.
	 */
	private String de = "";
	private String carlength = "";
	/**
	 * One-based index of the last requested page; every new query resets it to 1 and only
	 * load-more advances it.
	 */
	private int page = 1;
	private AlertDialog builder;
	private PopupWindow popupWindow;
	private String cartype;
	/**
	 * 0 means current-city mode, which sends no province; 1 means the mode that also sends the
	 * province unless isNationwide holds.
	 */
	private int iszhoubian = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duanbohuoyuanxinxi);

		// The HTTP helper must exist before getcarlength and getgoodsList below, since both send
		// their requests through it.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		Intent intent1 = getIntent();
		// The click handlers call equals on city and province, so the tab that reads a value needs
		// it to be non-null.
		city = intent1.getStringExtra("city");
		province = intent1.getStringExtra("province");
		getcarlength();
		// state is read once here from the "State" key, defaulting to 0.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		state = preferences.getInt("State", 0);
		btn_zhoubian2 = (Button) findViewById(R.id.btn_zhoubian2);
		btn_currentcity2 = (Button) findViewById(R.id.btn_currentcity2);
		// The current-city tab starts selected, with the underline background and accent text,
		// while the other tab is plain white with black text.
		btn_currentcity2.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity2.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian2.setBackgroundColor(Color.WHITE);
		btn_zhoubian2.setTextColor(Color.BLACK);
		btn_zhoubian2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching modes resets page so the next load-more asks for page 2 of the new
				// query. Example: with city A and province B the request sends starting A and
				// province B; if either is 全国 or empty, both go out as "".
				iszhoubian = 1;
				page = 1;
				btn_zhoubian2.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian2.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity2.setBackgroundColor(Color.WHITE);
				btn_currentcity2.setTextColor(Color.BLACK);
				if (city.equals("全国") || province.equals("全国")
						|| province.equals("") || city.equals("")) {
					getgoodsList("", de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
			}
		});
		btn_currentcity2.setText(city);
		btn_currentcity2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Current-city mode sends the province as "" and maps only a city of 全国 to an
				// empty starting value.
				iszhoubian = 0;
				page = 1;
				btn_currentcity2.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity2.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian2.setBackgroundColor(Color.WHITE);
				btn_zhoubian2.setTextColor(Color.BLACK);
				if (city.equals("全国")) {
					getgoodsList("", de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, "", page);
				}
			}
		});
		// The first load passes the intent's city as it stands with an empty province, before any
		// tab is clicked.
		getgoodsList(city, de, cartypeid, carlength, "", page);
		// Posts SHOW_SQL, so the search button is wired when the main looper handles the message
		// rather than inside onCreate.
		handler.sendEmptyMessage(1);
	

	}

	public static final int SHOW_SQL = 1;
	public static final int goods = 2;
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread;
	 * SHOW_SQL wires the search button and goods binds the list.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_SQL:
				xq = (Button) findViewById(R.id.btn_search);
				xq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DuanBoHuoYuanXinxi.this,
								ShaiXuanActivity.class);
						// The filter screen is started with request code 0 and a daorpu extra of
						// 0; its answer arrives in onActivityResult.
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 0);
					}
				});
				break;
			case goods:
				// Each goods message builds a new adapter over the current goodslist and a new
				// mHandler, so a first-page reload replaces both.
				listview_huoyuanxinxi = (XListView) findViewById(R.id.listview_huoyuanxinxi);
				listview_huoyuanxinxi.setPullLoadEnable(true);
				mAdapter = new GoodspuListAdapter(goodslist,
						DuanBoHuoYuanXinxi.this);
				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(DuanBoHuoYuanXinxi.this);
				mHandler = new Handler();
				listview_huoyuanxinxi
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, final int position, long arg3) {
								// Opening a row first posts its goods id to this endpoint; the
								// detail screen opens only if the reply's result is above 0.
								String url = "http://logistics.example/wcf/goods/re";
								AbRequestParams params = new AbRequestParams();
								// Row positions run one ahead of goodslist indexes, so position 1
								// maps to goodslist.get(0).
								params.put("goodsid", goodslist
										.get(position - 1).getGoodsID() + "");
								mAbHttpUtil.post(url, params,
										new AbStringHttpResponseListener() {
											@Override
											public void onSuccess(
													int statusCode, String content) {
												try {
													int result = new JSONObject(
															content)
															.getInt("result");
													if (result > 0) {
														GoodsInfo goods = new GoodsInfo();
														// The element is read again when the reply arrives,
														// so it is taken from whatever list goodslist holds
														// at that moment.
														goods = goodslist
																.get(position - 1);
														Intent intent = new Intent(
																DuanBoHuoYuanXinxi.this,
																PuHuoXinxidetails.class);
														Bundle mBundle = new Bundle();
														mBundle.putSerializable(
																"goods", goods);
														intent.putExtras(mBundle);
														startActivity(intent);
													} else {
														// A result of 0 or below shows a browse-error toast,
														// while a reply that does not parse is only logged.
														showToast("浏览出错");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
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

	/**
	 * 获取现货信息
	 * 
	 * @param page
	 */
	private void getgoodsList(String starting, String destination,
			String cartype, String carlength, String province, int page) {
		// Requests one page of goods from the given filters; the CarType parameter is taken from
		// the cartypeid field.
		String url = "http://logistics.example/wcf/goods/duanlist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", starting);
		params.put("destination", destination);
		params.put("length", carlength);
		params.put("province", province);
		params.put("CarType", cartypeid);
		params.put("page_index", page + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				List<GoodsInfo> newlist = new ArrayList<GoodsInfo>();
				try {
					// The reply must be a JSON array of goods objects, and every key read below
					// must be present, since getString and getInt throw on a missing key.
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
						gi.setDestinationInfo1(jo
								.getString("DestinationInfo1"));
						gi.setUsername(jo.getString("UserName"));

						gi.setVipLevel(jo.getInt("VipLevel"));
						gi.setTagA(jo.getInt("TagA"));
						gi.setTagB(jo.getInt("TagB"));
						gi.setTagC(jo.getInt("TagC"));

						gi.setReadNum(jo.getInt("ReadNum"));
						newlist.add(gi);
					}
					// This is reached only after every item parses. A JSONException on any item
					// skips the rebind, and goodslist stays the list the adapter shows.
					goodslist = newlist;
					handler.sendEmptyMessage(goods);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure the error's message is shown as a toast, and goodslist and the
				// adapter stay as they were.
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
				// The list view may still be null on the first load, because it is assigned only
				// when the goods message is handled.
				if (listview_huoyuanxinxi != null) {
					onLoad();
				}
			}
		});
	}

	// 返回按钮
	public void onBack(View view) {
		finish();
	}

	/**
	 * Copy of the "State" preference taken in onCreate.
	 */
	int state;

	/**
	 * Registers this activity on both wheels so onChanged can refresh the city wheel when the
	 * province changes.
	 */
	private void setUpListener() {
		// 增加监听器
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * Shows the provinces on the province wheel, gives each wheel ten visible rows, then fills the
	 * city wheel for the selected province; provinces and list must line up by index.
	 */
	private void setUpData() {
		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);

		updateCities();

	}

	private void updateCities() {
		// 所有省份 //
		int pCurrent = mViewProvince.getCurrentItem();
		// 单个城市
		Map<String, Object> map = new HashMap<String, Object>();
		// 单个省内的城市
		List<CityListContent> citycontent;
		// 获得省内城市列表
		citycontent = ((List<CityListContent>) list.get(pCurrent).get(
				"citycontent"));
		// 输出字符串//
		cities = new String[citycontent.size()];
		// Copies the area names in order, so cities[i] is the name of citycontent entry i.
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to its first entry so its selection never points past a shorter
		// new list.
		mViewCity.setCurrentItem(0);
	}

	static int carlengthid;
	// 车长
	private void getcarlength() {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// The static list is replaced before parsing, so a JSONException partway
					// leaves it holding only the entries parsed so far, while the arrays keep
					// their previous contents.
					carlengthlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle lengthstyle = new CarStyle();
						lengthstyle.setCodeID(codeid);
						lengthstyle.setCode(code);
						lengthstyle.setText(text);
						carlengthlist.add(lengthstyle);

					}
					// Example: a reply of two entries with CodeID 11 and 12 gives lengthid {11,
					// 12}, and lengthtext holds their Text values in the same order.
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

	static int xingshi = 1;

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

	// popupWindow有一个pop关闭的监听器
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	// 得到状态栏高度
	public int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
		// when it is absent, and the method then returns 0.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, as when the filter screen finishes without setting a result, leaves every
		// filter unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// The result must carry from and to, because equals is called on both below; a missing
			// cartypeid reads as 0 and is sent as "0".
			city = bundle.getString("from");
			to = bundle.getString("to");
			province = bundle.getString("province");
			carlength = bundle.getString("carlength");
			System.out.println(carlength);
			cartype = bundle.getString("cartype");
			cartypeid = bundle.getInt("cartypeid")+ "";
			page = 1;

			// 全国 as the destination means no destination filter, so de becomes ""; any other value
			// is sent as given.
			if (to.equals("全国")) {
				de = "";
			} else {
				de = to;
			}
			if (city.equals("全国")) {
				getgoodsList("", de, cartypeid, carlength, "", page);
			} else {
				getgoodsList(city, de, cartypeid, carlength, "", page);
			}
			// Applying filters always switches back to the current-city tab styling and mode.
			iszhoubian = 0;
			btn_currentcity2.setText(city);
			btn_currentcity2
					.setBackgroundResource(R.drawable.xiahengxian);
			btn_currentcity2.setTextColor(Color.parseColor("#41c7ef"));
			btn_zhoubian2.setBackgroundColor(Color.WHITE);
			btn_zhoubian2.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change does any work; changes on the city wheel are ignored.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {

		}
	}

	// Same nationwide rule as the tab buttons: both location filters are then sent empty.
	private boolean isNationwide() {
		if (iszhoubian == 0) {
			return city.equals("全国");
		}
		return city.equals("全国") || province.equals("全国")
				|| province.equals("") || city.equals("");
	}

	@Override
	public void onRefresh() {
		// The reload is delayed by 2000 ms on mHandler, which exists only after the first goods
		// message; onDestroy removes any run still pending.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The old rows are cleared and page is reset to 1 before the new request. onLoad
				// runs when the request finishes; the response replaces goodslist and rebinds the
				// adapter.
				goodslist.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				// Example: in the province mode with city A and province B the request sends
				// starting A and province B, while in current-city mode the province is always "".
				if (isNationwide()) {
					getgoodsList("", de, cartypeid, carlength, "", page);
				} else if (iszhoubian == 0) {
					getgoodsList(city, de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending refresh or load-more runnable so none of them sends a request after
		// the activity is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "http://logistics.example/wcf/goods/duanlist";
				AbRequestParams params = new AbRequestParams();
				// The filters mirror the current query: starting is "" when nationwide, and the
				// province is sent only in the province mode.
				params.put("starting", isNationwide() ? "" : city);
				params.put("destination", de);
				params.put("length", carlength);
				if (iszhoubian == 0 || isNationwide()) {
					params.put("province", "");
				} else {
					params.put("province", province);
				}
				params.put("CarType", cartypeid);
				// page is advanced before the request goes out and is stepped back if the request
				// fails. After the first page, the first load-more asks for page_index 2.
				page += 1;
				String s = String.valueOf(page);
				params.put("page_index", s + "");
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								// Only the exact reply "[]" counts as the end of data; it shows a
								// toast and appends nothing.
								if (content.equals("[]")) {
									showToast("没有更多的数据了");
								} else {
									try {
										JSONArray ja = new JSONArray(content);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											GoodsInfo gi = new GoodsInfo();
											gi.setDestination(jo
													.getString("Destination"));
											gi.setDiameter(jo
													.getString("Diameter"));
											gi.setFaAddress(jo
													.getString("FaAddress"));
											gi.setFuprice(jo
													.getString("FuPrice"));
											gi.setFuWu(jo.getString("FuWu"));
											gi.setGoodsID(jo.getInt("GoodsID"));
											gi.setGoodsName(jo
													.getString("GoodsName"));
											gi.setGoodspic(jo
													.getString("GoodsPic"));
											gi.setGoodsPicUrl(jo
													.getString("GoodsPicUrl"));
											gi.setGoodsType(jo
													.getInt("GoodsType"));
											gi.setHeight(jo.getString("Height"));
											gi.setIsfuwu(jo.getInt("IsFuWu"));
											gi.setIshuidan(jo.getInt("IsHuiDan"));
											gi.setIsOrder(jo.getInt("IsOrder"));
											gi.setIspiao(jo.getInt("IsPiao"));
											gi.setIsprice(jo.getInt("IsPrice"));
											gi.setIsshoudan(jo
													.getInt("IsShouDan"));
											gi.setIsshoukuan(jo
													.getInt("IsShouKuan"));
											gi.setLat(jo.getString("Lat"));
											gi.setLength(jo.getString("Length"));
											gi.setLon(jo.getString("Lon"));
											gi.setLundiameter(jo
													.getString("LunDiameter"));
											gi.setLunHeight(jo
													.getString("LunHeight"));
											gi.setLunlength(jo
													.getString("LunLength"));
											gi.setPrice(jo.getString("Price"));
											gi.setPricetype(jo
													.getString("PriceType"));
											gi.setRemark(jo.getString("Remark"));
											gi.setStarting(jo
													.getString("Starting"));
											gi.setTiJi(jo.getString("TiJi"));
											gi.setUpdatetime(jo
													.getString("UpdateTime"));
											gi.setUseheight(jo
													.getString("UseHeight"));
											gi.setUselength(jo
													.getString("UseLength"));
											gi.setUserID(jo.getInt("UserID"));
											gi.setUsewidth(jo
													.getString("UseWidth"));
											gi.setVioceurl(jo
													.getString("VioceUrl"));
											gi.setWeight(jo.getString("Weight"));
											gi.setWidth(jo.getString("Width"));
											gi.setXietime(jo
													.getString("XieTimeStr"));
											gi.setYiPrice(jo
													.getString("YiPrice"));
											gi.setYouprice(jo
													.getString("YouPrice"));
											gi.setZhiZuo(jo.getString("ZhiZuo"));
											gi.setZhuangtime(jo
													.getString("ZhuangTimeStr"));

											gi.setSysTime(jo
													.getString("SysTime"));
											gi.setTrueName(jo
													.getString("TrueName"));
											gi.setHeadPicUrl(jo
													.getString("HeadPicUrl"));
											gi.setGoodsNum(jo
													.getString("GoodsNum"));
											gi.setOrderNum(jo
													.getString("OrderNum"));
											gi.setCarTypeName(jo
													.getString("CarTypeName"));
											gi.setEndtime(jo
													.getString("EndTimeStr"));

											gi.setLowlenth(jo
													.getString("LowLenth"));
											gi.setIszheng(jo.getInt("IsZheng"));
											gi.setZhanYong(jo
													.getString("ZhanYong"));

											gi.setStartingInfo(jo
													.getString("StartingInfo"));
											gi.setStarting1(jo
													.getString("Starting1"));
											gi.setStartingInfo1(jo
													.getString("StartingInfo1"));
											gi.setDestination1(jo
													.getString("Destination1"));
											gi.setDestinationInfo(jo
													.getString("DestinationInfo"));
											gi.setDestinationInfo1(jo
													.getString("DestinationInfo1"));
											gi.setUsername(jo
													.getString("UserName"));

											gi.setVipLevel(jo.getInt("VipLevel"));
											gi.setTagA(jo.getInt("TagA"));
											gi.setTagB(jo.getInt("TagB"));
											gi.setTagC(jo.getInt("TagC"));

											gi.setReadNum(jo.getInt("ReadNum"));
											// Items go straight into the shown list, so any parsed
											// before a JSONException stay appended.
											goodslist.add(gi);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Runs on every success, the "[]" case included, so the indicators
								// stop either way.
								mAdapter.notifyDataSetChanged();
								onLoad();
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								// Example: a failed request for page 3 leaves page at 2, so the
								// next load-more asks for page 3 again.
								page -= 1;
								onLoad();
								showToast(error.getMessage());
							}
						});
			}
		}, 2000);
	}
}
