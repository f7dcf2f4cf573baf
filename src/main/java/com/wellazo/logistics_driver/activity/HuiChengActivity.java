/*
 * Shows the signed-in driver's return-trip vehicle posts in a pull-to-refresh list, with two tabs
 * (current city and surrounding area), paging, and a dialog for deleting a post. getcarList posts
 * the stored UserID, parses the JSON array into HuiChengCarInfo objects and stores them in
 * carlist. It then sends the cars message to handler, which builds the XListView adapter and
 * row-click handling. The filter fields city2, province2, de, cartypeid and carlength come from
 * the launching intent or from onActivityResult, and the tab buttons and refresh reuse them.
 * listview_huicheng and mHandler exist only after the first cars message, so the code that depends
 * on them checks for null or runs from list callbacks.
 */
package com.wellazo.logistics_driver.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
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
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.HuichengcheListAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.mode.HuiChengCarInfo;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.SelectDialog;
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

public class HuiChengActivity extends AbActivity  implements XListView.IXListViewListener,OnWheelChangedListener {

	
	/**
	 * Filled in step by getcarlength: lengthtext[i] and lengthid[i] describe the same car-length
	 * entry.
	 */
	private String[] lengthtext;
	private int[] lengthid;
	
	private String[] typetextpin;
	private int[] typeidpin;
	
	/**
	 * Holds the same texts as lengthtext, in the same order, as a List.
	 */
	private List<String> carlengthList;
	
	Context context=null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	List<View> listViews;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private static final int MESSAGE_INFO = 8192;

	private static final int MESSAGE_DELTE = 8193;
	public  static List<CarStyle> carlengthlist;

	public  static List<CarStyle> cartyplelist;
	public  static List<CarStyle> cartyplelistpin;
	public  static Handler setHandler;
	
	private AbHttpUtil mAbHttpUtil;
	private List<GoodsInfo> goodslist;
	
	/**
	 * Backs the list adapter: a full load replaces it, load-more appends to it, and refresh clears
	 * it before reloading.
	 */
	private List<HuiChengCarInfo> carlist;
	
	private ViewPager pager = null;
	private RadioGroup group;
	private RadioButton radio_zhengche,radio_pinche;
	
	
	public final static int SHOW_SQL = 1;
	public final static int cars = 2;
	
    @SuppressWarnings("deprecation")
	private SharedPreferences preferences;
    
	/**
	 * Rows for the province wheel; updateCities expects each map to carry a List<CityListContent>
	 * under the key "citycontent".
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private XListView listview_huicheng;
	private TextView chexing;
	private Button btn_zhoubian,btn_currentcity;
	private GridView gridView_radio;
	private  GridviewAdapter ia_radio;
	private String[] cities;
	
	private String lenghth;
	
	private String[] type={"1","2","3","4","5","6","7","8","9"};
	private String[] length={"1","2","3","4","5","6","7","8","9"};
	private WheelView mViewProvince;
	private WheelView mViewCity;

	private String[] provinces ;

	/**
	 * city2 is the starting city shown on the current-city tab; the value "全国" is sent as an empty
	 * starting city.
	 */
	private String city2,to2,from2;
	private String from;
    private TextView from_province;
    private TextView to_province;
    private String cartypeid="";
    private String province2;
    /**
     * Destination filter; an empty string means any destination, which is how a chosen "全国" is
     * stored.
     */
    private String de="";
    private String carlength="";
    private String cartype;
	  private Handler mHandler;
	  private HuichengcheListAdapter mAdapter;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  
		  
	  super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huicheng);
		
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		 // The "city" and "province" extras seed the filters that the first load and the tab
		 // buttons use.
		 Intent intent1 = getIntent();
		 city2 = intent1.getStringExtra("city");
		 province2=intent1.getStringExtra("province");
		 

		 context=this;
		  mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
		 // The "userInfo" preferences supply the UserID that every list request sends.
		 preferences = getSharedPreferences("userInfo", context.MODE_PRIVATE);
		// The car-length lookup runs independently of the list load and fills only the length
		// arrays and lists.
		getcarlength();
		

		btn_zhoubian=(Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity=(Button) findViewById(R.id.btn_currentcity);
		
		// The current-city tab starts highlighted, matching the initial iszhoubian value of 0.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Surrounding-area mode is remembered in iszhoubian so that onRefresh later
				// repeats the request with province2.
				iszhoubian=1;
				page =1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				
				// If either the city or the province is "全国" or empty, both location arguments go
				// out empty; otherwise the city is passed together with its province.
				if(city2.equals("全国")||province2.equals("全国")||province2.equals("")||city2.equals("")){
				getcarList("", de, cartypeid, carlength,"",page);
				}else{
					getcarList(city2, de, cartypeid, carlength,province2,page);
				}
				
			}
		});
		btn_currentcity.setText(city2);
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Switching back to the current city restarts paging and sends an empty
						// province argument.
						iszhoubian=0;
						page =1;
						btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
						btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
						btn_zhoubian.setBackgroundColor(Color.WHITE);
						btn_zhoubian.setTextColor(Color.BLACK);
						
						if(city2.equals("全国")){
							getcarList("", de, cartypeid, carlength,"",page);	
						} else{
							getcarList(city2, de, cartypeid, carlength,"",page);	
					
						}
						
					}
				});
		

			
			// Initial load with the intent's city and the default empty filters, starting at page
			// 1.
			getcarList(city2, de, cartypeid, carlength,"",page);				
			handler.sendEmptyMessage(SHOW_SQL);

	  }

	 
	 


	
	/**
	 * Registers the activity with both wheels so that onChanged receives their scroll changes.
	 */
	private void setUpListener() {
		
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		

	}

	
	/**
	 * Loads the province names into the province wheel, then fills the city wheel for the province
	 * that is currently selected.
	 */
	private void setUpData() {
		
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
	
		mViewProvince.setVisibleItems(10);
	
		mViewCity.setVisibleItems(10);
		
		updateCities();
		

	}
	/**
	 * Only province changes matter: each one rebuilds the city wheel, and city changes are
	 * ignored.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		if (wheel == mViewProvince) {
			
			updateCities();

		} else if (wheel == mViewCity) {

		}
		
	}


	// 更新城市
			private void updateCities() {
				// The province wheel's index selects the row in list, so list must be in the same
				// order as provinces.
				int pCurrent = mViewProvince.getCurrentItem();
				
				Map<String, Object> map1 = new HashMap<String, Object>();
				
				map1 = list.get(pCurrent);
				List<CityListContent> citycontent = (List<CityListContent>) map1.get("citycontent");
				// Each area name becomes one city wheel entry; for example, three CityListContent
				// items give a three-item array.
				cities = new String[citycontent.size()];

				for (int i = 0; i < citycontent.size(); i++) {
					cities[i] = citycontent.get(i).getAreaName();
				}

				mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this,
						cities));
				// Moving back to the first city keeps the city index valid when the new province
				// has fewer cities than the old one.
				mViewCity.setCurrentItem(0);
			}

			
		@SuppressLint("HandlerLeak") 
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case cars:
					listview_huicheng=(XListView) findViewById(R.id.listview_huicheng);
			        listview_huicheng.setPullLoadEnable(true);
					
				    mAdapter = new HuichengcheListAdapter(carlist, HuiChengActivity.this);
				    
					listview_huicheng.setAdapter(mAdapter);
					listview_huicheng.setXListViewListener(HuiChengActivity.this);
					 // This handler runs the delayed refresh and load-more tasks, and onDestroy
					 // clears it.
					 mHandler = new Handler();
					 
					 
					 listview_huicheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								
								 // The id is stored in the carid field because the delete callback
								 // below reads it after this method has returned.
								 carid = carlist.get(position-1).getCarID();
								 Log.e("sda", "carid:"+carid);
					
								 new SelectDialog(context)
									.builder()
									.setCancelable(true)
									.setTitle("请选择操作")
									.setCanceledOnTouchOutside(true)
									.addSelectItem("删除",SelectDialog.SelectItemColor.Red,new SelectDialog.OnSelectItemClickListener()
											{
												@Override
												public void onClick(int which) {
													
													// Posts only the selected carid to the delete
													// endpoint.
													String url="http://logistics.example/wcf/hui/del?";
													
													
													  AbRequestParams params = new AbRequestParams();
													  
													     params.put("carid", carid+"");
													     
													    
													        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {


																
														@Override
														public void onSuccess(int statusCode, String content) {
															JSONObject json;
															try {
																json = new JSONObject(content);
																int  i=json.getInt("result");
																
																// The server reports success with a positive
																// "result"; a missing or non-numeric field goes to
																// the JSONException branch and also shows the
																// failure toast.
																if(i>0){
																	showToast("删除成功");
																	// After a delete the list reloads from the current
																	// page value with an empty province argument.
																	getcarList(city2, de, cartypeid, carlength,"",page);
																} else{
																	showToast("删除失败");
																}
																
															} catch (JSONException e) {
																e.printStackTrace();
																showToast("删除失败");
															}
															
												
														}

														@Override
														public void onFailure(int statusCode, String content, Throwable error) {
													   	   
															showToast(error.getMessage());

															super.onFailure(statusCode, content, error);
													   	   
														}
														
														
														
												        @Override
												        public void onStart() {
												        	// The progress dialog stays up from onStart until
												        	// onFinish removes it, whatever the outcome.
												        	showProgressDialog("请稍等...");
												            super.onStart();
												        }
												        
												        @Override
												        public void onFinish() {
												            super.onFinish();
												            removeProgressDialog();
												            
												        }

													}); 
														
													
												}
											})
											.show();
										
							}
					});
					break;
				default:
					break;
				}
			}
		};
	       
		
		
		/**
		 * Brings the window back to full opacity when a popup closes, undoing a dimming done with
		 * backgroundAlpha.
		 */
		class   popupDismissListener   implements   PopupWindow.OnDismissListener{
			  
           @Override
			public   void   onDismiss()   {
        	   backgroundAlpha(1f);
			
		}
		  
       }  
		
       /**
        * Changes the opacity of the whole activity window; 1f means fully opaque.
        */
       public   void  backgroundAlpha(float  bgAlpha) 
       {
           WindowManager.LayoutParams lp = getWindow().getAttributes();
           lp.alpha = bgAlpha; //0.0-1.0
           getWindow().setAttributes(lp);
       }
       /**
        * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        * resource id exists.
        */
       public int getStatusBarHeight() { 
    	      int result = 0;
    	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    	      if (resourceId > 0) {
    	          result = getResources().getDimensionPixelSize(resourceId);
    	      }
    	      return result;
   
       }	
       /**
        * Id of the row picked for deletion; it is written on item click and read by the delete
        * request.
        */
       int carid;

	private AlertDialog builder;
	   
  		private PopupWindow popupWindow;
  		   
		 static int position;
		 Button xq;
		 public static List<String> cartypeList;
		 public static List<String> cartypeListpin;
		 static int carlengthid;
		 
		 static int xingshi=1;
		 
		  /**
		   * Applies filters returned by a filter screen: the start city, destination, province,
		   * car length, type name and type id.
		   */
		  @Override
		  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // With no result intent, the filters and the list stay as they are.
		    if (data != null) {
		       Bundle bundle = data.getExtras();

		       city2=bundle.getString("from");
		        to=bundle.getString("to");
		        
		        province2=bundle.getString("province");
		        carlength=bundle.getString("carlength");
		        cartype=bundle.getString("cartype");
		        // Bundle.getInt returns 0 when the key is missing, so cartypeid becomes "0"; a
		        // type id of 5 becomes "5".
		        cartypeid=bundle.getInt("cartypeid")+"";
		        page=1;
		        // For example, to="全国" leaves de as "", while to="Chengdu" sets de to "Chengdu".
		        if  (to.equals("全国") ){
		        	de="";
		        } else {
			        de=to;
		        }
			    if (city2.equals("全国")) {
			    	getcarList("", de, cartypeid, carlength,"",page);
			    } else {
			    	getcarList(city2, de, cartypeid, carlength,"",page);
			    }
			    
			   
			   	// The tab shows the new start city and is highlighted again, even if the
			   	// surrounding-area tab was active before.
			   	btn_currentcity.setText(city2);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
		       
		    }
		  }
		 private String to;

		/**
		 * Page index used for paging: new queries reset it to 1, load-more raises it, and a failed
		 * load-more lowers it again.
		 */
		private int page=1;
		
		/**
		 * Fetches the first page of the user's posts, replaces carlist with it, and asks handler
		 * to rebind the list.
		 */
		private void getcarList(String starting,String destination,String cartype,String carlength,String province,int page){
			
			String url="http://logistics.example/wcf/hui/my";
			AbRequestParams params = new AbRequestParams();
		    // If no UserID is stored, the request sends "0".
		    String s = String.valueOf(preferences.getInt("UserID", 0));

		    params.put("userid",s+"");
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					List<HuiChengCarInfo> newlist = new ArrayList<HuiChengCarInfo>();
					
					try {
						// One entry missing a field throws JSONException, so the whole batch is
						// dropped and carlist keeps its previous contents.
						JSONArray ja= new JSONArray(content);
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							HuiChengCarInfo hc=new HuiChengCarInfo();
							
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
						// Assigning a new list instead of clearing carlist means the adapter built
						// by the cars message must be rebuilt, which the message does.
						carlist = newlist;
						handler.sendEmptyMessage(cars);
						
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(e.getMessage());
					}
					

					
				}
	    	   

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					
					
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
		            if (listview_huicheng != null) {
		            	onLoad();
		            }
		        }

			}); 
			
			
		}
		 /**
		  * 0 means the current-city tab is active and 1 means the surrounding-area tab is active.
		  */
		 private int iszhoubian=0;
		 
		  /**
		   * Ends both the refresh and load-more indicators and stamps the refresh time, so it is
		   * safe to call after either kind of request.
		   */
		  private void onLoad() {
				listview_huicheng.stopRefresh();
				listview_huicheng.stopLoadMore();
				listview_huicheng.setRefreshTime(new Date().toLocaleString());
			}
		  @Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						carlist.clear();
						mAdapter.notifyDataSetChanged();
						page=1;
						
						// Only the surrounding-area mode passes province2; the current-city mode
						// sends an empty province argument.
						if(iszhoubian==0){
							getcarList(city2, de, cartypeid, carlength,"",page);
						} else{
							getcarList(city2, de, cartypeid, carlength,province2,page);
						}
						
					}
				}, 2000);

			}
			@Override
			protected void onDestroy() {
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
						

						String url="http://logistics.example/wcf/hui/my";
						AbRequestParams params = new AbRequestParams();
					    String s = String.valueOf(preferences.getInt("UserID", 0));

					    params.put("userid",s+"");
					    // The pre-increment sends the next page number; for example, page 1 sends
					    // "2" and leaves page at 2.
					    params.put("page_index",(++page)+"");
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								
								// An empty JSON array means there are no further pages; page keeps
								// its increased value.
								if(content.equals("[]")){

									showToast("没有更多的数据了");

								} else{
								
								try {
									JSONArray ja= new JSONArray(content);
									for(int i=0;i<ja.length();i++){
										JSONObject jo=ja.getJSONObject(i);
										HuiChengCarInfo hc=new HuiChengCarInfo();
										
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
									
										
										// Rows parsed before a bad entry stay in carlist, because
										// the catch block does not remove them.
										carlist.add(hc);
										
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									showToast(e.getMessage());
								}

								}
								// Runs on success, on the empty result and after a parse error, so
								// the list and the loading indicator are always updated.
								mAdapter.notifyDataSetChanged();
								onLoad();
							}
				    	   

							@Override
							public void onFailure(int statusCode, String content, Throwable error) {

								showToast(error.getMessage());
								// Restores page after a failed request, so the next load-more asks
								// for the same page again.
								page--;
								onLoad();

							}

						}); 
						
					}
				}, 2000);

			

			}
	
			private int[] typeid;
			private String[] typetext;
private List<String> lengthlist;


/**
 * Downloads the car-length codes (codetype=3) and builds carlengthlist, the parallel
 * lengthtext/lengthid arrays and carlengthList from them.
 */
private void getcarlength(){
	String url = "http://logistics.example/wcf/sys/cartype?codetype=3";
	mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
      
		@Override
		public void onSuccess(int statusCode, String content) {
			
			super.onSuccess(statusCode, content);
			try {
				// A new list is created on each successful call, so a repeated call replaces the
				// earlier entries instead of adding to them.
				carlengthlist=new ArrayList<CarStyle>();
				JSONArray data = new JSONArray(content);
				for(int i=0;i<data.length();i++){
					JSONObject jObject = data.getJSONObject(i);
		      
		           int codeid=jObject.getInt("CodeID");
		           
		           String code=jObject.getString("Code");
		           String text=jObject.getString("Text");
		           
		           CarStyle lengthstyle=new CarStyle();
		           lengthstyle.setCodeID(codeid);
		           lengthstyle.setCode(code);
		           lengthstyle.setText(text);
		           carlengthlist.add(lengthstyle);
				}
				
				// Both arrays are sized to the parsed entries; five codes, for example, give five
				// texts and five ids at the same indexes.
				lengthtext=new String[carlengthlist.size()];
		        
		        lengthid=new int[carlengthlist.size()];
		        
		        for(int i=0;i<carlengthlist.size();i++){
		        	lengthtext[i]=carlengthlist.get(i).getText();
		        	lengthid[i]=carlengthlist.get(i).getCodeID();
		        }
		        
		        carlengthList=new ArrayList<>();
				for(int i=0;i<lengthtext.length;i++){
					carlengthList.add(lengthtext[i]);
				}
				
			}catch(JSONException e){
				e.printStackTrace();
			}

			
		}
		@Override
		public void onFinish() {
			super.onFinish();
			
		}

	});
	
}
}
