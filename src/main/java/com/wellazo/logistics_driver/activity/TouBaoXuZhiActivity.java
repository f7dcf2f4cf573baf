package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 投保须知（货运保险页面进入）
 */
public class TouBaoXuZhiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toubaoxuzhi);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView info = (TextView) findViewById(R.id.info);
		info.setText("一、投保范围\n\t\t\t通过本平台承运的国内公路运输货物均可投保货物运输保险。投保人应如实填写投保人、被保险人、联系电话、车牌号、货物名称、包装、数量、起运地、目的地及发货时间。\n\n"
				+ "二、保险金额与保费\n\t\t\t保险金额由投保人按货物实际价值确定，保费按所选险种的费率计算（保费=保险金额×费率），免赔额以所选险种为准。保费从钱包余额中支付，余额不足时需先充值。\n\n"
				+ "三、投保时间\n\t\t\t请在货物起运前投保，保险责任自保单生效且货物起运时开始，至货物运抵目的地时终止。起运后投保的，保险公司不承担起运前已发生的损失。\n\n"
				+ "四、除外责任\n\t\t\t因战争、罢工、核污染，被保险人的故意行为或过失，货物自身的缺陷、自然损耗、包装不当，以及超载、无证驾驶等违法行为造成的损失，保险公司不负责赔偿。\n\n"
				+ "五、出险理赔\n\t\t\t发生保险事故后，请立即拨打客服电话报案，并保护好现场，配合保险公司查勘。理赔时需提供保单、运单、货物价值证明、事故证明及损失清单等材料。\n\n"
				+ "六、其他\n\t\t\t投保前请仔细阅读本须知，提交投保申请即表示您已阅读并同意本须知的内容。");
	}
}
