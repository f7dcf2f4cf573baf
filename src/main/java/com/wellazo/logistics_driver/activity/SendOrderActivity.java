/*
 * Shows a screen with two counts fetched from the server and four tappable rows that each open an
 * order-list screen. In onCreate, and again in every onRestart, it posts the stored user id to the
 * stats endpoint. The success callback stores the "huodbjz" and "huodxd" strings of the JSON
 * "result" object in fields and sends message 1 to the handler, which writes them into num1 and
 * num2. Two rows first post an order read request with a type code and then open their screen
 * straight away. Each request shows a progress dialog on start and removes it on finish.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderActivity extends AbActivity{


	/**
	 * Obtained once in onCreate and shared by every request in this activity, including the one in
	 * onRestart.
	 */
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * "userInfo" preferences; UserID is read with default 0, so a missing id is sent as "0".
	 */
	private SharedPreferences preferences;
	LinearLayout unterated_order;//待处理订单
	LinearLayout wait_order;//抢单等待
	LinearLayout cordering;
	LinearLayout cordered;
	LinearLayout lay_baoorder;
	LinearLayout cwait_order,cunterated_order,ordered,ordering;
	TextView title;
	/**
	 * Set by the stats success callback and read by the handler; both stay null until a response
	 * parses.
	 */
	String huodbjz,huodxd;
	TextView num1,num2;
	
	
	int type;
	/**
	 * Message 1 copies the two count fields into num1 and num2; any other message code is ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				num1.setText(huodbjz);
				num2.setText(huodxd);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendorder);

		//获取HTTP工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		// The back button only finishes this activity.
		ImageButton ibtn=  (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SendOrderActivity.this.finish();
			
			}
		});

		title=(TextView) findViewById(R.id.title);
		title.setText("我的发布订单");
		num1=(TextView) findViewById(R.id.num1);
		num2=(TextView) findViewById(R.id.num2);
		

		String url = "http://logistics.example/wcf/User/chetj";	

		AbRequestParams params = new AbRequestParams(); 
		// The int id is turned into text by concatenation, e.g. 42 becomes "42".
		params.put("Userid", preferences.getInt("UserID", 0)+"");

		mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject result = new JSONObject(content);
					// getJSONObject throws JSONException if "result" is missing or not an object;
					// the catch only prints it, so the handler is not messaged and the old counts
					// stay on screen.
					JSONObject re= result.getJSONObject("result");
					huodbjz=re.getString("huodbjz");
					huodxd=re.getString("huodxd");
					// The text update goes through handler message 1, and it runs only after both
					// fields were assigned.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Shows the error's message as a toast before passing the failure on to the base
				// listener.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
				
			}

			@Override
			public void onStart() {
				// Shown before the request runs; onFinish removes it after either success or
				// failure.
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});

		// Posts an order read with type "0", then opens DaiChuLiDingDan.
		unterated_order= (LinearLayout) findViewById(R.id.unterated_order);
		unterated_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = "http://logistics.example/wcf/order/read";	

				AbRequestParams params = new AbRequestParams(); 
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("type", "0");

				mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject result = new JSONObject(content);
							int order_id=result.getInt("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
						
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
				
				
				// Runs right after the request is queued, so the new screen opens whatever the
				// response turns out to be.
				Intent intent = new Intent(getApplicationContext(), DaiChuLiDingDan.class);			
				startActivity(intent);
			}
		});
		// Same flow as the row above, but with type "3", and it opens WaitingDingDan.
		wait_order= (LinearLayout) findViewById(R.id.wait_order);
		wait_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String url = "http://logistics.example/wcf/order/read";	

				AbRequestParams params = new AbRequestParams(); 
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("type", "3");

				mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject result = new JSONObject(content);
							int order_id=result.getInt("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
						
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
				
				
				Intent intent = new Intent(getApplicationContext(), WaitingDingDan.class);

				startActivity(intent);
			}
		});
		// This row and the next only open their screens and send no request.
		ordering= (LinearLayout) findViewById(R.id.ordering);
		ordering.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChuLiZhongDingDan.class);
				startActivity(intent);
			}
		});
		ordered= (LinearLayout) findViewById(R.id.ordered);
		ordered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), LiShiDingDan.class);

				startActivity(intent);
			}
		});
	}
	/**
	 * Repeats the stats request each time the activity comes back into view, e.g. after returning
	 * from one of the list screens, so the counts are refreshed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		String url = "http://logistics.example/wcf/User/chetj";	

		AbRequestParams params = new AbRequestParams(); 
		params.put("Userid", preferences.getInt("UserID", 0)+"");

		mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject result = new JSONObject(content);
					JSONObject re= result.getJSONObject("result");
					huodbjz=re.getString("huodbjz");
					huodxd=re.getString("huodxd");
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
				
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
