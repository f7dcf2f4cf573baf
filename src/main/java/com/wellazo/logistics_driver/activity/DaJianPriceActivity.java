/*
 * Shows a paged list of reference freight prices for large cargo, filtered by origin, destination
 * and cargo size. onCreate fetches page 1 with empty filters and sends SHOW_SQL, which wires the
 * filter button. Each successful fetch in getCanKaoList replaces cankaoList and sends cars, which
 * builds a fresh adapter on the pull-to-refresh list. The filter screen returns its choices
 * through onActivityResult, and these are kept in fields that later refresh and load-more calls
 * reuse. Load-more appends parsed rows to cankaoList and tracks the page number. The province and
 * city wheel helpers depend on provinces, mViewProvince and mViewCity being set first.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.yunfeiAdapter;
import com.wellazo.logistics_driver.mode.CarInfo;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.YunFeiCanKaoInfo;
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
 * 大件参考
 */
public class DaJianPriceActivity extends AbActivity implements XListView.IXListViewListener,OnWheelChangedListener{
	/**
	 * Assigned only when the cars message is handled, so onRefresh and onLoadMore need a first
	 * successful list load before they can post.
	 */
	private Handler mHandler;
	private XListView  lv_dajian;
	private yunfeiAdapter mAdapter;
	private String[] typetext ;//车辆类型
	private int[] typeid;//车辆类型id
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * SHOW_SQL and cars are the message codes handled by handler.
	 */
	public static final int SHOW_SQL = 1;
	public static final int cars = 2 ;
	static int position;
	private EditText goodslength;
	private EditText goodswidth;
	private EditText goodsheight;
	private EditText goodsweight;
	
	/**
	 * The current filter values; from starts empty, meaning no origin filter.
	 */
	private String from = "";
	private String to;
	private String to2;
	private String from2;
	private Button xq;
	private TextView from_province,to_province;	
	private String length = "";
	private String width = "";
	private String height = "";
	private String weight = "";
	/**
	 * Current page index. It is reset to 1 on refresh or a new filter and increased before each
	 * load-more request.
	 */
	private int page = 1;
	/**
	 * Destination actually sent to the server: empty for "全国" (nationwide), otherwise the chosen
	 * destination.
	 */
	private String de = "";
	private GridviewAdapter ia_radio;
	private GridView gridView_radio;
	 private List<String> lengthlist;
	public static List<String> cartypeList;
	public static List<CarStyle> cartyplelist;
	private static final int MESSAGE_INFO = 8192;
	private static final int MESSAGE_DELTE = 8193;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private List<YunFeiCanKaoInfo> cankaoList;
	private List<CarInfo> carlist;
	private PopupWindow popupWindow;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	private AlertDialog builder;
	public static Handler setHandler;
	/**
	 * Each entry is expected to carry a "citycontent" list for one province, indexed like the
	 * province wheel.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String[] provinces;
	private String[] cities;
	/**
	 * Ends both the refresh and load-more spinners and records the time shown in the list header.
	 */
	private void onLoad() {
		lv_dajian.stopRefresh();
		lv_dajian.stopLoadMore();
		lv_dajian.setRefreshTime(new Date().toLocaleString());
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dajianprice);
		//返回上一级
				ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
				ibtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		mAbHttpUtil = AbHttpUtil.getInstance(DaJianPriceActivity.this);
		mAbHttpUtil.setDebug(true);//调试模式在LogCat中打印请求的URL和返回数据
		preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//第一次获取到大件参考
		
		
		getCanKaoList("", "", "", "", "", "", page);
		// Message 1 (SHOW_SQL) only attaches the filter-button listener; it does not wait for the
		// list request.
		handler.sendEmptyMessage(1);
	}
	//获取大件参考列表
	private void getCanKaoList(String from2, String to2,String length,String width, String height, String weight,int page) {
		// Parses every array element into a new list that replaces cankaoList, then sends cars to
		// rebuild the list view. Any JSONException, including a missing key, skips that message
		// and shows the error text.
		String url = "http://logistics.example/wcf/goods/ydalist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", from2);
		params.put("destination", to2);
		params.put("length", length);
		params.put("width", width);
		params.put("height", height);
		params.put("weight", weight);
		// Pages start at 1, the value used on first load and on refresh.
		params.put("page_index", page+"");
		
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// A new list object is built on each call, so the adapter made in the cars
						// branch must be recreated to see it.
						cankaoList = new ArrayList<YunFeiCanKaoInfo>();
						try {
							
							JSONArray ja = new JSONArray(content);
							for(int i = 0;i < ja.length();i++){
								JSONObject jo = ja.getJSONObject(i);
								YunFeiCanKaoInfo yf = new YunFeiCanKaoInfo();
								yf.setCarTypeName(jo.getString("CodeTypeName"));//车辆类型名
								yf.setDestination(jo.getString("Destination"));//目的地
								yf.setStarting(jo.getString("Starting"));//出发地
								yf.setLength(jo.getString("Length"));//货物长
								yf.setWidth(jo.getString("Width"));//货物宽
								yf.setHeight(jo.getString("Height"));//货物高
								yf.setWeight(jo.getString("Weight"));//货物重量
								yf.setOrdersID(jo.getInt("OrdersID"));
								yf.setPrice(jo.getString("Price"));
								yf.setPriceDate(jo.getString("UpdateTimeStr"));//参考时间
								yf.setUseLength(jo.getString("UseLength"));
								yf.setUseHeight(jo.getString("UseHeight"));
								yf.setFaHuoName(jo.getString("FaHuoName"));
								yf.setFaHuoTel(jo.getString("FaHuoTel"));
								cankaoList.add(yf);
							}
							// Sent only after every row parsed.
							handler.sendEmptyMessage(cars);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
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
					}
			});
	}
	
	/**
	 * Runs on the main thread; the cars branch is entered again after each getCanKaoList success,
	 * replacing the adapter each time.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SQL:
				
				
				xq = (Button)findViewById(R.id.shaixuan_yunfei);
				xq.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DaJianPriceActivity.this,ShaiXuanYunFeiActivity.class);
						// The "daorpu" extra 1 and request code 0 go to the filter screen;
						// onActivityResult does not check the request code.
						intent.putExtra("daorpu", 1);
						startActivityForResult(intent, 0);
					}
				});
				break;
				case cars:
					// Load-more is enabled and this activity becomes the listener, which is what
					// routes pull gestures to onRefresh and onLoadMore.
					lv_dajian = (XListView)findViewById(R.id.lv_dajian);
					lv_dajian .setPullLoadEnable(true);
					mAdapter = new yunfeiAdapter( DaJianPriceActivity.this, cankaoList);
					lv_dajian.setAdapter(mAdapter);
					lv_dajian.setXListViewListener(DaJianPriceActivity.this);
					mHandler = new Handler();
					lv_dajian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							YunFeiCanKaoInfo yunfei = new YunFeiCanKaoInfo();
							// The click position is shifted down by one before indexing, so list
							// position 1 opens cankaoList entry 0.
							yunfei =  cankaoList.get(position - 1);
							
							Intent intent = new Intent(DaJianPriceActivity.this,CanKaoContent.class);
							Bundle mBundle = new Bundle(); 
							// YunFeiCanKaoInfo is passed as a Serializable extra under the key
							// "yunfei".
							mBundle.putSerializable("yunfei", yunfei);//传值的核心代码
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					});
				
					break;
		            default:break;
			}
		}
	};;
	
	public void onBack(View view) {
		finish();
	}
	
	/**
	 * Both wheels report changes to onChanged below.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * Needs provinces and list filled and both wheels found first. The city wheel is then filled
	 * for the province currently selected.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}
	/**
	 * Only a province change rebuilds the city wheel; city changes do nothing.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			
		}
	}

	private void updateCities() {
		// The province wheel's index selects the matching entry in list. An index past the end of
		// list would throw.
		int pCurrent = mViewProvince.getCurrentItem();
		HashMap<String, Object> map = new HashMap<String, Object>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");

		cities = new String[citycontent.size()];
		for(int i = 0; i < citycontent.size(); i++){
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city selection returns to the first city whenever the province changes.
		mViewCity.setCurrentItem(0);
	}
	
	class popupDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// 1f restores a fully opaque window after the popup closes.
			backgroundAlpha(1f);
		}
		
	}
	/**
	 * Changes the alpha of the whole activity window, which dims everything behind a popup.
	 */
	public void backgroundAlpha (float bgAlpha)
	{
	    WindowManager.LayoutParams lp =getWindow().getAttributes();
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
	}
	
	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() { 
	    int result = 0;
	    // Looks up the system dimension by name; an identifier of 0 means not found, and the
	    // method then returns 0.
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android"); 
	    if (resourceId > 0) { 
	        result = getResources().getDimensionPixelSize(resourceId); 
	    } 
	    return result; 
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, for example when the filter screen is closed without choosing, leaves the
		// current filters and list untouched.
		if(data != null){
		Bundle bundle = data.getExtras();
		from = bundle.getString("from");
		to = bundle.getString("to");
		length = bundle.getString("length");
		width = bundle.getString("width");
		height=bundle.getString("height");
		weight=bundle.getString("weight");
		page = 1;
		// "全国" means no destination filter, so an empty string is sent instead.
		if(to.equals("全国")){
			
			de="";
		}else{
			
			de=to;
		}
		// Both branches run the same search; the "全国" origin is turned into an empty string first,
		// so from also holds "" for later refreshes.
		if(from.equals("全国")){
			 from = "";
			
			getCanKaoList(from, de, length,width, height, weight, page);
		}else{
			getCanKaoList(from, de, length,width, height, weight, page);
		}
		
		
		
		}
		
	}
	@Override
	public void onRefresh() {
		// After a 2-second delay, clears the list, returns to page 1 and refetches with the saved
		// filters. The new data arrives through the cars message.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				cankaoList.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				getCanKaoList(from, de, length,width, height, weight, page);
				onLoad();
			}
		}, 2 * 1000);
		
	}
	@Override
	public void onLoadMore() {
		// After a 2-second delay, requests the next page with the saved filters and appends the
		// results to cankaoList.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://logistics.example/wcf/goods/ydalist";
				AbRequestParams params = new AbRequestParams();
				params.put("starting", from);
				params.put("destination", de);
				params.put("length", length);
				params.put("width", width);
				params.put("height", height);
				params.put("weight", weight);
				// The page is pre-incremented, for example from 1 to 2, before the request is
				// sent. The failure and parse-error paths decrement it back so the same page is
				// tried next time.
				params.put("page_index", (++page)+"");
				mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						List<YunFeiCanKaoInfo> more = new ArrayList<YunFeiCanKaoInfo>();
						// A literal "[]" reply means there are no further rows. A toast is shown
						// and page keeps its advanced value.
						if(content.equals("[]")){
							showToast("没有更多的数据了");
						}else{
						
						try {
							JSONArray ja = new JSONArray(content);
							for(int i = 0;i < ja.length();i++){
								JSONObject jo = ja.getJSONObject(i);
								YunFeiCanKaoInfo yf = new YunFeiCanKaoInfo();
								yf.setCarTypeName(jo.getString("CodeTypeName"));//车辆类型名
								yf.setDestination(jo.getString("Destination"));//目的地
								yf.setStarting(jo.getString("Starting"));//出发地
								yf.setLength(jo.getString("Length"));//货物长
								yf.setWidth(jo.getString("Width"));//货物宽
								yf.setHeight(jo.getString("Height"));//货物高
								yf.setWeight(jo.getString("Weight"));//货物重量
								yf.setOrdersID(jo.getInt("OrdersID"));
								yf.setPrice(jo.getString("Price"));
								yf.setPriceDate(jo.getString("UpdateTimeStr"));//参考时间
								yf.setUseLength(jo.getString("UseLength"));
								yf.setUseHeight(jo.getString("UseHeight"));
								yf.setFaHuoName(jo.getString("FaHuoName"));
								yf.setFaHuoTel(jo.getString("FaHuoTel"));
								more.add(yf);
							}
							// Rows are added only after the whole array parsed, so a bad row adds
							// nothing from that page.
							cankaoList.addAll(more);
							} catch (JSONException e) {
								e.printStackTrace();
								// Rolls back the advance made when the request was built.
								page--;
								showToast(e.getMessage());
							}
	
					}
					mAdapter.notifyDataSetChanged();	
					onLoad();

					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						// Undoes the pre-increment and stops the spinner so the user can pull
						// again.
						page--;
						onLoad();
					}
				});
				}
			
		}, 2 * 1000);
	}
}
