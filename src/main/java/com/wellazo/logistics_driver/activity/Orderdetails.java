/*
 * Shows one order's details loaded from a server by the id passed in the Intent, and lets the user
 * confirm the order or pay an amount to the order's counterpart from their wallet. onCreate starts
 * two independent requests: one stores the wallet balance in results, and the other fills the
 * order string fields and then posts message 1 to handler, which writes them into the views.
 * Confirming with a non-empty DanBao compares it with results. If the balance covers it, a
 * password popup checks the pay password, debits DanBao, and then handler message 2 sends the
 * confirm request. The pay button follows the same balance-then-password path with a typed amount
 * sent to ToUserID, and onRestart refreshes results so that returning from the top-up screen sees
 * the new balance.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.Exit;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class Orderdetails extends AbActivity{
	/**
	 * Points at the most recently created instance; onDestroy clears it only if it still points at
	 * this one, so destroying an older copy does not wipe a newer one.
	 */
	public static Orderdetails instance;
	private static final String TAG = "Orderdetails";
	public static String mUploadPhotoPath = null;
	Button btn_pay;
	String GoodsName;
	String Weight;
	String CarTypeName;
	String UseLength;
	String Remark;
	String ZhuangTimeStr;
	String Starting;
	String Destination;
	String PriceTypeStr;
	String DanBao;
	String OrdersNum;
	String Price;
	String fatel;
	String yuntel;
	/**
	 * Amount typed in the pay dialog, kept in a field because initPopupWindow's asynchronous
	 * payment callback reads it later.
	 */
	String mon;
	int OrdersID;
	/**
	 * Receiving user of the payment in initPopupWindow, taken from the order info response.
	 */
	int ToUserID;
	int pay;
	
	Button caidan;
	TextView huowuname;
	TextView weight;
	TextView cartype;
	TextView car_length;
	TextView remark;
	TextView fahuo_time;
	TextView fahuo_place;
	TextView xiehuo_place;
	TextView ordernum;
	TextView zhifu_type;
	TextView danbao;
	TextView price;
	TextView use_car;
	LinearLayout ll_telhuozhu;
	LinearLayout ll_telchezhu;
	TextView tv_telhuozhu;
	TextView tv_telchezhu;
	/**
	 * Read from the Intent with -1 as default; only the value 0 changes behaviour, by hiding both
	 * phone rows in handler case 1.
	 */
	int GoodsType = -1;
	/**
	 * Defaults to 0 when the Intent carries no "orderid" extra, and that 0 is then sent to the
	 * server as is.
	 */
	int orderid;
	int line;
	/**
	 * Holds whichever password popup was opened last; both init methods overwrite it, and
	 * setHandler's cancel message and the payment callbacks dismiss it.
	 */
	PopupWindow popupWindow;
	private View mainView;
	String usecar_text;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Wallet balance, 0.0 until a balance request succeeds, so a button tap before the response
	 * arrives is compared against zero and routed to the top-up screen.
	 */
	double results;
	private SharedPreferences preferences;
	private Vibrator vibrator;
	/**
	 * 分享的布局；
	 */
	private LinearLayout layoutShare;
	
	/**
	 * 复制的布局；
	 */
	private LinearLayout layoutCopy;
	
	/**
	 * Built once on the first showWindow call and reused afterwards.
	 */
	PopupWindow popupWindow1;
	int width=0;
	int height=0;
	
	/**
	 * Message codes for setHandler; because that handler is public and static, any code holding it
	 * can post them to this activity.
	 */
	private static final int MESSAGE_ORDERCANCLE = 0x10010;
	private static final int MESSAGE_ORDERPASSWORD = 0x10011;
	
	public static Handler setHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjiaetails);
		// Registers with the same Exit registry whose exit() is called after a successful order
		// confirmation.
		Exit.getInstance().addActivity(this);
		instance = this;
		
		// Created on the thread running onCreate, so handleMessage runs on the UI thread and may
		// touch views and start activities.
		setHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case MESSAGE_ORDERCANCLE:
						Log.e(TAG, "MESSAGE_CANCLE");
						popupWindow.dismiss();
						break;
					case MESSAGE_ORDERPASSWORD:
						Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
						startActivity(intent);
						break;
				}
			}
		};
		
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		Intent intent = getIntent();
		// A missing "line" extra leaves line at 0; the order id must be read before the info
		// request below uses it.
		orderid = intent.getIntExtra("orderid", 0);
		line = intent.getIntExtra("line", 0);
		GoodsType = intent.getIntExtra("GoodsType", -1);
		Log.e(TAG, "GoodsType:"+GoodsType);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		Log.e(TAG, "orderid:"+orderid);
		
		// Screen size is stored in width and height; density and densityDpi stay local and are
		// only read here.
		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);

	    width = metric.widthPixels;  // 屏幕宽度（像素）
	    height = metric.heightPixels;  // 屏幕高度（像素）
	    float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
	    int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
		
	    caidan = (Button) findViewById(R.id.btn_caidan);
		caidan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		
		// Balance request; its success sets results, which both dialogs compare amounts against.
		String wallet_url = "http://freight.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		
		wallet_params.put("userid", preferences.getInt("UserID", 0) + "");
		
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					results = jo.getDouble("result");
					Log.e(TAG, "result:"+results);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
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

		// Order info request; it runs in parallel with the balance request, so either response may
		// arrive first.
		String url = "http://freight.example/wcf/order/info";
		AbRequestParams params = new AbRequestParams();
		
		params.put("orderid", orderid+"");
		
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					
					
					// getString throws when a key is absent, which skips the remaining fields and
					// message 1, so the views stay empty and DanBao stays null. A JSON null comes
					// back as the text "null", which handler case 1 filters for CarTypeName and
					// Remark.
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
					ToUserID = jo.getInt("ToUserID");
					OrdersID = jo.getInt("OrdersID");
					
					Log.e(TAG, "DanBao:"+DanBao);
					// Sends view updates through handler case 1 instead of setting the TextViews
					// inside the network callback.
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("订单信息加载失败");
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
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
		
		Button btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A null DanBao means the order info never loaded. An empty DanBao means no
				// deposit is needed, so message 2 confirms the order straight away without any
				// payment.
				if (DanBao == null) {
					showToast("订单信息加载失败");
				} else if (DanBao.equals("") ) {
					handler.sendEmptyMessage(2);
				} else {

					View dingjin = getLayoutInflater().inflate(R.layout.activity_dingjin, null);
					TextView text1 = (TextView) dingjin.findViewById(R.id.text1);
					// Example: DanBao "50" and results 30.0 give need = 20.0, and the text shows
					// the shortfall; with results 60.0 only the deposit amount is shown.
					if (results < Double.valueOf(DanBao)) {
						double need = Double.valueOf(DanBao) - results;
						text1.setText("确定下单需支付"+DanBao+"元担保金额\n余额不足还需支付" + need + "元");
					} else {
						text1.setText("确定下单需支付"+DanBao+"元担保金额");
					}
					final MyDialog builder = new MyDialog(Orderdetails.this, 0, 0, dingjin, R.style.dialog);
					TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
					btn_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							builder.cancel();
						}
					});
					TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							// The balance is checked again at press time. If it is short, the user
							// goes to the top-up activity, and onRestart refreshes results when
							// they return; otherwise the password popup opens.
							if (results < Double.valueOf(DanBao)) {
								Intent intent = new Intent(getApplicationContext(), ZhanghuChongzhiActivity.class);
								startActivity(intent);
								builder.cancel();
							} else {
								initPopupWindows();
								builder.cancel();
							}
							
						}
					});
					
					// Not cancelable, so only the two buttons close the dialog.
					builder.setCancelable(false);
					builder.show();
				}
			}
		});
		
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				

				View pay = getLayoutInflater().inflate(R.layout.activity_pay, null);
				final EditText edit = (EditText) pay.findViewById(R.id.edit);
				final MyDialog builder = new MyDialog(Orderdetails.this, 0, 0, pay, R.style.dialog);
				TextView btn_cancle = (TextView) pay.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				TextView btn_sure = (TextView) pay.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// The text is first parsed just to reject non-numeric input such as "abc"
						// with a toast, before the value is compared or stored for payment.
						mon = edit.getText().toString();
						try {
							Double.valueOf(mon);
						} catch (NumberFormatException e) {
							showToast("请输入正确的金额");
							return;
						}
						
						if (results < Double.valueOf(mon)) {
							Intent intent = new Intent(getApplicationContext(), ZhanghuChongzhiActivity.class);
							startActivity(intent);
							builder.cancel();
						} else {
							// Hides the soft keyboard left open by the amount field before the
							// password popup slides up from the bottom.
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					        // 得到InputMethodManager的实例
					        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					        
							initPopupWindow();
							builder.cancel();
						}
					}
				});
				
				builder.setCancelable(false);
				builder.show();
			
			}
		});
	}
	 /**
     * 展示分享窗口；
     */
	private void showWindow(View v) {
        // The menu popup and its click listener are created only on the first call; later calls
        // only show it again.
        if (popupWindow1 == null) {
            mainView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
            popupWindow1 = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout_share = (LinearLayout) mainView.findViewById(R.id.layout_share);
            layout_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.e(TAG, "ordersid:"+orderid);
					Intent intent = new Intent(getApplicationContext(), HeTongActivity.class);
					intent.putExtra("orderid", orderid);
					// Passes the order id and num 0 to HeTongActivity, then closes the menu.
					intent.putExtra("num", 0);
					startActivity(intent);
					popupWindow1.dismiss();
				}
			});
        }
        // Focusable plus outside-touchable with a background drawable lets a touch outside or the
        // back key dismiss the popup.
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        WindowManager systemService = (WindowManager) getSystemService("window");
        // Always anchored below the caidan button, whatever view was passed in as v.
        popupWindow1.showAsDropDown(caidan, 0, 0);
    }
	
	/**
	 * The public single-View signature lets a layout onClick attribute call it, which simply
	 * finishes the activity.
	 */
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * 支付密码
	 */
	protected void initPopupWindows() {  
        // Deposit path: password check, then a debit of DanBao with typenum 0 and the order id in
        // the remark, then message 2 to confirm the order. Result codes from the password check:
        // above 0 is accepted, -1 means no pay password is set, anything else means wrong.
        View view = getLayoutInflater().inflate(R.layout.activity_inputpassword, null);
        final PasswordView pwdView;
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidthDip = dm.widthPixels;  
        int heightPixels = dm.heightPixels;
        
        // Full screen width in pixels; the focusable flag lets the popup take key input for the
        // password.
        popupWindow = new PopupWindow(view, screenWidthDip, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
        popupWindow.setAnimationStyle(R.style.DialogAnimation);  
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);  
        popupWindow.setBackgroundDrawable(dw);  
        
    	popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        
        // Dims the activity window to half opacity; popupDismissListener restores it to 1 when the
        // popup closes.
        backgroundAlpha(0.5f);
        
        pwdView = (PasswordView) view.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			
			@Override
			public void inputFinish() {
				// Runs only once PasswordView reports that the input is complete, so the whole
				// password is sent in one request.
				String password = pwdView.getStrPassword();
				String url = "http://freight.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				
				params.put("userid", preferences.getInt("UserID", 0) + "");
				params.put("paypwd", password);
				
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							int result = new JSONObject(content).getInt("result");
							if (result > 0) {
								String url = "http://freight.example/wcf/card/dan";
								AbRequestParams params = new AbRequestParams();
								params.put("userid", preferences.getInt("UserID", 0) + "");
								params.put("num", DanBao);
								params.put("typenum", "0");
								params.put("remak", "承运方担保金:"+orderid);
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										try {
											int result = new JSONObject(content).getInt("result");
											if (result > 0) {
												// A successful debit triggers the order confirm
												// through handler case 2; the popup itself is left
												// open here.
												handler.sendEmptyMessage(2);
											} else {
												showToast("支付失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("支付结果未知，请查看账户余额");
											popupWindow.dismiss();
										}
									}
									
									@Override
									public void onFailure(int statusCode, String content, Throwable error) {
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
								// With no pay password set, the user is sent to ZhifuSmsActivity,
								// the same screen setHandler's MESSAGE_ORDERPASSWORD opens.
								Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
								startActivity(intent);
							} else {
								showToast("密码错误");
								// Clears the entered digits so the user can retry without closing
								// the popup.
								pwdView.clearPassword();
								vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
								// Pattern timings are in milliseconds, alternating off and on:
								// wait 100, vibrate 400, wait 100, vibrate 400. A repeat index of
								// -1 plays it once.
								long [] pattern = {100,400,100,400};   
								vibrator.vibrate(pattern,-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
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

        // Without this listener the window would stay dimmed at 0.5 after the popup closes.
        popupWindow.setOnDismissListener(new popupDismissListener());  
        view.setOnTouchListener(new View.OnTouchListener() {  
  
            public boolean onTouch(View arg0, MotionEvent arg1) {  
                // Returning false leaves touches on the popup content unconsumed, so they still
                // reach the child views.
                return false;  
            }  
        });

    }
	
	
	/**
	 * 支付密码
	 */
	protected void initPopupWindow() {  
        // Pay path: the same password check as initPopupWindows, but then it transfers mon to
        // ToUserID, using mon for both num and tonum and the amount in the remark. On success it
        // only shows a toast and dismisses the popup, without confirming the order.
        View view = getLayoutInflater().inflate(R.layout.activity_inputpassword, null);
        final PasswordView pwdView;
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidthDip = dm.widthPixels;  
        int heightPixels = dm.heightPixels;
        
        popupWindow = new PopupWindow(view, screenWidthDip, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
        popupWindow.setAnimationStyle(R.style.DialogAnimation);  
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);  
        popupWindow.setBackgroundDrawable(dw);  
        
    	popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        
        backgroundAlpha(0.5f);
        
        pwdView = (PasswordView) view.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			
			@Override
			public void inputFinish() {
				String password = pwdView.getStrPassword();
				String url = "http://freight.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				
				params.put("userid", preferences.getInt("UserID", 0) + "");
				params.put("paypwd", password);
				
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							int result = new JSONObject(content).getInt("result");
							if (result > 0) {
								String url = "http://freight.example/wcf/card/pay";
								AbRequestParams params = new AbRequestParams();
								params.put("userid", preferences.getInt("UserID", 0) + "");
								params.put("num", mon);
								params.put("touserid", ToUserID+"");
								params.put("tonum", mon);
								params.put("remak", "车主定金:"+mon);
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										try {
											int result = new JSONObject(content).getInt("result");
											if (result > 0) {
												showToast("定金支付成功");
												popupWindow.dismiss();
											} else {
												showToast("支付失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("支付结果未知，请查看账户余额");
											popupWindow.dismiss();
										}
									}
									
									@Override
									public void onFailure(int statusCode, String content, Throwable error) {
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
								vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
								long [] pattern = {100,400,100,400};   
								vibrator.vibrate(pattern,-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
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

        popupWindow.setOnDismissListener(new popupDismissListener());  
        view.setOnTouchListener(new View.OnTouchListener() {  
  
            public boolean onTouch(View arg0, MotionEvent arg1) {  
                return false;  
            }  
        });

    }
	
	/**
	 * Sets the whole activity window's alpha: 1.0 is opaque and 0.5 is the dim used while a
	 * password popup is open.
	 */
	public void backgroundAlpha(float bgAlpha) {  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = bgAlpha; //0.0-1.0  
        getWindow().setAttributes(lp);  
    }
	
	/**
	 * Restores full opacity whenever a password popup is dismissed, by any route.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener{  
		  
        @Override  
        public void onDismiss() {  
            backgroundAlpha(1f);  
        }  
          
    } 
	
	/**
	 * Created when the activity is built on the UI thread. Case 1 renders the loaded order, and
	 * case 2 sends the order confirm request.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_telhuozhu = (TextView) findViewById(R.id.tv_telhuozhu);
				tv_telchezhu = (TextView) findViewById(R.id.tv_telchezhu);
				huowuname.setText(GoodsName);
				weight.setText(Weight);
				car_length.setText(UseLength);
				// The text "null" stands for a JSON null field and is shown as blank.
				if (CarTypeName.equals("null")) {
					cartype.setText("");
				} else {
					cartype.setText(CarTypeName);
				}
				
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
				price.setText(Price);
				
				// The phone numbers are shown with a label prefix, and the dial dialogs below use
				// the raw numbers.
				tv_telhuozhu.setText("联系货主："+fatel);
				tv_telchezhu.setText("联系车主："+yuntel);
				
				ll_telhuozhu = (LinearLayout) findViewById(R.id.ll_telhuozhu);
				ll_telchezhu = (LinearLayout) findViewById(R.id.ll_telchezhu);
				ll_telhuozhu.setClickable(true);
				ll_telhuozhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
						userphone.setText(fatel);
						final AlertDialog builders1 = new AlertDialog.Builder(Orderdetails.this)
								.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// ACTION_CALL places the call directly rather than opening
										// the dialer; the intent is handed to Utils.call.
										Intent phoneIntent = new Intent("android.intent.action.CALL",
										Uri.parse("tel:" + fatel));
										//启动
										Utils.call(Orderdetails.this, phoneIntent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								}).create();
						builders1.setView(callphone, 0, 0, 0, 0); 
						builders1.show();
					}
				});
				
				ll_telchezhu.setClickable(true);
				ll_telchezhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
						userphone.setText(yuntel);
						final AlertDialog builders2 = new AlertDialog.Builder(Orderdetails.this)
								.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										Intent phoneIntent = new Intent("android.intent.action.CALL",
										Uri.parse("tel:" + yuntel));
										//启动
										Utils.call(Orderdetails.this, phoneIntent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								}).create();
						builders2.setView(callphone, 0, 0, 0, 0); 
						builders2.show();
					}
				});
				
				// The car owner row is hidden in every case, and the shipper row is hidden as well
				// when GoodsType is 0.
				ll_telchezhu.setVisibility(View.GONE);
				
				if (GoodsType == 0) {
					ll_telhuozhu.setVisibility(View.GONE);
					ll_telchezhu.setVisibility(View.GONE);
				}
				
				break;
			case 2:
				// Confirm request for the order; it is reached either directly when DanBao is
				// empty or after a successful deposit debit.
				String url = "http://freight.example/wcf/order/que";
				AbRequestParams params = new AbRequestParams();
				
				params.put("orderid", orderid+"");
				
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							int result = jo.getInt("result");
							// Any result of 1 or more counts as success: the app opens
							// BChuLiZhongDingDan and then calls Exit's exit().
							if (result >= 1) {
								showToast("下单成功");
								Intent intent = new Intent(Orderdetails.this, BChuLiZhongDingDan.class);
								startActivity(intent);
								Exit.getInstance().exit();
							} else {
								showToast("下单失败");
							}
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
				
				break;
			}
		}
	};
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches the balance whenever the activity comes back to the foreground, such as after
		// the top-up screen, so the next comparison uses fresh data.
		String wallet_url = "http://freight.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		
		wallet_params.put("userid", preferences.getInt("UserID", 0) + "");
		
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					results = jo.getDouble("result");
					Log.e(TAG, "result:"+results);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a wrong-password vibration that may still be playing when the activity is
		// destroyed.
		if (vibrator != null) vibrator.cancel();
		// Clears the static references only if no newer instance has replaced them.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}
	
	
}
