/*
 * Shows a vehicle position as text, with no map drawn: the back button closes the page, and
 * longitude, latitude and an optional address are read from the launching intent's extras and
 * written into three labels.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;

/**
 * 车辆位置（订单详情的App定位、短信定位进入）
 * 没有地图引擎：以文字显示经纬度和地址
 */
public class MapActivity extends AbActivity {
	private TextView tv_lon;// 经度
	private TextView tv_lat;// 纬度
	private TextView tv_address;// 地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ditu);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_lon = (TextView) findViewById(R.id.tv_lon);
		tv_lat = (TextView) findViewById(R.id.tv_lat);
		tv_address = (TextView) findViewById(R.id.tv_address);
		Intent intent = getIntent();
		String lon = intent.getStringExtra("Lon");
		String lat = intent.getStringExtra("Lat");
		// 短信定位时才有地址
		String address = intent.getStringExtra("address");
		tv_lon.setText("经度：" + lon);
		tv_lat.setText("纬度：" + lat);
		// An address that is absent, empty or the literal text "null" shows the no-address text
		// instead. Missing Lon or Lat extras are not checked and print as "null".
		if (address == null || address.equals("") || address.equals("null")) {
			tv_address.setText("地址：暂无");
		} else {
			tv_address.setText("地址：" + address);
		}
	}
}
