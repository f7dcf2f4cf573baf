/*
 * Sends the driver's problem report. The submit button checks that there is text, then posts the
 * saved UserID with the report. The page closes when the server reports success; every other
 * outcome shows a toast and keeps the text for another try.
 */
package com.wellazo.logistics_driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

//问题反馈
public class ProblemActivity extends AbActivity {
	EditText et_problem;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);

		// 获取Http工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		et_problem = (EditText) findViewById(R.id.et_problem);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		Button btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only empty input is refused; a report made of spaces alone is still sent.
				if (et_problem.getText().toString().length() < 1) {
					showToast("请输入您遇到的问题");
				} else {
					String url = "http://freight-service.example/wcf/sys/bug";
					AbRequestParams params = new AbRequestParams();
					// A missing UserID preference sends "0".
					params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
					params.put("bug", et_problem.getText().toString());
					//发送post请求
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject mjsonObject = new JSONObject(content);
								int result = mjsonObject.getInt("result");
								// Any result above zero counts as success. Zero, a negative
								// number, or a reply with no integer result shows the failure
								// toast.
								if (result > 0) {
									showToast("问题已提交，感谢您的反馈");
									finish();
								} else {
									showToast("问题提交失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("问题提交失败");
							}
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}

						@Override
						public void onStart() {
							// The dialog opened here is removed in onFinish below.
							showProgressDialog("正在提交...");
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
}
