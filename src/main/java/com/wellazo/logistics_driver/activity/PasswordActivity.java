/*
 * Lets a driver reset their password by phone number in a chain of server calls. Tapping the code
 * button posts the phone number to the SMS endpoint and stores the code the server returns in a
 * field. Tapping submit checks the typed code against that field and checks the password length.
 * It then asks the server whether the phone number exists, and only if so posts the new password,
 * finishing the screen on success. The code button must succeed before submit can pass, since the
 * stored code is null until then.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	private String phone;
	/**
	 * Holds the code from the SMS response's "result" field; it stays null until a response
	 * parses, and the submit handler compares the typed text against it exactly.
	 */
	private String yanzhengma;
	/*
     * 验证码显示不同状态的字符串
     */
    private TimeCount time;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		// 获得实例对象
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置调试方便查看log
		mAbHttpUtil.setDebug(true);
		final EditText et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		final EditText et_register_password = (EditText) findViewById(R.id.et_register_password);
		final EditText et_register_yanzhengma = (EditText) findViewById(R.id.et_register_yanzhengma);
		final Button et_register_getyanzheng = (Button) findViewById(R.id.et_register_getyanzheng);
		time = new TimeCount(60000, 1000, et_register_getyanzheng);
		et_register_getyanzheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://driver-service.example/wcf/user/sms?";
				phone = et_register_phone.getText().toString();
				// Only the length is checked here, so any 11-character text such as "1380000000a"
				// is sent.
				if(phone.length() == 11){
					AbRequestParams params = new AbRequestParams();
			    	params.put("user_name", phone);
					// The post is asynchronous, so the countdown below starts as soon as the
					// request is issued, whether or not the server later answers.
					mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo = new JSONObject(content);
								// If "result" is missing, the JSONException is only printed and
								// any code from an earlier request stays in place.
								yanzhengma = jo.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}
					});
			    	//获取验证码后倒计时开始
			    	time.start();
				}else{
					showToast("请输入正确的手机号！");
				}
					
			}
		});
		Button et_register_submit = (Button) findViewById(R.id.et_register_submit);
		et_register_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 先判断手机号验证码是否正确已经密码是否是6-10位之间
				 * 再判断手机号是否已存在
				 * 在确认密码
				 * */
				Log.e("password", 11111+"");
				
				phone = et_register_phone.getText().toString();
				final String password = et_register_password.getText().toString();
				// The length test comes first, so an 11-character number passes the whole
				// condition.
				if (phone.length() == 11
						&& !phone.equals("")
						&& phone != null) {
					// Null means no code has been received yet, so submit shows the same
					// code-error toast as a mismatch until the SMS call has succeeded.
					if (yanzhengma != null) {
						if (et_register_yanzhengma.getText().toString()
								.equals(yanzhengma)) {
							// Bounds are inclusive: 6 or 10 characters pass, while 5 or 11 show
							// the length toast.
							if (password.length() >= 6
									&& password.length() <= 10) {
								Log.e("password", 222+"");
								String url = "http://driver-service.example/wcf/user/exsits?";
								AbRequestParams params = new AbRequestParams();
						    	params.put("user_name", phone);
								// The password update is nested inside this success callback, so
								// it is sent only after the existence check returns.
								mAbHttpUtil.post(url, params,new AbStringHttpResponseListener(){
								    @Override
									public void onSuccess(int statusCode, String content)
									{
								    	try {
								    		Log.e("password", 3333+"");
											JSONObject jo1 = new JSONObject(content);
											int isExist = jo1.getInt("result");
											// A positive "result" means the number is registered;
											// zero or a negative value shows the not-registered
											// toast.
											if (isExist > 0) {
												Log.e("password", 444444444+"");
												String url1 = "http://driver-service.example/wcf/user/pwd?";
										    	AbRequestParams params1 = new AbRequestParams();
										    	params1.put("user_name", phone);
										    	// The field is read again when the existence
										    	// response arrives, so text edited after tapping
										    	// submit is what gets sent.
										    	params1.put("new_pwd", et_register_password.getText().toString());
								        		mAbHttpUtil.post(url1, params1,new AbStringHttpResponseListener(){
								        			
								        		    @Override
													public void onSuccess(int statusCode, String content)
													{
								        		    	Log.e("password", 5555555+"");
								        		    	try {
															JSONObject jo = new JSONObject(content);
															int result = jo.getInt("result");
															// A positive result shows a toast with the value and
															// closes the screen, zero shows a failure toast, and
															// a negative value shows nothing.
															if (result > 0) {
																showToast("修改成功"+result);
																finish();
															}else if ( result == 0) {
																showToast("修改失败！");
															}
														} catch (JSONException e) {
															e.printStackTrace();
															showToast("修改失败！");
														}
								        		    	
													}

													@Override
													public void onFailure(int statusCode, String content, Throwable error) {
														showToast(error.getMessage());
													}
								        			
								        		});
											} else {
												showToast("该手机号未注册！");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("修改失败！");
										}

									}
									@Override
									public void onFailure(int statusCode, String content, Throwable error)
									{
										showToast(error.getMessage());
									}
								});
							} else {
								showToast("密码必须为6-10个字符！");
							}
						} else {
							showToast("验证码错误！");
						}
					} else {
						showToast("验证码错误！");
					}
					
				} else {
					showToast("请输入正确的手机号！");
				}

				
				
				
			}
		});
		
	}
	public void onBack(View view) {
		this.finish();
	}
}
