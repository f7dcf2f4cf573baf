/*
 * Builds the verification menu and sends two requests for the signed-in user in parallel. The
 * car-info response decides where the btn_myqiyerz entry leads. That entry gets a click listener
 * only when handler message 2 or 3 is processed, so tapping it earlier does nothing. The user
 * response fills state, which the personal-verification entry forwards as an extra, and TrueName.
 * The member-verification entry and the back button are wired directly.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRenZhengActivity extends AbActivity {

	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	private static final String TAG = "MyRenZhengActivity";
	LinearLayout btn_myqiyerz;
	/**
	 * Set from the car-info response. A value of 0 sends the entry to ComCarWanShanZiLiaoActivity;
	 * any other value sends it to CarWanShanZiLiaoActivity.
	 */
	int LineType;
	/**
	 * Stays 0 until the user response is parsed, so a tap on the personal-verification entry
	 * before then passes 0.
	 */
	int state;
	String TrueName;

	/**
	 * Messages are processed on the main thread after onCreate has returned. So btn_myqiyerz,
	 * which is assigned late in onCreate, is already set when messages 2 and 3 use it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Message 2 is sent when the car-info body is the text null; the entry then opens the
			// MyCarActivity garage screen.
			case 2:
				btn_myqiyerz.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),
								MyCarActivity.class);
						startActivity(intent);
					}
				});
				break;
			case 3:
				Log.e(TAG, "3333333333");
				btn_myqiyerz.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (LineType == 0) {
							Intent intent = new Intent(
									getApplicationContext(),
									ComCarWanShanZiLiaoActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getApplicationContext(),
									CarWanShanZiLiaoActivity.class);
							startActivity(intent);
						}
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrenzheng);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// 判断车辆信息的认证状态
		String cheinfo_url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params1 = new AbRequestParams();
		// UserID defaults to 0 when it is not stored, and the same value is sent in both requests.
		params1.put("Userid", preferences.getInt("UserID", 0) + "");
		Log.e(TAG, "Userid:" + preferences.getInt("UserID", 0));
		mAbHttpUtil.post(cheinfo_url, params1,
				new AbStringHttpResponseListener() {

					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						showToast(arg2.getMessage());
						super.onFailure(arg0, arg1, arg2);
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						try {
							Log.e(TAG, "MyInfoActivity-----onCreat");
							Log.e(TAG, "content:" + arg1);
							// The body is compared as a string first because new JSONObject on the
							// text null would throw instead of producing an object.
							if (arg1.equals("null")) {
								Log.e(TAG, "ddddddddddddddddd");
								handler.sendEmptyMessage(2);
							} else {
								Log.e(TAG, "else11111111");
								JSONObject jo = new JSONObject(arg1);
								// A body without LineType throws here, so no message is sent and
								// the entry stays without a listener.
								LineType = jo.getInt("LineType");
								handler.sendEmptyMessage(3);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		// 获取用户的真实姓名
		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				showToast(arg2.getMessage());
				super.onFailure(arg0, arg1, arg2);
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
					JSONObject jo = new JSONObject(arg1);
					// These reads discard their values but still throw when a key is missing. In
					// that case the TrueName and state assignments below are skipped.
					jo.getString("UserName");
					jo.getString("CompanyName");
					jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
					Log.e(TAG, "TrueName:" + TrueName);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 个人真实认证
		LinearLayout btn_zhenshirz = (LinearLayout) findViewById(R.id.btn_zhenshirz);
		btn_zhenshirz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						GWanShanZiLiaoActivity.class);
				// Passes whatever state value the user response has stored by the time of the tap.
				intent.putExtra("state", state);
				startActivity(intent);
			}
		});

		// 个人信息中的个人车辆认证
		btn_myqiyerz = (LinearLayout) findViewById(R.id.btn_myqiyerz);
		// 个人信息中的会员认证
		LinearLayout btn_myhuiuanrz = (LinearLayout) findViewById(R.id.btn_myhuiuanrz);
		btn_myhuiuanrz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						HuiYuanRZActivity.class);
				startActivity(intent);
			}
		});
	}

}
