/*
 * Shows the company verification record for the logged-in user: company name, address, business
 * license image and review state. onCreate and onRestart each post the stored UserID to the user
 * lookup service. A successful reply fills the text views directly and then sends message 1 to
 * handler, which loads the license image and sets the review text. State 1 means approved and
 * hides the complete-profile button; any other state shows the in-review text. A missing company
 * name, or one that comes back as the text "null", clears the fields and prompts the user to
 * complete their data.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiYeRZActivity extends AbActivity {
	
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil = null;
	private FinalBitmap fb;
	TextView et_company,et_companyaddress;
	ImageView iv_yinyezhizhao;
	Button btn_wanshanziliao;
	
	/**
	 * Filled by the reply before handler message 1 is sent. handler reads ZhiPicUrl from here.
	 */
	String zhi_pic,ZhiPicUrl;
	String CompanyName,ComAddress;
	String company,companyaddress;
	
	protected static final String TAG = "QiYeRZActivity";
	TextView states;
	/**
	 * Review state from the reply. Only 1 counts as approved in handler.
	 */
	int state;
	/**
	 * Reads ZhiPicUrl and state, so it relies on the success callback setting both before sending
	 * message 1.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "handler------------ZhiPicUrl:"+ZhiPicUrl);
				fb.display(iv_yinyezhizhao, ZhiPicUrl);
				if (state == 1) {
					// Once the record is approved, the complete-profile button is hidden.
					btn_wanshanziliao.setVisibility(View.GONE);
					states.setText("审核通过");
				}else {
					states.setText("审核中");
				}
				break;
			default:
				break;
			}
		};
	};
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiyerz);
		// 初始化网络请求
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		fb = FinalBitmap.create(this);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		et_company = (TextView) findViewById(R.id.et_company);
		et_companyaddress = (TextView) findViewById(R.id.companyaddress);
		iv_yinyezhizhao = (ImageView) findViewById(R.id.iv_yinyezhizhao); //营业执照
		states = (TextView) findViewById(R.id.states);
		btn_wanshanziliao = (Button) findViewById(R.id.btn_wanshanziliao);
		btn_wanshanziliao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),WanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
		
		String url = "http://freight.example/wcf/user/get?"; 
		 AbRequestParams params = new AbRequestParams();
		 // UserID comes from the "userInfo" preferences. It falls back to 0 when absent and is
		 // sent as the text "0".
		 params.put("Userid", preferences.getInt("UserID", 0)+"");
		 mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {
			 
			 @Override
			 public void onStart() {
			 	showProgressDialog("请稍等...");
			 	super.onStart();
			 }
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						Log.e(TAG, "MyInfoActivity-----onCreat");
						JSONObject jo = new JSONObject(content);
						
						String companyName1 = jo.getString("CompanyName");
						String ComAddress = jo.getString("ComAddress");
						zhi_pic = jo.getString("ZhiPic");
						Log.e(TAG, "zhi_pic:"+zhi_pic);
						ZhiPicUrl = jo.getString("ZhiPicUrl");
						// Any missing key throws JSONException before a view is updated, and the
						// catch shows the complete-profile prompt instead.
						state = jo.getInt("State");
						Log.e(TAG, "ZhiPicUrl:"+ZhiPicUrl);
						Log.e(TAG, "companyName:"+companyName1);
						// org.json returns the text "null" for a JSON null, so that text is
						// treated the same as a missing name.
						if (companyName1 != null && !companyName1.equals("null")) {
							Log.e("MY", "22222222222222");
							et_company.setText(companyName1);
							et_companyaddress.setText(ComAddress);
							// The name and address are set directly in this callback, while the
							// image and state go through handler.
							handler.sendEmptyMessage(1);
						} else {
							et_company.setText("");
							et_companyaddress.setText("");
							states.setText("完善资料进行审核");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						states.setText("完善资料进行审核");
					}
				}
				
 				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					showToast(error.getMessage());
					super.onFailure(statusCode, content, error);
				}
				 @Override
				 public void onFinish() {
					 super.onFinish();
					 removeProgressDialog();
				 }
					});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		String url = "http://freight.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
					JSONObject jo = new JSONObject(content);

					String companyName1 = jo.getString("CompanyName");
					String ComAddress = jo.getString("ComAddress");
					zhi_pic = jo.getString("ZhiPic");
					Log.e(TAG, "zhi_pic:" + zhi_pic);
					ZhiPicUrl = jo.getString("ZhiPicUrl");
					state = jo.getInt("State");
					Log.e(TAG, "ZhiPicUrl:" + ZhiPicUrl);
					Log.e(TAG, "companyName:" + companyName1);
					// Same rule as in onCreate: a name that is absent or the text "null" leads to
					// the prompt instead of the record.
					if (companyName1 != null && !companyName1.equals("null")) {
						Log.e("MY", "22222222222222");
						et_company.setText(companyName1);
						et_companyaddress.setText(ComAddress);
						handler.sendEmptyMessage(1);
					} else {
						et_company.setText("");
						et_companyaddress.setText("");
						states.setText("完善资料进行审核");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					states.setText("完善资料进行审核");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});

	}

}
