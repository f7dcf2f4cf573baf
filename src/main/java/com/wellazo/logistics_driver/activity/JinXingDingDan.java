/*
 * Shows the order list returned by the order/jlist endpoint for the user whose UserID is stored in
 * "userInfo". onCreate posts the userid, a progress dialog covers the request, and onSuccess
 * parses the JSON array into OrdersInfo objects before posting message 1 to handler. The handler,
 * running on the thread that created the activity, attaches an OrderingAdapter and opens
 * Orderdetails with the tapped row's OrdersID as "orderid".
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.OrderingAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JinXingDingDan extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	OrderingAdapter orderingadapter;
	private ArrayList<String> list;
	ListView listview_ordering;
	private SharedPreferences preferences;

	private List<OrdersInfo> orderinglist;
	int userid;
	ImageButton back;
	protected static final String TAG = "ChuLiZhongDingDan";

	/**
	 * Each message 1 looks up the list view again, rebuilds the adapter from the current
	 * orderinglist and sets the click listener anew.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "order------------------");
				listview_ordering = (ListView) findViewById(R.id.listview_ordering);
				orderingadapter = new OrderingAdapter(orderinglist,
						JinXingDingDan.this);
				listview_ordering.setAdapter(orderingadapter);
				listview_ordering
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								
								Intent intent = new Intent(
										JinXingDingDan.this,
										com.wellazo.logistics_driver.activity.Orderdetails.class);
								// arg2 is the tapped row position, which indexes orderinglist
								// because the adapter was built from that same list.
								intent.putExtra("orderid", orderinglist.get(arg2).getOrdersID());
								startActivity(intent);
							}
						});
				break;
			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// With no stored UserID this is 0, and the request then goes out with userid "0".
		userid = preferences.getInt("UserID", 0);
		// 初始化网络请求
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置开启调试模式
		mAbHttpUtil.setDebug(true);
		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		final String url = "http://api.logistics.example/wcf/order/jlist";
		AbRequestParams params = new AbRequestParams();
		 params.put("userid", userid+"");
		// 下载完成后调用
		AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:" + content);
					// A new list per response; getInt on GoodsID, OrderSum or OrdersID throws
					// JSONException if the key is missing or not numeric, as does getString on a
					// missing key, which stops parsing so message 1 is not sent and the screen
					// stays empty.
					orderinglist = new ArrayList<OrdersInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						OrdersInfo orders = new OrdersInfo();

						
						orders.setGoodsID(jo.getInt("GoodsID"));
						orders.setGoodsName(jo.getString("GoodsName"));
						orders.setStarting(jo.getString("Starting"));
						orders.setDestination(jo.getString("Destination"));
						orders.setWeight(jo.getString("Weight"));
						orders.setLength(jo.getString("Length"));
						orders.setUpdateTime(jo.getString("UpdateTime"));
						orders.setOrdersNum(jo.getString("OrdersNum"));
						orders.setOrderSum(jo.getInt("OrderSum"));
						orders.setStateStr(jo.getString("StateStr"));
						orders.setOrdersID(jo.getInt("OrdersID"));
						
						orderinglist.add(orders);
					}
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			// 开始执行前
			@Override
			public void onStart() {
				// Shown here and removed in onFinish, so a failed parse or request still clears
				// the dialog.
				showProgressDialog("加载中...");
				super.onStart();
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();

			}

		};

		// Sends userid as a form parameter in a POST; the listener above receives the response
		// text.
		mAbHttpUtil.post(url, params,mAbStringHttpResponseListener);

	}
}
