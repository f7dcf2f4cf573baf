/*
 * A menu screen for freight-rate reference. onCreate wires four click targets: a back image button
 * that finishes the activity, and three entries that each start another activity, for bulky-cargo
 * prices, ordinary-cargo prices and uploading a rate. No data is loaded or kept here.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 运费参考模块接口
 */
public class YunFeiCanKaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunfeicankao);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);

		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 大件货物
		LinearLayout btn_big = (LinearLayout) findViewById(R.id.btn_big);
		// setClickable(true) lets the LinearLayout take clicks like a button.
		btn_big.setClickable(true);
		btn_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						DaJianPriceActivity.class);
				startActivity(intent);
			}
		});

		// 普通货物
		LinearLayout btn_common = (LinearLayout) findViewById(R.id.btn_common);
		btn_common.setClickable(true);
		btn_common.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						PuHuoPriceActivity.class);
				startActivity(intent);
			}
		});

		Button btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(YunFeiCanKaoActivity.this,
						UpLoadYunFeiActivity.class);
				startActivity(intent);
			}
		});
	}
}
