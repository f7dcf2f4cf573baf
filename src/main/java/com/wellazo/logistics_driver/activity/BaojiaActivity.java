/*
 * Loads the current user's order list from the server and shows it in a list, where tapping a row
 * opens Orderdetails for that order. onCreate reads the stored user ID and posts it to the list
 * endpoint. The success callback parses the JSON array into XunJiaOrder objects, then sends
 * message 1 to the instance handler, which binds that list to the ListView. The static instance
 * and setHandler let other code send MESSAGE_TIXING, with the order ID in arg1, to request an SMS
 * notification for that order.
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
import com.wellazo.logistics_driver.adapter.BaoJiaAdapter;
import com.wellazo.logistics_driver.mode.XunJiaOrder;
import com.wellazo.logistics_driver.util.Exit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaojiaActivity extends AbActivity {
	ImageButton back;
	ListView listview_ordering;
	BaoJiaAdapter baojiaadapter;
	int orderid;
	int userid;
	 /**
	  * Both statics point at the most recently created screen and are cleared in onDestroy, so a
	  * holder must check for null before sending.
	  */
	 public static BaojiaActivity instance=null;
	 public static Handler setHandler = null;
	 
	private SharedPreferences preferences;
	 
	    @Override
	    protected void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_waitorder);
			Exit.getInstance().addActivity(this);	
			BaojiaActivity.instance = this;
			
			// Only MESSAGE_TIXING is acted on, and any other what value falls through the switch.
			// The post uses mAbHttpUtil, which is assigned further down in onCreate, so a message
			// must arrive after onCreate finishes.
			setHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_TIXING:
						String states = (String) msg.obj;
						// The order ID arrives in arg1 and overwrites the orderid field, so the
						// field holds the last order notified.
						orderid = msg.arg1;
						Log.e(TAG, "states:" + states);
						Log.e(TAG, "orderid:" + orderid);

						// 为该订单发送短信通知

						String url = "http://freight-service.example/wcf/orders/sms";
						AbRequestParams params = new AbRequestParams();
						params.put("orderid", orderid + "");
						mAbHttpUtil.post(url, params,
								new AbStringHttpResponseListener() {

									@Override
									public void onSuccess(int statusCode,
											String content) {
										try {
											JSONObject jobj = new JSONObject(
													content);
											int id = jobj.getInt("result");
											// Only a result above 1 counts as sent: a result of 1
											// or 0 shows the failure toast, and so does a body
											// that is not JSON.
											if (id > 1) {
												showToast("已发送消息通知");
											} else {
												showToast("消息发送失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("消息发送失败");
										}
									}

									@Override
									public void onFailure(int statusCode,
											String content, Throwable error) {
										showToast(error.getMessage());
									}

									@Override
									public void onStart() {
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
			
	        preferences = getSharedPreferences("userInfo",
					Activity.MODE_PRIVATE);
	        // Falls back to 0 when no UserID is stored, and the request is then sent with userid
	        // "0".
	        userid=preferences.getInt("UserID", 0);
	        
	        mAbHttpUtil =AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
			
			back=(ImageButton)findViewById(R.id.ibtn);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			String url="http://freight-service.example/wcf/order/bdlist";
			AbRequestParams params=new AbRequestParams();
			params.put("userid", userid + "");
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						Log.e(TAG, "onSuccess--------:"+content);
						// A fresh list is built on each success, so the adapter created in message
						// 1 always wraps the latest parsed orders.
						orderinglist=new ArrayList<XunJiaOrder>();
						JSONArray ja=new JSONArray(content);
						// Every key is read with a throwing getter, so one missing or mistyped
						// field aborts the whole list and shows the exception message instead.
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							XunJiaOrder orders=new XunJiaOrder();								
							orders.setOrdersID(jo.getInt("OrdersID"));
							orders.setGoodsName(jo.getString("GoodsName"));
							orders.setStarting(jo.getString("Starting"));
							orders.setDestination(jo.getString("Destination"));
							orders.setWeight(jo.getString("Weight"));
							orders.setZhuangTimeStr(jo.getString("ZhuangTimeStr"));
							orders.setOrdersNum(jo.getString("OrderNum"));
							orders.setState(jo.getString("StateStr"));
							orders.setGoodsType(jo.getInt("GoodsType"));
							orderinglist.add(orders);
						}
						// The list is handed off through the handler rather than bound here.
						// Message 1 is what creates the adapter and click listener.
						handler.sendEmptyMessage(1);	
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(e.getMessage());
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
	        // Clears the statics only if they still point at this screen, so a newer instance that
	        // already replaced them is left intact.
	        if (BaojiaActivity.instance == this) {
	            BaojiaActivity.instance = null;
	            setHandler = null;
	        }
	    }

	    private ArrayList<String> list;
		private AbHttpUtil mAbHttpUtil ;
		
		
		/**
		 * The value is arbitrary, but senders to setHandler must use it because the switch ignores
		 * every other what.
		 */
		private static final int MESSAGE_TIXING = 6272;	
		protected static final String TAG="ChuLiZhongDingDan";
	    private List<XunJiaOrder> orderinglist;
	    
	    Handler handler=new Handler(){
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
				case 1:
					Log.e(TAG, "order------------------");
					listview_ordering = (ListView) findViewById(R.id.listview_unteratedorder);
					baojiaadapter = new BaoJiaAdapter(orderinglist,BaojiaActivity.this);
					listview_ordering.setAdapter(baojiaadapter);
					listview_ordering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(BaojiaActivity.this,
									Orderdetails.class);
							// position indexes orderinglist directly, which matches the rows
							// because the adapter was built from that same list.
							intent.putExtra("orderid", orderinglist.get(position).getOrdersID());
							intent.putExtra("line", 1);
							intent.putExtra("GoodsType", orderinglist.get(position).getGoodsType());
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
