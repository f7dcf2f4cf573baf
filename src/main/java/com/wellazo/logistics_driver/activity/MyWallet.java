/*
 * Shows a driver's wallet: the user id saved in the "userInfo" preferences is posted to two
 * endpoints, one returning available balance and frozen amount, the other the bank card count, and
 * the replies fill three text views. onCreate also wires the back button and the card, payment
 * password, recharge, withdrawal and record rows to other screens. onRestart sends the same two
 * requests again. The results field links the balance reply to the withdrawal click, which
 * forwards whatever value has arrived so far. It is 0.0 until a reply is parsed.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet extends AbActivity {
	private SharedPreferences preferences;
	RelativeLayout bankcard,card_password,jilu;
	ImageButton ibtn;
	/**
	 * Taken from the launching intent. A value of 1 picks the change-password label, and any other
	 * value, including the default 0 when the extra is absent, picks the set-password label.
	 */
	int set_password;
	TextView set_text,number,text_yue,text_dong;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Read once in onCreate, with 0 when no "UserID" is stored, and reused by the requests in
	 * onRestart.
	 */
	int userid;
	/**
	 * Last parsed available balance, shared between the balance callbacks and the withdrawal click
	 * handler.
	 */
	double results;
	double DongJie;
	LinearLayout chongzhi,tixian;
	protected static final String TAG = "MyWallet";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		userid=preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		set_password=getIntent().getIntExtra("set_password", 0);
		Log.e(TAG, "set_password:"+set_password);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		set_text = (TextView) findViewById(R.id.set_text);
		if(set_password==1){
			set_text.setText("修改支付密码");
		}else{
			set_text.setText("设置支付密码");
		}
		text_yue=(TextView)findViewById(R.id.text_ke);
		text_dong=(TextView)findViewById(R.id.text_dong);
		// available balance and frozen amount
		String url="http://wallet-api.example/wcf/card/moy";
		AbRequestParams params=new AbRequestParams();
		// The int is sent as text, so a userid of 42 is posted as "42".
		params.put("userid", userid+"");
		// The post is asynchronous: onCreate returns before this reply arrives, and the callbacks
		// below update fields and views later.
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					// results is assigned before DongJie is read. A reply that has "result" but no
					// numeric "DongJie" therefore updates results, and so the withdrawal extra,
					// but leaves both text views unchanged and shows the failure toast.
					results=jo.getDouble("result");
					DongJie=jo.getDouble("DongJie");
					Log.e(TAG, "result:"+results);
					// Concatenating a double gives Java's default formatting, so 100 shows as
					// "100.0" and 12.5 as "12.5".
					text_yue.setText(results+"");
					text_dong.setText(DongJie+"");
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("余额获取失败");
				}
			
				
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			
			@Override
			public void onStart() {
				// Only the balance request shows a progress dialog, opened when the request starts
				// and removed in onFinish.
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
		      number=(TextView) findViewById(R.id.number);
      // number of bank cards
      String carnum_url="http://wallet-api.example/wcf/card/num";
      AbRequestParams numparams=new AbRequestParams();
      numparams.put("userid", userid+"");
      mAbHttpUtil.post(carnum_url, numparams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					// If parsing fails, the exception is only printed, so the card count keeps its
					// previous text and no toast appears.
					int result=jo.getInt("result");
					Log.e(TAG, "result:"+result);
					number.setText(result+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			
		}
		); 
		
		
		bankcard=(RelativeLayout)findViewById(R.id.my_bankcard);
		bankcard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), AddWalletActivity.class);
				// Opens the card screen with a "type" extra of 1.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		card_password=(RelativeLayout)findViewById(R.id.zhifu_password);
		card_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), ZhifuSmsActivity.class);
				startActivity(intent);
			}
		});
		chongzhi=(LinearLayout)findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getApplicationContext(),ZhanghuChongzhiActivity.class);
				// Request code 0. Coming back here stops and restarts this activity, and onRestart
				// then refetches the balance.
				startActivityForResult(intent, 0);
			}
		});
		tixian=(LinearLayout)findViewById(R.id.tixian);
		tixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getApplicationContext(),TixianActivity.class);
				// Passes the balance as currently held, which is 0.0 if the first reply has not
				// been parsed yet.
				intent.putExtra("yue", results);
				startActivityForResult(intent, 0);
			}
		});
		jilu=(RelativeLayout)findViewById(R.id.jilu);
		jilu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), RecordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	// reload balance and card count when coming back to this screen
	@Override
	protected void onRestart() {
		super.onRestart();
		// Same endpoint, parameters and parsing as in onCreate, so values changed on the recharge
		// or withdrawal screens show up on return.
		String url="http://wallet-api.example/wcf/card/moy";
		AbRequestParams params=new AbRequestParams();
		params.put("userid", userid+"");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					results=jo.getDouble("result");
					DongJie=jo.getDouble("DongJie");
					Log.e(TAG, "result:"+results);
					text_yue.setText(results+"");
					text_dong.setText(DongJie+"");
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("余额获取失败");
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
		      // Looks up the same view again and points number at it before the count reply writes
		      // to it.
		      number=(TextView) findViewById(R.id.number);
     String carnum_url="http://wallet-api.example/wcf/card/num";
     AbRequestParams numparams=new AbRequestParams();
     numparams.put("userid", userid+"");
     mAbHttpUtil.post(carnum_url, numparams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					int result=jo.getInt("result");
					Log.e(TAG, "result:"+result);
					number.setText(result+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			
		}
		); 
	}
}
