/*
 * Lets the user publish a trip to the server from a form: departure cities, destination cities, a
 * date, one of two radio choices, weight and a remark. On start it posts the stored user id and
 * keeps the CarWidth and CarType values from the JSON reply in fields. The publish click later
 * sends whatever those fields hold at that moment. Cities are chosen in other activities that the
 * static setHandler starts. Their results come back through onActivityResult, are added to two
 * lists shown in grids, and are joined into comma-separated strings. The date text gets a
 * relative-day prefix from getDate, and the submit handler removes that prefix before sending.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.AddCityGridViewAdapter;
import com.wellazo.logistics_driver.adapter.AddCityGridViewAdapter1;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles the two radio buttons that set ishui, and onChanged reacts to the province and
 * city wheels.
 */
public class KongCheFaBuActivity extends AbActivity implements OnWheelChangedListener, View.OnClickListener {
	public static final int CITY = 2;
	Button btn_add;
	Button adddiban;
	public static TextView zhudian;
	private String   zhudian_text;
	private String  province;
	private String city;
    private String youshi_text;
	private String add_text;
	private String add_to;
	GridView ToListGV;
	GridView ListGV;
	private String car_no1;
	private String car_no2;
	AlertDialog builder;
	protected static final String TAG = "AddBigCarActivity";
	private static final int MESSAGE_FROMCITY = 0x00020000;
	private static final int MESSAGE_TOCITY = 0x00200001;
	private String[] provinces;
	private String[] cities;
	public  static Map<String, Object>  map1;
	public static List<Map<String, Object>> list2;
	/**
	 * Public and static so code outside this activity can post MESSAGE_FROMCITY or MESSAGE_TOCITY
	 * to it. It is assigned in onCreate and cleared in onDestroy.
	 */
	public static Handler setHandler;
	public static String mUploadPhotoPath = null;
	private RadioGroup rg;
	AddCityGridViewAdapter1 togridViewAdapter;
	String tocity;
	private GridviewAdapter ia_radio;
	private RadioButton radio_daihuocar;
	private RadioButton radio_huichengcar;
	private AbHttpUtil mAbHttpUtil;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private List<Map<String, Object>> list;
	/**
	 * Departure cities picked so far, in pick order. Its grid adapter wraps this same list object,
	 * and fromcity is rebuilt from it after each pick.
	 */
	List<String> List = new ArrayList<String>();
	/**
	 * Destination cities. This list works the same way and feeds tocity.
	 */
	List<String> toList = new ArrayList<String>();

	private AddCityGridViewAdapter gridViewAdapter;
	private Cursor cursor2;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private SharedPreferences preferences;
	int cartypeID;
	private String[] typetext;
	private  int[] typeid;
	private String   cartype;
	private GridView     gridView_radio;
	public static List<CarStyle>   cartyplelist;
	public static List<String> cartypeList;
	String car_pic;

	public static KongCheFaBuActivity  instance = null;
	private String   carwidth;

	private int years;
	private int v_month;
	private int v_day;
	private int hourOfDay;
	private int minute;
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	/**
	 * Neither case does any work. SHOW_SQL is sent only after the startup reply has been parsed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SHOW_RESPONSE:
					break;
				case  SHOW_SQL:
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Stays -1 until a radio button is clicked. radio_daihuocar sets 1 and radio_huichengcar sets
	 * 0, and the value is sent as-is in the "ishui" field.
	 */
	int ishui = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_kongchefabu);
		instance  = this;

		// Each message starts a city picker with extra from_to = 2. Request code 3 (ShiList2)
		// makes onActivityResult fill the departure list, and request code 4 (ShiList) fills the
		// destination list.
		setHandler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
				case  MESSAGE_FROMCITY:
						Intent intent = new Intent(getApplicationContext(), ShiList2.class);
						intent.putExtra("from_to", 2);
						startActivityForResult(intent,3);
					break;
				case  MESSAGE_TOCITY:
						Intent shiIntent = new Intent(getApplicationContext(), ShiList.class);
						shiIntent.putExtra("from_to", 2);
						startActivityForResult(shiIntent,4);
					break;
				default:
					break;
				}
			}
		};

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Sends UserID, or 0 if none is stored. If either key is missing from the reply, getString
		// throws, only the stack trace is printed, and carwidth and cartype keep their earlier
		// values.
		String  cartype_url  = "http://freight.example/wcf/car/cheinfo";
		AbRequestParams  cartype_params =  new AbRequestParams();
		cartype_params.put("Userid",  preferences.getInt("UserID", 0)+"");
		Log.e(TAG, "Userid:"+preferences.getInt("UserID", 0));
		mAbHttpUtil.post(cartype_url, cartype_params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG,"MyInfoActivity-----onCreat");
					Log.e(TAG,"content:"+content);
					JSONObject jo = new JSONObject(content);
						carwidth  = jo.getString("CarWidth");
						cartype  = jo.getString("CarType");
					Log.e(TAG,"cartype:"+cartype);
						handler.sendEmptyMessage(SHOW_SQL);
				}catch (JSONException e){
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});



		Button   btn_fabu = (Button) findViewById(R.id.btn_fabu);
		btn_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Copies this activity's own intent extras onto the new one, so
					// HuiChengActivity receives the same extras this screen was started with.
					Intent  intent = new Intent(getApplicationContext(),  HuiChengActivity.class);
					intent.putExtras(getIntent());// the city and province the home tab located
				startActivity(intent);
			}
		});

	ListGV = (GridView) findViewById(R.id.from_GridView);
		Log.e(TAG,"List.size:"+List.size());
	// The adapters hold the lists themselves, so adding to List or toList and then calling
	// notifyDataSetChanged is enough to refresh the grids.
	gridViewAdapter = new AddCityGridViewAdapter(KongCheFaBuActivity.this, List);
	ListGV.setAdapter(gridViewAdapter);

	ToListGV  = (GridView) findViewById(R.id.to_GridView);
	togridViewAdapter = new AddCityGridViewAdapter1(KongCheFaBuActivity.this, toList);
		
	ToListGV.setAdapter(togridViewAdapter);
	
	rg = (RadioGroup) findViewById(R.id.rg);
	radio_daihuocar =  (RadioButton) findViewById(R.id.radio_daihuocar);
	radio_huichengcar = (RadioButton) findViewById(R.id.radio_huichengcar);
	
	radio_daihuocar.setOnClickListener(KongCheFaBuActivity.this);
	radio_huichengcar.setOnClickListener(KongCheFaBuActivity.this);
	ImageButton   ibtn = (ImageButton) findViewById(R.id.ibtn);
	ibtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	
	edtime = (TextView) findViewById(R.id.edtime);

		// Only a click listener is attached here. The picker reads years, v_month and v_day when
		// the text view is clicked, so assigning them a few lines below still takes effect first.
		getDate(edtime);


	Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	 
		 // These fields seed the date picker. The shown code reads only the year, month and day;
		 // hourOfDay and minute are stored but not used.
		 years = dateAndTime.get(Calendar.YEAR);
		 v_month = dateAndTime.get(Calendar.MONTH);
		 v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
		 hourOfDay = dateAndTime.get(Calendar.HOUR_OF_DAY);     ;
		 minute = dateAndTime.get(Calendar.MINUTE);
	     
		 et_weight = (EditText) findViewById(R.id.weight);
		 et_remark = (EditText) findViewById(R.id.remark);

	btn_add = (Button) findViewById(R.id.btn_add);

	btn_add.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e(TAG,"wdth:"+carwidth);
			String  weight = et_weight.getText().toString();
			String  remark = et_remark.getText().toString();
			String  time = edtime.getText().toString();

			// fromcity and tocity are set only in onActivityResult, so at least one city must have
			// been picked on each side.
			if(fromcity == null || "".equals(fromcity) || tocity == null || "".equals(tocity)){
				showToast("请填写出发城市及到达城市！");
				return;
			}
				// Strip the relative-day prefix from the chosen date
				if (time.startsWith("今天")||time.startsWith("明天")||time.startsWith("后天")) {
					// Each prefix is exactly two characters, so substring(2) leaves the plain
					// y-M-d text. Text without a prefix, such as a later date or an untouched
					// field, goes out unchanged.
					xiehuoatime = time.substring(2);
				}else{
					xiehuoatime = time;
				}


				String surl= "http://freight.example/wcf/hui/new";
				AbRequestParams sparams = new AbRequestParams();
				sparams.put("userid", preferences.getInt("UserID",0)+"");
				sparams.put("starting", fromcity);
				sparams.put("destination", tocity);
				sparams.put("weight", weight);
				sparams.put("ishui", ishui + "");
				sparams.put("updatetime", xiehuoatime);
				sparams.put("remark", remark);
				sparams.put("length", carwidth);
				sparams.put("cartype", cartype);
				// A "result" above 0 counts as success and closes the screen. Zero or a negative
				// value shows a failure toast and keeps the form open.
				mAbHttpUtil.post(surl, sparams, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							// getInt throws if "result" is absent or not numeric. The catch only
							// prints the stack trace, so the user sees no toast in that case.
							int result = jo.getInt("result");
							if (result > 0) {
								showToast("发布成功！");
								finish();
							} else {
								showToast("发布失败！");
							}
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
						// The progress dialog opens when the request starts and is removed in
						// onFinish.
						KongCheFaBuActivity.this.showProgressDialog("请稍等...");
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						KongCheFaBuActivity.this.removeProgressDialog();
					}
				});

		}		 
	 });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry data and have resultCode 1 are handled. Request code 3 goes to
		// the departure list, and every other request code goes to the destination list.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 1) {
				if(requestCode==3){
					add_text = bundle.getString("address");
					Log.e(TAG,"add_text:"+add_text);
					List.add(add_text);
					gridViewAdapter.notifyDataSetChanged();
					for(int i = 0;i < List.size(); i++){
						// The whole list is joined on each pass, so the value is the same every
						// time. For example, ["A", "B"] gives "A,B".
						fromcity  =	listToString(List);
						Log.e(TAG,"listToString(List):"+listToString(List));
					}
				}else{
					add_to = bundle.getString("address");
					Log.e(TAG, "add_text:" + add_text);
					toList.add(add_to);
					togridViewAdapter.notifyDataSetChanged();
					for(int i = 0;i < toList.size(); i++){
						tocity  =	listToString(toList);
						Log.e(TAG,"listToString(List):"+listToString(toList));
					}
				}
			}
        }
   }

	@Override
	protected void onDestroy() {
		// Statics are cleared only if they still belong to this instance. A newer instance created
		// before this one is destroyed therefore keeps its own handler. Pending picker messages
		// are dropped so none runs after destruction.
		if (instance == this) {
			instance = null;
			if (setHandler != null) {
				setHandler.removeCallbacksAndMessages(null);
				setHandler = null;
			}
		}
		super.onDestroy();
	}

	EditText   et_remark;
	EditText   et_weight;
	String   xiehuoatime;
	String  fromcity;

	/**
	 * Registers this activity as the listener for both wheels. onChanged only acts on the province
	 * wheel.
	 */
	private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
    }
    
	 /**
	  * Shows the provinces array with 12 visible rows per wheel, then fills the city wheel for the
	  * province currently selected.
	  */
	 private void setUpData() {
	        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
	        mViewProvince.setVisibleItems(12);
	        mViewCity.setVisibleItems(12);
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
	  * Uses the province wheel's current index into list, reads that entry's "citycontent", copies
	  * each area name into cities, and resets the city wheel to its first item. Cities always
	  * follow the selected province.
	  */
	 private void updateCities() {
			int pCurrent = mViewProvince.getCurrentItem();
			Map<String, List<CityListContent>> map = new HashMap<String, List<CityListContent>>();
			List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
			cities = new String[citycontent.size()];
			for(int i = 0; i < citycontent.size(); i++)
			{
				cities[i] = citycontent.get(i).getAreaName();
			}
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
			mViewCity.setCurrentItem(0);
		}
	 
	 /**
	  * PNG is lossless, so the quality value 100 has no effect on it. Base64.DEFAULT inserts line
	  * breaks into long output.
	  */
	 public  String  bitmaptoString(Bitmap bitmap){  
	        // Encodes the bitmap as a Base64 PNG string
	        String string=null;  
	        ByteArrayOutputStream bStream =new ByteArrayOutputStream();  
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);  
	        byte[] bytes =bStream.toByteArray();  
	        string=Base64.encodeToString(bytes, Base64.DEFAULT);  
	        return  string;  
	    }  
	 
	 /**
	  * Requests a square crop scaled to 260×260 pixels. return-data asks for the bitmap in the
	  * result extras instead of a file, and the result comes back with request code 9.
	  */
	 private void startPhotoZoom(Uri uri) {
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        // aspect ratio
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        // output size
	        intent.putExtra("outputX", 260);
	        intent.putExtra("outputY", 260);
	        intent.putExtra("scale", true);
	        intent.putExtra("noFaceDetection", true);
	        intent.putExtra("return-data", true);
	        startActivityForResult(intent, 9);
	    }
	 
	 /**
	  * Returns null for a null list and "" for an empty one. The flag puts a comma before every
	  * element except the first, so ["A", "B", "C"] gives "A,B,C".
	  */
	 public static String listToString(List<String> stringList){  

		 if (stringList==null) {  

		             return null;  

		        }  

		 StringBuilder result=new StringBuilder();  

		 boolean flag=false;  

		     for (String string : stringList) {  

		             if (flag) {  

		                 result.append(",");  

		              }
		             else {  

		                 flag=true;  

		             }  

		             result.append(string);  
		         }  
		     return result.toString();  

		 }

		@Override
		public void onClick(View v) {
			// Each branch unchecks the other button by hand and swaps the background and text
			// colours, so exactly one of the two looks selected. It then sets the matching ishui
			// value.
			switch (v.getId()) {
			case R.id.radio_daihuocar:
			
				radio_huichengcar.setChecked(false);
				radio_daihuocar.setBackgroundResource(R.drawable.u1674);
				radio_daihuocar.setTextColor(Color.WHITE);
				radio_huichengcar.setBackgroundResource(R.drawable.registerboder);
				radio_huichengcar.setTextColor(Color.parseColor("#00a9dc"));
				ishui = 1;
				break;
			case R.id.radio_huichengcar:
				radio_daihuocar.setChecked(false);
				radio_daihuocar.setBackgroundResource(R.drawable.registerboder);
				radio_daihuocar.setTextColor(Color.parseColor("#00a9dc"));
				radio_huichengcar.setBackgroundResource(R.drawable.u1674);
				radio_huichengcar.setTextColor(Color.WHITE);
				ishui = 0;
				break;

			default:
				break;
			}
		}
		TextView   edtime;
		public void getDate(final  TextView  textview){
			textview.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View arg0) {
				   // DatePicker months are zero-based, hence month+1. Both sides use unpadded
				   // y-M-d, matching settingTime's pattern. Picking tomorrow, for example, matches
				   // settingTime(1) and shows "明天" followed by the date.
				   Dialog dialog = new DatePickerDialog(KongCheFaBuActivity.this, new DatePickerDialog.OnDateSetListener(){
					   @Override
					   public void onDateSet(DatePicker arg0, int year, int month, int day) {
						   if(settingTime(0).equals(year+"-"+(month+1)+"-"+day)){
							   textview.setText("今天"+year+"-"+(month+1)+"-"+day);
						   }else if(settingTime(1).equals(year+"-"+(month+1)+"-"+day)){
							   textview.setText("明天"+year+"-"+(month+1)+"-"+day);
						   }else if(settingTime(2).equals(year+"-"+(month+1)+"-"+day)){
							   textview.setText("后天"+year+"-"+(month+1)+"-"+day);
						   }else{
							   textview.setText(year+"-"+(month+1)+"-"+day);
						   }
					   }
					    }, years, v_month, v_day);
				   	dialog.show();
			   }
			   });
		}
		/**
		 * Returns the date i days from now as unpadded "yyyy-M-d" text. Calendar.add carries day
		 * overflow into the month and year, so 0, 1 and 2 work across month ends.
		 */
		public  String  settingTime(int i){
			Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
			ca.setTime(new Date());
			ca.add(Calendar.DATE, i);
			Date lastMonth= ca.getTime();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");  
			String data = format.format(lastMonth);
			return data;
		}
}
