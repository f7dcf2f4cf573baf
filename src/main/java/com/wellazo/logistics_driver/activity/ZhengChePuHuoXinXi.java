/*
 * Shows a paged list of goods offers fetched from the server, for drivers to browse, filter, open
 * and share. onCreate loads the car-type codes, styles the two starting-place tabs, requests page
 * 1 and queues message 1, which wires the search button to the filter screen. getgoodsList posts
 * the filter fields, parses the JSON reply into a fresh GoodsInfo list and sends message 2, which
 * builds the list view and its click handling. The filter state in city, de, cartypeid, carlength,
 * province, type and iszhoubian is set by onActivityResult and the tabs, then reused by onRefresh
 * and onLoadMore. Those two delay their work by 2000 ms and page through results with the page
 * field.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the wheel change listener for the province and city wheels, and the XListView
 * listener whose onRefresh and onLoadMore are called on pull-down and on scrolling to the end.
 */
public class ZhengChePuHuoXinXi extends AbActivity implements OnWheelChangedListener ,XListView.IXListViewListener {
	/**
	 * Read from the "userInfo" preferences in onCreate, with 0 when no "State" key is stored.
	 */
	int state;
	Button xq;
	public LinearLayout lay_zhou;
	public LinearLayout zhoubian;
	private String from;
	private String to;
	private String from2;
	private String to2;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private String[] cities ;
	private String[] provinces ;
	/**
	 * Each row's "citycontent" entry holds the city list for one province, and the row index
	 * matches the province wheel position that updateCities reads.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String[] length={"1","2","3","4","5","6","7","8","9"};
	private String lenghth;
    private List<String> lengthlist;
    private String city;
    private String province;
	private RadioGroup group;
	private GoodspuListAdapter mAdapter;
	private RadioButton radio_zhengche;
	XinxinAdapter xinxiAdapter;
	private RadioButton radio_pinche;
	private SharedPreferences preferences;
	private TextView chexing;
	private TextView area;
	private TextView from_province;
	private TextView to_province;
	private Button btn_zhoubian;
	private Button btn_currentcity;
	private AbHttpUtil mAbHttpUtil = null;
	private String[] typetext;
	private String[] lengthtext;
	private int[] typeid;
	private int[] lengthid;
	private int[] typeidpin;
	private String[] typetextpin;
	/**
	 * Replaced by each successful car-type reply. Being static, it is shared by every instance and
	 * reachable through the class.
	 */
	public static List<CarStyle> cartyplelist;
    public static List<CarStyle> carlengthlist;
	public static List<CarStyle> cartyplelistpin;
	private List<CarInfo> carlist;
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	private String cartype;
	private PopupWindow popupWindow;
	private List<GoodsInfo> goodslist;
	private GridView gridView_radio; 
	private GridviewAdapter ia_radio;
	private String toprovince;
	public  static  Handler setHandler;
	private Context context = null;
	/**
	 * Sent as CarType. It stays empty until a filter result sets it from an int, so from then on
	 * it is never empty.
	 */
	private String cartypeid="";
	private Button share;
	/**
	 * Destination filter sent as "destination"; an empty string requests every destination.
	 */
	private String de="";
	private String carlength="";
    static int position;
    static int carlengthid;
    static int xingshi=1;
    private List<String> carlengthList;
	/**
	 * One-based page index sent as page_index. New queries reset it to 1, load-more increments it
	 * first, and a failed load-more steps it back.
	 */
	private int page=1;
	/**
	 * 1 while the surrounding tab is selected and 0 for the current-city tab; refresh and
	 * load-more choose their starting and province parameters from it.
	 */
	private int iszhoubian=0;
	/**
	 * Comes from the filter result. With a specific city, 0 filters by the city as starting point
	 * and any other value filters by province instead, as onActivityResult and onLoadMore show.
	 */
	private int type=0;
	private AlertDialog builder;
	private XListView listview_huoyuanxinxi;
	private Handler mHandler;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * Created while the activity is constructed, so it binds to the main thread's looper and both
	 * cases run there. Message 1 comes from onCreate, and message 2 from each successful
	 * first-page load.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The filter screen is started for a result with request code 0 and "daorpu" set
				// to 0. Its answer is read in onActivityResult, which treats only result codes
				// other than RESULT_OK as filter values.
				xq = (Button) findViewById(R.id.btn_search);
				xq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ZhengChePuHuoXinXi.this,ShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 0);
					}
				});
				break;
			case 2:
				// Runs after every first-page load. A new adapter over the current goodslist and
				// new listeners are installed each time, so the list starts again from its top.
				listview_huoyuanxinxi=(XListView) findViewById(R.id.listview_huoyuanxinxi);
				listview_huoyuanxinxi.setPullLoadEnable(true);  
				mAdapter = new GoodspuListAdapter(goodslist,ZhengChePuHuoXinXi.this);
				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(ZhengChePuHuoXinXi.this); 
				// mHandler is only created here, so onRefresh and onLoadMore need at least one
				// first page to have arrived before they can post their work.
				mHandler = new Handler();
				listview_huoyuanxinxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						String url = "http://logistics.example/wcf/goods/re";
						AbRequestParams params = new AbRequestParams();
						// the list has a header row, so item positions are shifted by one
						final GoodsInfo clicked = goodslist.get(position-1);
						// The clicked item's id is posted to the read endpoint first. The details
						// screen opens only when the reply's "result" is above 0, and any other
						// value shows a toast instead.
						params.put("goodsid",String.valueOf(clicked.getGoodsID()));
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									int result = jsonObject.getInt("result");
									if (result > 0) {
										GoodsInfo  goods = new GoodsInfo();
										// The item taken when the row was clicked is used, whatever
										// goodslist holds when the answer arrives.
										goods = clicked;
										Intent intent = new Intent(ZhengChePuHuoXinXi.this,PuHuoXinxidetails.class);
										Bundle mBundle = new Bundle();
										// GoodsInfo is put into the bundle with putSerializable,
										// so it has to stay Serializable for the details screen to
										// receive it.
										mBundle.putSerializable("goods", goods); // 传对象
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
								showToast(error.getMessage());
							}

							@Override
							public void onStart() {
								super.onStart();
								// The progress dialog covers the read request from onStart to
								// onFinish, and onFinish runs whether the request succeeded or
								// failed.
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhengchepuhuoxinxi);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// "全国" is the default starting choice. Every request path maps it to an empty starting
		// value, so there is no starting filter.
		city="全国";	
				// Car-type codes use codetype=2. The reply is expected to be a JSON array of
				// objects with CodeID, Code and Text.
				String url2= "http://logistics.example/wcf/sys/cartype?codetype=2";
				mAbHttpUtil.get(url2, new AbStringHttpResponseListener() {

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// A new list is made for each reply. If a JSONException interrupts the
							// loop, the list keeps the entries parsed so far and the arrays below
							// are not rebuilt.
							cartyplelist= new ArrayList();
					        JSONArray data=new JSONArray(content);
					        for(int i=0;i<data.length();i++){
					         JSONObject jo=data.getJSONObject(i);
					         int codeid=jo.getInt("CodeID");
					         String code=jo.getString("Code");
					         String text=jo.getString("Text");
					         CarStyle carstyle=new CarStyle();
					          carstyle.setCodeID(codeid);
					          carstyle.setCode(code);
					          carstyle.setText(text);
					          cartyplelist.add(carstyle);
					          }
					        	// typetext and typeid are parallel arrays. For a reply of three
					        	// entries, typetext[2] and typeid[2] both describe the third
					        	// entry, and cartypeList repeats typetext in the same order.
					        	typetext = new String[cartyplelist.size()];
					        	typeid = new int[cartyplelist.size()];
							for(int i=0;i<cartyplelist.size();i++){
								typetext[i]=cartyplelist.get(i).getText();
								typeid[i]=cartyplelist.get(i).getCodeID();
							}
							
							cartypeList = new ArrayList<String>();
							for(int m=0;m<typetext.length;m++){
								cartypeList.add(typetext[m]);
							}

								
							 
			} catch (JSONException e) {
				e.printStackTrace();
			}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});


		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);	
		state=preferences.getInt("State", 0);
		lay_zhou=(LinearLayout) findViewById(R.id.lay_zhou);
		zhoubian=(LinearLayout) findViewById(R.id.zhoubian);
		area=(TextView) findViewById(R.id.area);
		area.setText(city);
		// The surrounding bar stays hidden until a filter result picks a specific city with type
		// 0.
		zhoubian.setVisibility(View.GONE);
		btn_zhoubian=(Button) findViewById(R.id.btn_zhoubian);
	    btn_currentcity=(Button) findViewById(R.id.btn_currentcity);
	    // The current-city tab starts in its selected look, which matches the initial iszhoubian
	    // of 0.
	    btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
	    btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
	    btn_zhoubian.setBackgroundColor(Color.WHITE);
	    btn_zhoubian.setTextColor(Color.BLACK);
	    share=(Button) findViewById(R.id.share);
	    btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Choosing the surrounding tab restarts at page 1. When city or province is "全国"
				// or empty, the request has no starting place or province; otherwise it sends both
				// the city and the province.
				page=1;
				iszhoubian=1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				 
				 if(city.equals("全国")||province.equals("全国")||province.equals("")||city.equals("")){
						getgoodsList("",de,cartypeid,carlength,"",page);
					}
					else{
						getgoodsList(city,de,cartypeid,carlength,province,page);
					}
			}
		});
	    
	    // The current-city tab sends the city as the starting place unless it is "全国", and it
	    // always sends an empty province.
	    btn_currentcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				page=1;
				iszhoubian=0;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				 if(city.equals("全国")){
						getgoodsList("",de,cartypeid,carlength,"",page);
					}
					else{
						getgoodsList(city,de,cartypeid,carlength,"",page);
					}
			}
		});
	    btn_currentcity.setText(city);
		// The first load uses empty destination, car type and length, so page 1 has no filters at
		// all.
		getgoodsList("",de,cartypeid,carlength,"",page);
		// The message is only handled after onCreate returns, because it goes through the main
		// looper's queue; the search button is wired then.
		handler.sendEmptyMessage(1);
        //分享
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share panel offers five platforms, using the app logo as the image, a fixed
				// text, title and link, and umShareListener for the outcome.
				UMImage image =new UMImage(ZhengChePuHuoXinXi.this, BitmapFactory.decodeResource(getResources(),R.drawable.logo));
				String url= "http://logistics.example/home/hlist";
				new ShareAction(ZhengChePuHuoXinXi.this).setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.QQ ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.withText("专线查询，带车导航查询，询价，报价，调板车，找大件货，就上大件无忧")
				.withTitle("大件无忧物流平台-当日货源")
				.withMedia(image)
				.withTargetUrl(url)
				.setListenerList(umShareListener)
				.open();
			}
		});
		
	}
	/**
	 * Posts the filters with page_index to the list endpoint. A successful parse replaces
	 * goodslist and sends message 2; a failed parse leaves the shown list unchanged.
	 */
	private void getgoodsList(String starting,String destination,String cartype,String carlength,String province,int page) {
		String url = "http://logistics.example/wcf/goods/pulist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting",starting);
		params.put("destination",destination);
		params.put("length",carlength);
		params.put("province",province);
		params.put("CarType",cartypeid);
		params.put("page_index", page+"");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// The page is parsed into a new list, which replaces goodslist only after every item has parsed.
				final List<GoodsInfo> newlist = new ArrayList<GoodsInfo>();
				try {
				// getString and getInt throw when a key is missing or cannot be converted. So one
				// incomplete object in the reply discards the whole page.
				JSONArray ja=new JSONArray(content);
					for(int i=0;i<ja.length();i++){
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
					  newlist.add(gi);
					}
					
					goodslist = newlist;
					// The view is rebuilt on the main looper from the newly assigned goodslist.
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			@Override
			public void onStart() {
				// The "加载中..." dialog is shown when the request starts and removed in onFinish,
				// whether the request succeeded or failed.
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
	 * Closes the screen. Its public signature with a View argument is the form Android requires
	 * for a layout onClick handler.
	 */
	public void onBack(View view) {

		finish();
	}
	private void setUpListener() {
		// With the activity registered on both wheels, onChanged receives every scroll change from
		// either one.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		
		
	}
	
	private void setUpData() {
		// provinces and list must have the same order and length, since updateCities looks up the
		// province wheel's index in list.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
	 	
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			// A province change refills the city wheel; a change on the city wheel has no effect.
			updateCities();
		} else if (wheel == mViewCity) {

				
				
			}
	}
	private void updateCities() {
		// Example: if the province wheel is at index 2 and row 2 of list holds 5 cities, cities
		// gets those 5 area names in order and the city wheel shows the first one.
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, String> contentsarry = new HashMap<String,String>();
        List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
        cities = new String[citycontent.size()];
        for(int i=0;i<citycontent.size();i++){
        cities[i]=citycontent.get(i).getAreaName();
        }
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		
	}
	private void getcarlength() {

		// Same parsing as the car-type request, but with codetype=3. It fills carlengthlist, the
		// parallel lengthtext and lengthid arrays, and carlengthList.
		String url2= "http://logistics.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url2, new AbStringHttpResponseListener() {

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carlengthlist= new ArrayList();
			        JSONArray data=new JSONArray(content);
			        for(int i=0;i<data.length();i++){
			         JSONObject jo=data.getJSONObject(i);
			         int codeid=jo.getInt("CodeID");
			         String code=jo.getString("Code");
			         String text=jo.getString("Text");
			         CarStyle lengthstyle=new CarStyle();
			          lengthstyle.setCodeID(codeid);
			          lengthstyle.setCode(code);
			          lengthstyle.setText(text);
			          carlengthlist.add(lengthstyle);
			          }
			        	lengthtext = new String[carlengthlist.size()];
			        	lengthid = new int[carlengthlist.size()];
					for(int i=0;i<carlengthlist.size();i++){
						lengthtext[i]=carlengthlist.get(i).getText();
						lengthid[i]=carlengthlist.get(i).getCodeID();
					}
					
					carlengthList = new ArrayList<String>();
					for(int m=0;m<lengthtext.length;m++){
						carlengthList.add(lengthtext[m]);
					}

						
					 
	} catch (JSONException e) {
		e.printStackTrace();
	}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
		
	}

	
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Brings the window back to full opacity when the popup closes, undoing the dimming
			// done through backgroundAlpha.
			backgroundAlpha(1f);
		}
	}
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// 1f is fully opaque and smaller values make the window more translucent. The changed
		// attributes only take effect once they are passed back through setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the system dimension by name in the "android" package. An id of 0 means it was
		// not found, and the method then returns 0 pixels.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	private static final int MESSAGE_DELTE = 8193;
	private static final int MESSAGE_INFO = 8192;
	public static final int SHOW_SQL = 1;

	public static final int goods = 2;
	/**
	 * Shows a toast naming the platform for success, error or cancel. Only success is also logged.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat","platform"+platform);
			Toast.makeText(ZhengChePuHuoXinXi.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ZhengChePuHuoXinXi.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ZhengChePuHuoXinXi.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
    //回调
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent is ignored. RESULT_OK is passed on to the share API, and any other result
		// code is read as the filter screen's answer.
		if (data!=null){
			if (resultCode== RESULT_OK){
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			}
			else {
				Bundle bundle=data.getExtras();
				city=bundle.getString("from");
				to=bundle.getString("to");
				type=bundle.getInt("type");
				province=bundle.getString("province");
				carlength=bundle.getString("carlength");
				System.out.println(carlength);
				cartype=bundle.getString("cartype");
				// Bundle.getInt returns 0 for a missing key, so an answer without "cartypeid"
				// sends CarType "0" from then on, not an empty string.
				cartypeid=bundle.getInt("cartypeid")+"";
				page=1;
				// "全国" clears the destination filter, "不限" takes the value of toprovince, and any
				// other text becomes the destination itself.
				if(to.equals("全国")){
					 de="";
				}
				else if(to.equals("不限")){
					de=toprovince;
			    }
				else {
					de=to;
				}
				// There are three outcomes. For "全国", starting and province are empty and the area
				// label is shown. For type 0, the city is the starting place and the surrounding
				// bar appears. For any other type, province P with city X sends starting "" and
				// province P.
				if(city.equals("全国")){
					area.setVisibility(View.VISIBLE);
					area.setText(city);
					getgoodsList("",de,cartypeid,carlength,"",page);
					zhoubian.setVisibility(View.GONE);
				}
				else{
					if(type==0){
						getgoodsList(city,de,cartypeid,carlength,"",page);
						zhoubian.setVisibility(View.VISIBLE);
						btn_currentcity.setText(city);
						area.setVisibility(View.GONE);
					}else{
						area.setVisibility(View.VISIBLE);
						area.setText(city);
						getgoodsList("",de,cartypeid,carlength,province,page);
						zhoubian.setVisibility(View.GONE);

					}
					
				}
				// Every filter result puts the current-city tab back in its selected look and state.
				iszhoubian=0;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			
				
			}
			}
		

	}
	@Override
	public void onRefresh() {
		// The work runs 2000 ms later on mHandler. The list is emptied and redrawn at once, and
		// the new first page then replaces it through getgoodsList and message 2.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				goodslist.clear();
				mAdapter.notifyDataSetChanged();
				page=1;
				// On the current-city tab the city is sent as starting unless it is "全国". On the
				// surrounding tab both city and province are sent whatever their values.
				if(iszhoubian==0){
					if(city.equals("全国")){
						getgoodsList("",de,cartypeid,carlength,"",page);
					}
					else{
						getgoodsList(city,de,cartypeid,carlength,"",page);		
					}
				}else{
					getgoodsList(city,de,cartypeid,carlength,province,page);
				}
				// Called as soon as the request is queued, so the pull indicator stops before the
				// reply arrives.
				onLoad();
			}
		}, 2000);
		
	}
	@Override
	public void onLoadMore() {
		// Runs 2000 ms later on mHandler and appends the next page to the same goodslist that the
		// adapter from message 2 holds.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://logistics.example/wcf/goods/pulist";
				AbRequestParams params = new AbRequestParams();
				// The city is sent as starting only when it is not "全国" and type is 0. The
				// province is sent on the surrounding tab or when type is not 0, and is empty
				// otherwise.
				if(city.equals("全国")){
					params.put("starting","");
				}else{
					if(type==0){
						params.put("starting",city);
					}else{
						params.put("starting","");
					}
				}
				
				params.put("destination",de);
				params.put("length",carlength);
				if(iszhoubian==0){
					if(type==0){
						params.put("province","");
					}else{
						params.put("province",province);
					}
				}else{
					params.put("province",province);
				}
				
				params.put("CarType",cartypeid);
				// Incremented before the request. From page 1 the request asks for page_index 2,
				// and if it fails page goes back to 1.
				page++;
				String s=page+"";
				params.put("page_index", s+"");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only the exact reply "[]" counts as the end. page stays advanced, so the
						// next load-more asks for the index after it.
						if(content.equals("[]")){
							showToast("没有更多的数据了");
						}
						else{
							JSONArray ja;
							try {
								ja = new JSONArray(content);
							
							// Items are appended one at a time, so a JSONException partway through
							// keeps the items added before it.
							for(int i=0;i<ja.length();i++){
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
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
							// Runs after an empty reply, an appended page or a parse error alike,
							// so the list is redrawn and both indicators stop in every success
							// case.
							mAdapter.notifyDataSetChanged();
							onLoad();
					}
					@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								showToast(error.getMessage());
								// Undoing the earlier increment means the next load-more retries
								// the same page index.
								page--;
								onLoad();
							}
				});
				
			}
		}, 2000);

		
	}
	private void onLoad() {
		// Both indicators are stopped, because the same method ends a refresh and a load-more. The
		// refresh time label is set from the device's locale-formatted current date.
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi.setRefreshTime(new Date().toLocaleString());
		
	}
}
