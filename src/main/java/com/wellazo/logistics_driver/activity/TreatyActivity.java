package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;

/**
 * 用户协议（注册页面进入）
 */
public class TreatyActivity extends AbActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treaty);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("用户协议");
		TextView info = (TextView) findViewById(R.id.info);
		info.setText("\t\t\t欢迎您注册使用示例物流平台。在注册之前，请您仔细阅读本协议。您点击注册并完成注册，即表示您已阅读并同意本协议的全部内容。\n\n"
						+ "一、服务内容\n\t\t\t示例物流平台为车主、货主及物流企业提供货源信息、车源信息、在线报价、订单管理、货运保险及钱包支付等物流信息服务。平台仅提供信息服务，运输合同由交易双方自行订立并履行。\n\n"
						+ "二、用户注册\n\t\t\t用户应使用本人的手机号码注册，并如实填写姓名、身份证号、车辆等资料。因资料不真实、不完整造成的损失，由用户自行承担。每个手机号码只能注册一个账号，账号和密码由用户妥善保管，不得转让或出借。\n\n"
						+ "三、用户义务\n\t\t\t用户发布的货源、车源及报价信息应当真实、合法、有效，不得发布虚假信息，不得利用平台从事违法活动。用户应按约定完成运输和付款，遵守诚信原则。\n\n"
						+ "四、诚信管理\n\t\t\t平台对用户的交易行为进行信用评价。对存在严重不诚信行为的用户，平台有权将其列入黑名单，并限制或停止为其提供服务。\n\n"
						+ "五、钱包与支付\n\t\t\t用户通过平台钱包支付定金、保费等款项时，应设置并妥善保管支付密码。因用户泄露密码造成的损失，由用户自行承担。\n\n"
						+ "六、隐私保护\n\t\t\t平台尊重并保护用户的个人信息，除法律法规规定或经用户同意外，不会向第三方公开用户的个人信息。为提供周边服务、定位等功能，平台可能获取您的位置信息。\n\n"
						+ "七、协议的修改\n\t\t\t平台有权根据需要修改本协议，修改后的协议在平台公布后生效。用户继续使用平台服务的，视为接受修改后的协议。");
		info.setTextSize(16f);
	}
}
