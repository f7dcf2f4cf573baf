/*
 * Checks an SMS code before the payment password is set. The code button posts the stored mobile
 * number to the SMS endpoint and starts a 60-second countdown on that button. The server's
 * "result" string is kept as the expected code. The confirm button opens ZhiFuPasswordActivity
 * only when the typed text equals it exactly; the back icon finishes.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.Exit;
import com.wellazo.logistics_driver.util.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifuSmsActivity extends AbActivity {
	// 请求用到的
	private AbHttpUtil mAbHttpUtil = null;
	private SharedPreferences preferences;
	// 获取验证码
	private TimeCount time;
	// 验证码
	private String yanzhengma;
	private static final String TAG = "WanShanZiLiaoActivity";

	EditText et_register_yanzhengma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifusms);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// 添加activity——list的方法
		Exit.getInstance().addActivity(this);
		// 获取当前指定的共享对象
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Logs the stored mobile number, or "" when none is saved under "Mobile".
		Log.e(TAG, "Mobile:" + preferences.getString("Mobile", ""));
		// 输入验证码的地方
		et_register_yanzhengma = (EditText) findViewById(R.id.et_register_yanzhengma);
		// 获取验证码

		Button et_register_getyanzheng = (Button) findViewById(R.id.et_register_getyanzheng);
		// Arguments are 60000 ms in total with a 1000 ms step, applied to the code button.
		time = new TimeCount(60000, 1000, et_register_getyanzheng);// 60秒倒计时

		et_register_getyanzheng.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// 网络请求像后台请求验证码
				String url = "http://api.example/wcf/user/sms?";
				AbRequestParams params = new AbRequestParams();
				// 手机号
				params.put("user_name", preferences.getString("Mobile", ""));

				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							// If parsing fails, yanzhengma keeps its earlier value, which is null
							// before the first success.
							yanzhengma = jo.getString("result");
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
				// The countdown starts as soon as the request is queued, without waiting for a
				// reply, so it also runs when the request fails.
				time.start();
			}
		});

		Button sure = (Button) findViewById(R.id.sure);

		sure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The match is exact and case-sensitive. For example, "0123" typed against an
				// expected "123" is rejected.
				if (yanzhengma != null
						&& et_register_yanzhengma.getText().toString()
								.equals(yanzhengma)) {

					Intent intent = new Intent(getApplicationContext(),
							ZhiFuPasswordActivity.class);

					startActivity(intent);
				} else {

					showToast("验证码错误！");
				}
			}
		});

		// 返回图标
		ImageView ibtn = (ImageView) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
