/*
 * Displays the driver's profile and vehicle, loading both from the server each time the page is
 * shown. onCreate binds the labels, fills the phone label from the saved Mobile preference and
 * then calls getUserInfo. onRestart calls getUserInfo again, so edits made on
 * GWanShanZiLiaoActivity appear on return. getUserInfo sends two independent POSTs keyed by the
 * saved UserID, and each response fills only its own views, so they may finish in either order.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class MyInfoActivity extends AbActivity {
	private static final String TAG = "MyInfoActivity";
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private FinalBitmap fb;
	private ImageView touxiang;// 头像
	private TextView tv_name;// 姓名
	private TextView tv_phone;// 手机号
	private TextView tv_company;// 公司
	private TextView cardno;// 身份证号
	private TextView states;// 审核状态
	private TextView car_no;// 车牌号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		fb = FinalBitmap.create(MyInfoActivity.this);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		touxiang = (ImageView) findViewById(R.id.touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_company = (TextView) findViewById(R.id.tv_company);
		cardno = (TextView) findViewById(R.id.cardno);
		states = (TextView) findViewById(R.id.states);
		car_no = (TextView) findViewById(R.id.car_no);
		// Shown at once from the local preference; the profile response later overwrites it with
		// UserName.
		tv_phone.setText(preferences.getString("Mobile", ""));

		// 头像、姓名：前往完善资料
		View.OnClickListener toWanShan = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		};
		// The avatar row and the name row share one listener, so both open the same edit page.
		LinearLayout lay_touxiang = (LinearLayout) findViewById(R.id.lay_touxiang);
		lay_touxiang.setOnClickListener(toWanShan);
		LinearLayout lay_name = (LinearLayout) findViewById(R.id.lay_name);
		lay_name.setOnClickListener(toWanShan);

		getUserInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getUserInfo();
	}

	/**
	 * 获取个人资料信息和车辆信息
	 */
	private void getUserInfo() {
		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		// A missing UserID preference sends "0".
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// getString and getInt throw on any missing key, so a partial reply is only
					// logged and leaves every view as it was.
					JSONObject jo = new JSONObject(content);
					String HeadPicUrl = jo.getString("HeadPicUrl");
					String headPic = jo.getString("HeadPic");
					String TrueName = jo.getString("TrueName");
					String UserName = jo.getString("UserName");
					String CompanyName = jo.getString("CompanyName");
					String CardNo = jo.getString("CardNo");
					int state = jo.getInt("State");
					// The presence test reads HeadPic while the image is loaded from HeadPicUrl.
					// An empty or "null" HeadPic shows the bundled default picture.
					if (headPic.equals("null") || headPic.equals("")) {
						touxiang.setImageResource(R.drawable.my_touxiang);
					} else {
						fb.display(touxiang, HeadPicUrl);
					}
					tv_phone.setText(UserName);
					tv_company.setText(show(CompanyName));
					// With no real name the profile counts as unfilled, so name, ID number and
					// status all prompt the driver to complete it, whatever State holds.
					if (TrueName.equals("null") || TrueName.equals("")) {
						tv_name.setText("未填写");
						cardno.setText("未填写");
						states.setText("完善资料进行审核");
					} else {
						tv_name.setText(TrueName);
						cardno.setText(show(CardNo));
						// Only State 1 shows the approved text; every other value, 0 included,
						// shows the pending text.
						if (state == 1) {
							states.setText("审核通过");
						} else {
							states.setText("审核中");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				// The progress dialog belongs to this request only; the vehicle request below runs
				// without one.
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});

		// 获取车辆信息
		String cheinfo_url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params1 = new AbRequestParams();
		params1.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(cheinfo_url, params1, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "MyInfoActivity-----onCreat");
				Log.e(TAG, "content:" + content);
				// The server answers with the literal text "null" when no vehicle is on record.
				if (content.equals("null")) {
					car_no.setText("未添加车辆");
				} else {
					try {
						JSONObject jo = new JSONObject(content);
						// The three parts are joined with no separator, for example "A", "B" and
						// "123" give "AB123".
						car_no.setText(jo.getString("CarNo1") + jo.getString("CarNo2") + jo.getString("CarNo3"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	/**
	 * 服务器返回"null"或空时显示"未填写"
	 */
	private String show(String s) {
		// A Java null is treated the same as the text "null", so a missing field never reaches a
		// label raw.
		if (s == null || s.equals("null") || s.equals("")) {
			return "未填写";
		}
		return s;
	}
}
