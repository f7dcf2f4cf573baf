/*
 * Lists trucks waiting for cargo, fetched page by page from a remote endpoint and shown in a
 * pull-to-refresh list. onCreate reads the start city and province from the launching intent,
 * requests truck lengths, loads page 1, and posts SHOW_SQL to wire the filter button. Each
 * successful first-page request replaces carlist and posts cars, whose handler builds a fresh
 * adapter over that list; load-more then appends to that same list object. The filter screen
 * returns its choices through onActivityResult, and the tab buttons, refresh and load-more all
 * build their requests from the shared fields city, province, de, cartypeid, carlength, page and
 * iszhoubian.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.HuichengcheListAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.mode.HuiChengCarInfo;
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
 * Serves as the list's refresh and load-more listener and as the change listener for the province
 * and city wheels.
 */
public class DaiHuoCheActivity extends AbActivity implements XListView.IXListViewListener, OnWheelChangedListener {

	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;

	private ViewPager pager = null;

	/**
	 * Holds one map per province; updateCities reads that map's "citycontent" entry, a List of
	 * CityListContent, at the province wheel's current index.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private AlertDialog builder;

	private WheelView mViewProvince, mViewCity;

	// 字符部分
	private String[] provinces;
	private String[] cities;

	private SharedPreferences preferences;

	// 待货车显示
	private static final int MESSAGE_INFO = 0x2000;
	private static final int MESSAGE_DELTE = 0x2001;
	private Handler mHandler;
	private XListView listview_daihuo;
	private HuichengcheListAdapter mAdapter;
	private List<HuiChengCarInfo> carlist;
	private AbHttpUtil mAbHttpUtil;
	private List<GoodsInfo> goodslist;
	private String[] lengthtext;
	private int[] lengthid;
	private int[] typeid;
	private int[] typeidpin;
	private String[] typetext;
	private String[] typetextpin;
	private String lenghth;
	private List<String> lengthlist;

	private String to;

	private Button btn_currentcity, btn_zhoubian;
	private TextView from_province, to_province;
	private String from, from2, to2;

	private String city, province;
	Button xq;

	public static final int SHOW_SQL = 0x1;
	public static final int cars = 0x2;
	public static Handler setHandler;

	private RadioGroup group;
	private RadioButton radio_zhengche, radio_pinche;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private TextView chexing;

	static int position;
	static int xingshi = 1;
	static int carlengthid;
	private List<String> carlengthList;
	public static List<String> cartypeList, cartypeListpin;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	public static List<CarStyle> carlengthlist;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private String[] type = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	/**
	 * These filters go out with each list request, and an empty string means no filter; de is the
	 * destination and is set to empty when the filter screen returns 全国.
	 */
	private String cartypeid = "";
	private String de = "";
	private String cartype;
	private String carlength = "";

	/**
	 * One-based page index sent as page_index; it is reset to 1 whenever the filter or tab changes
	 * and is raised by load-more.
	 */
	private int page = 1;

	private PopupWindow popupWindow;

	/**
	 * 0 while the current-city tab is selected and 1 for the nearby tab; only the nearby tab can
	 * send the province with its requests.
	 */
	private int iszhoubian = 0;

	List<View> listViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daihuoche);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Intent intent1 = getIntent();
		city = intent1.getStringExtra("city");
		province = intent1.getStringExtra("province");

		context = this;
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		// Started before the first list request; its reply fills the truck length arrays
		// asynchronously.
		getcarlength();

		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		btn_zhoubian = (Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity = (Button) findViewById(R.id.btn_currentcity);

		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);

		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selecting the nearby tab restarts paging and sends the province as well as the
				// city, unless either one is 全国 or empty, in which case both are sent empty.
				iszhoubian = 1;
				page = 1;

				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				if (city.equals("全国") || province.equals("全国") || province.equals("") || city.equals("")) {
					getcarList("", de, cartypeid, carlength, "", page);// 获取货车数据
				} else {
					getcarList(city, de, cartypeid, carlength, province, page);// 获取货车数据
				}
			}
		});

		btn_currentcity.setText(city);
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current-city tab sends only the city, with the province always empty.
				iszhoubian = 0;
				page = 1;

				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				if (city.equals("全国")) {
					getcarList("", de, cartypeid, carlength, "", page);// 获取货车数据
				} else {
					getcarList(city, de, cartypeid, carlength, "", page);// 获取货车数据
				}
			}
		});
		// Loads page 1 for the current-city tab, which matches the initial iszhoubian value of 0.
		getcarList(city, de, cartypeid, carlength, "", page);// 获取货车数据

		// This is posted rather than run inline, so the filter button is wired when the main
		// looper handles the message.
		handler.sendEmptyMessage(SHOW_SQL);

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 初始化筛选界面
			case SHOW_SQL:
				// The filter screen is started with request code 0 and daorpu set to 0, and its
				// reply arrives in onActivityResult.
				xq = (Button) findViewById(R.id.btn_search);
				xq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DaiHuoCheActivity.this, ShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						DaiHuoCheActivity.this.startActivityForResult(intent, 0);
					}
				});

				break;

			case cars:// 初始化待货车
				// This runs after each successful first-page load, so a new adapter replaces the
				// old one and binds the list that onSuccess just stored in carlist.
				listview_daihuo = (XListView) findViewById(R.id.listview_daihuo);
				listview_daihuo.setPullLoadEnable(true);

				// 待货车的data绑定
				mAdapter = new HuichengcheListAdapter(carlist, DaiHuoCheActivity.this);
				listview_daihuo.setAdapter(mAdapter);
				listview_daihuo.setXListViewListener(DaiHuoCheActivity.this);
				// mHandler exists only after the first cars message, and the refresh and load-more
				// callbacks post through it.
				mHandler = new Handler();

				// listview点击事件
				listview_daihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

						HuiChengCarInfo hccars = new HuiChengCarInfo();
						// List positions are one ahead of carlist indices, so tapping position 1
						// opens carlist.get(0); the entry goes to HuiChengCheContent as a
						// Serializable extra under "cars".
						hccars = carlist.get(position - 1);

						// 传值
						Intent intent = new Intent(DaiHuoCheActivity.this, HuiChengCheContent.class);

						Bundle mBundle = new Bundle();
						mBundle.putSerializable("cars", hccars);
						intent.putExtras(mBundle);

						startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Stops both the refresh and the load-more indicators and stamps the refresh time in the
	 * device's locale format.
	 */
	private void onLoad() {
		listview_daihuo.stopRefresh();
		listview_daihuo.stopLoadMore();
		listview_daihuo.setRefreshTime(new Date().toLocaleString());
	}

	// Same nationwide rule as the tab buttons: both location filters are then sent empty.
	private boolean isNationwide() {
		// For example, on the nearby tab with the city set and the province empty this returns
		// true, while on the current-city tab only a city of 全国 counts.
		if (iszhoubian == 0) {
			return city.equals("全国");
		}
		return city.equals("全国") || province.equals("全国") || province.equals("") || city.equals("");
	}

	// 城市设置
	private void setUpListener() { // 省市镇(县)区监听器
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * 初始化个省市镇数据
	 */
	private void setUpData() {

		// Requires provinces and list to be filled in the same order, because updateCities picks
		// the map at the province wheel's index.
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
	 * 获取市
	 */
	@SuppressWarnings("unchecked")
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();

		Map<String, Object> map = new HashMap<String, Object>();
		map = list.get(pCurrent);
		List<CityListContent> citycontent = (List<CityListContent>) map.get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Reset to the first city so the selection never points past the end of the new, possibly
		// shorter, array.
		mViewCity.setCurrentItem(0);

	}

	private void getcarlength() {
		String url = "http://freight.example/wcf/sys/cartype?codetype=3";

		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(final int statusCode, final String content) {
				super.onSuccess(statusCode, content);
				try {

					// Each reply builds a new list, copies its Text and CodeID into lengthtext and
					// lengthid at matching indices, and copies Text again into carlengthList. A
					// JSON error stops the rebuild and leaves the arrays from any earlier reply in
					// place.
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

		});
	}

	/**
	 * 设置添加屏幕的背景透明度.
	 * 
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window; popupDismissListener sets it back to 1
		// when a popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * 获取通知栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; if the identifier is not found it
		// comes back as 0, and the height returned is then 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	// 筛选
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A back press without a result gives null data, so the filters and the list stay
		// unchanged. Otherwise every filter is replaced from the extras, and cartypeid is the int
		// turned into a string, so a missing key gives "0".
		if (data != null) {
			Bundle bundle = data.getExtras();
			city = bundle.getString("from");
			to = bundle.getString("to");
			province = bundle.getString("province");
			carlength = bundle.getString("carlength");
			cartype = bundle.getString("cartype");
			cartypeid = bundle.getInt("cartypeid") + "";

			page = 1;

			if (to.equals("全国")) {
				de = "";
			} else {
				de = to;
			}

			if (city.equals("全国")) {
				getcarList("", de, cartypeid, carlength, "", page);// 获取货车数据
			} else {
				getcarList(city, de, cartypeid, carlength, "", page);// 获取货车数据
			}
			// The reply always lands on the current-city tab, so the tab state and styling are
			// reset to match the request just sent.
			iszhoubian = 0;
			btn_currentcity.setText(city);

			btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
			btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
			btn_zhoubian.setBackgroundColor(Color.WHITE);
			btn_zhoubian.setTextColor(Color.BLACK);

		}
	}

	// http请求待货车数据
	private void getcarList(String starting, String destination, String cartype, String carlength, String province,
			int page) {
		// Posts the filters as form fields and shows a progress dialog until the request finishes.
		String url = "http://freight.example/wcf/hui/dlist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", starting);
		params.put("destination", destination);
		params.put("length", carlength);
		params.put("province", province);
		params.put("CarType", cartypeid);
		params.put("page_index", page + "");

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
				// listview_daihuo is only looked up when the cars message runs, and that message
				// is posted from onSuccess, so on the first load it can still be null here.
				if (listview_daihuo != null) {
					onLoad();
				}
			}

			@Override
			public void onSuccess(final int statusCode, final String content) {
				// The reply is parsed into a new list that replaces carlist only once parsing
				// succeeds. If the JSON is bad, the cars message is not sent and the adapter still
				// shows the previous list object.
				final List<HuiChengCarInfo> newlist = new ArrayList<HuiChengCarInfo>();
				try {
					JSONArray ja = new JSONArray(content);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						HuiChengCarInfo hc = new HuiChengCarInfo();

						hc.setCarID(jo.getInt("CarID"));
						hc.setCarLength(jo.getString("CarLength"));
						hc.setCarType(jo.getInt("CarType"));
						hc.setCodeTypeName(jo.getString("CodeTypeName"));
						hc.setCutAddress(jo.getString("CutAddress"));
						hc.setEndAddress(jo.getString("EndAddress"));
						hc.setEndTime(jo.getString("EndTime"));
						hc.setHeadPic(jo.getString("HeadPic"));
						hc.setHeadPicUrl(jo.getString("HeadPicUrl"));
						hc.setIsHui(jo.getInt("IsHui"));
						hc.setIsOrder(jo.getInt("IsOrder"));
						hc.setLat(jo.getString("Lat"));
						hc.setLon(jo.getString("Lon"));
						hc.setPrice(jo.getString("Price"));
						hc.setRemark(jo.getString("Remark"));
						hc.setStartAddress(jo.getString("StartAddress"));
						hc.setSysTime(jo.getString("SysTime"));
						hc.setTrueName(jo.getString("TrueName"));
						hc.setUpdateTime(jo.getString("UpdateTimeStr"));
						hc.setUserID(jo.getInt("UserID"));
						hc.setWeight(jo.getString("Weight"));

						newlist.add(hc);
					}

					carlist = newlist;
					handler.sendEmptyMessage(cars);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure only the error text is shown; carlist and page are left as they were.
				showToast(error.getMessage());
			}
		});
	}

	@Override
	public void onRefresh() {
		// The 2000 ms delay runs through mHandler, whose pending runnables onDestroy clears. The
		// clear empties the list the adapter shows at once, and the reply to the new page-1
		// request then replaces carlist and rebuilds the adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				carlist.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				if (isNationwide()) {
					getcarList("", de, cartypeid, carlength, "", page);// 获取货车数据
				} else if (iszhoubian == 0) {
					getcarList(city, de, cartypeid, carlength, "", page);// 获取货车数据
				} else {
					getcarList(city, de, cartypeid, carlength, province, page);// 获取货车数据
				}
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops pending delayed refresh and load-more runnables so they do not fire after the
			// activity is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				String url = "http://freight.example/wcf/hui/dlist";
				AbRequestParams params = new AbRequestParams();
				// Builds the same filters as getcarList, but inline: starting is empty when
				// nationwide, and province is sent only on the nearby tab when not nationwide.
				params.put("starting", isNationwide() ? "" : city);
				params.put("destination", de);
				params.put("length", carlength);
				if (iszhoubian == 0 || isNationwide()) {
					params.put("province", "");
				} else {
					params.put("province", province);
				}
				params.put("CarType", cartypeid);
				// Pre-increment: after page 1 has loaded, the first call asks for 2. The page
				// advances even when the reply is empty; a failed request steps it back.
				params.put("page_index", ++page + "");

				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// A reply of exactly "[]" counts as the end of the data. Any other reply
						// is parsed and appended to carlist, the list the current adapter holds,
						// and a JSON error keeps the rows added before it.
						if (content.equals("[]")) {
							showToast("没有更多的数据了");
						} else {
							try {
								JSONArray ja = new JSONArray(content);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									HuiChengCarInfo hc = new HuiChengCarInfo();

									hc.setCarID(jo.getInt("CarID"));
									hc.setCarLength(jo.getString("CarLength"));
									hc.setCarType(jo.getInt("CarType"));
									hc.setCodeTypeName(jo.getString("CodeTypeName"));
									hc.setCutAddress(jo.getString("CutAddress"));
									hc.setEndAddress(jo.getString("EndAddress"));
									hc.setEndTime(jo.getString("EndTime"));
									hc.setHeadPic(jo.getString("HeadPic"));
									hc.setHeadPicUrl(jo.getString("HeadPicUrl"));
									hc.setIsHui(jo.getInt("IsHui"));
									hc.setIsOrder(jo.getInt("IsOrder"));
									hc.setLat(jo.getString("Lat"));
									hc.setLon(jo.getString("Lon"));
									hc.setPrice(jo.getString("Price"));
									hc.setRemark(jo.getString("Remark"));
									hc.setStartAddress(jo.getString("StartAddress"));
									hc.setSysTime(jo.getString("SysTime"));
									hc.setTrueName(jo.getString("TrueName"));
									hc.setUpdateTime(jo.getString("UpdateTimeStr"));
									hc.setUserID(jo.getInt("UserID"));
									hc.setWeight(jo.getString("Weight"));

									carlist.add(hc);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs for both the empty and the parsed case, so the footer indicator
						// stops either way.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
						page--;
						onLoad();
					}

				});
			}
		}, 2000);
	}

}
