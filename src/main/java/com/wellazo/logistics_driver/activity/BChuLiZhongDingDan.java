/*
 * Shows a list of orders for the stored user and opens the details of whichever order is tapped.
 * onCreate reads UserID, posts it to the order list endpoint, and keeps a progress dialog up from
 * onStart until onFinish. onSuccess turns each JSON object into an OrdersInfo, then sends message
 * 1 to the handler, which binds BOrderingAdapter and the item click listener. A tap starts
 * OrderdetailsActivity with order_type 1 and the tapped order's OrdersID.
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
import com.wellazo.logistics_driver.adapter.BOrderingAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BChuLiZhongDingDan extends AbActivity {
    protected static final String TAG = "ChuLiZhongDingDan";
    /**
     * 0 when no UserID is stored, and then sent to the server as "0".
     */
    int userid;
    ListView listview_ordering;
    BOrderingAdapter orderingadapter;
    private List<OrdersInfo> orderinglist;
    ImageButton back;
    private ArrayList<String> list;
    private SharedPreferences preferences;
    private AbHttpUtil mAbHttpUtil;
    
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only after every object in the response has parsed, so orderinglist is
                // complete when the adapter is built.
                case 1:
                    Log.e(TAG, "order------------------");
                    listview_ordering = (ListView)findViewById(R.id.listview_ordering);
                    orderingadapter = new BOrderingAdapter(orderinglist, BChuLiZhongDingDan.this);
                    listview_ordering.setAdapter(orderingadapter);
                    
                    listview_ordering.setOnItemClickListener(new AdapterView.OnItemClickListener()  
                    {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// The position indexes orderinglist directly, which matches the
							// adapter built from that same list.
							Intent intent = new Intent(BChuLiZhongDingDan.this, OrderdetailsActivity.class);
							intent.putExtra("order_type", 1);
							intent.putExtra("orderid", orderinglist.get(position).getOrdersID() );
							startActivity(intent);
						}
                    	
                    });

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);
        preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userid = preferences.getInt("UserID", 0);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        back = (ImageButton)findViewById(R.id.ibtn);
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }
            
        });
        String url = "http://logistics.example/wcf/order/bjlist";
        AbRequestParams params = new AbRequestParams();
        params.put("userid", String.valueOf(userid));
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){
            @Override
            public void onSuccess(int statusCode, String content) {
            	try {
            		Log.e(TAG, "onSuccess--------:"+content);
                    // A fresh list per response, so earlier results never mix with new ones.
                    orderinglist = new ArrayList<OrdersInfo>();
                    OrdersInfo orders;
		            JSONArray ja = new JSONArray(content);
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						orders = new OrdersInfo();
						// Each getter throws JSONException when a key is missing or cannot be
						// converted, and one bad object abandons the whole list.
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
						orders.setOrdersID(jo.getInt("OrdersID"));
						orderinglist.add(orders);
						}
					handler.sendEmptyMessage(1);
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            }

            @Override 
            public void onStart() {
                // The dialog shown here is removed in onFinish, which follows both success and
                // failure.
                showProgressDialog("加载中...");
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                    Throwable error) {
                showToast(error.getMessage());
            }

            @Override
            public void onFinish() {
                // Removing the dialog here covers both the success and failure paths, since
                // neither callback does it itself.
                super.onFinish();
                removeProgressDialog();
            }
        });
        
    }
}
