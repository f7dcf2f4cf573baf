/*
 * Lets a driver invite a friend by phone number. The back button closes the screen, and the quick
 * button opens ContactsActivity. The invite button posts the typed number, along with the user's
 * saved id and mobile, to the invite endpoint and reports the reply in a toast. The id and mobile
 * come from the "userInfo" preferences that RegisterActivity fills after login.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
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

/**
 * 邀请好友
 *
 */
public class RecommendActivity extends AbActivity{
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		// UserID and Mobile are read from these preferences on each invite, so without a saved
		// login the request goes out with id 0 and an empty name.
		preferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		//返回
		ImageButton ibtn=(ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//快速邀请
		Button fast=(Button)findViewById(R.id.fast);
		fast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),ContactsActivity.class);
				startActivity(intent);
			}
		});
		final EditText recommendtel=(EditText)findViewById(R.id.recommendtel);
		
		//邀请
		Button recommend=(Button)findViewById(R.id.recommend);
		recommend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String tel=recommendtel.getText().toString();
				System.out.println(tel);
				// Only an empty field is rejected; any other text, spaces included, is sent
				// unchecked.
				if("".equals(tel)){
					showToast("请输入好友的手机号");
				}else{
					String url="http://logistics.example/wcf/book/sms";
					AbRequestParams params=new AbRequestParams();
					params.put("userid", preferences.getInt("UserID", 0)+"");
					params.put("username", preferences.getString("Mobile", ""));
					// The number travels under the key bookjson as the raw field text.
					params.put("bookjson", tel);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try{
								JSONObject jo=new JSONObject(content);
								int result=jo.getInt("result");
								// A positive result counts as sent; zero or a negative value is
								// reported as the friend already being registered.
								if(result>0){
									showToast("邀请朋友成功！");
								}else{
									showToast("您的朋友已注册");
								}
							}catch(JSONException e){
								e.printStackTrace();
								showToast("邀请失败，请稍后重试");
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}
					});
				}
			}
		});
		
	}

}
