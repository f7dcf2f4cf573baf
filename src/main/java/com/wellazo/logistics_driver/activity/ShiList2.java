/*
 * Presents a two-step place picker in a grid: a province list, then the cities of the tapped
 * province. The chosen name goes back to the caller through setResult(1, ...) with "address" and
 * "province" extras, followed by finish(). onCreate titles the screen from the "from_to" extra and
 * calls getAreaList to build the province grid. The nationwide entry and the municipalities end
 * the pick immediately. Other provinces replace the grid's adapter and listener with a city list,
 * and the province tab rebuilds the province view.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.adapter.PlaceGridviewAdapter;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShiList2 extends Base3Activity {
	private Button btn_area;
	private Button btn_city;
	private Button btn_province;
	private GridView gridView_radio;
	private PlaceGridviewAdapter ia_radio;
	public static final int SHOW_SQL = 1;
	private List<Map<String, Object>> list;
	private List<Map<String, Object>> list2;
	// 数据库
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private String province;
	private String city;
	private String area;
	private List<String> provinces;
	private List<String> cities;
	private List<String> areas;
	// 声明AbHttpUtil对象
	private AbHttpUtil mAbHttpUtil;
	private List<ListDiQu> diquMap;
	private List<CityListContent> citycontent;

	private SharedPreferences preferences;

	private Button save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shilist);

		Intent intent = getIntent();
		// The value affects only the heading: 0 shows the loading-address title, 2 the region
		// title, anything else the unloading-address title.
		int from_to = intent.getExtras().getInt("from_to");

		TextView title_zhuangxie=(TextView) findViewById(R.id.title_zhuangxie);
		if (from_to == 0) {
			title_zhuangxie.setText("选择装货地址");
		}
		else if (from_to == 2)
		{
			title_zhuangxie.setText("选择地区");

		}
		else {
			title_zhuangxie.setText("选择卸货地址");

		}

		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);


		// Calling getAreaList again restores the province adapter and listener after the grid has
		// been switched to cities.
		btn_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getAreaList();
				btn_province.setBackgroundResource(R.drawable.xiahengxian);
				btn_city.setBackgroundColor(Color.WHITE);
			}
		});

		getAreaList();
	}

	private void getAreaList(){

		// Called before mProvinceDatas is copied; provinces is recreated on every call, and grid
		// positions map one-to-one onto it.
		initProvinceDatas();

		provinces = new ArrayList<String>();
		for (int i = 0; i < mProvinceDatas.length; i++) {
			provinces.add(mProvinceDatas[i]);
		}

		gridView_radio = (GridView) findViewById(R.id.shenglist);
		ia_radio = new PlaceGridviewAdapter(this, false, provinces);
		gridView_radio.setAdapter(ia_radio);
		gridView_radio
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View griditem,
					                        int position, long arg3) {

						ia_radio.changeState(position);
						// Stored in a field so both city listeners can send it back as the
						// "province" extra.
						province = provinces.get(position);

						// These five names (nationwide, Shanghai, Beijing, Tianjin, Chongqing)
						// have no city step; the tapped name becomes both "address" and
						// "province".
						if(province.equals("全国")||province.equals("上海")||province.equals("北京")||province.equals("天津")||province.equals("重庆")){
							Intent intent = new Intent(getApplicationContext(), DaJianHuoYuanXinXi.class);
							Bundle bundle = new Bundle();
							bundle.putString("address", province);
							bundle.putString("province",province);
							intent.putExtras(bundle);
							setResult(1, intent);
							finish();
						}
						else{
							btn_city.setBackgroundResource(R.drawable.xiahengxian);
							btn_province.setBackgroundColor(Color.WHITE);
							// Assigned first because it is the key used to fetch the province's
							// cities from mCitisDatasMap.
							mCurrentProviceName = provinces.get(position);
							//出来点击的那个省份
							String[] cities2 = mCitisDatasMap
									.get(mCurrentProviceName);
							// With no map entry, the list becomes a single empty string, giving
							// one blank cell whose tap returns an empty address.
							if (cities2 == null) {
								cities2= new String[] { "" };
							}
							cities = new ArrayList<String>();
							for (int i = 0; i < cities2.length; i++) {
								cities.add(cities2[i]);
							}
							// btn_city receives a handler only after a non-municipality province
							// is tapped. The handler redisplays the latest province's cities with
							// the same truncating listener as the one below.
							btn_city.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ia_radio = new PlaceGridviewAdapter(ShiList2.this, false, cities);
									ia_radio.notifyDataSetChanged();
									gridView_radio.setAdapter(ia_radio);
									btn_city.setBackgroundResource(R.drawable.xiahengxian);
									btn_province.setBackgroundColor(Color.WHITE);
									gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3) {
											ia_radio.changeState(position);
											// Longer names are cut to four characters, so a
											// five-character name loses its last character; names
											// of up to four characters are returned whole.
											if(cities.get(position).length()>4){
												city = cities.get(position).substring(0, 4);
											}
											else{
												city = cities.get(position);
											}
											Intent intent = new Intent(getApplicationContext(), DaJianHuoYuanXinXi.class);
											Bundle bundle = new Bundle();
											bundle.putString("address", city);
											bundle.putString("province",province);
											intent.putExtras(bundle);
											setResult(1, intent);
											finish();
										}});
								}
							});

							// Switches the grid to cities immediately, replacing the province
							// adapter and listener until the province tab is pressed.
							ia_radio = new PlaceGridviewAdapter(ShiList2.this, false, cities);
							ia_radio.notifyDataSetChanged();
							gridView_radio.setAdapter(ia_radio);
							gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3) {
									ia_radio.changeState(position);
									if(cities.get(position).length()>4){
										city = cities.get(position).substring(0, 4);
									}
									else{
										city = cities.get(position);
									}
									Intent intent = new Intent(getApplicationContext(), DaJianHuoYuanXinXi.class);
									Bundle bundle = new Bundle();
									bundle.putString("address", city);
									bundle.putString("province",province);
									intent.putExtras(bundle);
									setResult(1, intent);
									finish();
								}});

						}

					}
				});
	}

	/**
	 * Ends the screen without setting a result on this path, so no address is passed back.
	 */
	public void onBack(View v) {
		finish();
	}
}
