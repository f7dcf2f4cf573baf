/*
 * Three-level province, city and district picker that shows each level in the same GridView and
 * returns the choice as a dash-joined address. getAreaList fills the grid with provinces from the
 * inherited data. Choosing a province swaps in its cities, and choosing a city swaps in its
 * districts with "不限" placed first. Each step replaces both the adapter and the item-click
 * listener, so whichever listener is attached decides which level a tap means. Choosing a district
 * returns "province-city-area" with result code 1, while "不限" or the save button returns
 * "province-city". Names are cut to four characters.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.PlaceGridviewAdapter;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShengList extends BaseActivity {

	protected static final String TAG = "ShengList";

	public static final int SHOW_SQL = 1;
	private List<String> cities;
	private List<String> areas;
	private List<Map<String, Object>> list2, list;
	private PlaceGridviewAdapter ia_radio;
	private GridView gridView_radio;
	private List<ListDiQu> diquMap;
	private List<String>provinces;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	private List<CityListContent> citycontent;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	private Button btn_province,btn_city,btn_area,save;
	private String province,city,area;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenglist);	  
		Intent intent = getIntent();
		// The launching intent must carry extras, since getExtras() is dereferenced directly. A
		// from_to of 0 shows the loading-address title and any other value shows the unloading
		// title.
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		if (from_to == 0) {
			title_zhuangxie.setText("选择装货地址");
		} else {
			title_zhuangxie.setText("选择卸货地址");
		}
		
		btn_province=(Button) findViewById(R.id.btn_province);	
		btn_city=(Button) findViewById(R.id.btn_city);	
		btn_area=(Button) findViewById(R.id.btn_area);
		save=(Button)findViewById(R.id.save);		
		// The province tab restarts at the first level: it hides save, rebuilds the province list
		// and listener, and underlines only this tab.
		btn_province.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				save.setVisibility(View.GONE);
				getAreaList();
				btn_province.setBackgroundResource(R.drawable.xiahengxian);
				btn_city.setBackgroundColor(Color.WHITE);
				btn_area.setBackgroundColor(Color.WHITE);
				
			}
		});
		// The grid opens at the province level.
		getAreaList();
	
	}
		
	
	private void getAreaList() {
		// initProvinceDatas runs before mProvinceDatas is read, and the list is rebuilt fresh on
		// every call, so returning to this level starts clean.
		initProvinceDatas();
		provinces=new ArrayList<String>();
		for (int i = 0; i < mProvinceDatas.length; i++) {
			provinces.add(mProvinceDatas[i]);		
		}
		gridView_radio = (GridView) findViewById(R.id.shenglist);
		ia_radio = new PlaceGridviewAdapter(ShengList.this, false, provinces);
		gridView_radio.setAdapter(ia_radio);	
		gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View griditem, int position,
					long arg3) {
				btn_city.setBackgroundResource(R.drawable.xiahengxian);
				btn_province.setBackgroundColor(Color.WHITE);
				btn_area.setBackgroundColor(Color.WHITE);
				
				ia_radio.changeState(position);
				// A stored name longer than four characters keeps only its first four, so a
				// six-character name loses its last two. The full name is still used as the map
				// key just below.
				if(provinces.get(position).length()>4){
					province=provinces.get(position).substring(0, 4);
				}else{
					province=provinces.get(position);
				}
				 mCurrentProviceName=provinces.get(position);
				    //查询所选省份对应的城市
				    String[] cities2 = mCitisDatasMap.get(mCurrentProviceName);
					// A province missing from the map gets one blank entry, so the grid shows a
					// single empty cell instead of failing on null.
					if (cities2 == null) {
						cities2 = new String[] {""};
					}		
		    	
				//加载城市
				cities=new ArrayList<String>();		
	
				for(int i=0;i<cities2.length;i++){
					cities.add(cities2[i]);
				
				}
				//设置点中城市的事件
				btn_city.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View arg0) {			
						
						 
						ia_radio= new PlaceGridviewAdapter(ShengList.this, false, cities);				
						ia_radio.notifyDataSetChanged();
						gridView_radio.setAdapter(ia_radio);
						btn_city.setBackgroundResource(R.drawable.xiahengxian);
						btn_province.setBackgroundColor(Color.WHITE);
						btn_area.setBackgroundColor(Color.WHITE);
					
						gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {					
							@Override
							public void onItemClick(AdapterView<?> parent, View griditem, int position,
									long arg3) {
								
								// These are the same city-selection steps as the handler attached
								// after the city list is first shown, so a change to one should be
								// made to the other.
								ia_radio.changeState(position);
								if(cities.get(position).length()>4){
									city=cities.get(position).substring(0, 4);
								}else{
									city=cities.get(position);
								}		
								// Save is bound only once a city is chosen. It returns
								// "province-city" without a district.
								save.setOnClickListener(new View.OnClickListener() {									
									@Override
									public void onClick(View arg0) {

										Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("address", province+"-"+city);
										intent.putExtras(bundle);
										setResult(1, intent);
										finish();													
								
									}
								});
								mCurrentCityName = cities.get(position);
								// A null lookup becomes {""}, so the length check below only fires
								// for an empty array in the map. With {""}, the district list
								// becomes ["不限", ""].
								String[] areas2 = mDistrictDatasMap.get(mCurrentCityName);
								if (areas2 == null) {
									areas2 = new String[] {""};
								}	
								
								 // finish() does not end this handler, so the district grid below
								 // is still built after the result is set.
								 if(areas2.length==0){
								    	Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("address", province+"-"+city);
										intent.putExtras(bundle);
										setResult(1, intent);
										finish();
								    }
								 
								//加载城区
								
								areas=new ArrayList<String>();	
								
								// "不限" sits at position 0 as the no-district choice. At two
								// characters it is never truncated.
								areas.add("不限");
								for (int i = 0; i < areas2.length; i++) {
								areas.add(areas2[i]);				
									
								}
								Log.e(TAG, "areas:"+areas);
								save.setVisibility(View.GONE);
								btn_area.setBackgroundResource(R.drawable.xiahengxian);
								btn_province.setBackgroundColor(Color.WHITE);
								btn_city.setBackgroundColor(Color.WHITE);
								ia_radio = new PlaceGridviewAdapter(ShengList.this, false, areas);
								gridView_radio.setAdapter(ia_radio);
								
								gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {									
									@Override
									public void onItemClick(AdapterView<?> parent, View griditem, int position,
											long arg3) {
										ia_radio.changeState(position);
										if(areas.get(position).length()>4){
											area=areas.get(position).substring(0,4);
										}else{
											area=areas.get(position);
										}
										
										// With province P and city C, choosing "不限" returns "P-C"
										// and choosing district A returns "P-C-A". Both use result
										// code 1 and finish.
										if(area.equals("不限")){
											Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("address", province+"-"+city);
											intent.putExtras(bundle);
											setResult(1, intent);
											finish();
											
										}else{
											Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("address", province+"-"+city+"-"+area);
											intent.putExtras(bundle);
											setResult(1, intent);
											finish();
											
										}
										
									
									}
								});
							
							}
						});					
						
					}
				});
				
				//将所得城市显示在gridview中
				ia_radio= new PlaceGridviewAdapter(ShengList.this, false, cities);				
				ia_radio.notifyDataSetChanged();
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {					
					@Override
					public void onItemClick(AdapterView<?> parent, View griditem, int position,
							long arg3) {
						ia_radio.changeState(position);
						if(cities.get(position).length()>4){
							city=cities.get(position).substring(0, 4);
						}else{
							city=cities.get(position);
						}
						
							save.setOnClickListener(new View.OnClickListener() {									
								@Override
								public void onClick(View arg0) {

									Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("address", province+"-"+city);
									intent.putExtras(bundle);
									setResult(1, intent);
									finish();													
							
								}
							});						
						mCurrentCityName = cities.get(position);
						
						String[] areas2 = mDistrictDatasMap.get(mCurrentCityName);
						if (areas2 == null) {
							areas2 = new String[] {""};
						}
							// This path also turns a missing city entry into {""}, so the logged
							// length is at least 1 in that case.
							Log.e("ssss", "areas2:"+areas2.length);
							if(areas2.length==0){
								
								Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("address", province+"-"+city);
								intent.putExtras(bundle);
								setResult(1, intent);
								finish();
						    }
					
						areas=new ArrayList<String>();		
						
						// As on the city-tab path, "不限" is placed before the looked-up districts.
						areas.add("不限");
						for (int i = 0; i < areas2.length; i++) {
						areas.add(areas2[i]);				
							
						}
						Log.e("Sheng", "areas:"+areas);
						save.setVisibility(View.GONE);
						btn_area.setBackgroundResource(R.drawable.xiahengxian);
						btn_province.setBackgroundColor(Color.WHITE);
						btn_city.setBackgroundColor(Color.WHITE);
						ia_radio = new PlaceGridviewAdapter(ShengList.this, false, areas);
						gridView_radio.setAdapter(ia_radio);
						
						gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {									
							@Override
							public void onItemClick(AdapterView<?> parent, View griditem, int position,
									long arg3) {
								ia_radio.changeState(position);
								if(areas.get(position).length()>4){
									area=areas.get(position).substring(0,4);
								}else{
									area=areas.get(position);
								}
								
								// The same address rule applies here: "不限" gives "P-C" and any
								// other district gives "P-C-A".
								if(area.equals("不限")){
									Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("address", province+"-"+city);
									intent.putExtras(bundle);
									setResult(1, intent);
									finish();
									
								}else{
									Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("address", province+"-"+city+"-"+area);
									intent.putExtras(bundle);
									setResult(1, intent);
									finish();
									
								}
								
							
							}
						});					
					}
				});				
			}
		});
	}
	/**
	 * Finishing without setResult gives the caller no address data.
	 */
	public void onBack(View v) {
		finish();
	}
}
