/*
 * Offers the driver, just after registration, two setup pages or entry to the main tabs. The two
 * setup rows open their pages on top and leave this one in place. The confirm button, onBack and
 * the back key all call toMain.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;

/**
 * 注册成功后的完善资料页面：完善个人资料、完善车辆信息，或直接进入首页
 */
public class PrefectActivity extends AbActivity {
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// 注册的账号
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(preferences.getString("Mobile", ""));
		// 完善个人资料（实名认证）
		LinearLayout btn_wanshanziliao = (LinearLayout) findViewById(R.id.btn_wanshanziliao);
		btn_wanshanziliao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PrefectActivity.this, GWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
		// 完善车辆信息
		LinearLayout btn_car = (LinearLayout) findViewById(R.id.btn_car);
		btn_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PrefectActivity.this, MyCarActivity.class);
				startActivity(intent);
			}
		});
		// 进入首页
		Button btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toMain();
			}
		});
	}

	/**
	 * 跳过（标题栏）
	 */
	public void onBack(View view) {
		// onBack takes a View so it can be bound as a click handler; it does the same as the
		// confirm button.
		toMain();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never simply closes this page; it always enters the
		// main screen.
		toMain();
	}

	/**
	 * 已登录，进入首页
	 */
	private void toMain() {
		Intent intent = new Intent(PrefectActivity.this, TabHostActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anmi_in, android.R.anim.fade_out);
		// Finishing removes this page, so going back from the main screen does not return here.
		finish();
	}
}
