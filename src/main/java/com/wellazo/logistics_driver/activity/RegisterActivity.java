/*
 * Registers a driver account by phone number and then signs it in. One button asks the server to
 * text a code, keeps the code returned in the reply, and starts the TimeCount tied to that button.
 * The submit button checks the phone, the code and the password length, then chains three posts:
 * an existence check, registration with user type 0, and a login. A successful login saves the
 * account into the "userInfo" preferences, closes this screen and opens PrefectActivity.
 */
package com.wellazo.logistics_driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.TimeCount;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 登录
 * 
 */
@SuppressLint("ResourceAsColor")
public class RegisterActivity extends AbActivity {
	protected static final String TAG = "RegisterActivity";
	private String phone;
	private String password;
	private TimeCount time;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Holds the code the server sent back. It stays null until a code request succeeds, and until
	 * then every submit fails the code check.
	 */
	private String yanzhengma = null;
	private int user_type;
	private SharedPreferences preferences;
	private RadioGroup group;
	private RadioButton radio1;
	private RadioButton radio2;
	public static final String XINXI = "xinxi";
	public static final String WULIU = "wuliu";
	private boolean istrue = false;
	TelephonyManager phoneMgr;
	private TabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		//用户协议
		TextView treaty=(TextView)findViewById(R.id.treaty);
		treaty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),TreatyActivity.class);
				startActivity(intent);
			}
		});
		
		final EditText et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		final EditText et_register_password = (EditText) findViewById(R.id.et_register_password);
		final  EditText et_register_yanzhengma = (EditText) findViewById(R.id.et_register_yanzhengma);
		final  EditText et_codetel = (EditText) findViewById(R.id.et_codetel);
		phoneMgr = (TelephonyManager) RegisterActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);

		Button et_register_getyanzheng= (Button) findViewById(R.id.et_register_getyanzheng);
		// The code button is handed to TimeCount, which is started on each code request that
		// passes the length check.
		time = new TimeCount(120000L, 1000L, et_register_getyanzheng);

		/**
		 * 获取验证码 监听
		 */
		et_register_getyanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				phone=et_register_phone.getText().toString();
				// Only the length is checked here, exactly 11 characters; the full
				// Utils.checkPhone test is applied at submit.
				if(phone.length()==11){
					String url="http://logistics.example/wcf/user/sms?";
					AbRequestParams params=new AbRequestParams();
					params.put("user_name", phone);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try{
								JSONObject jo=new JSONObject(content);
								// The server's result string is kept as the expected code and
								// compared verbatim with the typed text at submit.
								yanzhengma=jo.getString("result");
							}catch(JSONException e){
								e.printStackTrace();
								showToast("获取验证码失败！");
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}
					});
					// Started as soon as the request is queued, before any reply arrives, so it
					// runs even when the request fails.
					time.start();
				}else{
					showToast("请输入正确的手机号！");
				}
			}
		});
		// 注册
		Button et_register_submit = (Button) findViewById(R.id.et_register_submit);
		et_register_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "onClick");
				phone = et_register_phone.getText().toString();
				password = et_register_password.getText().toString();
				String codetel = et_codetel.getText().toString();

				// 验证手机号码的有效性
				boolean checkPhone = Utils.checkPhone(phone);
				if (!checkPhone) {
					showToast("请输入正确的手机号！");
				} else if (yanzhengma==null||!et_register_yanzhengma.getText().toString().equals(yanzhengma)) {
					showToast("验证码错误！");
				} else if (password.length() < 6||password.length() > 10) {
					showToast("密码必须为6-10个字符！");
				} else {
					// A number typed with spaces is rebuilt from its first three space-separated
					// pieces, so "123 4567 8901" becomes "12345678901"; phone1 is what every later
					// request sends.
					if(phone.contains(" ")){
						String[] hahaa = phone.split(" ");
						phone1 = hahaa[0]+hahaa[1]+hahaa[2];
					}else{
						phone1=phone;
					}
					password=et_register_password.getText().toString();
					String url = "http://logistics.example/wcf/user/exsits?";
					AbRequestParams params = new AbRequestParams();
					params.put("user_name", phone1);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						@Override 
						public void onSuccess(int statusCode,String content) {
							try {
								JSONObject jo = new JSONObject(content); 
								int isExist = jo.getInt("result");
								// A positive result means the name is taken. Only exactly 0
								// continues, and a negative result does nothing.
								if (isExist > 0) {
									showToast("用户名已注册");
								} else if (isExist == 0) {
									String url = "http://logistics.example/wcf/user/register?";
									AbRequestParams params = new AbRequestParams();
									params.put("user_name", phone1);
									params.put("password", password);
									// Type 0 is the only type the login step below lets into this
									// app.
									params.put("user_type", "0");
									// The et_codetel text is read again when this reply arrives,
									// so any edits made while waiting are what get sent.
									params.put("codetel", et_codetel.getText().toString());
									mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

												@Override
												public void onSuccess(int statusCode, String content) {
													try {
														JSONObject jo = new JSONObject(content);
														int UserId = jo.getInt("UserID");
														// A positive UserID means the account was created. A
														// result of 0 shows a failure, and a negative id
														// shows nothing.
														if (UserId > 0) {
															showToast("注册成功");
															String url = "http://logistics.example/wcf/user/login?";
															AbRequestParams params = new AbRequestParams();
															params.put("user_name", phone1);
															params.put("password", password);

															mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

																		@Override
																		public void onSuccess(int statusCode,String content) {
																			try {
																				JSONObject jo = new JSONObject(content);
																				int userId = jo.getInt("UserID");
																				int UserType = jo.getInt("UserType");
																				// The order matters: the UserType test comes before
																				// the 0 and -2 checks, so any such reply with a
																				// non-zero type shows the owner-account message
																				// instead.
																				if (userId == -1) {
																					showToast("用户名不存在");
																				}else if(UserType != 0){
																					showToast("货主账号不可登录车主版");
																				} else if (userId == 0) {
																					showToast("密码错误");
																				} else if (userId == -2) {
																					showToast("用户被禁用/删除");
																				} else if (userId > 0) {
																					// These keys are what the other screens read back:
																					// UserID and Mobile are used in their requests, and
																					// the password and State are saved alongside them.
																					SharedPreferences.Editor editor=preferences.edit();
																					editor.putInt("UserID", userId);
																					editor.putInt("UserType", jo.getInt("UserType"));
																					editor.putString("Mobile",jo.getString("UserName"));
																					editor.putString("password", password);
																					editor.putInt("State", jo.getInt("State"));
																					editor.commit();
																					Log.e("login","userId:"+userId);
																					Log.e("ssasd","UserType:"+jo.getInt("UserType"));
																					Log.e("login","state:"+jo.getInt("State"));
																					// This screen is finished before the next one
																					// starts, so it does not stay on the back stack
																					// behind it.
																					finish();
																					Intent intent=new Intent(RegisterActivity.this,PrefectActivity.class);
																					startActivity(intent);
																					overridePendingTransition(R.anim.anmi_in, android.R.anim.fade_out);
																				}
																			} catch (JSONException e) {
																				// A malformed login reply is only logged, and no
																				// message is shown to the user.
																				e.printStackTrace();
																			}
																		}
																		@Override
																		public void onFailure(
																				int statusCode,
																				String content,
																				Throwable error) {
																			showToast(error.getMessage());
																		}
																		// Each request in the chain shows its progress
																		// dialog in onStart and removes it in onFinish.
																		@Override
																		public void onStart() {
																			showProgressDialog("登录中...");
																			super.onStart();
																		}
																		@Override
																		public void onFinish() {
																			super.onFinish();
																			removeProgressDialog();
																		}
																	});
														} else if (UserId == 0) {
															showToast("注册失败！");
														}
													} catch (JSONException e) {
														e.printStackTrace();
														showToast("注册失败！");
													}
												}
												@Override
												public void onFailure(int statusCode, String content, Throwable error) {
													showToast(error.getMessage());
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
			}
		});

	}
	
	/**
	 * 返回
	 * 
	 * @param view
	 */

	public void onBack(View view) {
		// Closes the screen; it is public and takes a View so it can serve as a click handler.
		finish();
	}
	/**
	 * Phone number with any spaces removed, built at submit and shared by the three chained
	 * requests.
	 */
	String phone1;
}
