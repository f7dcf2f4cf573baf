/*
 * Shows a screen of nearby-service categories and keeps the driver's latest position from AMap
 * location updates, so that tapping a category opens PoiAroundSearchActivity for it. onCreate
 * wires click handling onto the four category layouts and starts a high-accuracy location client
 * that reports to onLocationChanged. Each successful fix overwrites the city, latitude and
 * longitude fields, and onClick reads them when it builds the Intent. onDestroy releases the
 * client.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellazo.logistics_driver.R;

/**
 * 周边服务
 */
public class NearbyActivity extends AbActivity implements View.OnClickListener,AMapLocationListener{
	private static final String TAG = "NearbyActivity";
	private LinearLayout restaurant;// 餐饮
	private LinearLayout hotel;// 住宿
	private LinearLayout station;// 加油站
	private LinearLayout bank;//银行
	private LinearLayout lingdan;// 订单
	private AbHttpUtil mAbHttpUtil;
	String CardNo;
	int state;
	String city;
	String TrueName;
	/**
	 * Holds the four tappable category views in the same order as ids. The slots start out null
	 * and onCreate fills them by index from findViewById, so this array and ids must keep the same
	 * length and order.
	 */
	private LinearLayout[] LinearLayout = { bank, hotel, station, restaurant };
	public int[] ids = { R.id.bank, R.id.hotel, R.id.station, R.id.restaurant };
	Intent intent;

	/**
	 * Latitude and longitude of the last successful fix. They stay 0.0, and city stays null, until
	 * onLocationChanged first succeeds, so a tap before that sends coordinates of 0.0.
	 */
	double weidu;
	double jingdu;
	private SharedPreferences preferences;
	private AMapLocationClient locationClient1 = null;
	private AMapLocationClientOption locationOption1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhoubian);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		// Each pass binds one view by index. A layout without one of these ids makes findViewById
		// return null, and then setOnClickListener throws.
		for (int i = 0; i < LinearLayout.length; i++) {
			LinearLayout[i] = (LinearLayout) this.findViewById(ids[i]);
			LinearLayout[i].setOnClickListener(this);
		}
		//定位
		locationClient1 = new AMapLocationClient(getApplicationContext());
		locationOption1 = new AMapLocationClientOption();
		locationOption1.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient1.setLocationListener(this);
		// 设置定位参数
		locationOption1.setInterval(2000);
		// 启动定位
		locationClient1.startLocation();
		locationClient1.setLocationOption(locationOption1);
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation){
		// An error code of 0 marks a successful fix. A null or failed callback leaves the previous
		// city and coordinates unchanged.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			// 定位成功回调信息，设置相关消息
			int loctype = amapLocation.getLocationType();
			double lat = amapLocation.getLatitude();// 纬度
			double lon = amapLocation.getLongitude();// 经度
			double accuracy = amapLocation.getAccuracy();// 获取精度信息
			Log.e(TAG, "amapLocation.getLatitude():" + amapLocation.getLatitude());
			Log.e(TAG, "amapLocation.getLongitude():" + amapLocation.getLongitude());
			Log.e(TAG, "amapLocation.getProvince():" + amapLocation.getProvince());
			String s = amapLocation.getProvince();
			city = amapLocation.getCity();
			weidu = amapLocation.getLatitude();
			jingdu = amapLocation.getLongitude();
			System.out.println("定位："+s+";"+city+";"+weidu+";"+jingdu);
		}
	}
	public void onBack(View v) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the client stops further callbacks into this activity. Nulling the fields
		// makes any later pass skip this block.
		if(locationClient1 != null){
			locationClient1.onDestroy();
			locationClient1 = null;
			locationOption1 = null;
		}
	}
	@Override
	public void onClick(View view) {
		// The cases differ only in the category text put under "content": bank, lodging, gas
		// station or dining. Lon and Lat are sent as Strings built by concatenation, so a
		// longitude of 116.4 becomes "116.4".
		switch (view.getId()) {
		case R.id.bank:
			intent = new Intent(this, PoiAroundSearchActivity.class);
			intent.putExtra("content", "银行");
			intent.putExtra("city", city);
			intent.putExtra("Lon", jingdu+"");
			intent.putExtra("Lat", weidu+"");
			Log.e(TAG, "weidu:"+weidu);
			Log.e(TAG, "jingdu:"+jingdu);
			startActivity(intent);
			break;
		case R.id.hotel:
			intent = new Intent(this, PoiAroundSearchActivity.class);
			intent.putExtra("content", "住宿");
			intent.putExtra("city", city);
			intent.putExtra("Lon", jingdu+"");
			intent.putExtra("Lat", weidu+"");
			Log.e(TAG, "weidu:"+weidu);
			Log.e(TAG, "jingdu:"+jingdu);
			startActivity(intent);
			break;
		case R.id.station:
			intent = new Intent(this, PoiAroundSearchActivity.class);
			intent.putExtra("content", "加油站");
			intent.putExtra("city", city);
			intent.putExtra("Lon", jingdu+"");
			intent.putExtra("Lat", weidu+"");
			Log.e(TAG, "weidu:"+weidu);
			Log.e(TAG, "jingdu:"+jingdu);
			startActivity(intent);
			break;
		case R.id.restaurant:
			intent = new Intent(this, PoiAroundSearchActivity.class);
			intent.putExtra("content", "餐饮");
			intent.putExtra("city", city);
			intent.putExtra("Lon", jingdu+"");
			intent.putExtra("Lat", weidu+"");
			Log.e(TAG, "weidu:"+weidu);
			Log.e(TAG, "jingdu:"+jingdu);
			startActivity(intent);
			break;
		default:
			break;
		}			
	}
}
