/*
 * Lets the driver pick one of three membership tiers and pay the fee from their wallet balance.
 * onCreate fetches the balance into results, and the radio buttons set price. The pay button then
 * opens a confirm dialog. If the balance is short, the dialog opens the recharge screen; otherwise
 * it opens a password popup whose input runs a chain of two requests: verify the password, then
 * post the payment. The static instance and setHandler let other screens reach the live activity,
 * and onDestroy clears them only while this instance is still the current one.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员支付框
 */
public class HuiYuanRZPayActivity extends AbActivity implements OnClickListener{
	private String TAG = "HuiYuanRZActivity";
	
	RadioButton level1,level2,level3;
	/**
	 * Assigned in onCreate and reset to null in onDestroy only if it still points at this
	 * activity.
	 */
	public static HuiYuanRZPayActivity instance=null;
	Button cancel,sure;
	/**
	 * Wallet balance parsed from the first request; it remains 0.0 until that response arrives and
	 * parses, so any chosen tier counts as unaffordable before then.
	 */
	double results;
	/**
	 * Membership fee of the selected tier; 0 means no tier has been chosen yet, and onClick sets
	 * it to 800, 2000 or 3000.
	 */
	int price;
	RadioGroup lv_radio;
	private Vibrator vibrator;
	private AlertDialog builder;
	private PopupWindow popupWindow;
	private AlertDialog lvbuilder;
	private AbHttpUtil mAbHttpUtil ;
	private ProgressDialog loadingDialog ;
	private SharedPreferences preferences;
	/**
	 * Static so code outside this activity can post MESSAGE_HUIYUANCANCLE or
	 * MESSAGE_HUIYUANPASSWORD to the live instance; it is created in onCreate on the thread that
	 * runs onCreate.
	 */
	public static Handler setHandler;
	private static final int MESSAGE_HUIYUANCANCLE = 0x10008;
	private static final int MESSAGE_HUIYUANPASSWORD = 0x10009;
	private RadioButton radio_vip1;
	private RadioButton radio_vip2;
	private RadioButton radio_vip3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_huiyuanpay);
		
		instance = this;

		// The cancel message dismisses popupWindow, which is only assigned inside
		// initPopupWindows, so it expects the password popup to have been shown first.
		setHandler = new Handler() {
			public void handleMessage(Message message) {

				switch (message.what) {
				case MESSAGE_HUIYUANCANCLE:
					Log.e(TAG, "MESSAGE_CANCLE");
					popupWindow.dismiss();
					break;
				case MESSAGE_HUIYUANPASSWORD:
					Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		
		String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		// UserID defaults to 0 when the preference is missing, and every request in this class
		// sends it as a string.
		wallet_params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
		// Balance lookup: only the numeric "result" field is read; a JSON error is just printed,
		// leaving results at its previous value.
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jo;
				try {
					jo = new JSONObject(content);
					results = jo.getDouble("result");
					Log.e(TAG,"result:"+results);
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
				removeProgressDialog(); // 移除进度框
			}
		});
			
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		radio_vip1 = (RadioButton) findViewById(R.id.radio_vip1);
		radio_vip2 = (RadioButton) findViewById(R.id.radio_vip2);
		radio_vip3 = (RadioButton) findViewById(R.id.radio_vip3);
		
		// All three buttons route to this activity's onClick, which manually unchecks the other
		// two so only one tier stays selected.
		radio_vip1.setOnClickListener(this);
		radio_vip2.setOnClickListener(this);
		radio_vip3.setOnClickListener(this);
		
		Button btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// price still 0 means no radio button was clicked, so the confirm dialog is not
				// built.
				if(price == 0){
					showToast("请选择会员方式");
				}else{
					final View dingjin = getLayoutInflater().inflate(
							R.layout.activity_dingjin, null);
					
					TextView text1 = (TextView) dingjin.findViewById(R.id.text1);
					// Example: balance 500.0 and tier 800 give need = 300.0, so the text shows the
					// fee plus the 300.0 still to pay.
					if(results < price){
						double need = price-results;
						text1.setText("需支付"+price+"元会员费\n余额不足还需支付"+need+"元");
					}else{
						text1.setText("完成订单需支付"+price+"元保费");
					}
					
					
					final MyDialog builder = new MyDialog(
							HuiYuanRZPayActivity.this, 0, 0, dingjin, R.style.dialog);
	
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
							
							// Repeats the balance check at tap time. A shortfall goes to the
							// recharge screen; otherwise the password popup opens. The confirm
							// dialog is cancelled in both branches.
							if(results<price){
								Intent intent = new Intent(getApplicationContext(), ZhanghuChongzhiActivity.class);
								startActivity(intent);
								builder.cancel();
							}else{
								initPopupWindows();
								builder.cancel();
							}
							
						}
					});
					// Not cancelable, so only the two buttons in the inflated layout can close it.
					builder.setCancelable(false);
					builder.show();
				}
			}
		});

	}
	/**
	 * Builds a full-width password popup anchored to the bottom of the window and dims the
	 * activity to half alpha; the dismiss listener set at the end restores full alpha.
	 */
	protected void initPopupWindows() {
		final View view = getLayoutInflater().inflate(
				R.layout.activity_inputpassword, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthDip = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// The final true makes the popup focusable so the password view can take input.
		popupWindow = new PopupWindow(view, screenWidthDip,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setAnimationStyle(R.style.DialogAnimation);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(
				getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		backgroundAlpha(0.5f);
		// 输入密码框
		final PasswordView pwdView = (PasswordView) view
				.findViewById(R.id.pwd_view);
		
		// PasswordView calls inputFinish once entry is complete, and that starts the
		// verify-then-pay request chain.
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				String password = pwdView.getStrPassword();
				
				String url = "http://logistics.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
				params.put("paypwd", password);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							int result = jo.getInt("result");
							
							// The server code decides the branch: a positive value means the
							// password matched, -1 means no pay password is set, and any other
							// value is treated as a wrong password.
							if (result > 0) {
								String url = "http://logistics.example/wcf/card/pay";
								AbRequestParams params = new AbRequestParams();
								params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
								// The same price goes in both num and tonum, with touserid "0", so
								// the full fee is charged in one payment.
								params.put("num", String.valueOf(price));
								params.put("touserid","0");
								params.put("tonum",String.valueOf(price));
								params.put("remak","会员价：:"+price);
								
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										JSONObject jo;
										try {
											jo = new JSONObject(content);
											int result = jo.getInt("result");
											
											// A positive result confirms the payment and closes
											// this screen; any other value leaves the user here
											// with a failure toast.
											if(result > 0){
												showToast("会员申请成功");
												finish();
											}else{
												showToast("申请失败");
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
							}else if(result == -1){
								showToast("未设置支付密码");
								Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
								startActivity(intent);
							}else{
								showToast("密码错误");
								// Clearing the entered digits lets the user retry in the same
								// popup without reopening it.
								pwdView.clearPassword();
								
								// The vibrator is kept in a field so onDestroy can cancel it. The
								// pattern waits 100 ms, vibrates 400 ms, pauses 100 ms and
								// vibrates 400 ms; -1 plays it once.
								vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
								long[] pattern = { 100, 400, 100, 400 };
								vibrator.vibrate(pattern, -1);
	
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
		
		// Needed to undo the 0.5 dimming applied right after showAtLocation, whichever way the
		// popup is closed.
		popupWindow.setOnDismissListener(new popupDismissListener());
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves touches on the popup content to be handled by its child
				// views.
				return false;
			}
		});

	}
	/**
	 * Sets the alpha of this activity's own window: 0.5f dims it behind the popup and 1f restores
	 * it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * Keeps the three tiers mutually exclusive by hand and records the matching fee in price.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_vip1:
			radio_vip2.setChecked(false);
			radio_vip3.setChecked(false);
			price = 800;
			break;
			
		case R.id.radio_vip2:
			radio_vip1.setChecked(false);
			radio_vip3.setChecked(false);
			price = 2000;
			break;
			
		case R.id.radio_vip3:
			radio_vip1.setChecked(false);
			radio_vip2.setChecked(false);
			price = 3000;
			break;
			

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (vibrator != null) {
			vibrator.cancel();
		}
		// The check keeps a newer instance's handler intact if this older instance is destroyed
		// after it.
		if (instance == this) {
			instance = null;
			if (setHandler != null) {
				// Drops any queued messages so none are handled after destruction.
				setHandler.removeCallbacksAndMessages(null);
			}
			setHandler = null;
		}
	}
	
}
