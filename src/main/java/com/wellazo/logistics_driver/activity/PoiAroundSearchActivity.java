/*
 * Searches for one category of places around the driver's position and lists them. onCreate reads
 * the category, city and coordinates from the intent and fills the header labels. It also sets up
 * an empty list whose empty view is the no-result text. The Geocoder lookup blocks on the network,
 * so it runs on a background thread, and its results are added to the list and the adapter
 * notified only on the UI thread.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 周边搜索（周边服务进入：银行、住宿、加油站、餐饮）
 * 用平台的Geocoder在城市和位置周围搜索类别，列出找到的地点；没有结果时显示提示
 */
public class PoiAroundSearchActivity extends AbActivity {
	private TextView title;
	private TextView poi_name;// 搜索类别
	private TextView poi_address;// 城市和位置
	private TextView poi_detail;// 无结果提示
	private ListView listview;// 搜索结果
	private List<String> poiList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poiaroundsearch_activity);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// 定位成功前城市为null，经纬度为"0.0"
		String city = intent.getStringExtra("city");
		String lon = intent.getStringExtra("Lon");
		String lat = intent.getStringExtra("Lat");

		title = (TextView) findViewById(R.id.title);
		title.setText("周边" + content);
		poi_name = (TextView) findViewById(R.id.poi_name);
		poi_name.setText("搜索：" + content);
		poi_address = (TextView) findViewById(R.id.poi_address);
		// A null city shows the not-located text, while the coordinates print as received.
		poi_address.setText("城市：" + (city == null ? "未定位" : city) + "\n位置：经度" + lon + "，纬度" + lat);
		poi_detail = (TextView) findViewById(R.id.poi_detail);
		poi_detail.setText("周边暂无" + content + "信息");
		listview = (ListView) findViewById(R.id.listview);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, poiList);
		listview.setAdapter(adapter);
		listview.setEmptyView(poi_detail);
		// The query is the city followed by the category, or the category alone when the city is
		// unknown.
		final String name = (city == null ? "" : city) + content;
		// The bounds reach 0.05 degrees each way; at latitude 30.0 the box spans 29.95 to 30.05.
		// Lat and Lon must be numeric strings for the parse to succeed.
		final double la = Double.parseDouble(lat), lo = Double.parseDouble(lon), d = 0.05;// 约5公里内
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> found = new ArrayList<String>();
				try {
					// At most 20 matches are requested within that box.
					List<Address> places = new Geocoder(PoiAroundSearchActivity.this, Locale.CHINA).getFromLocationName(name, 20, la - d, lo - d, la + d, lo + d);
					for (Address a : places == null ? new ArrayList<Address>() : places) {// 无结果时可能为null
						// Each row is the feature name, followed by the first address line on a
						// new line when one exists.
						found.add(a.getFeatureName() + (a.getAddressLine(0) == null ? "" : "\n" + a.getAddressLine(0)));
					}
				} catch (IOException e) {
					// 搜索服务不可用：保持无结果提示
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// poiList changes only here, on the UI thread, where the adapter also
						// reads it.
						poiList.addAll(found);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
