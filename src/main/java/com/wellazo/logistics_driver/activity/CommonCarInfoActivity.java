/*
 * Loads the signed-in driver's vehicle details from the server and shows them on screen. The
 * UserID saved under the "userInfo" preferences is posted to the car-info endpoint, the JSON reply
 * is parsed into string fields, and message 1 is then sent to the handler. The handler copies the
 * plate, type, length and weight into text views and loads the vehicle photo. The same request
 * runs again in onRestart, so the screen refreshes when the user comes back from the
 * profile-completion screen opened by the bottom button.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息
 */
public class CommonCarInfoActivity extends AbActivity {
	protected static final String TAG = "MyInfoActivity";
	/**
	 * Created at the start of onCreate, on the main thread, so message 1 from the HTTP callback is
	 * handled on the UI thread where the views may be touched.
	 */
	Handler handler;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil = null;
	TextView car_no;
	/**
	 * Holds the JSON "CarNo3" value; this is the plate that is displayed, while carno1 and carno2
	 * are parsed but not shown.
	 */
	String carno;
	String carno1;
	String carno2;
	String CodeTypeName;
	TextView car_type;
	String true_name;
	
	/**
	 * Set from "CarPicUrl" and passed to FinalBitmap in the handler.
	 */
	String CarPicUrl;	//车辆图片地址
	
	 /**
	  * Filled from "CarWidth" but written into the car_length view.
	  */
	 String carwidth;	//车长
	String carheight;	//车高
	String diameter;	//直径
	String diban;		//底板
	
	String weight;
	TextView car_length;
	TextView car_weight;
	TextView car_height;
	TextView car_diameter;
	TextView car_diban;
	TextView fang_height;
	String fanggao;
	LinearLayout geren;
	LinearLayout wuliu;
	LinearLayout yingyezhizhao;
	String headPic;
	String HeadPicUrl;
	String ZhiPicUrl;		
	ImageView iv_yinyezhizhao;
	ImageView iv_touxiang;
	ImageView car_img;
	String carpicurl;	//车辆图片地址
	String cartype;
	String carlength;
	String lowlength;
	String carpic; 
	String CardPic;
	private FinalBitmap fb; //车辆图片加载
	int UserType;			//用户类型
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// Message 1 is the only code acted on, and it is sent only after a full parse has
		// succeeded. So the views never show a half-filled record.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Log.e(TAG, "handler-------------");
					car_no.setText(carno);
					car_type.setText(CodeTypeName);
					car_length.setText(carwidth);
					car_weight.setText(weight);
					// fb must already exist, which onCreate ensures before any request is sent.
					fb.display(car_img, CarPicUrl);
					
					break;

				default:
					break;
				}
			};
		};
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoncar);
		 // Created before the request so the handler can display the photo as soon as the reply
		 // arrives.
		 fb = FinalBitmap.create(this);
		mAbHttpUtil = AbHttpUtil.getInstance(CommonCarInfoActivity.this);
		mAbHttpUtil.setDebug(true);
		// Shared with onRestart, which reads UserID from the same preferences.
		preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Log.e(TAG, "UserType:"+UserType);
		//返回上一级
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//找到控件
		car_no = (TextView)findViewById(R.id.car_no);
		car_type = (TextView)findViewById(R.id.car_type);
		car_length = (TextView)findViewById(R.id.car_length);
		car_weight = (TextView)findViewById(R.id.car_weight);
		car_img = (ImageView)findViewById(R.id.iv_hezhao);
		
		String url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params = new AbRequestParams();
		// A missing UserID falls back to 0, so the request is still sent, with "0".
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		Log.e(TAG, "Userid:"+preferences.getInt("UserID", 0));
		
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							Log.e(TAG,"MyInfoActivity-----onCreat");
							Log.e(TAG, "content:"+content);
							// The server answers the literal text "null" when no car exists. The
							// default car picture is then shown and the text fields stay as they
							// were.
							if(content.equals("null")){
								car_img.setImageResource(R.drawable.car_img);
								return;
							}
							// Each getString throws JSONException if its key is absent. The catch
							// then shows a parse-failure toast and the handler is never signalled.
							JSONObject jo = new JSONObject(content);
							carno1 = jo.getString("CarNo1");
							carno2 = jo.getString("CarNo2");
							carno = jo.getString("CarNo3");
							true_name = jo.getString("DriverName");
							carwidth = jo.getString("CarWidth");
							carheight = jo.getString("CarHeight");
					
							diameter = jo.getString("Diameter");
					
							diban = jo.getString("LowLength");
							weight = jo.getString("Weight");
							fanggao = jo.getString("FangHeight");
							CodeTypeName = jo.getString("CodeTypeName");
							CarPicUrl = jo.getString("CarPicUrl");
							
							Log.e(TAG,"Diameter:"+diameter);
							
					    // Hands the parsed values to the UI handler rather than setting views
					    // inside the callback.
					    handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析失败");
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Shows the error text; the fields keep their old values.
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
					}

					@Override
					public void onStart() {
						// onStart and onFinish bracket every request, so the wait dialog opened
						// here is always removed in onFinish, whether the request succeeds or
						// fails.
						showProgressDialog("请稍等...");
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}
					
			});
		
		
		//完善资料
		Button btn_wanshanziliao = (Button)findViewById(R.id.btn_wanshanziliao);
		btn_wanshanziliao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No result is requested. New data is picked up by the refetch in onRestart when
				// this screen becomes visible again.
				Intent intent = new Intent(getApplicationContext(), ComCarWanShanZiLiaoActivity.class);
				
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onRestart() {
		
		// Repeats the onCreate request unchanged, so edits made on the completion screen appear
		// after returning.
		String url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		Log.e(TAG, "Userid:"+preferences.getInt("UserID", 0));
		
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							Log.e(TAG,"MyInfoActivity-----onCreat");
							Log.e(TAG, "content:"+content);
							if(content.equals("null")){
								car_img.setImageResource(R.drawable.car_img);
								return;
							}
							JSONObject jo = new JSONObject(content);
							carno1 = jo.getString("CarNo1");
							carno2 = jo.getString("CarNo2");
							carno = jo.getString("CarNo3");
							true_name = jo.getString("DriverName");
							carwidth = jo.getString("CarWidth");
							carheight = jo.getString("CarHeight");
					
							diameter = jo.getString("Diameter");
					
							diban = jo.getString("LowLength");
							weight = jo.getString("Weight");
							fanggao = jo.getString("FangHeight");
							CodeTypeName = jo.getString("CodeTypeName");
							CarPicUrl = jo.getString("CarPicUrl");
							
							Log.e(TAG,"Diameter:"+diameter);
							
					    handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析失败");
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
					}

					@Override
					public void onStart() {
						showProgressDialog("请稍等...");
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}
					
			});
		
		
		super.onRestart();
	}
}
