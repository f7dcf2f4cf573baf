/*
 * Account top-up screen. onCreate shows the balance from card/moy, fills in the amount passed as
 * "mon" if there is one, and checks the amount when the button is tapped. A valid amount is put
 * into price with two decimals, and pay opens MixPayMainActivity with it. onActivityResult reads
 * the plugin's status extra, and only "success" closes the screen. price is shared by the click
 * handler and pay, so pay must run after the handler has set it.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.pelrimex.xlpay.sdk.MixPayMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 账户充值：输入金额，经支付插件（银联）付款。入账由支付网关完成，
 * 调用方回到页面后重新查询余额。
 */
public class ZhanghuChongzhiActivity extends AbActivity {
	/**
	 * REQUEST_PAY, below, is matched in onActivityResult, so results from other screens this
	 * activity starts are ignored.
	 */
	private static final String TAG = "ZhanghuChongzhiActivity";
	// 支付插件请求码
	private static final int REQUEST_PAY = 100;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	int userid;
	ImageButton ibtn;
	TextView tv_yue;
	EditText ed_price;
	Button btn_add;
	String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(ZhanghuChongzhiActivity.this);
		//设置调试模式
		mAbHttpUtil.setDebug(true);

		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		ed_price = (EditText) findViewById(R.id.price);
		// 余额不足时调用方传入还需支付的金额
		Serializable mon = getIntent().getSerializableExtra("mon");
		// Any Serializable is accepted and shown through toString: a Double 35.5 appears as
		// "35.5".
		if (mon != null) {
			ed_price.setText(mon.toString());
		}
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				price = ed_price.getText().toString().trim();
				BigDecimal money;
				try {
					// BigDecimal throws NumberFormatException on empty text or a non-number, and
					// both are reported as a missing amount.
					money = new BigDecimal(price);
				} catch (NumberFormatException e) {
					showToast("请输入充值金额");
					return;
				}
				// Amounts below 1 are refused; 1 itself is accepted.
				if (money.compareTo(BigDecimal.ONE) < 0) {
					showToast("充值金额必须大于1");
				} else {
					// Rounded half-up to two places, so "12.345" becomes "12.35" and "5" becomes
					// "5.00"; the same text is sent as the plugin price and used inside the
					// description.
					price = money.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					pay();
				}
			}
		});

		// 可用余额
		String url = "http://logistics.example/wcf/card/moy";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					// The balance is read as a double and shown with Double's toString, so 120
					// appears as "120.0".
					double results = jo.getDouble("result");
					Log.e(TAG, "result:" + results);
					tv_yue.setText(results + "");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("余额查询失败");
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
	}

	/**
	 * 打开支付插件，以银行卡支付充值金额
	 */
	private void pay() {
		Intent intent = new Intent(getApplicationContext(), MixPayMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", "账户充值");
		bundle.putString("price", price);
		bundle.putString("desc", "账户余额充值" + price + "元");
		bundle.putString("card_action", "card_pay");
		intent.putExtras(bundle);
		// Started for a result, so the outcome comes back to onActivityResult tagged with
		// REQUEST_PAY.
		startActivityForResult(intent, REQUEST_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the plugin's RSP_BACK_CODE with data counts; any other result code shows nothing.
		if (requestCode == REQUEST_PAY && resultCode == MixPayMainActivity.RSP_BACK_CODE
				&& data != null) {
			String status = data.getExtras().getString("status");
			Log.e(TAG, "status:" + status);
			// Matching ignores case. "success" closes the screen, while "fail" and any other
			// value, null included, stay on the screen with different toasts.
			if ("success".equalsIgnoreCase(status)) {
				showToast("充值成功");
				finish();
			} else if ("fail".equalsIgnoreCase(status)) {
				showToast("支付失败，充值未到账");
			} else {
				showToast("用户取消支付，充值未到账");
			}
		}
	}
}
