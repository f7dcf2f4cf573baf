/*
 * Shows the signed-in driver's orders from a server list and opens a quote screen for any order
 * that already has quotes. onCreate reads the stored user id, sets up the HTTP helper and the back
 * button, then calls orderlist(). orderlist() posts the id and parses the JSON array reply into
 * OrdersInfo objects held in the orderlist field. It then sends the order message to handler,
 * which binds that field to the ListView and adds the click listener. The field must therefore be
 * filled before the message goes out.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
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
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.OrderAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;
import com.wellazo.logistics_driver.util.ConfrimExit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiChuLiDingDan extends AbActivity {

	private static final String TAG = "DaiChuLiDingDan";
	/**
	 * The what code that handler matches to bind the parsed list; it only needs to differ from
	 * other codes sent to the same handler.
	 */
	public static final int order = 0x00010001;
	ImageButton back;
	private AbHttpUtil mAbHttpUtil;
	private Handler mHandler;
	private List<OrdersInfo> orderlist;

	ListView listview_unteratedorder;
	OrderAdapter orderlistAdapter;
	private int page = 1;
	int userid;

	// 定义sharepreference
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_unteratedorder);

		ConfrimExit.getInstance().addActivity(this);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// If no id was ever saved, 0 is used and is still sent as the userid parameter.
		userid=preferences.getInt("UserID", 0);

		Log.e(TAG, "userid:"+userid);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);

		mAbHttpUtil.setDebug(true);

		back = (ImageButton) this.findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DaiChuLiDingDan.this.finish();
			}
		});

		orderlist();
	}

	/**
	 * A progress dialog runs from onStart to onFinish, and the list appears only after a reply
	 * that parses fully.
	 */
	private void orderlist() {
		String url_order = "http://logistics.example/wcf/order/list?";

		AbRequestParams params = new AbRequestParams();
		
		params.put("userid", String.valueOf(userid));
		Log.e(TAG, "userid:"+userid);

		mAbHttpUtil.post(url_order, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						JSONArray ja;
						try {
							Log.e(TAG, "onSuccess--------:" + content);
							// Each reply gets a new list, and handler builds a new adapter from
							// it, so old rows are not kept.
							orderlist = new ArrayList<OrdersInfo>();
							ja = new JSONArray(content);

							// Every element must carry every key read below. A missing key or a
							// non-numeric int field throws JSONException, which ends the loop,
							// skips the message and shows only the parse error toast.
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);

								OrdersInfo orders = new OrdersInfo();
								orders.setGoodsID(jo.getInt("GoodsID"));
								orders.setGoodsName(jo.getString("GoodsName"));
								orders.setStarting(jo.getString("Starting"));
								orders.setDestination(jo
										.getString("Destination"));
								orders.setWeight(jo.getString("Weight"));
								orders.setLength(jo.getString("Length"));
								orders.setUpdateTime(jo
										.getString("UpdateTimeStr"));
								orders.setOrdersNum(jo.getString("OrdersNum"));
								orders.setOrderSum(jo.getInt("OrderSum"));
								orders.setStateStr(jo.getString("StateStr"));
								orders.setPrice(jo.getString("Price"));
								orders.setOrdersID(jo.getInt("OrdersID"));
								orders.setFaPrice(jo.getString("FaPrice"));

								orderlist.add(orders);
							}
							// View binding is left to handler rather than done inside the response
							// callback.
							handler.sendEmptyMessage(order);

						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析失败");

						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());

					}

					@Override
					public void onStart() {
						showProgressDialog("加载中...");
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}

				});

	}

	/**
	 * Created while the activity is built, so its messages are handled on that thread's looper,
	 * where findViewById and setAdapter are called.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case order:
				Log.e(TAG, "order------------------");
				listview_unteratedorder = (ListView) findViewById(R.id.listview_unteratedorder);
				orderlistAdapter = new OrderAdapter(orderlist,
						DaiChuLiDingDan.this);
				listview_unteratedorder.setAdapter(orderlistAdapter);

				listview_unteratedorder
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {

								int goodsid = orderlist.get(position)
										.getGoodsID();
								int orderSum = orderlist.get(position)
										.getOrderSum();

								// With OrderSum 3, XunJiaActivity opens with that row's goods and
								// order ids. With 0 or a negative value, only a toast appears.
								if (orderSum > 0) {
									Intent intent = new Intent(
											getApplicationContext(),
											XunJiaActivity.class);
									intent.putExtra("goodsid", goodsid);
									intent.putExtra("orderid", orderlist.get(position).getOrdersID());
									startActivity(intent);
								} else {
									showToast("暂无人报价");
								}
							}
						});

				break;
			default:
				break;
			}
		}
	};
}
