/*
 * Shows the signed-in user's order history and lets the user complain about an order or phone a
 * contact; both actions start from messages to the static setHandler. onCreate reads the user id
 * and screen size, installs setHandler, wires the back button and posts the user id to the history
 * endpoint. On success the JSON array is parsed into orderedlist, and message 1 tells the instance
 * handler to build the adapter and a click listener that opens order details. MESSAGE_PINGJIA
 * opens a popup sized from the screen; its submit button posts the complaint text. MESSAGE_PHONE
 * shows a dialog whose positive button passes a CALL intent to Utils.call.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.BorderedAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLiShiDingDan extends AbActivity {

	protected static final String TAG = "LiShiDingDan";

	ImageButton back;
	
	ListView listview_ordered;

	BorderedAdapter orderedadapter;
	private List<OrdersInfo> orderedlist;

	private SharedPreferences preferences;

	int userid;

	/**
	 * Copied from the MESSAGE_PINGJIA bundle; touserid becomes the complaint's target user.
	 */
	int fromuserid;
	int  touserid;

	private AbHttpUtil mAbHttpUtil;

	int orderid;
	
	/**
	 * Pixel size of the default display, read once in onCreate; every popup and button dimension
	 * below is a fraction of these.
	 */
	int displayWidth;
	int displayHeight;

	/**
	 * Public static so other classes can post MESSAGE_PINGJIA or MESSAGE_PHONE to the current
	 * screen; each onCreate replaces it.
	 */
	public static Handler setHandler;

	public static BLiShiDingDan instance;
	
	private static final int MESSAGE_PINGJIA = 0x1882;
	private static final int MESSAGE_PHONE = 0x1883;
	
	/**
	 * Recreated for each complaint message; the submit callback dismisses whichever popup this
	 * field holds when the response arrives.
	 */
	private PopupWindow popupwindow;
	
	EditText et_suggsetion;
	
	Button btn_tousu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ordered);

		preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		
		userid = preferences.getInt("UserID", 0);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		
		

		instance = this;

		setHandler = new Handler() {

			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_PINGJIA:
					// The sender must put int values "orderid", "fromuserid" and "touserid" in the
					// message data; a missing key reads as 0.
					Bundle b = msg.getData();
					orderid = b.getInt("orderid");
					fromuserid = b.getInt("fromuserid");
					touserid = b.getInt("touserid");
					
					View view = LayoutInflater.from(BLiShiDingDan.this).inflate(
							R.layout.activity_complaint, null);
					Log.e(TAG, "(int) (Constant.displayWidth * 0.7f + 0.5f):"+(int)(displayWidth*0.7f+0.5f));
					EditText ed = (EditText)view.findViewById(R.id.et_suggsetion);
					// Adding 0.5 before the int cast rounds to the nearest pixel. On a 1080x1920
					// display the text box is (int)(864 + 0.5) = 864 pixels high, and each button
					// is (int)(270.5) = 270 by (int)(134.9) = 134.
					RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,(int)(displayHeight*0.45f+0.5f));
					para.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
					ed.setLayoutParams(para);
					Button btn_add = (Button)view.findViewById(R.id.btn_add);
					RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(
							(int)(displayWidth*0.25f+0.5f),(int)(displayHeight*0.07f+0.5f));
					// Both buttons sit half a screen height down and 10% of the width in from
					// opposite sides. The cancel button is pinned right with ALIGN_PARENT_RIGHT.
					para1.topMargin = (int)(displayHeight*0.5f+0.5f);
					para1.leftMargin = (int)(displayWidth*0.1+0.5);
					btn_add.setLayoutParams(para1);
					Button btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
					RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(
							(int)(displayWidth*0.25f+0.5f),(int)(displayHeight*0.07f+0.5f));
					para3.topMargin = (int)(displayHeight*0.5f+0.5f);
					para3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					para3.rightMargin = (int)(displayWidth*0.1+0.5);
					btn_cancle.setLayoutParams(para3);
					// The last argument makes the popup focusable, so the text box can take
					// keyboard input. On 1080x1920 the popup is 864x1344.
					popupwindow = new PopupWindow(view, 
							(int) (displayWidth * 0.8f + 0.5f),
							(int) (displayHeight * 0.7f + 0.5f), true);
					// back serves only as the anchor whose window the popup attaches to; the popup
					// itself is centered with no offset.
					popupwindow.showAtLocation(back, Gravity.CENTER, 0, 0);
					
					// Same view as ed above, kept in a field so the submit listener reads the
					// current text when tapped.
					et_suggsetion = (EditText)view.findViewById(R.id.et_suggsetion);
					
					btn_add.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							String suggsetion = et_suggsetion.getText().toString();
							// Empty input only shows a prompt and sends nothing.
							if(suggsetion!=null && !suggsetion.equals("")){
								
								String url = "http://api.example/wcf/com/new";
								AbRequestParams params = new AbRequestParams();
								// objid carries the order id from the message. The sender id is
								// re-read from preferences rather than taken from the userid
								// field.
								params.put("objid", orderid+"");
								params.put("userid", preferences.getInt("UserID", 0)+"");
								params.put("touserid", touserid+"");
								params.put("comment", suggsetion);
								
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										try {
											JSONObject jo = new JSONObject(content);
											int result = jo.getInt("result");
											
											// Only a positive result closes the popup; on failure
											// it stays open with the text intact so the user can
											// resubmit.
											if(result>0){
												showToast("投诉成功");
												popupwindow.dismiss();
											}else{
												showToast("投诉失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("投诉失败");
										}
									}
									@Override
									public void onFailure(int statusCode,
											String content, Throwable error) {
										showToast(error.getMessage());
										super.onFailure(statusCode, content, error);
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
								
							}else{
								showToast("请输入投诉内容");
							}
							
							
						}
					});
					
					btn_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							popupwindow.dismiss();
						}
					});
					break;
					
				case MESSAGE_PHONE:
					// msg.obj must be a String; it is displayed as is and appended to "tel:" to
					// build the call URI.
					final String phone = (String) msg.obj;
					Log.e(TAG, "phone:"+phone);
					 View callphone = getLayoutInflater().inflate(R.layout.activity_phone, null);
					 TextView userphone = (TextView)callphone.findViewById(R.id.userphone);
					 userphone.setText(phone);
						final AlertDialog builders = new AlertDialog.Builder(BLiShiDingDan.this)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phone)); 
								Utils.call(BLiShiDingDan.this, phoneIntent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								
							}
						}).create();
						// Zero spacing lets the inflated phone layout fill the dialog body.
						builders.setView(callphone,0, 0, 0, 0);
						builders.show();
					
					break;
				}
			}
		};

		back = (ImageButton)findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		String url = "http://api.example/wcf/order/bwlist";

		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:" + content);
					// The same parse pattern as the pending-order screen, but it also reads the
					// two phone numbers and ToUserID. Any JSONException discards the whole list.
					orderedlist = new ArrayList<OrdersInfo>();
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
						orders.setUpdateTime(jo.getString("UpdateTimeStr"));
						orders.setOrdersNum(jo.getString("OrdersNum"));
						orders.setOrderSum(jo.getInt("OrderSum"));
						orders.setStateStr(jo.getString("StateStr"));
						orders.setOrdersID(jo.getInt("OrdersID"));
						orders.setFromUser(jo.getString("FaTel"));
						orders.setToUser(jo.getString("YunTel"));
						orders.setFaPrice(jo.getString("FaPrice"));
						orders.setToUserid(jo.getInt("ToUserID"));
						orderedlist.add(orders);
					}
					// 1 is the only code the handler's switch acts on.
					handler.sendEmptyMessage(1);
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

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "order------------------");
				listview_ordered = (ListView) findViewById(R.id.listview_ordered);
				orderedadapter = new BorderedAdapter(orderedlist,getApplicationContext());
				listview_ordered.setAdapter(orderedadapter);
				listview_ordered
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent intent = new Intent(BLiShiDingDan.this,
										OrderdetailsActivity.class);
								// Only the order id is passed to the details screen. arg2 indexes
								// orderedlist directly by row position.
								intent.putExtra("orderid", orderedlist.get(arg2).getOrdersID());
								startActivity(intent);
								
							}
						});
			}
		}
	};
}
