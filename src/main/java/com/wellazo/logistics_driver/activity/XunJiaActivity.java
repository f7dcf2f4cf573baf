/*
 * Lists the orders returned for one goods item and opens a detail screen for the order the user
 * taps. onCreate reads goodsid from the intent and posts it to the order-list endpoint. The reply
 * is parsed into XunJiaOrder objects, and then handler binds the list and its click listener. A
 * static handler lets other classes ask this screen to open ConfirmOrder for an order, and
 * onDestroy clears it so messages stop reaching a destroyed instance.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.wellazo.logistics_driver.adapter.XunJiaAdapter;
import com.wellazo.logistics_driver.mode.XunJiaOrder;
import com.wellazo.logistics_driver.util.ConfrimExit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunJiaActivity extends AbActivity {
	
	public static XunJiaActivity instance;
	/**
	 * Shared entry point for other classes: a message with what set to MESSAGE_XUNJIA, the order
	 * ID in arg2 and a price String in obj opens ConfirmOrder. Each new instance replaces it in
	 * onCreate.
	 */
	public static Handler setHandler;
	private static final String TAG = "XunJiaActivity";
	private static final int MESSAGE_XUNJIA = 65544;
	
	private AbHttpUtil mAbHttpUtil;
	private List<XunJiaOrder> xunjialist;
	int goodsid;
	int ordersid;
	ImageButton back;
	XunJiaAdapter xunjiaAdapter;
	ListView listview_xunjia;
	/**
	 * This instance's own handler, kept so onDestroy can tell whether setHandler still points at
	 * it.
	 */
	private Handler ownHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjia);
		setHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MESSAGE_XUNJIA:
					Intent intent=new Intent(getApplicationContext(),ConfirmOrder.class);
					intent.putExtra("ordersid", msg.arg2);
					// obj is cast to String, so a sender that puts any other type in obj causes a
					// ClassCastException here.
					intent.putExtra("danprice", (String)msg.obj);
					startActivity(intent);	
					Log.e(TAG, "ordersid------:"+msg.arg2);
					break;
				default:
					break;
				}
			};
		};
		ownHandler = setHandler;
		ConfrimExit.getInstance().addActivity(this);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		Intent intent = getIntent();
		// Falls back to 0 when the extra is missing, and that value is still sent to the server.
		goodsid = intent.getIntExtra("goodsid", 0);
		Log.e(TAG, "goodsid:" + goodsid);

		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		String url = "http://logistics.example/wcf/order/ordlist";
		AbRequestParams params = new AbRequestParams();
		params.put("goodsid", goodsid + "");

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "onSuccess--------:" + content);
				try {
					xunjialist = new ArrayList<XunJiaOrder>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						XunJiaOrder xunjia = new XunJiaOrder();
						xunjia.setOrdersID(jo.getInt("OrdersID"));
						xunjia.setPrice(jo.getString("Price"));
						xunjia.setTrueName(jo.getString("TrueName"));
						xunjia.setHeadPicUrl(jo.getString("HeadPicUrl"));
						xunjia.setMonthSum(jo.getInt("MonthSum"));
						xunjia.setTotalSum(jo.getInt("TotalSum"));
						xunjia.setComlSum(jo.getInt("ComlSum"));
						xunjia.setFaPrice(jo.getString("FaPrice"));
						xunjia.setDanBao(jo.getString("DanBao"));
						xunjia.setGoodsType(jo.getInt("GoodsType"));
						xunjia.setUserName(jo.getString("UserName"));
						xunjialist.add(xunjia);
					}
					// Reached only after every element parses. A JSONException skips it, so the
					// list is never shown for that reply.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "xunjia------------------");
				listview_xunjia = ((ListView) findViewById(R.id.listview_xunjia));
				xunjiaAdapter = new XunJiaAdapter(xunjialist, XunJiaActivity.this);
				listview_xunjia.setAdapter(xunjiaAdapter);

				listview_xunjia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Log.e(TAG, "arg2:" + position);
						Log.e(TAG, "详情---goodsid:" + goodsid);
						
						xunjialist.get(position).getGoodsType();
						XunJiaOrder xunjia = new XunJiaOrder();
						xunjia = xunjialist.get(position);
						// OrderContent receives the goods ID, the order ID, the DanBao value under
						// the key danprice, and the whole order as a Serializable under xunjia.
						Intent intent=new Intent(getApplicationContext(),OrderContent.class);
						intent.putExtra("goodsid", goodsid);
						intent.putExtra("ordersid", xunjialist.get(position).getOrdersID());
						intent.putExtra("danprice", xunjialist.get(position).getDanBao());
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("xunjia", xunjia); 
						intent.putExtras(mBundle);  
						startActivity(intent);
					}

				});
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Drops pending messages first, then clears setHandler only if no newer instance has
		// replaced it. For example, A opens, then B opens and setHandler becomes B's; when A is
		// destroyed, B's handler stays.
		ownHandler.removeCallbacksAndMessages(null);
		if (setHandler == ownHandler) {
			setHandler = null;
		}
		super.onDestroy();
	}
}
