/*
 * Shows a list of used trucks for the signed-in user. onCreate reads the saved user id from the
 * "userInfo" preferences, then getUesedCarsList posts that id to the server through AbHttpUtil.
 * The success callback parses the JSON array into usedcarsList, and a message with what 1 makes
 * the handler bind that list to the ListView. A progress dialog is shown when the request starts
 * and removed when it finishes. Separate helpers close the screen, handle a returned address and
 * dim the window behind a popup.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.UsedCarsListAdapter;
import com.wellazo.logistics_driver.mode.UsedCars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuYueActivity extends AbActivity {

	private GridView gridView_radio;
	private GridviewAdapter ia_radio;

	private TextView tv_currentcity;

	private String from;

	public static final int cars = 1;

	private String jiage;
	private String chelin;
	private String licheng;
	private String typename;
	private String chechang;
	private String weight;
	private PopupWindow popupWindow;
	private Button xq;

	private String[] jiagesel = { "2万元以下", "2-5万元", "5-10万元", "10万元以上" };
	/**
	 * At each index this holds the numeric range for the label at the same index in jiagesel; for
	 * example, index 2 pairs "5-10万元" with "5-10".
	 */
	private String[] jiagesel2 = { "0-2", "2-5", "5-10", "10-100" };
	private String[] chelinsel = { "2年以下", "2-5年", "5-10年", "10年以上" };
	private String[] chelinsel2 = { "0-2", "2-5", "5-10", "10-100" };
	private String[] lichengsel = { "2万公里以下", "2-5万公里", "5-10万公里", "10万公里以上" };
	private String[] lichengsel2 = { "0-2", "2-5", "5-10", "10-100" };
	private String[] cartypename = { "高栏货车", "厢式货车", "平板货车", "平板挂车",
			"集装箱挂车", "牵引车头", "高栏挂车", "大件挂车", "其他货车" };
	private String[] chechangsel = { "5米以下", "5-10米", "10-15米", "15米以上" };
	private String[] chechangsel2 = { "0-5", "5-10", "10-15", "15-100" };
	private String[] weightsel = { "2吨以下", "2-5吨", "5-10吨", "10吨以上" };
	private String[] weightsel2 = { "0-5", "5-10", "10-15", "15-100" };

	private SharedPreferences preferences;

	/** 会话管理 */
	private AbHttpUtil mAbHttpUtil = null;

	/**
	 * Replaced with a new list on every successful response and read later by the handler; it
	 * stays null until the first success.
	 */
	private List<UsedCars> usedcarsList;

	private AlertDialog builder;

	/**
	 * 列表数据加载完成后刷新界面
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. onSuccess sends it after usedcarsList is filled, so the
			// adapter is built from the complete list, and each load replaces the previous
			// adapter.
			switch (msg.what) {
			case 1:
				ListView listview_buycar = (ListView) YuYueActivity.this
						.findViewById(R.id.listview_buycar);
				UsedCarsListAdapter adapter = new UsedCarsListAdapter(
						usedcarsList, YuYueActivity.this);
				listview_buycar.setAdapter(adapter);
				listview_buycar
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
							}

						});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyuelist);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Must be set before getUesedCarsList runs, because the request reads UserID from these
		// preferences; a missing UserID is sent as "0".
		preferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);

		/**
		 * 请求二手车列表
		 */
		getUesedCarsList("", "", "", "", "", "", "", "");
	}

	/**
	 * Sends a single parameter, userid. It is read from preferences as an int and turned into text
	 * by adding an empty string, so 42 becomes "42".
	 */
	private void getUesedCarsList(String owner, String price, String brand,
			String carage, String mileage, String cartype, String carlength,
			String weight) {
		// 获取二手车列表的地址
		String url = "http://cargo.example/wcf/Oldcar/ylist";
		/** 设置请求参数 */
		AbRequestParams params = new AbRequestParams();
		// 获取用户信息
		params.put("userid", preferences.getInt("UserID", 0) + "");

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			/** 成功返回 */
			@Override
			public void onSuccess(int statusCode, String content) {
				// A fresh list is made per response, so items from an earlier load are not kept.
				// If parsing fails part way, no message is sent and the ListView keeps its old
				// adapter, though usedcarsList already points at the partial list.
				usedcarsList = new ArrayList<UsedCars>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						// Each element must carry all ten keys read below, because getInt and
						// getString throw JSONException on a missing key, and that aborts the
						// whole loop.
						JSONObject jo = ja.getJSONObject(i);
						UsedCars uc = new UsedCars();
						uc.setID(jo.getInt("ID"));
						uc.setBrand(jo.getString("Brand"));
						uc.setWeight(jo.getString("Weight"));
						uc.setLength(jo.getString("Length"));
						uc.setCardTime(jo.getString("CardTimeStr"));
						uc.setMileage(jo.getString("Mileage"));
						uc.setHopeprice(jo.getString("HopePrice"));
						uc.setAffstr(jo.getString("CarPicUrl"));
						uc.setOwnerShip(jo.getString("OwnerShip"));
						uc.setCarType(jo.getString("CarType"));
						usedcarsList.add(uc);
					}
					// The list is bound in the handler's handleMessage rather than here.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			/** 失败，调用 */
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				YuYueActivity.this.showToast(error.getMessage());
			}

			/** 开始执行前 */
			@Override
			public void onStart() {
				YuYueActivity.this.showProgressDialog("正在获取");
			}

			/** 完成后调用，失败，成功 */
			@Override
			public void onFinish() {
				removeProgressDialog();
			}

		});
	}

	/**
	 * 弹出蒙版类
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full opacity when the popup closes, undoing a dim that backgroundAlpha
			// applied earlier.
			backgroundAlpha(1f);
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1f is fully opaque; values nearer 0 make the whole window more transparent.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when no such resource exists, and in that case result stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void onBack(View view) {
		YuYueActivity.this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 1 is handled. Its extras supply an "address" string, which is kept in
		// from and shown in tv_currentcity.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {// 判断是哪一个返回的Activity
			case 1:
				from = bundle.getString("address"); // 得到地址
				tv_currentcity.setText(from);
				break;
			}
		}
	}

}
