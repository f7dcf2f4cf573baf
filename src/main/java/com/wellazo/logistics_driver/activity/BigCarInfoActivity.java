/*
 * Shows the vehicle record of the stored user and reloads it every time the screen comes back to
 * the foreground. onCreate and onRestart both post the UserID to the car info endpoint. On
 * success, JSON values are copied into string fields, and message 1 is sent to the handler, which
 * writes them into the TextViews and loads CarPicUrl into car_img through FinalBitmap. The button
 * opens CarWanShanZiLiaoActivity, and returning from it triggers onRestart, so the screen is
 * refilled with the latest server data.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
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

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class BigCarInfoActivity extends AbActivity {
	protected static final String TAG ="BigCarInfoActivity";
	private SharedPreferences preferences;
	/**
	 * Created in onCreate and used only by the handler to put the picture at CarPicUrl into
	 * car_img.
	 */
	private FinalBitmap fb;
	private AbHttpUtil mAbHttpUtil;
	
	ImageView iv_touxiang;
	ImageView iv_yinyezhizhao;
	ImageView car_img;
	String carno1;
	String carno2;
	String carwidth;
	String carheight;
	String diameter;
	String diban;
	String weight;
	String fanggao;
	String CardPic;
	String carpic;
	String carpicurl;
	String CarPicUrl;
	String true_name;
	String headPic;
	String HeadPicUrl;
	String ZhiPicUrl;
	String lowlength;
	String carjiqiao;
	TextView car_diameter;
	TextView car_height;
	TextView car_jiqiao;
	TextView car_no;
	TextView car_type;
	TextView car_length;
	TextView car_weight;
	TextView car_diban;
	TextView fang_height;
	String carno;
	String cartype;
	String CodeTypeName;
	LinearLayout geren;
	LinearLayout wuliu;
	LinearLayout yingyezhizhao;
	int UserType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycarinfo);
		fb = FinalBitmap.create(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		// Must be set before the request below reads UserID. onRestart reads it too and relies on
		// onCreate having run.
		preferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		
		
		Log.e(TAG, "UserType:"+UserType);
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		car_no = (TextView) findViewById(R.id.car_no);
		car_type = (TextView) findViewById(R.id.car_type);
		car_length = (TextView) findViewById(R.id.car_length);
		car_height = (TextView) findViewById(R.id.car_height);
		car_weight = (TextView) findViewById(R.id.car_weight);
		car_diban = (TextView) findViewById(R.id.car_diban);
		fang_height = (TextView) findViewById(R.id.fang_height);
		car_diameter = (TextView) findViewById(R.id.car_diameter);
		iv_touxiang = (ImageView) findViewById(R.id.touxiang);
		car_img = (ImageView) findViewById(R.id.iv_hezhao);
		iv_yinyezhizhao = (ImageView) findViewById(R.id.iv_yinyezhizhao);
		car_jiqiao=(TextView)findViewById(R.id.car_jiqiao);
		String url = "http://freight-service.example/wcf/car/cheinfo";
		AbRequestParams params = new AbRequestParams();
		// The stored UserID defaults to 0 when absent, so the request is then sent with "0".
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		Log.e(TAG, "Userid:"+preferences.getInt("UserID", 0));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
					Log.e(TAG, "content:"+content);
					// A body of exactly "null" means no car record. The placeholder image is shown
					// and the handler is not messaged, so the text views keep their layout
					// contents.
					if(content.equals("null")){
						car_img.setImageResource(R.drawable.car_img);
						return;
					}
					JSONObject jo = new JSONObject(content);
					// Each getString throws on a missing key. The catch then shows the
					// load-failure toast and skips the handler, although fields read before the
					// bad key keep their new values.
					carno1 = jo.getString("CarNo1");
					carno2 = jo.getString("CarNo2");
					carno = jo.getString("CarNo3");
					true_name = jo.getString("DriverName");
					carwidth = jo.getString("CarWidth");
					carheight = jo.getString("CarHeight");
					diameter = jo.getString("Diameter");
					diban=jo.getString("LowLength");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					carjiqiao=jo.getString("QiaoDuan");
					CodeTypeName = jo.getString("CodeTypeName");
					CarPicUrl = jo.getString("CarPicUrl");
					Log.e(TAG, "Diameter:"+diameter);
					// The fields are only shown once the handler processes message 1, not in this
					// callback.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("车辆信息加载失败");
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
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

		
		Button btn_wanshanziliao=(Button)findViewById(R.id.btn_wanshanziliao);
		btn_wanshanziliao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),CarWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * This repeats the onCreate load for when the activity returns from the stopped state, for
	 * example after the profile-completion screen closes. It parses the same keys in a different
	 * order, and super.onRestart runs after the request is queued.
	 */
	@Override
	protected void onRestart() {
		String url = "http://freight-service.example/wcf/car/cheinfo";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		Log.e(TAG, "Userid:"+preferences.getInt("UserID", 0));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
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
					diban=jo.getString("LowLength");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					CodeTypeName = jo.getString("CodeTypeName");
					CarPicUrl = jo.getString("CarPicUrl");
					carjiqiao = jo.getString("QiaoDuan");
					Log.e(TAG, "Diameter:"+diameter);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("车辆信息加载失败");
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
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
		super.onRestart();
	}

	/**
	 * Reads the string fields filled by the most recent successful response, so message 1 must
	 * follow their assignment, as both callbacks ensure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "handler-------------");
				car_diameter.setText(diameter);
				// The plate is the three parts joined with no separator, so "A", "B" and "12345"
				// display as "AB12345".
				car_no.setText(carno1+carno2+carno);
				car_type.setText(CodeTypeName);
				car_length.setText(carwidth);
				car_height.setText(carheight);
				car_weight.setText(weight);
				car_diban.setText(diban);
				fang_height.setText(fanggao);
				car_diameter.setText(diameter);
				car_jiqiao.setText(carjiqiao);
				
				fb.display(car_img, CarPicUrl);
				break;
			default:
				break;
			}
		}
	};

}
