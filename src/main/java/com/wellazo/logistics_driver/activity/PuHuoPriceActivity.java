/*
 * Shows a paged list of reference freight prices fetched from a server, filtered by start,
 * destination and cargo size. onCreate requests page 1 with empty filters and posts SHOW_SQL to
 * wire the filter button. Each successful full fetch replaces cankaoList and posts cars, which
 * builds a fresh adapter for the XListView. The filter screen's reply in onActivityResult stores
 * the criteria in fields and refetches page 1. Pull-to-refresh reuses those fields, and load-more
 * asks for the next page and appends it to the same list. Province and city wheels are linked so
 * that moving the province wheel refills the city wheel.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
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

/*
 * 页面描述：铺货页面
 * 
 *
 */
public class PuHuoPriceActivity extends AbActivity implements XListView.IXListViewListener,OnWheelChangedListener  {
	//配置  
	private static final int MESSAGE_DELTE = 8193;
	private static final int MESSAGE_INFO = 8192;
	public static final int SHOW_SQL = 1;
	public static final int cars = 2;//重新加载
    public static Handler setHandler;  //发送到主线程中的handler
    public static List<CarStyle> cartyplelist; //车型列表
    public static List<String> cartypeList; //车型列表
	private AlertDialog builder;
	/**
	 * Rows currently shown. It is replaced on each full fetch and appended to in place by
	 * load-more.
	 */
	private List<YunFeiCanKaoInfo> cankaoList;
	private yunfeiAdapter mAdapter; 
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private GridviewAdapter ia_radio;  //圆点弹出框的适配器
	private GridView gridView_radio; //圆点弹出框
	private PopupWindow popupWindow; //底部弹出框
	//底部弹出框的控件
	private TextView from_province;
	private TextView to_province;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private Button xq;
	
	/** 选择简单适配器的适配器 */
	private int[] typeid;
	private String[] typetext;
	
	
	private String[] cities;
	private String[] provinces;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Created in the cars branch of handler, so onLoad needs at least one successful fetch first.
	 */
	private XListView lv_puhuoprice;
	/**
	 * Created only in the cars branch, so onRefresh and onLoadMore can post through it only after
	 * a fetch has succeeded.
	 */
	private Handler mHandler;
	/**
	 * Current filter. Refresh and load-more resend these fields, so they must hold the last
	 * criteria chosen on the filter screen.
	 */
	private String from="";   //出发地
	private String to;    //目的地
	private String from2;   //出发地
	private String to2;    //目的地
	/**
	 * Destination as actually sent; empty means no destination filter, while `to` keeps the raw
	 * value.
	 */
	private String de = "";  // 目的地待处理
	private String length ="";
	private String width ="";
	private String height ="";
	private String weight ="";
	private AbHttpUtil mAbHttpUtil = null; //http请求类
	private SharedPreferences preferences;
	private EditText goodsheight;
	private EditText goodslength;
	private EditText goodswidth;
	private EditText goodsweight;
	private List<CarInfo> carlist;
	private List<String> lengthlist;
	/**
	 * 1-based index of the last page requested, reset to 1 by a new filter or a refresh.
	 */
	private int page= 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puhuoprice);
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);	
		getCanKaoList("","","","","","",page);
		handler.sendEmptyMessage(SHOW_SQL);   //设置筛选按钮的点击
	}
	
	/**
	 * Runs on the main thread. SHOW_SQL binds the filter button, and cars rebuilds the list over
	 * the current cankaoList.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case SHOW_SQL: 
            	xq = (Button)findViewById(R.id.shaixuan_yunfei);
    		    xq.setOnClickListener(new View.OnClickListener() {
    		    	@Override
    		    	public void onClick(View arg0) {
    		    		Intent intent = new Intent(PuHuoPriceActivity.this, ShaiXuanYunFeiActivity.class);
    		    		intent.putExtra("daorpu", 0);
    					// Request code 0. onActivityResult does not check it and reacts to any
    					// reply that carries data.
    					startActivityForResult(intent,0);
    		    	}
    		    });
                break;
            case cars:   //设置运费列表的adapter
            	lv_puhuoprice = (XListView)findViewById(R.id.lv_puhuoprice);
 
            	lv_puhuoprice.setPullLoadEnable(true);		
            	// A new adapter is built on every full fetch, so the list shows the newly assigned
            	// cankaoList rather than the old one.
            	mAdapter = new yunfeiAdapter(PuHuoPriceActivity.this,cankaoList);    
            	lv_puhuoprice.setAdapter(mAdapter);
            	lv_puhuoprice.setXListViewListener(PuHuoPriceActivity.this);		  
            	mHandler = new Handler();
            	lv_puhuoprice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						YunFeiCanKaoInfo yunfei = new YunFeiCanKaoInfo();
						// The click position is shifted down by one to index cankaoList, e.g.
						// position 1 → cankaoList.get(0).
						yunfei = cankaoList.get(position-1);
						Intent intent = new Intent(PuHuoPriceActivity.this,CanKaoContent.class);
						Bundle mBundle = new Bundle();
                		mBundle.putSerializable("yunfei", yunfei);
                		intent.putExtras(mBundle);
                		startActivity(intent);
					}
				});
            	break;
			}
		}
   	 };

	
   @SuppressWarnings("static-access")
	// 获取参考价格列表
	private void getCanKaoList(String from,String to, String length,String width,String height,String weight, int page) {
		String url = "http://freight.example/wcf/goods/yplist";
		 AbRequestParams params = new AbRequestParams();
		 params.put("starting", from);   
		 params.put("destination", to); 	
		 params.put("length", length); 	
		 params.put("width", width);
		 params.put("height", height);
		 params.put("weight", weight);
		 params.put("page_index", page+"");
		 mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {			
			@Override
			public void onStart() {
				showProgressDialog("加载中...");
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				// Rows are parsed into a new list, and cankaoList is replaced only after the whole
				// array has parsed.
				List<YunFeiCanKaoInfo> newList = new ArrayList<YunFeiCanKaoInfo>(); 
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						YunFeiCanKaoInfo yf = new YunFeiCanKaoInfo();
						yf.setCarTypeName(jo.getString("CodeTypeName"));
						yf.setDestination(jo.getString("Destination"));
						yf.setStarting(jo.getString("Starting"));
						yf.setLength(jo.getString("Length"));
						yf.setWidth(jo.getString("Width"));
						yf.setHeight(jo.getString("Height"));
						yf.setWeight(jo.getString("Weight"));
						// getInt and getString throw JSONException on a missing key. The whole
						// reply is then dropped and the previous list stays shown.
						yf.setOrdersID(jo.getInt("OrdersID"));
						yf.setPrice(jo.getString("Price"));
						yf.setPriceDate(jo.getString("UpdateTimeStr"));
						yf.setUseLength(jo.getString("UseLength"));
						yf.setUseHeight(jo.getString("UseHeight"));
						yf.setFaHuoName(jo.getString("FaHuoName"));
						yf.setFaHuoTel(jo.getString("FaHuoTel"));
						newList.add(yf);
					}
					cankaoList = newList;
					// Handing off to handler rebuilds the adapter over the new list.
					handler.sendEmptyMessage(cars);  
				} catch (JSONException e) {
					e.printStackTrace();
				} 		
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
			});
		}
   
  
/*******************************加载完成时停止刷新***********************************/
    private void onLoad() {
		lv_puhuoprice.stopRefresh();
		lv_puhuoprice.stopLoadMore();
		lv_puhuoprice.setRefreshTime(new Date().toLocaleString());
	}
    
    
    //给联动列表设置监听  
	private void setUpListener() {
		mViewProvince.addChangingListener(this);   //添加监听
		mViewCity.addChangingListener(this);
	}
	//向联动列表设置数据
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);	
		updateCities();  //更新城市
	}
	
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change refills the cities. A city change needs no action here.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {

		}
	}
	/*****************************更新给场区域划城市中的城市项****************************/
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to 0 keeps the city index valid when the new province has fewer cities than
		// the old one.
		mViewCity.setCurrentItem(0);
	}
	

	

/**************************显示底图*********************************/
	// 设置屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * Looks up the platform's status bar height resource by name, and returns 0 when the lookup
	 * finds no id.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**************************R让底图消失*********************************/	
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	
	 /****************************筛选后请求列表***************************/	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	   // Only the presence of data is checked; requestCode and resultCode are ignored.
	   if(data!= null){
		Bundle bundle = data.getExtras();
		from = bundle.getString("from");
		to = bundle.getString("to");
		length = bundle.getString("length");
		width = bundle.getString("width");
		height = bundle.getString("height");
		weight = bundle.getString("weight");
		// A new filter always restarts paging from page 1.
		page =1;
		// "全国" stands for no destination limit, so an empty destination is sent and `to` keeps the
		// raw value.
		if(to.equals("全国")){
			de = "";
		}else{
			de = to;
		}
		// The same value for the start clears `from` itself, so later refresh and load-more calls
		// also send an empty start.
		if(from.equals("全国")){
			from = "";
			getCanKaoList(from,de,length,width,height,weight,page);
		}else{
			getCanKaoList(from,de,length,width,height,weight,page);
		}
	  }
	}
	
	/**************************xlistView下拉上拉控件的实现***********************************/
	//下拉刷新
		@Override
		public void onRefresh() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					cankaoList.clear();
					mAdapter.notifyDataSetChanged();
					page = 1;
					getCanKaoList(from,de,length,width,height,weight,page);
					// The fetch is asynchronous, so the indicator stops right away, before the new
					// rows arrive.
					onLoad();
				}
			}, 2000);
		}
		//上拉加载
		@Override
		public void onLoadMore() {
			// 延迟2000毫秒后加载更多数据
			mHandler.postDelayed(new Runnable() {			
				@Override
				public void run() {			
					final String url = "http://freight.example/wcf/goods/yplist";
					 AbRequestParams params = new AbRequestParams();
				    params.put("starting", from);   
					params.put("destination", de); 	
					params.put("length", length); 	
					params.put("width", width);
					params.put("height", height);
					params.put("weight", weight);
					// Pre-increment: page 1 sends "2" and leaves page at 2.
					params.put("page_index", ++page+"");
					 mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							// A literal empty JSON array means there are no more rows, so only a
							// toast is shown.
							if(content.equals("[]")){
								showToast("没有更多的数据了");
							}else{
							try {
								JSONArray ja = new JSONArray(content);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									YunFeiCanKaoInfo yf = new YunFeiCanKaoInfo();
									yf.setCarTypeName(jo.getString("CodeTypeName"));
									yf.setDestination(jo.getString("Destination"));
									yf.setStarting(jo.getString("Starting"));
									yf.setLength(jo.getString("Length"));
									yf.setWidth(jo.getString("Width"));
									yf.setHeight(jo.getString("Height"));
									yf.setWeight(jo.getString("Weight"));
									yf.setOrdersID(jo.getInt("OrdersID"));
									yf.setPrice(jo.getString("Price"));
									yf.setPriceDate(jo.getString("UpdateTimeStr"));
									yf.setUseLength(jo.getString("UseLength"));
									yf.setUseHeight(jo.getString("UseHeight"));
									yf.setFaHuoName(jo.getString("FaHuoName"));
									yf.setFaHuoTel(jo.getString("FaHuoTel"));
									// Rows are appended one by one, so rows parsed before a
									// JSONException stay in the list.
									cankaoList.add(yf);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							} }
							// Runs on every success path, including an empty reply or a parse
							// error, so the indicator always stops.
							mAdapter.notifyDataSetChanged();
							onLoad();
						}						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
							// Rolls back the increment so that the next load-more asks for the
							// same page again.
							page--;
							onLoad();
						}						
					});		
				}
			}, 2000);
		}
   
}
