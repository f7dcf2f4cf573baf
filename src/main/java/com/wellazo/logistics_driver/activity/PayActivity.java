/*
 * Starts an in-app WeChat payment. A button tap disables the button and posts a fixed amount and
 * order id to the payment server. The JSON reply is turned into a PayReq stored in a field. A
 * message to the handler then makes the WeChat API send that request. The field is written in the
 * HTTP callback and read in the handler, so the message is only sent after every field is filled.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity  extends AbActivity{
	protected static final String TAG = "WRITE_EXTERNAL_STORAGE";
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Built fresh on each successful reply; handleMessage reads whichever request was stored last.
	 */
	PayReq req;
	IWXAPI api;
	/**
	 * A Handler built without a Looper binds to the creating thread's looper, which is the main
	 * thread for an activity field.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 2 is the only case handled, and it is sent only after req has been filled.
			case 2:
				// 获取到预支付ID后生成请求项并调起微信支付
				Log.e(TAG, "22222222");
				Log.e(TAG, "req:"+req);
				api.sendReq(req);
				break;
			}
		}
		
	};
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WECHAT_APP_ID");
		Button appayBtn = (Button)findViewById(R.id.appay_btn);
		appayBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String url = "http://pay-service.example/Pay/wxpay";
			final Button payBtn = (Button)findViewById(R.id.appay_btn);
			// Nothing in this class re-enables the button, so it stays disabled for the life of
			// this screen.
			payBtn.setEnabled(false);
			Toast.makeText(PayActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
			AbRequestParams params = new AbRequestParams();
			// Every tap sends the same "1" fee and "22" order id.
			params.put("total_fee", "1");
			params.put("orderid", "22");
			mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "content:"+content);
				Toast.makeText(PayActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
			    	 try {					
							Log.e(TAG, "onSuccess");
							JSONObject jo = new JSONObject(content);
							// A reply containing "retcode" is treated as an error and its "retmsg"
							// is shown. The constructor never returns null, so the decision rests
							// on has().
							if(null != jo && !jo.has("retcode") ){
								 req			= new  PayReq();
								req.appId		= jo.getString("appid");
								req.partnerId		= jo.getString("mch_id");
								req.prepayId		= jo.getString("prepayid");
								req.nonceStr		= jo.getString("noncestr");
								req.timeStamp		= jo.getString("timestamp");
								// The WeChat SDK's app-pay flow expects the fixed package string
								// "Sign=WXPay" rather than a value from the server.
								req.packageValue	= "Sign=WXPay";
								req.sign			= jo.getString("sign");
								req.extData			= "app data";
								Log.e(TAG, "req.appId:"+req.appId);
								Log.e(TAG, "req.partnerId:"+req.partnerId);
								Log.e(TAG, "req.prepayId:"+req.prepayId);
								Log.e(TAG, "req.nonceStr:"+req.nonceStr);
								Log.e(TAG, "req.timeStamp:"+req.timeStamp);
								Log.e(TAG, "req.sign:"+req.sign);
								Log.e(TAG, "req.packageValue:"+req.packageValue);
								handler.sendEmptyMessage(2);
								Toast.makeText(PayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
							}else{
								Log.d("PAY_GET", "返回错误"+jo.getString("retmsg"));
								Toast.makeText(PayActivity.this, "返回错误"+jo.getString("retmsg"), Toast.LENGTH_SHORT).show();
							}
						}catch(JSONException e){
							Log.e("PAY_GET", "异常："+e.getMessage());
							Toast.makeText(PayActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
						}
				
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				// The superclass failure handling runs after the toast.
				super.onFailure(statusCode, content, error);
			}
		});
	}
	});
	}
}
