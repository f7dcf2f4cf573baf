/*
 * Sends user feedback: the text from et_suggsetion is posted with the stored user id, and the
 * integer result in the JSON reply decides the outcome. A positive result shows a confirmation and
 * closes the screen, and zero shows a failure toast. A reply that cannot be parsed as JSON with an
 * integer result also counts as a failure. The image button closes the screen without sending.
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
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class SuggestionActivity extends AbActivity {
	EditText et_suggsetion;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	
	private static final String TAG = "SetPasswordActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setsuggestion);
		
		 // 获取Http工具类
  	   	mAbHttpUtil = AbHttpUtil.getInstance(this);
  	   	mAbHttpUtil.setDebug(true);
  	   	preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		
		
		 et_suggsetion = (EditText)findViewById(R.id.et_suggsetion);
  	     ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
  	     ibtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
	  	        finish();
	   		}
	   });
  	     Button btn_add = (Button)findViewById(R.id.btn_add);
  	     btn_add.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
				// Only empty text is refused; text made only of spaces passes and is sent.
				if(et_suggsetion.getText().toString().length() < 1 ){
		   			showToast("请输入内容");
		   		}else {
			   		String url = "http://freight-service.example/wcf/sys/bug";
			   		AbRequestParams params = new AbRequestParams();
			   		// UserID defaults to 0 when nothing is stored.
			   		params.put("userid", String.valueOf(preferences.getInt("UserID",0)));
			   		params.put("bug", et_suggsetion.getText().toString());
			   		//发送post请求
			   		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						public void onSuccess(int statusCode, String content)  {
							 try {
								JSONObject mjsonObject = new JSONObject(content);
								int result = mjsonObject.getInt("result");
								// A negative result matches neither branch, so no toast appears
								// and the screen stays open.
								if(result > 0){
									showToast("反馈已提交");
									finish();
								}else if(result == 0){
									showToast("反馈提交失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("反馈提交失败");
							}
						}
			   	    	//只显示错误信息
						@Override
						public void onFailure(int statusCode, String content,Throwable error) {
							// On a network failure the error's message is shown and the screen
							// stays open with the text kept, so the user can send again.
							showToast(error.getMessage());
						}
					});
		   		}	
	   		}
	   });
	}
}
