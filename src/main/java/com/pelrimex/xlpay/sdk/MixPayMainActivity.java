/*
 * Shows the order passed in the launching intent and, when the pay button is tapped, builds a JSON
 * order body, signs it and starts UnionpayActivity for a result. The order fields that onCreate
 * reads are the only state that getReqData uses. A result that comes back with RSP_BACK_CODE is
 * handed to the caller unchanged and this screen closes. The activity adds itself to
 * ActivityList.activityList, and BaseActivity removes it on destroy.
 */
package com.pelrimex.xlpay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.pelrimex.xlpay.sdk.app.Config;
import com.pelrimex.xlpay.sdk.entity.ActivityList;
import com.pelrimex.xlpay.sdk.http.HttpClientUtil;
import com.pelrimex.xlpay.sdk.libs.BaseActivity;
import com.pelrimex.xlpay.sdk.ui.UI_JarMixPayMainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ClassName: MixPayMainActivity
 * @Description: 支付插件主界面。显示调用方传入的订单（name、price、desc），
 * 按 card_action（card_pay 或 sharing_pay，后者带 type）生成签名的订单报文，
 * 交给 UnionpayActivity 向支付网关取银联交易流水号并调起银联支付；
 * 支付结果以结果码 RSP_BACK_CODE 和 "status"（success、fail、cancel）返回调用方。
 */
public class MixPayMainActivity extends BaseActivity {

	/**
	 * 返回调用方的结果码
	 */
	public static final int RSP_BACK_CODE = 22;

	/**
	 * Request code that links onActivityResult to the launch made in startUnionpay.
	 */
	private static final int REQUEST_UNIONPAY = 1;

	private UI_JarMixPayMainActivity ui_MixPayMainActivity;
	/**
	 * Order values from the intent extras; all of them stay null when the intent carries no
	 * extras.
	 */
	private String mName, mPrice, mDesc, mCardAction, mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui_MixPayMainActivity = new UI_JarMixPayMainActivity(this);
		setContentView(ui_MixPayMainActivity.loadLayout());
		ActivityList.activityList.add(this);
		Bundle paras = getIntent().getExtras();
		if (paras != null) {
			mName = paras.getString("name");
			mPrice = paras.getString("price");
			mDesc = paras.getString("desc");
			mCardAction = paras.getString("card_action");
			mType = paras.getString("type");
		}
		ui_MixPayMainActivity.tv_name.setText(mName);
		ui_MixPayMainActivity.tv_price.setText(mPrice + "元");
		ui_MixPayMainActivity.tv_desc.setText(mDesc);
		ui_MixPayMainActivity.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startUnionpay();
			}
		});
	}

	/**
	 * 调起银联支付界面
	 */
	private void startUnionpay() {
		// The same string is sent as req_data and signed, so the signature covers exactly the body
		// the payment screen receives.
		String reqData = getReqData();
		Intent intent = new Intent(this, UnionpayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("select_pay_type", "unionpay");
		// 02：UTF-8（编码取值同 HttpClientUtil.sendAndRecv）
		bundle.putString("charset", "02");
		bundle.putString("req_data", reqData);
		bundle.putString("sign_type", "MD5");
		// The signature is computed by HttpClientUtil.MD5Sign over reqData with Config.MD5_KEY,
		// and it is declared as MD5 by sign_type above.
		bundle.putString("req_sign", new HttpClientUtil().MD5Sign(reqData, Config.MD5_KEY));
		// MD5 签名不带证书
		bundle.putString("req_cert", "");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_UNIONPAY);
	}

	/**
	 * 订单报文：name、price、desc、card_action，sharing_pay 另带 type
	 */
	private String getReqData() {
		// LinkedHashMap keeps insertion order, so the JSON keys come out as name, price, desc,
		// card_action, then type; for example name "A" and price "1.00" give
		// {"name":"A","price":"1.00",...}. Gson leaves out null values by default, so a missing
		// extra drops its key.
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("name", mName);
		data.put("price", mPrice);
		data.put("desc", mDesc);
		data.put("card_action", mCardAction);
		// type is added only when the caller sent it, which per the class doc is the sharing_pay
		// case.
		if (mType != null) {
			data.put("type", mType);
		}
		return new Gson().toJson(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 银联支付界面的结果原样返回调用方
		if (requestCode == REQUEST_UNIONPAY && resultCode == RSP_BACK_CODE && data != null) {
			setResult(RSP_BACK_CODE, data);
			finish();
		}
	}
}
