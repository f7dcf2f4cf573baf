/*
 * Shows the real-name verification state of the signed-in user. onCreate reads UserID from the
 * "userInfo" preferences and the "state" extra from the intent, looks up the views, posts the id
 * to the user-info endpoint and sets the status label from state. onRestart sends the same request
 * again when the user comes back, for example from the profile screen that btn_wanshanziliao
 * opens. On success the response fills the name, the ID number and three picture-URL fields. A
 * message with what 1 then makes the handler load those URLs into the image views through
 * FinalBitmap.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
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

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhenShiRZActivity extends AbActivity {
	
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private FinalBitmap fb;
	TextView tx_name, tx_shenfenzheng,states;
	/**
	 * FCardPicUrl, ZCardPicUrl and CardPicUrl are written in onSuccess and read later in the
	 * handler, so they hold the values from the latest successful response.
	 */
	String name,shenfenzheng,card_pic,FCardPicUrl,ZCardPicUrl;
	Button btn_wanshanziliao;
	int userid;
	ImageView iv_hezhao,fcard_pic,zcard_pic;
	String  HeadPicUrl,CardNo,CompanyName,Address,ZhiPicUrl,fcardpic,zcardpic,TrueName,ComAddress,CardPicUrl;
	protected static final String TAG = "ZhenShiRZActivity";
	int UserType,state ;
	/**
	 * 支出要刷新的地方
	 */
	Handler handler = new Handler() {
		// Message 1 is sent only after the three URL fields have been set from a response whose
		// TrueName is not the text "null".
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//加载证件图片
				Log.e(TAG, "handler------------CardPicUrl:"+CardPicUrl);
				fb.display(iv_hezhao, CardPicUrl);
				fb.display(fcard_pic, FCardPicUrl);
				fb.display(zcard_pic, ZCardPicUrl);
				break;
			
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shimingrz);
		// Must be created before any handler message arrives, because handleMessage calls
		// fb.display.
		fb = FinalBitmap.create(this);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		
		// Defaults to 0 when the extra is missing, which gives the "审核中" label and leaves the
		// button visible.
		state = getIntent().getIntExtra("state",0);
		
		tx_name = (TextView) findViewById(R.id.name);
		tx_shenfenzheng=(TextView) findViewById(R.id.shenfenzheng);
		iv_hezhao =(ImageView) findViewById(R.id.iv_hezhao);
		fcard_pic=(ImageView) findViewById(R.id.fcard_pic);
		zcard_pic =(ImageView) findViewById(R.id.zcard_pic);
		states=(TextView) findViewById(R.id.states);
		
		String url = "http://cargo.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				ZhenShiRZActivity.this.showProgressDialog("请稍等...");
				super.onStart();
			}

			// 成功，收到数据
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jo;
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
					jo = new JSONObject(content);
					// These values are read but not stored. A missing key still throws
					// JSONException, which skips every view update below.
					jo.getString("UserName");
					jo.getString("CompanyName");
					// This local CardNo, not the field with the same name, is what reaches
					// tx_shenfenzheng.
					String CardNo = jo.getString("CardNo");
					
					TrueName = jo.getString("TrueName");
					jo.getString("ComAddress");
					UserType = jo.getInt("UserType");
					card_pic = jo.getString("CardPic");
					zcardpic = jo.getString("ZCardPic");
					fcardpic = jo.getString("FCardPic");
					Log.e(TAG, "card_pic:"+card_pic);
					CardPicUrl = jo.getString("CardPicUrl");
					ZCardPicUrl = jo.getString("ZCardPicUrl");
					FCardPicUrl = jo.getString("FCardPicUrl");
					
					Log.e(TAG, "CardPicURL:"+CardPicUrl);
					Log.e(TAG, "TrueName:"+TrueName);
						// getString returns a JSON null as the text "null", so a user with no real
						// name takes this branch. The fields are cleared, placeholder drawables
						// are shown and the status label is overwritten.
						if ((TrueName).equals("null")) {
							Log.e("MY", "1111111111");
							tx_name.setText("");
							tx_shenfenzheng.setText("");
							iv_hezhao.setImageResource(R.drawable.image);
							fcard_pic.setImageResource(R.drawable.image2);
							zcard_pic.setImageResource(R.drawable.image1);
							states.setText("完善资料进行审核");
						} else {
							tx_name.setText(TrueName);
							tx_shenfenzheng.setText(CardNo);
							// The images are loaded through the handler, after these text updates.
							handler.sendEmptyMessage(1);
						}
					
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				ZhenShiRZActivity.this.showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);

		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn_wanshanziliao =(Button) findViewById(R.id.btn_wanshanziliao);
		
		btn_wanshanziliao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						GWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
		// This runs right after the request is posted, before any response arrives, so a later
		// success whose TrueName is "null" replaces the label set here.
		if(state==1){
			// State 1 gives the "审核通过" label, and the completion button is hidden.
			btn_wanshanziliao.setVisibility(View.GONE);
			states.setText("审核通过");
		}else{
			states.setText("审核中");
		}

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Same request and callbacks as in onCreate, so the screen shows any changes made
		// elsewhere. The state label and the button visibility are not recalculated here.
		String url = "http://cargo.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				ZhenShiRZActivity.this.showProgressDialog("请稍等...");
				super.onStart();
			}

			// 成功，收到数据
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jo;
				try {
					Log.e(TAG, "MyInfoActivity-----onCreat");
					jo = new JSONObject(content);
					jo.getString("UserName");
					jo.getString("CompanyName");
					String CardNo = jo.getString("CardNo");
					
					TrueName = jo.getString("TrueName");
					jo.getString("ComAddress");
					UserType = jo.getInt("UserType");
					card_pic = jo.getString("CardPic");
					zcardpic = jo.getString("ZCardPic");
					fcardpic = jo.getString("FCardPic");
					CardPicUrl = jo.getString("CardPicUrl");
					ZCardPicUrl = jo.getString("ZCardPicUrl");
					FCardPicUrl = jo.getString("FCardPicUrl");
					
					Log.e(TAG, "CardPicURL:"+CardPicUrl);
					Log.e(TAG, "TrueName:"+TrueName);
						if ((TrueName).equals("null")) {
							Log.e("MY", "1111111111");
							tx_name.setText("");
							tx_shenfenzheng.setText("");
							iv_hezhao.setImageResource(R.drawable.image);
							fcard_pic.setImageResource(R.drawable.image2);
							zcard_pic.setImageResource(R.drawable.image1);
							states.setText("完善资料进行审核");
						} else {
							tx_name.setText(TrueName);
							tx_shenfenzheng.setText(CardNo);
							handler.sendEmptyMessage(1);
						}
					
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				ZhenShiRZActivity.this.showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
		
	}

}
