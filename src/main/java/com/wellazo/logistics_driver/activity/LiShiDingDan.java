/*
 * Shows the signed-in driver's past orders and hosts two popups that other code opens by posting
 * to the static setHandler. onCreate reads UserID from the "userInfo" preferences, measures the
 * screen, and posts the user id to the order-list endpoint. A successful reply is parsed into
 * OrdersInfo objects, and then handler message 1 binds them to the ListView, where tapping a row
 * opens OrderdetailsActivity. MESSAGE_PINGJIA carries order and user ids in its Bundle and opens a
 * complaint popup sized from the screen. MESSAGE_PHONE carries a phone string in obj and opens a
 * call dialog.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.wellazo.logistics_driver.adapter.OrderedAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiShiDingDan extends AbActivity {

	protected static final String TAG = "LiShiDingDan";
	ListView listview_ordered;
	private ArrayList<String> list;
	OrderedAdapter orderedadapter;
	private List<OrdersInfo> orderedlist;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate from preferences; it is 0 when no UserID has been stored.
	 */
	int userid;
	int fromuserid;//投诉用户
	int touserid;//被投诉用户
	int orderid;//订单id
	/**
	 * setHandler switches on these two what codes and ignores every other value.
	 */
	private static final int MESSAGE_PINGJIA = 6274;
	private static final int MESSAGE_PHONE = 6275;
	/**
	 * Null until onCreate runs and again after the owning instance is destroyed.
	 */
	public static Handler setHandler;
	private PopupWindow popupwindow;
	ImageButton back;
	public static LiShiDingDan instance;
	/**
	 * Filled in onCreate from DisplayMetrics; every popup size and margin below is a fraction of
	 * these two values.
	 */
	int displayWidth;// 屏幕的宽度
	int displayHeight;// 屏幕的高度
	Button btn_tousu;
	EditText et_suggsetion;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordered);

		instance = this;

		// Messages are only queued here and run later from the main looper, so preferences,
		// mAbHttpUtil and the screen size are set before any case runs.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b;
				switch (msg.what) {
				case MESSAGE_PINGJIA:
					b = msg.getData();
					// These overwrite the activity fields, and the submit listener reads orderid
					// and touserid when clicked, so a later message changes what an already open
					// popup would send.
					orderid = b.getInt("orderid");
					fromuserid = b.getInt("fromuserid");
					touserid = b.getInt("touserid");
					// 投诉功能
					final View view = LayoutInflater.from(LiShiDingDan.this)
							.inflate(R.layout.activity_complaint, null);
					Log.e(TAG, "(int) (Constant.displayWidth * 0.7f + 0.5f):"
							+ (int) (displayWidth * 0.7f + 0.5f));
					EditText ed = (EditText) view
							.findViewById(R.id.et_suggsetion);
					// Multiplying and adding 0.5 before the int cast rounds to the nearest pixel;
					// for a height of 1920, 1920*0.45+0.5 = 864.5, which gives 864.
					RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							(int) (displayHeight * 0.45f + 0.5f));
					// -1 is the value RelativeLayout uses for true in addRule.
					para.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					ed.setLayoutParams(para);// 输入框

					Button btn_add = (Button) view.findViewById(R.id.btn_add);
					RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(
							(int) (displayWidth * 0.25f + 0.5f),
							(int) (displayHeight * 0.07f + 0.5f));
					// Half the screen height places both buttons below the input box, whose height
					// is 45%; for 1920 the margin is 960.
					para1.topMargin = (int) (displayHeight * 0.5f + 0.5f);
					para1.leftMargin = (int) (displayWidth * 0.1 + 0.5);
					btn_add.setLayoutParams(para1);

					Button btn_cancle = (Button) view
							.findViewById(R.id.btn_cancle);
					RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(
							(int) (displayWidth * 0.25f + 0.5f),
							(int) (displayHeight * 0.07f + 0.5f));
					para3.topMargin = (int) (displayHeight * 0.5f + 0.5f);
					// The cancel button is pinned to the right edge, mirroring the left margin of
					// the submit button.
					para3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					para3.rightMargin = (int) (displayWidth * 0.1 + 0.5);
					btn_cancle.setLayoutParams(para3);

					// The popup is 80% by 70% of the screen, so 1080x1920 gives 864x1344; passing
					// true makes it focusable so the EditText can receive keyboard input.
					popupwindow = new PopupWindow(view, (int) (displayWidth * 0.8f + 0.5f),
							(int) (displayHeight * 0.7f + 0.5f), true);
					// back only supplies a window token; Gravity.CENTER places the popup in the
					// middle of the screen.
					popupwindow.showAtLocation(back, Gravity.CENTER, 0, 0);
					et_suggsetion = (EditText) view
							.findViewById(R.id.et_suggsetion);
					btn_add.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 提交投诉内容
							String suggsetion = et_suggsetion.getText()
									.toString();
							// getText().toString() returns an empty string rather than null for a
							// blank box, so the equals check is what blocks an empty complaint;
							// whitespace-only text still passes.
							if (suggsetion != null && !suggsetion.equals("")) {
								String url = "http://logistics.example/wcf/com/new";
								AbRequestParams params = new AbRequestParams();
								params.put("objid", orderid + "");
								// The sender id comes from preferences, not from the fromuserid
								// carried in the message.
								params.put("userid",
										preferences.getInt("UserID", 0) + "");
								params.put("touserid", touserid + "");
								params.put("comment", suggsetion);
								mAbHttpUtil
										.post(url,
												params,
												new AbStringHttpResponseListener() {
													@Override
													public void onSuccess(
															int statusCode,
															String content) {
														try {
															JSONObject jo = new JSONObject(
																	content);
															int result = jo
																	.getInt("result");
															// The popup is dismissed only when the server
															// reports a positive result, so after a failure the
															// text stays in place for another try.
															if (result > 0) {
																showToast("投诉成功");
																popupwindow
																		.dismiss();
															} else
																showToast("投诉失败");
														} catch (JSONException e) {
															e.printStackTrace();
															// A reply that is not a JSON object with an integer
															// result is reported as a failed complaint.
															showToast("投诉失败");
														}

													}

													@Override
													public void onFailure(
															int statusCode,
															String content,
															Throwable error) {
														showToast(error
																.getMessage());
														super.onFailure(
																statusCode,
																content, error);
													}
												});
							} else
								showToast("请输入投诉内容");
						}
					});
					btn_cancle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							popupwindow.dismiss();
						}
					});
					break;
				// 拨打电话
				case MESSAGE_PHONE:
					String phone = (String) msg.obj;
					Log.e(TAG, "phone:" + phone);
					View callphone = getLayoutInflater().inflate(
							R.layout.activity_phone, null);
					TextView userphone = (TextView) callphone
							.findViewById(R.id.userphone);
					userphone.setText(phone);
					// The custom layout holding the number becomes the dialog body; the positive
					// button starts the call and the negative one only closes the dialog.
					AlertDialog builders = new AlertDialog.Builder(
							LiShiDingDan.this)
							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// ACTION_CALL places the call directly instead of
											// opening the dialer, and it is handed to Utils.call
											// instead of startActivity.
											Intent phoneIntent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:" + phone));
											Utils.call(LiShiDingDan.this, phoneIntent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					// Zero spacing lets the inflated view fill the dialog edge to edge.
					builders.setView(callphone, 0, 0, 0, 0);
					builders.show();

					break;
				}
			}
		};
		// The same "userInfo" file that LinesActivity reads and writes.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels; // 屏幕宽度（像素）
		displayHeight = metric.heightPixels;

		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LiShiDingDan.this.finish();
			}
		});
		list = new ArrayList<String>();
		for (int i = 0; i < 15; i++) {
			list.add("历史订单 " + i);
		}

		String url = "http://logistics.example/wcf/order/wlist";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		// onStart shows the loading dialog and onFinish removes it.
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				try {
					Log.e(TAG, "onSuccess--------:" + content);
					// A fresh list is built on each reply; if a JSONException is thrown midway,
					// handler is never signalled and the ListView keeps what it showed before.
					orderedlist = new ArrayList<OrdersInfo>();
					// The reply must be a top-level JSON array, and each getInt or getString
					// throws if its key is missing.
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
					// UI binding is passed to handler instead of being done here in the callback.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.getMessage());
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
	 * Created by a field initializer while the activity is constructed, so it is bound to the main
	 * looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "order------------------");
				listview_ordered = (ListView) findViewById(R.id.listview_ordered);
				// A new adapter is built each time, wrapping the same list object that the click
				// listener indexes.
				orderedadapter = new OrderedAdapter(orderedlist,
						getApplicationContext());
				listview_ordered.setAdapter(orderedadapter);
				listview_ordered.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent(LiShiDingDan.this,
								OrderdetailsActivity.class);
						// position matches orderedlist because the adapter was built from this
						// same list.
						intent.putExtra("orderid",
								orderedlist.get(position).getOrdersID());// 传递订单id
						// Both extras are the constant 1 on this screen.
						intent.putExtra("line", 1);
						intent.putExtra("huo", 1);
						startActivity(intent);
					}

				});

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard keeps an older instance that is destroyed late from clearing the statics that
		// a newer instance has just set.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}
}
