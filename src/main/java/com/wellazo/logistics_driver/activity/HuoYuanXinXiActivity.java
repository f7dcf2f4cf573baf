/*
 * Shows a menu of cargo information categories and passes a province and city to each category
 * screen. The pair comes from the launching intent. When city is missing or empty, getCity asks
 * the location endpoint for the user's current address using the stored mobile number. It falls
 * back to a fixed default pair when the reply is empty or cannot be parsed. The lookup is
 * asynchronous, so a tap before it completes forwards the values held at that moment, which may be
 * null.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoYuanXinXiActivity extends AbActivity implements OnClickListener {
	/**
	 * Log tag for the Log.e calls below.
	 */
	private static final String TAG = "HuoYuanXinXiActivity";
	private Button btn_huoyuanxinxi;// 大件信息
	private Button btn_currentcity;// 当前位置
	private Button btn_zhoubian;// 周边
	private LinearLayout dajian, zhengche, lingdan, duanbo;
	// 定义一个LinearLayout数组来接收需要监听的控件
	private LinearLayout[] LinearLayout = { dajian, zhengche, lingdan, duanbo };
	// 定义一个ID数组
	public int[] ids = { R.id.dajian, R.id.zhengche, R.id.lingdan, R.id.duanbo };
	private ListView listview_huoyuanxinxi;
	private List<GoodsInfo> goodslist;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private SharedPreferences choosepreferences;
	private String city;// 请求数据表需要用到的范围数据
	private String province;// 请求数据表需要用到的范围数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuanxinxi);
		/******************************** Http连接 *********************************************************/
		mAbHttpUtil = AbHttpUtil.getInstance(HuoYuanXinXiActivity.this);
		// 设置调试模式判断语句，默认为不调试模式，请在调试模式下设置为true，发布时注意设置为false。
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//province, city
		Intent intent1 = getIntent();
		// Either extra may be absent, leaving its field null; getCity checks only city, not
		// province.
		city = intent1.getStringExtra("city");
		province = intent1.getStringExtra("province");
		getCity();
		// 获得控件
		for (int i = 0; i < LinearLayout.length; i++) {
			// Slot i receives the view for ids[i]; both arrays share the order dajian, zhengche,
			// lingdan, duanbo.
			LinearLayout[i] = (LinearLayout) findViewById(ids[i]);
			LinearLayout[i].setOnClickListener(this);

		}
	}

	private void getCity() {
		if (city == null || city.equals("")) {
			Log.e(TAG, "hhahahahhaha");
			String url = "http://logistics.example/wcf/loca/cur";
			AbRequestParams param = new AbRequestParams();
			// The stored Mobile is sent as username, or an empty string if none is stored.
			param.put("username", preferences.getString("Mobile", ""));
			mAbHttpUtil.post(url, param, new AbStringHttpResponseListener() {
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, "content:" + content);
							// A null body switches straight to the default pair.
							if (content == null) {
								// 服务器未返回数据时使用默认城市
								city = "无锡";
								province = "江苏";
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									String address_city = jsonObject
											.getString("Address");
									// Address is split on "-": "A-B-C" gives province A and city
									// B, while "A" alone has one part, so both fall back to the
									// defaults.
									String[] address_city_result = address_city.split("-");
									city = address_city_result.length > 1 ? address_city_result[1] : "无锡";
									province = address_city_result.length > 1 ? address_city_result[0] : "江苏";
								} catch (JSONException e) {
									e.printStackTrace();
									// A missing Address key or malformed JSON also falls back to
									// the defaults.
									city = "无锡";
									province = "江苏";
								}
							}
						}

						public void onFailure(int statusCode, String content,
								Throwable error) {
							// Failure only shows a toast; city and province keep their prior
							// values, possibly null.
							showToast(error.getMessage());
						}

						public void onStart() {
							showProgressDialog("请稍等...");
							super.onStart();

						}

						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});

		}
	}

	/******************************************************
	 * 返回
	 * @param v
	 ******************************************************/
	public void onBack(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dajian:
			// 大件信息
			intent = new Intent(HuoYuanXinXiActivity.this,
					DaJianHuoYuanXinXi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			Log.e(TAG, "city:" + city);
			startActivity(intent);
			break;
		case R.id.zhengche:
			// 整车信息
			intent = new Intent(HuoYuanXinXiActivity.this,
					ZhengChePuHuoXinXi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		case R.id.duanbo:
			// 短驳信息
			intent = new Intent(HuoYuanXinXiActivity.this,
					DuanBoHuoYuanXinxi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		case R.id.lingdan:
			// 零担信息
			getCity();
			intent = new Intent(HuoYuanXinXiActivity.this,
					LingDanHuoYuanXinxi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);

			break;
		default:
			break;
		}
	}
}
