/*
 * Lists the logged-in driver's pending orders and lets other code ask this screen to send a
 * message notification for an order. onCreate installs the static setHandler, reads UserID from
 * preferences and posts it to the order-list endpoint. The parsed OrdersInfo list is handed to the
 * instance handler, which binds it to the ListView through WaitOrderAdapter and opens
 * OrderdetailsActivity when an item is tapped. The static instance and setHandler stay published
 * until this same instance is destroyed.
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
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.WaitOrderAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingDingDan extends AbActivity {
	private static final String TAG = "DaiChuLiDingDan";
	public static final int order = 65537;// 订单列表
	ListView listview_unteratedorder;
	ImageButton back;
	int orderid;
	private static final int MESSAGE_TIXING = 6273;
	private List<OrdersInfo> orderlist;
	WaitOrderAdapter orderlistAdapter;
	private AbHttpUtil mAbHttpUtil;
	int userid;
	/**
	 * Set in onCreate so code outside this class can reach the live screen; cleared in onDestroy.
	 */
	public static WaitingDingDan instance;
	private SharedPreferences preferences;
	/**
	 * Outside code sends MESSAGE_TIXING with the order id in arg1 to trigger a notification
	 * request; it is null before onCreate and after onDestroy, so senders must check it.
	 */
	public static Handler setHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitorder);
		instance=this;
		setHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case MESSAGE_TIXING:
						String resultstr = (String) msg.obj;
						// The order id is taken from arg1 and is the only value sent with the
						// request.
						orderid = msg.arg1;
						Log.e(TAG, "orderid:"+orderid);
						String url = "http://logistics.example/wcf/order/sms";
						AbRequestParams params = new AbRequestParams();
						params.put("orderid", orderid+"");
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
							
							@Override
							public void onSuccess(int statusCode, String content) {
								Log.e(TAG, "content:"+content);
								try {
									int result = new JSONObject(content).getInt("result");
									if(result>0){
										showToast("已发送消息通知");
									}else{
										showToast("消息发送失败");
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								showToast(error.getMessage());
							}
						});
					break;
					default:
					break;
				}
			}
		};
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Falls back to 0 when no UserID is stored, and 0 is then posted as the user id.
		userid = preferences.getInt("UserID", 0);
		Log.e(TAG, "userid:"+userid);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		back=(ImageButton)findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		String url = "http://logistics.example/wcf/order/dlist?";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid+"");
		Log.e(TAG, "userid:"+userid);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:"+content);
					// Each response replaces the list; any missing key or wrong type throws and
					// abandons the whole parse, so no partial list is shown.
					orderlist=new ArrayList<OrdersInfo>();
					JSONArray ja = new JSONArray(content);
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						OrdersInfo orders = new OrdersInfo();
						orders.setGoodsID(jo.getInt("GoodsID"));
						orders.setGoodsName(jo.getString("GoodsName"));
						orders.setStarting(jo.getString("Starting"));
						orders.setDestination(jo.getString("Destination"));
						orders.setWeight(jo.getString("Weight"));
						orders.setLength(jo.getString("Length"));
						orders.setUpdateTime(jo.getString("UpdateTimeStr"));
						orders.setOrdersNum(jo.getString("OrdersNum"));
						orders.setOrderSum(jo.getInt("OrderSum"));
						orders.setStateStr(jo.getString("StateStr"));
						orders.setPrice(jo.getString("Price"));
						orders.setOrdersID(jo.getInt("OrdersID"));
						orders.setFaPrice(jo.getString("FaPrice"));
						orders.setGoodsType(jo.getInt("GoodsType"));
						orderlist.add(orders);
					}
					// Binding happens in the handler, which runs on the main thread, once the full
					// list is built.
					handler.sendEmptyMessage(order);
				} catch (JSONException e) {
					e.printStackTrace();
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
	
	@Override
	protected void onDestroy() {
		// The identity check stops an older instance that is destroyed after a newer one has
		// started from wiping the newer one's statics; pending messages are dropped before the
		// handler is released.
		if (instance == this) {
			if (setHandler != null) {
				setHandler.removeCallbacksAndMessages(null);
			}
			setHandler = null;
			instance = null;
		}
		super.onDestroy();
	}

	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case order:
				Log.e(TAG, "order------------------");
				// The ListView lookup and the adapter are redone each time this message arrives,
				// using the list from the latest response.
				listview_unteratedorder = (ListView) findViewById(R.id.listview_unteratedorder);
				orderlistAdapter=new WaitOrderAdapter(orderlist,WaitingDingDan.this);
				listview_unteratedorder.setAdapter(orderlistAdapter);
				listview_unteratedorder.setOnItemClickListener(new
						AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						Intent intent=new Intent(getApplicationContext(),OrderdetailsActivity.class);
						intent.putExtra("orderid", orderlist.get(position).getOrdersID());
						// This screen always passes 1 for line and huo, while GoodsType comes from
						// the tapped order.
						intent.putExtra("line", 1);
						intent.putExtra("huo", 1);
						intent.putExtra("GoodsType",orderlist.get(position).getGoodsType());
						startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		};
	};
}
