/*
 * Home tab that rotates five advert images, opens a feature screen for each entry tile, and shows
 * the city found by AMap location. A Handler reposts adRunnable every AD_INTERVAL while the
 * activity is resumed; onPause and onDestroy cancel it. Location fixes update city and province,
 * which three of the entries pass to the screens they open. Tapping the advert opens its detail
 * page with the current index.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellazo.logistics_driver.util.StartExit;

/**
 * 首页（TabHostActivity的"shouye"标签页）
 */
public class MainActivity extends AbActivity implements View.OnClickListener, AMapLocationListener {
	private static final String TAG = "MainActivity";
	// 广告轮播间隔
	private static final long AD_INTERVAL = 3000;
	/**
	 * Shows "定位中" until the first fix with a non-empty city.
	 */
	private TextView headLeftMenu;// 当前城市
	private ImageView ad_image;// 广告图
	private TextView page;// 广告页码
	/**
	 * 广告图，下标即GuangGaoXiangqing的viewid：0诚信保障 1代理加盟 2运费说明 3办一卡通 4用户指南
	 */
	private int[] adverts = { R.drawable.advert1, R.drawable.advert2_01, R.drawable.advert5_01,
			R.drawable.advert3_01, R.drawable.advert4_03 };
	/**
	 * Index of the advert on screen; the click handler sends it as viewid.
	 */
	private int adIndex = 0;
	private Handler adHandler = new Handler();
	private Runnable adRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps round. For example, with five adverts index 4 becomes (4+1)%5 = 0.
			showAdvert((adIndex + 1) % adverts.length);
			// The runnable reposts itself, so one post in onResume keeps the rotation going.
			adHandler.postDelayed(this, AD_INTERVAL);
		}
	};
	/**
	 * 首页入口：货源信息、车源信息、发布货源、发布空车、运费参考、零担专线、货运保险、贷款服务、我的订单、进行中订单、黑名单
	 */
	private int[] ids = { R.id.layout_btn1, R.id.layout_btn2, R.id.layout_btn3, R.id.layout_btn4,
			R.id.layout_btn5, R.id.layout_btn6, R.id.lay_baodan, R.id.lay_daikuan, R.id.lay_myorder,
			R.id.lay_ordering, R.id.lay_blacklist };
	// 定位得到的城市、省份，定位成功前为空
	String city = "";
	/**
	 * Set only together with city, and kept as "" if the fix has no province.
	 */
	String province = "";
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//添加Activity到堆栈（退出程序时一并关闭所在的TabHostActivity）
		StartExit.getInstance().addActivity(this);
		headLeftMenu = (TextView) findViewById(R.id.headLeftMenu);
		headLeftMenu.setText("定位中");
		ad_image = (ImageView) findViewById(R.id.ad_image);
		page = (TextView) findViewById(R.id.page);
		// Sets adIndex and the page label to "1/5" before any click can read them.
		showAdvert(0);
		// 点击广告进入广告详情
		ad_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, GuangGaoXiangqing.class);
				intent.putExtra("viewid", adIndex);
				startActivity(intent);
			}
		});
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}
		//定位
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 设置定位参数
		locationOption.setInterval(2000);
		// 启动定位
		locationClient.startLocation();
		locationClient.setLocationOption(locationOption);
	}

	/**
	 * 显示第index张广告
	 */
	private void showAdvert(int index) {
		adIndex = index;
		ad_image.setImageResource(adverts[index]);
		// Label is one-based. For example, index 2 shows "3/5".
		page.setText((index + 1) + "/" + adverts.length);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts once and each pause removes it, so only one rotation chain runs at a
		// time.
		adHandler.postDelayed(adRunnable, AD_INTERVAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adHandler.removeCallbacks(adRunnable);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 is a successful fix. Failed fixes and fixes with an empty city leave
		// the last known city in place.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			String c = amapLocation.getCity();
			Log.e(TAG, "定位：" + amapLocation.getProvince() + ";" + c + ";" + amapLocation.getLatitude() + ";" + amapLocation.getLongitude());
			if (c != null && !c.equals("")) {
				city = c;
				province = amapLocation.getProvince() == null ? "" : amapLocation.getProvince();
				headLeftMenu.setText(city);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.layout_btn1:// 货源信息
			intent = new Intent(this, HuoYuanXinXiActivity.class);
			// city and province are "" until a fix succeeds.
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			break;
		case R.id.layout_btn2:// 车源信息
			intent = new Intent(this, GoBackCarsActivuty.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			break;
		case R.id.layout_btn3:// 发布货源
			intent = new Intent(this, HuoYuanFaBuActivity.class);
			break;
		case R.id.layout_btn4:// 发布空车
			intent = new Intent(this, KongCheFaBuActivity.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			break;
		case R.id.layout_btn5:// 运费参考
			intent = new Intent(this, YunFeiCanKaoActivity.class);
			break;
		case R.id.layout_btn6:// 零担专线
			intent = new Intent(this, LingDanZhuanXian.class);
			break;
		case R.id.lay_baodan:// 货运保险
			intent = new Intent(this, BaoDanActivity.class);
			break;
		case R.id.lay_daikuan:// 贷款服务
			intent = new Intent(this, DaiKuanActivity.class);
			break;
		case R.id.lay_myorder:// 我的订单
			intent = new Intent(this, OrderFristActivity.class);
			break;
		case R.id.lay_ordering:// 进行中订单: ChuLiZhongDingDan, the fuller list of the two (JinXingDingDan) on order/jlist
			intent = new Intent(this, ChuLiZhongDingDan.class);
			break;
		case R.id.lay_blacklist:// 黑名单
			intent = new Intent(this, MyBlacklist.class);
			break;
		default:
			break;
		}
		// Ids not in the switch leave intent null, and nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback is removed again here as well as in onPause.
		adHandler.removeCallbacks(adRunnable);
		if (locationClient != null) {
			// The AMap client is destroyed and both references are cleared so that no further
			// fixes are delivered.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
}
