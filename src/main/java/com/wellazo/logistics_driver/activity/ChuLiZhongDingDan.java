/*
 * Lists the driver's in-progress orders and carries out completing one. On create it fetches the
 * wallet balance into results and the order list into orderinglist, and message 1 on the instance
 * handler binds that list to the ListView with a tap handler that opens OrderdetailsActivity. A
 * MESSAGE_COMPLETE sent to the static setHandler copies an order's bundle into fields. For online
 * payment it shows a dialog that either sends the user to recharge or opens the password popup,
 * and a verified password leads to a pay request. Message 2 then refunds guarantee money when
 * IsDanBao is nonzero and ends the order, reading the same fields, so they must be set before the
 * popup or message 2 runs.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.OrderingAdapter;
import com.wellazo.logistics_driver.mode.OrdersInfo;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps each HTTP request in AbActivity's showProgressDialog and removeProgressDialog calls and
 * reports errors through showToast.
 */
public class ChuLiZhongDingDan extends AbActivity {


	protected static final String TAG = "ChuLiZhongDingDan";

	/**
	 * Codes accepted only by setHandler; the separate instance handler below uses the plain codes
	 * 1 and 2.
	 */
	private static final int MESSAGE_COMPLETE = 6272;
	private static final int MESSAGE_DINGDANCANCLE = 65540;
	private static final int MESSAGE_DINGDANPASSWORD= 65541;

	/**
	 * Created anew on every initPopupWindows call; MESSAGE_DINGDANCANCLE dismisses it, so that
	 * message expects the popup to have been shown first.
	 */
	private PopupWindow popupWindow;

	OrderingAdapter orderingadapter;
	/**
	 * Replaced by a fresh list on each successful load; row taps index into it with the adapter
	 * position.
	 */
	private List<OrdersInfo> orderinglist;
	private AbHttpUtil mAbHttpUtil;
	ListView listview_ordering;
	ImageButton back;

	private SharedPreferences preferences;
	/**
	 * Read once in onCreate from the userInfo preferences, 0 when absent; most later requests read
	 * UserID from preferences again instead of using this field.
	 */
	int userid;
	/**
	 * Order id of the most recently tapped row, passed to the detail screen.
	 */
	int userorderid;
	/**
	 * Static so code outside this activity can post to it; onDestroy clears it only when this
	 * instance is still the registered one.
	 */
	public static Handler setHandler;
	private Vibrator vibrator;
	private ArrayList<String> list;
	/**
	 * This field through FromUserID are filled from the MESSAGE_COMPLETE bundle and later read by
	 * the payment dialog, the pay request and handler message 2.
	 */
	String PriceTypeStr;
	int IsDanBao;// 是否有担保金额
	String DanBao;// 担保金额
	String FaPrice;
	String YunTel;
	int orderid;
	String Price;
	int ToUserID;
	int FromUserID;
	public static ChuLiZhongDingDan instance = null;
	/**
	 * Wallet balance from the wallet request; 0.0 until the first reply arrives, and refreshed in
	 * onRestart.
	 */
	double results;
	String Tel;
	/**
	 * Creates setHandler before any request starts, then sends the wallet and order-list requests,
	 * neither of which waits for the other.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering);
		instance = this;
		setHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_COMPLETE:  // 订单完成
					Bundle bundle=msg.getData();
					// The bundle is read only here; every later step works from these fields.
					orderid = bundle.getInt("orderid");
					Price = bundle.getString("Price");
					FaPrice = bundle.getString("FaPrice");
					ToUserID = bundle.getInt("ToUserID");
					PriceTypeStr = bundle.getString("PriceTypeStr");
					YunTel = bundle.getString("YunTel");
					IsDanBao = bundle.getInt("IsDanBao");
					DanBao = bundle.getString("DanBao");
					FromUserID = bundle.getInt("FromUserID");
					// Only this payment type goes through the balance dialog and the password; any
					// other type skips straight to handler message 2, which refunds guarantee
					// money and ends the order without payment.
					if(PriceTypeStr.equals("在线支付")){
						final View dingjin = getLayoutInflater().inflate(R.layout.activity_dingjin, null);
						TextView text1 = (TextView) dingjin.findViewById(R.id.text1);
						// FaPrice must parse as a double, since Double.valueOf throws
						// NumberFormatException otherwise. For example, results 30.0 and FaPrice
						// "50" give need 20.0; results 50.0 takes the else branch because 50 is
						// not less than 50.
						if(results < Double.valueOf(FaPrice)){
							double need = Double.valueOf(FaPrice)-results;
							text1.setText("完成订单需支付"+FaPrice+"元运费\n余额不足还需支付"+need+"元");
						}
						else{
							
							text1.setText("完成订单需支付"+FaPrice+"元运费");
						}
						// setCancelable(false) below leaves the two buttons as the only way to
						// close this dialog.
						final MyDialog builder = new MyDialog(ChuLiZhongDingDan.this, 0, 0, dingjin, R.style.dialog);
						TextView btn_cancle = (TextView) dingjin
								.findViewById(R.id.btn_cancle);
						btn_cancle.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								builder.cancel();
							}
						});
						TextView btn_sure = (TextView) dingjin
								.findViewById(R.id.btn_sure);
						btn_sure.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The balance is compared again when the button is tapped, so a
								// results value updated since the dialog opened decides the
								// branch.
								if(results < Double.valueOf(FaPrice)){
									// Goes to recharge and closes the dialog; after returning,
									// onRestart fetches the new balance, but completion must be
									// started again by another MESSAGE_COMPLETE.
									Intent intent = new Intent(
											getApplicationContext(),
											ZhanghuChongzhiActivity.class);
									startActivity(intent);
									builder.cancel();
								}
								else{
									
								// Opens password entry; the pay request and message 2 follow only
								// after the password is verified.
								initPopupWindows();
								builder.cancel();
								}
							}
						});
						builder.setCancelable(false);
						builder.show();
						
					}
					else  handler.sendEmptyMessage(2);
					break;
				// Closes the password popup; its dismiss listener then restores full window alpha.
				case MESSAGE_DINGDANCANCLE:
					Log.e(TAG, "MESSAGE_CANCLE");
					popupWindow.dismiss();
					break;
				// Opens the screen for setting a payment password.
				case MESSAGE_DINGDANPASSWORD:
					Intent intent = new Intent(
							getApplicationContext(), ZhifuSmsActivity.class);
					startActivity(intent);
					break;

				}
			}
		};
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);

		// 获取AbHttpUtil实例
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Turns on AbHttpUtil's debug mode for this shared instance.
		mAbHttpUtil.setDebug(true);

		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Fills results for the payment dialog; a reply without a numeric result only prints the
		// JSONException and keeps the previous value.
		String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid",String.valueOf(preferences.getInt("UserID", 0)));
		mAbHttpUtil.post(wallet_url, wallet_params,
					new AbStringHttpResponseListener() {
						public void onSuccess(int statusCode, String content) {
						try {
										JSONObject jo = new JSONObject(content);
										results = jo.getDouble("result");
										Log.e(TAG,"result:"+results);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}

						public void onStart() {
							showProgressDialog("请稍等...");
							super.onStart();
						}

						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});

		
		
		
		
		// The reply must be a JSON array whose elements carry every key read below; a missing key
		// makes getInt or getString throw, so the load stops with a toast and message 1 is never
		// sent.
		String url = "http://logistics.example/wcf/order/jlist";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", String.valueOf(userid));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess--------:" + content);

					// Assigned before parsing, so a parse failure partway can leave a partial list
					// here, though it is not bound.
					orderinglist = new ArrayList<OrdersInfo>();
					OrdersInfo orders;
					JSONArray ja = new JSONArray(content);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						orders = new OrdersInfo();
						orders.setGoodsID(jo.getInt("GoodsID"));
						orders.setGoodsName(jo.getString("GoodsName"));
						orders.setStarting(jo.getString("Starting"));
						orders.setDestination(jo.getString("Destination"));
						orders.setWeight(jo.getString("Weight"));
						orders.setLength(jo.getString("Length"));
						orders.setUpdateTime(jo.getString("UpdateTimeStr"));
						orders.setOrdersNum(jo.getString("OrdersNum")); // 运单号
						orders.setOrderSum(jo.getInt("OrderSum"));
						orders.setStateStr(jo.getString("StateStr")); // 订单状态
						orders.setOrdersID(jo.getInt("OrdersID")); // 订单id
						// FaTel and YunTel become the from-user and to-user phones; Tel is kept
						// separately and decides how a row tap opens the details.
						orders.setFromUser(jo.getString("FaTel"));
						orders.setToUser(jo.getString("YunTel"));
						orders.setFaPrice(jo.getString("FaPrice"));
						orders.setPrice(jo.getString("Price"));
						orders.setToUserid(jo.getInt("ToUserID"));
						orders.setPriceTypeStr(jo.getString("PriceTypeStr"));
						orders.setTel(jo.getString("Tel"));
						orders.setDanBao(jo.getString("DanBao"));
						orders.setIsDanBao(jo.getInt("IsDanBao"));
						orders.setFromUserid(jo.getInt("FromUserID"));
						orderinglist.add(orders);

					}

					// Binding to the ListView is left to handler message 1.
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

	/**
	 * Runs two internal steps: 1 binds the loaded list, and 2 refunds guarantee money and ends the
	 * order using the fields copied from MESSAGE_COMPLETE.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "order------------------");
				// The ListView is looked up and a new adapter is built every time message 1
				// arrives.
				listview_ordering = (ListView) findViewById(R.id.listview_ordering);
				orderingadapter = new OrderingAdapter(orderinglist,
						ChuLiZhongDingDan.this);
				listview_ordering.setAdapter(orderingadapter);
				listview_ordering
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, final int position, long arg3) {

								Log.e(TAG, "yuntel:"+orderinglist.get(position).getToUser());
								userorderid = orderinglist.get(position)
										.getOrdersID();
								Tel = orderinglist.get(position).getTel();
								Log.e(TAG, "Tel:"+Tel);
								
								// getString returns a JSON null as the text "null"; such rows open
								// details at once without an isdriver extra, while any other Tel
								// first runs a location lookup whose result is passed as isdriver.
								if(Tel.equals("null")){
									Intent intent = new Intent(ChuLiZhongDingDan.this,OrderdetailsActivity.class);
									intent.putExtra("orderid", userorderid);
									intent.putExtra("Tel", orderinglist.get(position).getTel());
									// The same line, map and huo flags are sent in both branches,
									// so the detail screen opens the same way apart from isdriver.
									intent.putExtra("line",1);
									intent.putExtra("map", 1);
									intent.putExtra("huo", 1);
									startActivity(intent);
								}
								else{
									// Looks up by the row's Tel with num set to "1" before opening
									// details.
									String url = "http://logistics.example/wcf/loca/loc";
										AbRequestParams params = new AbRequestParams();
										params.put("username", Tel);
										params.put("num","1");
										mAbHttpUtil.post(url, params,
												new AbStringHttpResponseListener() {

													@Override
													public void onStart() {
														showProgressDialog("请稍等...");
														super.onStart();
													}

													@Override
													public void onSuccess(
															int statusCode,
															String content) {
														try {
															// If the reply has no result key, the detail screen
															// is not opened; only the stack trace is printed.
															JSONObject jo = new JSONObject(
																	content);
															String result = jo
																	.getString("result");
															Log.e(TAG, "result:"+result);
															Intent intent = new Intent(
																	ChuLiZhongDingDan.this,
																	OrderdetailsActivity.class);
															intent.putExtra(
																	"orderid",
																	userorderid);
															intent.putExtra(
																	"isdriver",
																	result);
															// Reads the row at the captured position when the
															// reply arrives, from whatever orderinglist holds at
															// that moment.
															intent.putExtra("Tel", orderinglist.get(position).getTel());
															intent.putExtra(
																	"line", 1);
															intent.putExtra(
																	"map", 1);
															intent.putExtra(
																	"huo", 1);
															startActivity(intent);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															int statusCode,
															String content,
															Throwable error) {
														showToast(error
																.getMessage());
														// Passes the failure on to the base listener after
														// the toast.
														super.onFailure(
																statusCode,
																content, error);
													}

													@Override
													public void onFinish() {
														super.onFinish();
														removeProgressDialog();
													}
												});
									
									
								}
							}
						});
				break;

			// Reached either from the non-online branch of MESSAGE_COMPLETE or after a pay reply
			// with result above 0.
			case 2:
				
				
				// IsDanBao 0 only logs; any other value sends two refund requests for DanBao, one
				// to the current user and one to FromUserID.
				if(IsDanBao == 0){
					Log.e(TAG, "无担保金额");
				}
				else{
					Log.e(TAG, "userid:"+preferences.getInt("UserID", 0));
					Log.e(TAG, "DanBao:"+DanBao);
					Log.e(TAG, "有担保金额");
					// First refund, credited to the logged-in user.
					String url = "http://logistics.example/wcf/card/dan";
					AbRequestParams params = new AbRequestParams();
					params.put("userid",String.valueOf(preferences.getInt("UserID", 0)));
					params.put("num",DanBao);
					params.put("typenum","1");
					params.put("remak","退还担保金");
					
					// The refunds and the end-order request below are all sent without waiting for
					// one another, so a failed refund shows a toast but the order is still ended.
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject jo = new JSONObject(
												content);
										int result = jo.getInt("result");
										if (result > 0) {
											Log.e(TAG, "货主.....................成功");
										} else {
											showToast("退还失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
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
					Log.e(TAG, "FromUserID:"+FromUserID);
					// Second refund of the same DanBao, credited to FromUserID.
					String tourl = "http://logistics.example/wcf/card/dan";
					AbRequestParams toparams = new AbRequestParams();
					toparams.put("userid",String.valueOf(FromUserID));
					toparams.put("num",DanBao);
					toparams.put("typenum","1");
					toparams.put("remak","车主退还担保金");
					
					mAbHttpUtil.post(tourl, toparams,
							new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject jo = new JSONObject(
												content);
										int result = jo.getInt("result");
										if (result > 0) {
											Log.e(TAG, "车主.....................成功");
										} else {
											showToast("退还失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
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
					
					
				}
				
				
				// Ends the order by orderid, whether or not any refund was sent.
				String url = "http://logistics.example/wcf/order/end";
				AbRequestParams params = new AbRequestParams();
				params.put("orderid", String.valueOf(orderid));
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
								try {
									JSONObject jo = new JSONObject(
											content);
									int result = jo.getInt("result");
									// Success needs a result above 1, so a result of 1 shows the
									// error toast here, while the refund, verify and pay checks
									// accept any result above 0.
									if (result > 1) {
										
										showToast("订单已完成");
										// Opens the order history and closes this screen.
										Intent intent = new Intent(
												getApplicationContext(), LiShiDingDan.class);
										
										startActivity(intent);
										finish();
									} else {
										showToast("错误");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("错误");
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
			default:
				break;
			}
		}

	};

	/**
	 * Builds a full-width popup at the bottom for the payment password and dims the window to half
	 * alpha. A complete entry verifies the password, then on success sends the pay request.
	 */
	protected void initPopupWindows() {
		final View view = getLayoutInflater().inflate(R.layout.activity_inputpassword, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( dm );
		// Only the width is used, as the popup width in pixels.
		int screenWidthDip = dm.widthPixels;// 屏幕宽（像素，如：480px）
		int heightPixels = dm.heightPixels;// 屏幕高（像素）
		// Focusable is true, so the popup takes keyboard and touch input while shown.
		popupWindow = new PopupWindow(view,screenWidthDip,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setAnimationStyle(R.style.DialogAnimation);
		 // 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(dw);
		View rootView = getWindow().getDecorView();

		// 显示窗口
		
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// Undone by popupDismissListener, which sets alpha back to 1f when the popup closes.
		backgroundAlpha(0.5f);
		
		final PasswordView pwdView = (PasswordView) view.findViewById(R.id.pwd_view);
		// Called once the password view reports a complete entry.
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				final String password = pwdView.getStrPassword();
				String url = "http://logistics.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				params.put("userid",String.valueOf(preferences.getInt("UserID", 0)));
				params.put("paypwd",password);
				// A result above 0 means the password is correct and pays; -1 means no pay
				// password is set and opens ZhifuSmsActivity; any other value, such as 0, counts
				// as wrong, clears the entry and vibrates.
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
					try {
									JSONObject jo = new JSONObject(content);
									int result = jo.getInt("result");
									if (result > 0) {
										// num is charged to this user as FaPrice and tonum is
										// credited to ToUserID as Price; the remark records both
										// amounts.
										String url = "http://logistics.example/wcf/card/pay";
										AbRequestParams params = new AbRequestParams();
										params.put("userid",String.valueOf(preferences.getInt("UserID", 0)));
										params.put("num",FaPrice);
										params.put("touserid",String.valueOf(ToUserID));
										params.put("tonum",Price);
										params.put("remak","收款人:"+Price+",付款人:"+FaPrice);
										
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject jo = new JSONObject(
												content);
										int result = jo.getInt("result");
										if (result > 0) {
											showToast("支付成功");
											// Message 2 runs only after a successful payment on
											// this path.
											handler.sendEmptyMessage(2);

										} else {
											showToast("支付失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A reply without a numeric result leaves the outcome
										// unknown, and message 2 is not sent.
										showToast("支付结果未知");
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
									} else if (result == -1) {
										showToast("未设置支付密码");
										Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
										startActivity(intent);
									} else {
										showToast("密码错误");
										pwdView.clearPassword();

										// Kept in a field so onDestroy can cancel a vibration
										// still running.
										vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

										// 振动模式：停止100ms，振动400ms，停止100ms，振动400ms；第二个参数为-1表示不重复
										long[] pattern = { 100, 400, 100, 400 }; // 停止
																					// 开启
																					// 停止
																					// 开启

										vibrator.vibrate(pattern, -1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
											}

											@Override
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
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
					
						
						
						
					}

		});
		
		// Restores window alpha whenever the popup closes, however it is dismissed.
		popupWindow.setOnDismissListener(new popupDismissListener()); 

			// Returning false leaves the touch unconsumed, so the views inside handle it normally.
			view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

			return false;
			}
		});
		
		
	}

	// 设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5f while the popup is up and 1f after
		// it is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Inner class, so it can call the activity's backgroundAlpha.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
		}
	/**
	 * Fetches the balance again each time the activity restarts after being stopped, such as on
	 * return from recharge, so the next dialog compares against the new amount.
	 */
	protected void onRestart() {
		super.onRestart();
		String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid",String.valueOf(preferences.getInt("UserID", 0)));
		mAbHttpUtil.post(wallet_url, wallet_params,
					new AbStringHttpResponseListener() {
						public void onSuccess(int statusCode, String content) {
						try {
										JSONObject jo = new JSONObject(content);
										results = jo.getDouble("result");
										Log.e(TAG,"result:"+results);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}

						public void onStart() {
							showProgressDialog("请稍等...");
							super.onStart();
						}

						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});
	}

	/**
	 * Releases the static references and any running vibration.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// If a newer instance has already replaced the statics, they are left as they are.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
		// vibrator is set only after a wrong password, so it can still be null here.
		if (vibrator != null) {

			vibrator.cancel();
		}
	}
}
