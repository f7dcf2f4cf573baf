/*
 * Lets the user change their password. It compares the typed old password with the one saved in
 * the "userInfo" preferences, and only if they match posts the saved mobile number with the new
 * password. A positive result saves the new password locally and closes the screen. A zero result
 * or an unparsable response shows a failure toast.
 */
package com.wellazo.logistics_driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends AbActivity{


	private static final String TAG = "SetPasswordActivity";

	private AbHttpUtil mAbHttpUtil = null;

	private SharedPreferences preferences;
	EditText old_password,new_password;
	String oldpassword;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		//获取HTTP工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		// Saved password and mobile are read once here, each defaulting to "" when absent.
		oldpassword=preferences.getString("password", "");
		phone=	preferences.getString("Mobile", "");
		Log.e(TAG, "phone:"+phone);
		
		old_password = (EditText)findViewById(R.id.old_password);
		new_password = (EditText)findViewById(R.id.new_password);
		

		ImageButton ibtn=  (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SetPasswordActivity.this.finish();
			}
		});
		
		Button btn_add = (Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The check is local and happens before any network call: with saved "abc" and
				// typed "abd" the toast shows and no request is sent.
				if (!oldpassword.equals(old_password.getText().toString())) {
					showToast("原密码错误！");
					return;
				}
				String url = "http://logistics.example/wcf/user/pwd?";					
				AbRequestParams params = new AbRequestParams(); 
				params.put("user_name", phone);
				// The new password is read at click time.
				params.put("new_pwd", new_password.getText().toString());

				mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject result = new JSONObject(content);
							int order_id=result.getInt("result");
							
							// Result above 0 is success and exactly 0 is failure; a negative
							// result matches neither branch, so nothing is shown and the screen
							// stays open.
							if (order_id > 0) {
								showToast("修改成功"+order_id);
								
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("password",new_password.getText().toString());
								// commit writes the preferences synchronously, so the next local
								// check at the old-password field compares against the new value.
								editor.commit();
								SetPasswordActivity.this.finish();
							
							}else if(order_id == 0){
								showToast("修改失败！");
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("修改失败！");
						}

					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// This screen has no progress dialog; a failure only shows the error's
						// message.
						showToast(error.getMessage());

					}
				});
			
			}
		});
	}
}
