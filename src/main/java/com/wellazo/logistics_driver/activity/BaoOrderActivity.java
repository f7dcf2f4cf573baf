/*
 * Shows the user's quotation-order screen (title 我的报价订单) with two counters and four tiles that
 * open order lists. The counters come from the User/chetj endpoint. The success callback stores
 * result.chedbjz and result.chedxd in fields and sends message 1, and the Handler copies them into
 * num1 and num2. onRestart repeats the same request, so the counts refresh when the user comes
 * back from a child screen. Two tiles first post an order/read request with type 1 or 2 and then
 * open their screen; the other two open theirs directly.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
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

public class BaoOrderActivity  extends AbActivity{
	private static final String TAG = "BaoOrderActivity";
	TextView title,num1,num2;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	LinearLayout lay_sendorder;
	LinearLayout ordering;
	LinearLayout wait_order;
	LinearLayout unterated_order;
	LinearLayout ordered;
	LinearLayout cordering;
	LinearLayout cwait_order;
	LinearLayout cunterated_order;
	LinearLayout cordered;
	
	/**
	 * Raw strings from the counter response, written by the success callbacks and read by the
	 * Handler. They are null until a response parses.
	 */
	String chedbjz;
	String chedxd;
	
	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoorder);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		ImageButton ibtn= (ImageButton)this.findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		title=(TextView)this.findViewById(R.id.title);
		num1=(TextView)this.findViewById(R.id.num1);
		num2=(TextView)this.findViewById(R.id.num2);
		title.setText("我的报价订单");
		lay_sendorder = (LinearLayout)this.findViewById(R.id.lay_sendorder);
		

		type=getIntent().getIntExtra("type", 0);
		String url = "http://logistics.example/wcf/User/chetj";
		 AbRequestParams params = new AbRequestParams();
		 // The counter endpoint receives the ID under "Userid"; the order/read calls below send it
		 // as "userid". The ID defaults to 0 when absent.
		 params.put("Userid",preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				// 开始执行前
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				try {
					JSONObject jo=new JSONObject(content);
					// The body must be an object whose "result" object holds both keys. A missing
					// key throws JSONException, which is only printed, so no message is sent and
					// the counters keep their previous text.
					JSONObject re=jo.getJSONObject("result");
					chedbjz=re.getString("chedbjz");
					chedxd=re.getString("chedxd");
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				// The toast shows the error's message, and then the library's own failure handling
				// runs.
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
				// Paired with showProgressDialog in onStart; runs on both success and failure.
				removeProgressDialog();
			}
		});
		cunterated_order=(LinearLayout)this.findViewById(R.id.cunterated_order);
		cunterated_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					// Type "1" is sent for this tile; the waiting tile below sends "2".
					String url = "http://logistics.example/wcf/order/read";
					 AbRequestParams params = new AbRequestParams();
					 params.put("userid",preferences.getInt("UserID",0)+"");
					 params.put("type","1");
					mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
						
						

						@Override
						public void onSuccess(int statusCode, String content) {

							try {
								JSONObject jo=new JSONObject(content);
								// The result value is read and discarded, so the response has no
								// effect on the screen.
								jo.getInt("result");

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
							// 开始执行前
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							// 完成后调用，失败，成功，都要调用
							super.onFinish();
							removeProgressDialog();
						}
					});
					// Starts right after the request is queued, without waiting for the response,
					// so the child screen can open before the server has answered.
					Intent intent=new Intent(getApplicationContext(),BDaiChuLiDingDan.class);
					startActivity(intent);
			}

		});
		cwait_order=(LinearLayout)this.findViewById(R.id.cwait_order);
		cwait_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					String url = "http://logistics.example/wcf/order/read";
					 AbRequestParams params = new AbRequestParams();
					 params.put("userid",preferences.getInt("UserID",0)+"");
					 // Same request as the tile above but with type "2", followed by
					 // BaojiaActivity.
					 params.put("type","2");
					mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
						
						

						@Override
						public void onSuccess(int statusCode, String content) {

							try {
								JSONObject jo=new JSONObject(content);
								jo.getInt("result");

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
							// 开始执行前
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							// 完成后调用，失败，成功，都要调用
							super.onFinish();
							removeProgressDialog();
						}
					});
					Intent intent=new Intent(getApplicationContext(),BaojiaActivity.class);
					startActivity(intent);
			}

		});
		cordering=(LinearLayout)this.findViewById(R.id.cordering);
		cordering.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens its list directly, with no order/read request beforehand.
				Intent intent=new Intent(getApplicationContext(),BChuLiZhongDingDan.class);
				startActivity(intent);
			}

		});
		cordered=(LinearLayout)this.findViewById(R.id.cordered);
		cordered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Opens its list directly, like the tile above.
					Intent intent=new Intent(getApplicationContext(),BLiShiDingDan.class);
					startActivity(intent);
			}

		});
		
		
	}
	/**
	 * onRestart runs when this stopped activity comes back to the foreground, for example after a
	 * child screen closes. The request repeats so the counts reflect any change made there.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String url = "http://logistics.example/wcf/User/chetj";
		 AbRequestParams params = new AbRequestParams();
		 params.put("Userid",preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				// 开始执行前
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				try {
					JSONObject jo=new JSONObject(content);
					JSONObject re=jo.getJSONObject("result");
					chedbjz=re.getString("chedbjz");
					chedxd=re.getString("chedxd");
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
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
				removeProgressDialog();
			}
		});
		
	}
	
	/**
	 * Bound to the thread that constructs the activity. Message 1 is sent only after both counter
	 * strings are stored, so both views update together.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			
			
			switch (msg.what) { 
			case 1:
				num1.setText(chedbjz);
				num2.setText(chedxd);
				break;

			default:
				break;
			}
		};

	};
}
