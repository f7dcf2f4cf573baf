/*
 * Shows one freight order's details and offers the actions that the launching screen enables
 * through intent extras. onCreate reads those extras, binds views and posts requests for the
 * wallet balance and the order info; location lookups, price cuts and car assignment are sent only
 * on click. The order-info response copies its JSON values into String fields and sends message 1
 * to the handler, which writes them into the views and wires the call rows. Message 2 swaps the
 * location button for the menu built by showSelectPictureMenu. The handler reads text views bound
 * at the end of onCreate, so those bindings must exist before any message 1 is handled.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.SelectDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbActivity, whose showProgressDialog, removeProgressDialog and showToast are what the
 * request callbacks here use for feedback.
 */
public class OrderdetailsActivity extends AbActivity {
	Button caidan;
	private static final String TAG = "Orderdetails";
	Button address, et_huoqudingwei;
	Button btn_pay;
	TextView tv_driver, siji_sure;
	LinearLayout tel_driver, lay_address;
	/**
	 * choosepreferences is the "choose" store, written through editor; preferences is "userInfo",
	 * read here only for UserID.
	 */
	private SharedPreferences choosepreferences, preferences;
	private View mainView;
	PopupWindow popupWindow;
	AlertDialog builder;
	private Context context;
	private SharedPreferences.Editor editor;
	/**
	 * Detail views, bound at the end of onCreate and filled by handler message 1.
	 */
	TextView huowuname, weight, cartype, car_length, remark, fahuo_time,
			arrange_car, fahuo_place, xiehuo_place, ordernum, zhifu_type,
			danbao, price, use_car;
	TextView tv_telhuozhu, tv_telchezhu;
	LinearLayout ll_telhuozhu, ll_telchezhu;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Flags copied from intent extras in onCreate, each 0 when the extra is absent; they decide
	 * which rows and buttons appear.
	 */
	int orderid, height, width, type, line, map, huo, order_type, pay;
	/**
	 * Values from the order-info response; a JSON null arrives from getString as the text "null",
	 * which the handler checks for some fields. Tel is the driver phone from the intent; lat and
	 * lon hold the last app location.
	 */
	String GoodsName, Weight, CarTypeName, UseLength, Remark, Starting,
			Destination, fatel, yuntel, DanBao, PriceTypeStr, OrdersNum,
			ZhuangTimeStr, Price, Tel, FaPrice, isdriver, usecar_text,
			lat, lon;
	/**
	 * Stays -1 when the extra is missing, so the GoodsType == 0 check in the handler does not hide
	 * the call rows.
	 */
	int GoodsType = -1;
	/**
	 * Wallet balance parsed from the card/moy response.
	 */
	double results;
	public static String mUploadPhotoPath = null;

	/**
	 * Created with the activity on its thread, so messages sent from request callbacks are handled
	 * there, where views may be touched. Message 1 renders order data; message 2 enables the
	 * location menu.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "fatel:" + fatel);
				Log.e(TAG, "yuntel:" + yuntel);
				// 发货方
				tv_telhuozhu = (TextView) findViewById(R.id.tv_telhuozhu);
				// 车主
				tv_telchezhu = (TextView) findViewById(R.id.tv_telchezhu);
				huowuname.setText(GoodsName);
				weight.setText(Weight);
				// getString yields the text "null" for a JSON null, so that value is shown as
				// blank rather than as the word.
				if (CarTypeName.equals("null")) {
					cartype.setText("");
				} else {
					cartype.setText(CarTypeName);
				}
				car_length.setText(UseLength);
				if (Remark.equals("null")) {
					remark.setText("");
				} else {
					remark.setText(Remark);
				}
				fahuo_time.setText(ZhuangTimeStr);
				fahuo_place.setText(Starting);
				xiehuo_place.setText(Destination);
				ordernum.setText(OrdersNum);
				zhifu_type.setText(PriceTypeStr);
				danbao.setText(DanBao);
				// huo selects which price to show: huo == 1 shows FaPrice, any other value shows
				// Price.
				if (huo == 1) {
					price.setText(FaPrice);
				} else {
					price.setText(Price);
				}
				tv_telhuozhu.setText("联系货主：" + fatel);
				tv_telchezhu.setText("联系车主：" + yuntel);
				// The listeners read fatel and yuntel when clicked, not when set, so a later
				// refresh of those fields is picked up.
				ll_telhuozhu = (LinearLayout) findViewById(R.id.ll_telhuozhu);
				ll_telchezhu = (LinearLayout) findViewById(R.id.ll_telchezhu);
				ll_telhuozhu.setClickable(true);
				ll_telhuozhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(
								R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone
								.findViewById(R.id.userphone);
						userphone.setText(fatel);
						// Dialog showing the number in a custom view; its dial button builds an
						// ACTION_CALL intent with a tel: URI for that number and hands it to
						// Utils.call.
						AlertDialog builders1 = new AlertDialog.Builder(
								OrderdetailsActivity.this)
								.setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL",
														Uri.parse("tel:"
																+ fatel));
												Utils.call(OrderdetailsActivity.this, phoneIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										}).create();
						// Zero spacing lets the custom view fill the dialog to its edges.
						builders1.setView(callphone, 0, 0, 0, 0);
						builders1.show();
					}
				});
				ll_telchezhu.setClickable(true);
				// Same dialog as above, for yuntel.
				ll_telchezhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(
								R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone
								.findViewById(R.id.userphone);
						userphone.setText(yuntel);
						AlertDialog builders2 = new AlertDialog.Builder(
								OrderdetailsActivity.this)
								.setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL",
														Uri.parse("tel:"
																+ yuntel));
												Utils.call(OrderdetailsActivity.this, phoneIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										}).create();
						builders2.setView(callphone, 0, 0, 0, 0);
						builders2.show();
					}
				});
				if (GoodsType == 0) {
					ll_telhuozhu.setVisibility(View.GONE);
					ll_telchezhu.setVisibility(View.GONE);
				}
				if (line == 1) {
					ll_telhuozhu.setVisibility(View.GONE);
				} else {
					ll_telchezhu.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Sent only when map is 1, Tel is not "null" and isdriver is "1": the location
				// button is hidden and the address button, which opens the location menu, is
				// shown.
				et_huoqudingwei.setVisibility(View.GONE);
				siji_sure.setVisibility(View.VISIBLE);
				address.setVisibility(View.VISIBLE);
				address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showSelectPictureMenu();
					}
				});
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjiaetails);
		// mAbHttpUtil carries every post in this activity, with debug logging turned on.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		choosepreferences = getSharedPreferences("choose", MODE_PRIVATE);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = choosepreferences.edit();
		Intent intent = getIntent();
		// Missing int extras fall back to 0 and GoodsType to -1; Tel and isdriver stay null when
		// absent.
		orderid = intent.getIntExtra("orderid", 0);
		type = intent.getIntExtra("type", 0);
		line = intent.getIntExtra("line", 0);
		map = intent.getIntExtra("map", 0);
		huo = intent.getIntExtra("huo", 0);
		Tel = intent.getStringExtra("Tel");
		Log.e(TAG, "Tel:" + Tel);
		GoodsType = intent.getIntExtra("GoodsType", -1);
		Log.e(TAG, "GoodsType:" + GoodsType);
		order_type = intent.getIntExtra("order_type", 0);
		isdriver = intent.getStringExtra("isdriver");
		Log.e(TAG, "isdriver：" + isdriver);
		pay = intent.getIntExtra("pay", 0);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		// pay == 1 hides the pay button.
		if (pay == 1) {
			btn_pay.setVisibility(View.GONE);
		}
		Log.e(TAG, "orderid:" + orderid);
		// Filled further down from the default display.
		DisplayMetrics metric = new DisplayMetrics();
		lay_address = (LinearLayout) findViewById(R.id.lay_address);
		address = (Button) findViewById(R.id.address);
		arrange_car = (TextView) findViewById(R.id.arrange_car);
		siji_sure = (TextView) findViewById(R.id.siji_sure);
		et_huoqudingwei = (Button) findViewById(R.id.et_huoqudingwei);

		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tel_driver = (LinearLayout) findViewById(R.id.tel_driver);

		// 获取钱包金额
		String wallet_url = "http://logistics.example/wcf/card/moy";
		// The balance request is keyed by the stored UserID sent as text, or 0 when none is
		// stored. Only results is set; a response without a numeric result is logged and otherwise
		// ignored.
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid",
				preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(wallet_url, wallet_params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							results = jo.getDouble("result");
							Log.e(TAG, "result:" + results);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 开始执行前
					public void onStart() {
						// onStart shows a progress dialog that onFinish removes, whether the
						// request succeeded or failed.
						showProgressDialog("请稍等...");
						super.onStart();
					}

					// 失败，调用
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}

					// 完成后调用，失败，成功
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();

					}

				});
		// The driver section appears only when map is 1. A Tel of "null" means no driver: the
		// number stays blank and the location button only shows a toast.
		if (map == 1) {
			lay_address.setVisibility(View.VISIBLE);
			tel_driver.setVisibility(View.VISIBLE);
			if (Tel.equals("null")) {
				tv_driver.setText("");
				et_huoqudingwei.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showToast("暂未安排司机");
					}
				});
			} else {
				tv_driver.setText(Tel);
				// 拨打司机电话
				tel_driver.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(
								R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone
								.findViewById(R.id.userphone);
						userphone.setText(Tel);
						// Same call dialog as in the handler, for the driver's Tel.
						AlertDialog builders2 = new AlertDialog.Builder(
								OrderdetailsActivity.this)
								.setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL",
														Uri.parse("tel:" + Tel));
												Utils.call(OrderdetailsActivity.this, phoneIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										}).create();
						builders2.setView(callphone, 0, 0, 0, 0);
						builders2.show();
					}
				});
				// 获取车辆定位
				// 判断用户是否是司机
				if (isdriver.equals("1")) {
					// Driver users get the location menu through message 2 on the handler instead
					// of the message request below.
					handler.sendEmptyMessage(2);
				} else {
					et_huoqudingwei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Asks for the driver's location through mloc with num 1; result "1"
							// means the message went out, and any other result shows the server's
							// message. A response lacking result or message is only logged.
							String url = "http://logistics.example/wcf/loca/mloc";
							AbRequestParams params = new AbRequestParams();
							params.put("username", Tel);
							params.put("num", "1");
							mAbHttpUtil.post(url, params,
									new AbStringHttpResponseListener() {
										// 获取数据成功会调用这里
										public void onSuccess(int statusCode,
												String content) {
											try {
												JSONObject jo = new JSONObject(
														content);
												String result = jo
														.getString("result");
												String message = jo
														.getString("message");
												Log.e(TAG, "result:" + result);
												if (result.equals("1")) {
													showToast("短信已发送，督促司机尽快回复");
												} else {
													showToast(message);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										// 开始执行前
										public void onStart() {
											showProgressDialog("请稍等...");
											super.onStart();
										}

										// 失败，调用
										public void onFailure(int statusCode,
												String content,
												Throwable error) {
											showToast(error.getMessage());
											super.onFailure(statusCode, content,
													error);
										}

										// 完成后调用，失败，成功
										public void onFinish() {
											super.onFinish();
											removeProgressDialog();
										}

									});
						}
					});
				}

			}

		}
		// 指派车辆
		if (order_type == 1) {
			arrange_car.setVisibility(View.VISIBLE);
			arrange_car.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// choose_car and orderid go both into the "choose" preferences, written with
					// commit before the next screen starts, and into the intent extras.
					Intent intent = new Intent(OrderdetailsActivity.this,
							ChooseCarActivity.class);
					editor.putInt("choose_car", 1);
					editor.putInt("orderid", orderid);
					editor.commit();
					intent.putExtra("choose_car", 1);
					intent.putExtra("orderid", orderid);
					startActivity(intent);

				}
			});
		}

		// Only width and height are kept in fields; density and densityDpi stay local to onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		// The menu button opens the contract popup.
		caidan = (Button) findViewById(R.id.btn_caidan);
		caidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		// Main order request. Every listed key must be present, or getString throws and a toast
		// replaces rendering; all fields are set before message 1 is sent, so the handler sees the
		// full set.
		String url = "http://logistics.example/wcf/order/info";
		AbRequestParams params = new AbRequestParams();
		params.put("orderid", orderid + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					GoodsName = jo.getString("GoodsName");
					Weight = jo.getString("Weight");
					CarTypeName = jo.getString("CarTypeName");
					UseLength = jo.getString("UseLength");
					Remark = jo.getString("Remark");
					ZhuangTimeStr = jo.getString("ZhuangTimeStr");
					Starting = jo.getString("Starting");
					Destination = jo.getString("Destination");
					PriceTypeStr = jo.getString("PriceTypeStr");
					DanBao = jo.getString("DanBao");
					OrdersNum = jo.getString("OrdersNum");
					Price = jo.getString("Price");
					fatel = jo.getString("FaTel");
					yuntel = jo.getString("YunTel");
					FaPrice = jo.getString("FaPrice");
					Log.e(TAG, "PriceTypeStr:" + PriceTypeStr);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取订单信息失败");
				}
			}

			// 开始执行前
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			// 完成后调用，失败，成功
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();

			}

		});

		Button btn_sure = (Button) findViewById(R.id.btn_sure);
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		// type 0 hides the bottom bar; any other value turns its button into the price-cut dialog.
		if (type == 0) {
			bottom.setVisibility(View.GONE);
		} else {
			btn_sure.setText("下调报价");
			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is made non-cancelable below, so it closes only through its
					// cancel button or a successful cut.
					final AlertDialog builders = new AlertDialog.Builder(
							OrderdetailsActivity.this).create();
					View yuyue = getLayoutInflater().inflate(
							R.layout.activity_upbaojia, null);
					final EditText prices = (EditText) yuyue
							.findViewById(R.id.price);
					Button btn_sure = (Button) yuyue.findViewById(R.id.btn_sure);
					// 确定报价
					btn_sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The new price must be a whole number below the current Price.
							// Example: Price "500.0" with input "450" passes; "500" is too high;
							// "450.5" or an empty field throws NumberFormatException and shows the
							// format toast.
							final String price = prices.getText().toString();
							boolean tooHigh;
							try {
								tooHigh = Integer.parseInt(price) >= Double
										.parseDouble(Price);
							} catch (NumberFormatException e) {
								showToast("请输入正确的价格");
								return;
							}
							if (tooHigh) {
								showToast("下调价格需小于报价金额");
							} else {

								String url = "http://logistics.example/wcf/order/up";
								AbRequestParams params = new AbRequestParams();
								params.put("orderid", orderid + "");
								params.put("price", price);
								// order/up answers with an integer result; a value above 0 means
								// the cut was accepted.
								mAbHttpUtil.post(url, params,
										new AbStringHttpResponseListener() {
											// 获取数据成功会调用这里
											public void onSuccess(
													int statusCode,
													String content) {
												try {
													JSONObject jo = new JSONObject(
															content);
													int result = jo
															.getInt("result");
													if (result > 0) {
														showToast("成功");
														// Refetches the order so the new price shows; it
														// leaves fatel and yuntel as first loaded, and its
														// success sends message 1 again.
														String url = "http://logistics.example/wcf/order/info";
														AbRequestParams params = new AbRequestParams();
														params.put("orderid",
																orderid + "");
														mAbHttpUtil
																.post(url,
																		params,
																		new AbStringHttpResponseListener() {
																			// 获取数据成功会调用这里
																			public void onSuccess(
																					int statusCode,
																					String content) {
																				try {
																					Log.e(TAG,
																							"onSuccess");
																					JSONObject jo = new JSONObject(
																							content);
																					GoodsName = jo
																							.getString("GoodsName");
																					Weight = jo
																							.getString("Weight");
																					CarTypeName = jo
																							.getString("CarTypeName");
																					UseLength = jo
																							.getString("UseLength");
																					Remark = jo
																							.getString("Remark");
																					ZhuangTimeStr = jo
																							.getString("ZhuangTimeStr");
																					Starting = jo
																							.getString("Starting");
																					Destination = jo
																							.getString("Destination");
																					PriceTypeStr = jo
																							.getString("PriceTypeStr");
																					DanBao = jo
																							.getString("DanBao");
																					OrdersNum = jo
																							.getString("OrdersNum");
																					Price = jo
																							.getString("Price");
																					FaPrice = jo
																							.getString("FaPrice");
																					Log.e(TAG,
																							"PriceTypeStr:"
																									+ PriceTypeStr);
																					handler.sendEmptyMessage(1);
																				} catch (JSONException e) {
																					e.printStackTrace();
																					showToast("获取订单信息失败");
																				}
																			}

																			// 失败，调用
																			public void onFailure(
																					int statusCode,
																					String content,
																					Throwable error) {
																				showToast(error
																						.getMessage());
																				super.onFailure(
																						statusCode,
																						content,
																						error);
																			}
																		});
														// Redraws at once with the fields as they stand and
														// closes the dialog, without waiting for the refetch
														// above.
														handler.sendEmptyMessage(1);
														builders.dismiss();
													} else {
														showToast("失败");
													}
												} catch (JSONException e) {
													e.printStackTrace();
													showToast("失败");
												}
											}

											// 失败，调用
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
												showToast(error.getMessage());
											}
										});

							}
						}
					});
					// Cancel only closes the dialog; nothing is sent.
					Button btn_cancle = (Button) yuyue
							.findViewById(R.id.btn_cancle);
					// 取消报价
					btn_cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builders.dismiss();
						}
					});
					builders.setView(yuyue, 0, 0, 0, 0);
					builders.setCancelable(false);
					builders.show();

				}
			});

		}

		// Bound after the requests are issued; handler message 1 reads these, so they must stay
		// assigned before it runs.
		huowuname = (TextView) findViewById(R.id.huowuname);
		weight = (TextView) findViewById(R.id.weight);
		cartype = (TextView) findViewById(R.id.cartype);
		car_length = (TextView) findViewById(R.id.car_length);
		remark = (TextView) findViewById(R.id.remark);
		fahuo_time = (TextView) findViewById(R.id.fahuo_time);
		fahuo_place = (TextView) findViewById(R.id.fahuo_place);
		xiehuo_place = (TextView) findViewById(R.id.xiehuo_place);
		ordernum = (TextView) findViewById(R.id.ordernum);
		zhifu_type = (TextView) findViewById(R.id.zhifu_type);
		danbao = (TextView) findViewById(R.id.danbao);
		price = (TextView) findViewById(R.id.total);
	}

	/**
	 * Builds the popup and its contract item once, then reuses it. Each call reapplies the focus,
	 * outside-touch and background settings and anchors the popup under caidan, whatever view was
	 * passed.
	 */
	private void showWindow(View v) {

		if (popupWindow == null) {
			mainView = LayoutInflater.from(this).inflate(R.layout.popwin_share,
					null);
			popupWindow = new PopupWindow(mainView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout layout_share = (LinearLayout) mainView
					.findViewById(R.id.layout_share);
			layout_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e(TAG, "ordersid:" + orderid);
					// Opens HeTongActivity for this order with num 0, then closes the popup.
					Intent intent = new Intent(getApplicationContext(),
							HeTongActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("num", 0);
					startActivity(intent);
					popupWindow.dismiss();

				}
			});
		}

		popupWindow.setFocusable(true);// 获取焦点
		popupWindow.setOutsideTouchable(true);// 点击外部关闭
		// A background drawable is set together with outside touch so that a tap outside dismisses
		// the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		popupWindow.showAsDropDown(caidan, 0, 0);

	}

	/**
	 * Closes this screen; it is public and takes a View so that a layout onClick can bind to it.
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * Location menu with two choices, each posting the driver's Tel; on success both open
	 * MapActivity with the returned coordinates.
	 */
	public void showSelectPictureMenu() {

		new SelectDialog(context)
				.builder()
				.setCancelable(true)
				.setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("App定位（免费）",
						SelectDialog.SelectItemColor.Black,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {

								// App location: a response body of exactly "null" means no data;
								// otherwise Lon and Lat are saved to fields and passed as strings
								// to the map.
								String address_url = "http://logistics.example/wcf/loca/cur";
								AbRequestParams params1 = new AbRequestParams();
								params1.put("username", Tel);
								mAbHttpUtil.post(address_url, params1,
										new AbStringHttpResponseListener() {

											@Override
											public void onSuccess(
													int statusCode,
													String content) {
												Log.e(TAG, "content--------:"
														+ content);
												if (content.equals("null")) {
													showToast("暂无手机app定位数据");
												} else {
													try {
														JSONObject jo = new JSONObject(
																content);
														lon = jo.getString("Lon");
														lat = jo.getString("Lat");
														Intent intent = new Intent(
																OrderdetailsActivity.this,
																MapActivity.class);
														intent.putExtra("Lon",
																lon);
														intent.putExtra("Lat",
																lat);
														startActivity(intent);

													} catch (JSONException e1) {
														e1.printStackTrace();
													}

												}
											}

											// 开始执行前
											public void onStart() {
												showProgressDialog("请稍等...");
												super.onStart();
											}

											// 失败，调用
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
												showToast(error.getMessage());
											}

											// 完成后调用，失败，成功
											public void onFinish() {
												super.onFinish();
												removeProgressDialog();

											}
										});
							}
						})
				.addSelectItem("短信定位",
						SelectDialog.SelectItemColor.Red,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								// Message-based location with num 1: result "0" shows the server
								// message, and any other result opens the map with Lon, Lat and
								// address. All five keys must exist, or the map is not opened and
								// the error is only logged.
								String url = "http://logistics.example/wcf/loca/loc";
								AbRequestParams params = new AbRequestParams();
								params.put("username", Tel);
								params.put("num", "1");
								mAbHttpUtil.post(url, params,
										new AbStringHttpResponseListener() {
											// 获取数据成功会调用这里
											public void onSuccess(
													int statusCode,
													String content) {
												try {
													JSONObject jo = new JSONObject(
															content);
													String result = jo
															.getString("result");
													String message = jo
															.getString("message");
													String Lon = jo
															.getString("Lon");
													String Lat = jo
															.getString("Lat");
													String address = jo
															.getString("address");
													Log.e(TAG, "result:"
															+ result);
													if (result.equals("0")) {
														showToast(message);
													} else {
														Intent intent = new Intent(
																OrderdetailsActivity.this,
																MapActivity.class);
														intent.putExtra("Lon",
																Lon);
														intent.putExtra("Lat",
																Lat);
														intent.putExtra(
																"address",
																address);
														startActivity(intent);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											// 开始执行前
											public void onStart() {
												showProgressDialog("请稍等...");
												super.onStart();
											}

											// 失败，调用
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
												showToast(error.getMessage());
												super.onFailure(statusCode,
														content, error);
											}

											// 完成后调用，失败，成功
											public void onFinish() {
												super.onFinish();
												removeProgressDialog();
											}

										});
							}
						}).show();
	}

}
