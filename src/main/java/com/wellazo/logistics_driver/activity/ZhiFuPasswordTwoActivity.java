/*
 * Second step of setting a payment password: the user types the password again, and it is checked
 * against the first entry passed in the Intent. The user id is read from the "userInfo"
 * preferences. When MESSAGE_TWOPASSWORD reaches the static handler, matching passwords are posted
 * to the server as userid and paypwd. A positive "result" shows success, hides the keyboard and
 * calls Exit's exit(); any other outcome only shows a toast. onDestroy clears the static instance
 * and handler only while they still belong to this instance.
 */
package com.wellazo.logistics_driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.gridpasswordview.GridPasswordView;
import com.wellazo.logistics_driver.util.Exit;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuPasswordTwoActivity extends AbActivity implements
		View.OnClickListener {

	
	// 第一次设置的密码
	String password;
	// 登录的生成的userid
	int userid;
	// 第二次设置的密码
	String twopassword;
	private ArrayList<String> mList = new ArrayList<String>();
	// 支付密码输入框
	private GridPasswordView gridPasswordView;
	ImageButton ibtn;
	/**
	 * This value differs from the first screen's 0x30000.
	 */
	private static final int MESSAGE_TWOPASSWORD = 0x30001;
	protected static final String TAG = "ZhiFuPasswordTwoActivity";
	public static ZhiFuPasswordTwoActivity instance;
	public static Handler setHandler;
	LinearLayout addbankcard;

	TextView pay_sure, pay_cancel;

	TextView box1, box2, box3, box4, box5, box6;
	ImageView pay_keyboard_del, pay_keyboard_sex, pay_keyboard_one,
			pay_keyboard_two, pay_keyboard_three, pay_keyboard_four,
			pay_keyboard_five, pay_keyboard_seven,
			pay_keyboard_eight, pay_keyboard_nine, pay_keyboard_zero;
 // 请求用到的
 		private AbHttpUtil mAbHttpUtil = null;
 		private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加Activity
		Exit.getInstance().addActivity(this);
		instance = this;

		setHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MESSAGE_TWOPASSWORD:
					Log.e(TAG, "gridPasswordView.getPassWord(): entered");
					// 获取第二次设置的密码
					twopassword=gridPasswordView.getPassWord();
					//判断两次设置的密码是否一致
					if(twopassword.equals(password)){
						// 网络请求设置支付密码
						String url = "http://api.example/wcf/card/pwd";
						AbRequestParams params = new AbRequestParams();
						// 用户id
						params.put("userid", userid+"");
						// 支付密码
						params.put("paypwd", twopassword);
						mAbHttpUtil.post(url, params,
								new AbStringHttpResponseListener() {

									@Override
									public void onSuccess(int statusCode,
											String content) {
										try {
											JSONObject jo = new JSONObject(
													content);
											// If "result" is missing or not a number, getInt
											// throws. The catch below only prints the trace, so no
											// toast appears.
											int result = jo.getInt("result");
											// Any value above 0 counts as success; 0 or a negative
											// value shows the failure toast.
											if(result>0){
												// 提交成功
												showToast("设置成功");
												// 隐藏软键盘
										    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()  
										            .getWindowToken(),  
										            InputMethodManager.HIDE_NOT_ALWAYS);  
										    //手动获取焦点  
										    gridPasswordView.forceInputViewGetFocus();
											// Runs last, after the success toast and hiding the
											// keyboard.
											Exit.getInstance().exit();
											}else{
												// 提交失败
												showToast("设置失败");
											}
										
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											String content, Throwable error) {
										// Shows the Throwable's own message as the toast text.
										showToast(error.getMessage());
									}
								});
						
					}else{
						
						showToast("错误哦~");
					}
					break;

				default:
					break;
				}
			}
		};
		// 设置内容
		setContentView(R.layout.activity_chongzhipasswordtwo);
		//获取从上一层传入过来的参数
		password=getIntent().getStringExtra("password");
		Log.e(TAG, "password: received");
		// 获取当前指定的共享对象
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
					// Set up in onCreate, before the main thread can handle any message that needs
					// it.
					mAbHttpUtil = AbHttpUtil.getInstance(this);
					mAbHttpUtil.setDebug(true);

		// 输入密码方式
		gridPasswordView = (GridPasswordView) findViewById(R.id.gv);
		gridPasswordView.setOnClickListener(this);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

	
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gv:

			break;
		}

	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static fields. Clearing them only when
		// they still point here keeps that newer handler alive, and removing pending messages
		// stops a queued check from running on this destroyed screen.
		if (instance == this) {
			instance = null;
			if (setHandler != null) {
				setHandler.removeCallbacksAndMessages(null);
			}
			setHandler = null;
		}
		super.onDestroy();
	}
}
