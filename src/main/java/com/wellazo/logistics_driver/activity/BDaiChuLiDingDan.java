/*
 * Shows the signed-in user's order list from the server and lets other classes ask the server to
 * send an SMS reminder for one order. onCreate reads the user id from the "userInfo" preferences,
 * wires the back button and installs the static setHandler, then posts the user id to the list
 * endpoint. The success callback parses a JSON array into orderlist and signals the instance
 * handler, which builds the adapter and item clicks. setHandler and instance are public static so
 * other classes can post a MESSAGE_TIXING message with an order id in arg1. onDestroy clears them
 * only while they still point to this instance.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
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
import com.wellazo.logistics_driver.adapter.BaoOrderAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDaiChuLiDingDan extends AbActivity{

	private static final String TAG = "DaiChuLiDingDan";

	/**
	 * Message code the list callback sends once orderlist is filled; handler acts only on this
	 * value.
	 */
	public static final int order = 65537;

	ImageButton back;
	ListView listview_unteratedorder;
	
	BaoOrderAdapter orderlistAdapter;
	/**
	 * Rebuilt on each successful list response and null until then; the adapter and the item click
	 * listener both read it.
	 */
	private List<OrdersInfo> orderlist;

	
	private SharedPreferences preferences;
	/**
	 * Defaults to 0 when no "UserID" is stored, and that 0 is then sent as the userid parameter.
	 */
	int userid;
	
	private AbHttpUtil mAbHttpUtil;
	
	int orderid;
	
	/**
	 * Replaced by every onCreate, so it always targets the most recently created instance.
	 */
	public static Handler setHandler;
	
	public static BDaiChuLiDingDan instance;
	
	/**
	 * The only message code setHandler acts on; any other what value is ignored.
	 */
	private static final int MESSAGE_TIXING = 0x1880;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unteratedorder);
		
		preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		Log.e(TAG, "userid:"+userid);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		back = (ImageButton)findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		instance = this;
		
		// Handles reminder requests; msg.arg1 carries the order id
		setHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MESSAGE_TIXING:
					String obj = (String) msg.obj;
					// Kept in a field so the request below reads it; each new reminder message
					// overwrites the previous id.
					orderid = msg.arg1;
					Log.e(TAG, "orderid:"+orderid);
					String url = "http://api.example/wcf/order/sms";
					AbRequestParams params = new AbRequestParams();
					params.put("orderid", orderid+"");
					
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, "content:"+content);
							try {
								JSONObject jo = new JSONObject(content);
								// The body must be a JSON object with an integer "result": a
								// positive value counts as sent, while zero, a negative value or
								// an unparseable body shows the failure toast.
								int result = jo.getInt("result");
								if(result>0){
									showToast("已发送消息通知");
								}else{
									showToast("消息发送失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("消息发送失败");
							}
							
						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}
						
						@Override
						public void onStart() {
							// Shown on start and removed in onFinish, so the dialog covers exactly
							// the lifetime of the request.
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
						
					});
					break;	
					
				}
			}
		};
		
		String url = "http://api.example/wcf/order/blist?";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid+"");
		Log.e(TAG, "userid:"+userid);
		
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:"+content);
					orderlist = new ArrayList<OrdersInfo>();
					// Any missing key or wrong type throws JSONException, which abandons the whole
					// list and sends no order message; for example, a two-element array with valid
					// fields yields two entries and one message.
					JSONArray ja  = new JSONArray(content);
					for(int i = 0;i<ja.length();i++){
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
					// The adapter is built in handler rather than here. handler is created during
					// construction on the main thread, so it runs on the main looper.
					handler.sendEmptyMessage(order);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("加载失败");
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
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
		super.onDestroy();
		// Drops a pending order message so the list is not rebuilt after destruction.
		handler.removeCallbacksAndMessages(null);
		// A newer instance may already have replaced the statics; only the instance that owns them
		// clears them.
		if (instance == this) {
			setHandler.removeCallbacksAndMessages(null);
			setHandler = null;
			instance = null;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case order:
				Log.e(TAG, "order------------------");
				listview_unteratedorder = (ListView)findViewById(R.id.listview_unteratedorder);
				orderlistAdapter = new BaoOrderAdapter(orderlist, BDaiChuLiDingDan.this);
				listview_unteratedorder.setAdapter(orderlistAdapter);
				listview_unteratedorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						Intent intent = new Intent(getApplicationContext(), OrderdetailsActivity.class);
						// arg2, the clicked row position, is used directly as an index into
						// orderlist; "type" and "pay" are always 1 from this screen.
						intent.putExtra("orderid", orderlist.get(arg2).getOrdersID());
						intent.putExtra("type", 1);
						intent.putExtra("pay", 1);
						intent.putExtra("GoodsType", orderlist.get(arg2).getGoodsType());
						startActivity(intent);
					}
				});
				
			}
		}
	};
}
