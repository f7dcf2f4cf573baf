/*
 * Driver login screen that signs in either by password or by an SMS code, with the mode chosen by
 * a radio group that sets logintag and swaps the two input layouts. The login button checks the
 * phone number, removes spaces from it and posts it to a login endpoint. Both modes share one
 * response listener, which sorts the reply by UserID and UserType. On success it saves the user's
 * fields in the "userInfo" preferences, which onCreate reads back to prefill the form, and opens
 * TabHostActivity. The code button requests an SMS code, keeps the returned value in code for the
 * code-mode comparison, and starts a countdown on the button.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.PhoneInfoUtils;
import com.wellazo.logistics_driver.util.SelectDialog;
import com.wellazo.logistics_driver.util.StartExit;
import com.wellazo.logistics_driver.util.TimeCount;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends AbActivity{
	// 忘记密码
	private Button btn_findpassword;
	// 注册
	private Button btn_register;
	// 登录
	private Button loginBtn;
	private TextView welcome;
	String contents;
	/**
	 * Stays null until an SMS request succeeds, so code login is refused until a code has arrived;
	 * each later reply overwrites it.
	 */
	private String code = null;
	RadioGroup rg_login;
	/**
	 * 0 means password mode and 1 means code mode; only MyOnCheckedChangeListener changes it, and
	 * the login click branches on it.
	 */
	int logintag = 0;
	private Context context;
	// 常见问题
	private TextView problem;
	// 密码
	String pwd;
	// 极光推送
	private String alias;
	RelativeLayout code_login;
	LinearLayout lay_login;
	EditText et_code;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	// 登录请求回调
	public class AbAbStringHttpResponseListenerImp extends AbStringHttpResponseListener{
		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject jo=new JSONObject(content);
				int userId = jo.getInt("UserID");
				int UserType = jo.getInt("UserType");
				// UserID -1 is handled first, then any UserType other than 0, so a wrong password
				// on an account whose UserType is not 0 shows the account-type message. For
				// example, UserID 0 with UserType 1 ends at the second branch, not at "密码错误".
				if (userId == -1) {
					showToast("用户名不存在");
				} else if (UserType != 0) {
					showToast("货主账号不可登录车主版");
				} else if (userId == 0) {
					showToast("密码错误");
				} else if (userId == -2) {
					showToast("用户被禁用/删除");
				} else if (userId > 0) {
					showToast("登录成功！");
							
					// Saved under the same "Mobile" and "password" keys that onCreate reads to
					// prefill the phone and password fields.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("UserID",	userId);
					editor.putInt("UserType",UserType);
					editor.putString("Mobile",jo.getString("UserName"));
					editor.putString("password", jo.getString("Password"));
					editor.putInt("State",jo.getInt("State"));
					editor.putString("TrueName",jo.getString("TrueName"));
					editor.commit();
					Log.e("login", "userId:" + userId);
					Log.e("ssasd", "UserType:" + UserType);
					Log.e("login", "state:" + jo.getInt("State"));
					// The login screen is finished before TabHostActivity starts, so Back from the
					// next screen does not return here.
					finish();
					Intent intent = new Intent(LoginActivity.this,TabHostActivity.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				// A malformed reply or a missing key only prints a stack trace and shows no toast;
				// onFinish still removes the progress dialog.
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
			// Paired with removeProgressDialog in onFinish, so the dialog covers the whole
			// request.
			showProgressDialog("登录中...");
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	};
	private TimeCount time;
	int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StartExit.getInstance().addActivity(this);// 压入栈
		type = getIntent().getIntExtra("type", 0);

		// The IMEI serves as the push alias and is sent as JpuAlias with both kinds of login.
		alias = PhoneInfoUtils.getIMEI(this);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 开启调试日志
		mAbHttpUtil.setDebug(true);

		context = this;
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// 密码
		final EditText password = (EditText) findViewById(R.id.password);
		password.setText(preferences.getString("password", ""));
		// 手机号码
		final TextView phone = (TextView) findViewById(R.id.phone);
		phone.setText(preferences.getString("Mobile", ""));

		loginBtn = (Button) findViewById(R.id.loginBtn);

		code_login = (RelativeLayout)findViewById(R.id.code_login);
		lay_login = (LinearLayout) findViewById(R.id.lay_login);
		et_code = (EditText) findViewById(R.id.et_code);
		Button et_register_getyanzheng = (Button) findViewById(R.id.et_register_getyanzheng);
		// A 120-second countdown that ticks every second, tied to the get-code button.
		time = new TimeCount(1000 * 120, 1000, et_register_getyanzheng);
		rg_login = (RadioGroup) findViewById(R.id.rg_login);
		// code_login and lay_login are assigned above because setListener checks rb_login, which
		// runs the listener and shows the password layout at once.
		setListener();
		problem = (TextView) findViewById(R.id.problem);
		problem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SelectDialog(context)
						.builder()
						.setCancelable(true)
						.setTitle("常见问题")
						.setCanceledOnTouchOutside(true)
						.addSelectItem("找回密码",
								SelectDialog.SelectItemColor.Green,
								new SelectDialog.OnSelectItemClickListener() {

									@Override
									public void onClick(int which) {
										Intent intent = new Intent(
												LoginActivity.this,
												PasswordActivity.class);
										startActivity(intent);
									}
								})
						.addSelectItem("联系客服",
								SelectDialog.SelectItemColor.Green,
								new SelectDialog.OnSelectItemClickListener() {

									@Override
									public void onClick(int which) {
										View callphone = getLayoutInflater()
												.inflate(
														R.layout.activity_phone,
														null);
										AlertDialog builders = new AlertDialog.Builder(
												LoginActivity.this)
												.setPositiveButton(
														"拨打",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent phoneIntent = new Intent(
																		"android.intent.action.CALL",
																		Uri.parse("tel:055501230000"));
																Utils.call(LoginActivity.this, phoneIntent);
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														}).create();
										// Zero padding lets the inflated layout fill the dialog
										// body.
										builders.setView(callphone, 0, 0, 0, 0);
										builders.show();
									}
								}).show();
			}
		});
		
		et_register_getyanzheng.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				tv_phone = phone.getText().toString();
				// An invalid number sends no request and starts no countdown.
				if (Utils.checkPhone(tv_phone)) {
					String url = "http://freight.example/wcf/user/sms?";
					AbRequestParams params = new AbRequestParams();
					params.put("user_name", tv_phone);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo=new JSONObject(content);
								code = jo.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}	
					});
					// The countdown starts as soon as the request is sent, whatever the server
					// replies.
					time.start();
				} else {
					showToast("请输入正确的手机号！");
				}
			}
		});
		
		regist_button = (LinearLayout)findViewById(R.id.regist_button);
		// 注册
		regist_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		// 点击登录
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String user = phone.getText().toString();
				pwd = password.getText().toString();
				// logintag picks the branch, so the current radio selection decides which endpoint
				// is called.
				if (logintag == 0) {
					if (!Utils.checkPhone(user)) {
						showToast("请输入正确的手机号");
					} else if (pwd == null || pwd.equals("")) {
						showToast("请输入密码");
					} else {
						String phone = "";
						// A spaced number is rebuilt from its first three parts, e.g. "123 4567
						// 8901" becomes "12345678901"; a number without spaces is sent unchanged.
						if(user.contains(" ")){
							String[] phones = user.split(" ");
							phone = phones[0] + phones[1] + phones[2];
						}else{
							phone = user;
						}		
						// 密码登录
						String uri = "http://freight.example/wcf/user/login?";
						AbRequestParams params = new AbRequestParams();
						params.put("user_name", phone);
						params.put("password", pwd);
						params.put("JpuAlias", alias);
						mAbHttpUtil.post(uri, params, new AbAbStringHttpResponseListenerImp());
					}
				} else {
					if (!Utils.checkPhone(user)) {
						showToast("请输入正确的手机号");
					} else if (code == null || !et_code.getText().toString().equals(code)) {
						showToast("验证码错误！");
					} else if (et_code.getText().toString().equals(code + "")) {
						String phone = "";
						if(user.contains(" ")){
							String[] phones = user.split(" ");
							phone = phones[0] + phones[1] + phones[2];
						}else{
							phone = user;
						}
						//验证码登录
						String uri = "http://freight.example/wcf/user/smslogin?";
						AbRequestParams params = new AbRequestParams();
						params.put("user_name", phone);
						params.put("JpuAlias", alias);
						mAbHttpUtil.post(uri, params, new AbAbStringHttpResponseListenerImp());
					}
				}
			
			}
		});
		
	}
	LinearLayout regist_button;
	String tv_phone;
	// 登录切换
	private void setListener() {
		rg_login.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		// Checking rb_login here makes password mode the starting state.
		rg_login.check(R.id.rb_login);
	}

	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id leaves the mode and the layouts as they are.
			switch (checkedId) {
			case R.id.rb_login:// 密码登陆
				logintag = 0;
				code_login.setVisibility(View.GONE);
				lay_login.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_code:// 验证码登陆
				logintag = 1;
				lay_login.setVisibility(View.GONE);
				code_login.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	
}
