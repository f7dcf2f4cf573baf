/*
 * Withdrawal screen that shows the balance passed as the "yue" extra and lets the user pick a bank
 * card through AddWalletActivity, whose result fills the card fields. The entered amount is
 * checked against 1 and the balance, and a popup then takes the payment password. Once the
 * password is complete, a first POST checks it, and only a positive result sends a second POST
 * with the amount and card fields saved earlier. The static instance and setHandler fields let
 * outside code reach this screen; onDestroy clears them only while they still belong to this
 * object.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class TixianActivity extends AbActivity{
	private static final String TAG="TixianActivity";
	/**
	 * Points at the most recently created screen; it is set in onCreate and cleared in onDestroy.
	 */
	public static TixianActivity instance;
	LinearLayout addbankcard;
	ImageButton ibtn;
	private PopupWindow popupWindow;// 支付密码输入
	private SharedPreferences preferences;
	/**
	 * price is read from the input at each click of btn_add; the card fields are set in
	 * onActivityResult; the withdrawal request in the nested callback reads all of them.
	 */
	String price,cardname,cardno,truename;
	/**
	 * Read once in onCreate from the "userInfo" preferences and defaults to 0 when nothing is
	 * saved.
	 */
	int userid;
	TextView tv_yue,cardinfo;
	LinearLayout lay_card;
	/**
	 * Balance from the "yue" intent extra, 0 if absent; it is both displayed and the upper limit
	 * for the amount.
	 */
	double yue;
	EditText ed_price;
	Button btn_add;
	private AbHttpUtil mAbHttpUtil;
	// 关闭支付密码弹窗
	private static final int MESSAGE_TIXIANCANCLE = 65542;
	// 跳转到设置支付密码
	private static final int MESSAGE_TIXIANPASSWORD = 65543;
	/**
	 * MESSAGE_TIXIANCANCLE dismisses the password popup built in initPopupWindows, and
	 * MESSAGE_TIXIANPASSWORD opens ZhifuSmsActivity.
	 */
	public static Handler setHandler;

	// 声明一个手机震动的类
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		instance = this;
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_TIXIANCANCLE:
					Log.e(TAG, "MESSAGE_CANCLE");
					popupWindow.dismiss();
					break;
				case MESSAGE_TIXIANPASSWORD:
					Intent intent=new Intent(getApplicationContext(),ZhifuSmsActivity.class);
					startActivity(intent);
					
					break;
				default:
					break;
				}
			}
		};
		preferences=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userid=preferences.getInt("UserID", 0);
		
		mAbHttpUtil = AbHttpUtil.getInstance(TixianActivity.this);
		//设置调试模式
		mAbHttpUtil.setDebug(true);
		yue=getIntent().getDoubleExtra("yue", 0);
		
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_yue=(TextView) findViewById(R.id.tv_yue);
		// The double is shown as is, so a balance of 100 is displayed as "100.0".
		tv_yue.setText(yue+"");
		cardinfo=(TextView) findViewById(R.id.cardinfo);
		ed_price=(EditText) findViewById(R.id.price);
		btn_add=(Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price=ed_price.getText().toString();
				// The checks run in a fixed order: empty, below 1, above the balance, then no card
				// chosen. Only when all pass does the password popup open; for example, a balance
				// of 50.0 and input "80" stops at the balance check.
				if(price!=null&&!price.equals("")){
					if(Integer.valueOf(price)<1){
						showToast("充值金额必须大于1");
					}else if(Integer.valueOf(price)>yue){
						showToast("提现额不能超过可提现余额");
					}else if(cardinfo.getText().toString().equals("请选择银行卡")){
						showToast("请选择银行卡");
					}else{
						initPopupWindows();
					}
				}else{
					showToast("请输入充值金额");
				}
				
			}
		});
		lay_card=(LinearLayout) findViewById(R.id.lay_card);
		lay_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),AddWalletActivity.class);
				// Request code 0 is passed, but onActivityResult only looks at resultCode 1.
				startActivityForResult(intent, 0);
			}
		});

	}


	/**
	 * PopupWindow支付密码
	 * 
	 */
	@SuppressWarnings("deprecation")
	protected void initPopupWindows() {
		View view = getLayoutInflater()
				.inflate(R.layout.activity_inputpassword, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidthDip = dm.widthPixels;// 屏幕宽（像素）
		int screenHeightDip = dm.heightPixels;// 屏幕高
		// Full screen width and wrapped height; the last argument true makes the popup focusable,
		// so it takes key input for the password.
		popupWindow = new PopupWindow(view, screenWidthDip,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.DialogAnimation);
		ColorDrawable dw = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(
				getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		// Dims the whole activity window to half opacity while the popup shows;
		// popupDismissListener restores it to 1.
		backgroundAlpha(0.5f);
		final PasswordView pwdView =(PasswordView) view.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				String password=pwdView.getStrPassword();
				String url="http://api.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				// This first request only checks the payment password; the withdrawal is sent in
				// its success callback.
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("paypwd",password);
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject json=new JSONObject(content);
									int result=json.getInt("result");
									// A positive result sends the withdrawal request, -1 opens
									// ZhifuSmsActivity, and any other value clears the input and
									// vibrates so the user can retry.
									if(result>0){
										String card_url="http://api.example/wcf/card/ti";
										AbRequestParams params = new AbRequestParams();
										params.put("userid", userid+"");
										params.put("truename",truename);
										// The amount is the string captured when btn_add passed
										// validation, not re-read from the field.
										params.put("num",price);
										params.put("cardnum",cardno);
										params.put("cardbank",cardname);
										
										mAbHttpUtil.post(card_url, params,
												new AbStringHttpResponseListener() {
													@Override
													public void onSuccess(int statusCode, String content) {
														try {
															JSONObject json=new JSONObject(content);
															int result=json.getInt("result");
															if(result>0){
																showToast("提现成功");
																// Only a positive result closes the screen; a failed
																// result keeps it open for another try.
																finish();
															}else{
																showToast("提现失败");
															}
														} catch (JSONException e) {
															e.printStackTrace();
															// The request has already been sent, so an
															// unparsable reply leaves the outcome unknown rather
															// than failed.
															showToast("提现结果未知，请稍后查看");
														}
													}

													@Override
													public void onFailure(int statusCode, String content, Throwable error) {
														showToast(error.getMessage());
													}
										        });
										
									}else if(result==-1){
										showToast("未设置支付密码");
										Intent intent=new Intent(getApplicationContext(),ZhifuSmsActivity.class);
										startActivity(intent);
									}else{
										showToast("密码错误");
										pwdView.clearPassword();
										vibrator = (Vibrator) getSystemService(TixianActivity.VIBRATOR_SERVICE);  
			                            // The pattern alternates off and on durations in
			                            // milliseconds, starting with off, and the repeat index -1
			                            // plays it once, about 1000 ms in total.
			                            long[] pattern = {100, 400, 100, 400 };   // 停止 开启 停止 开启  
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
								// onStart and onFinish are overridden only on the password-check
								// listener, so the progress dialog covers that request but not the
								// withdrawal request.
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
		

		// 设置popupwindow关闭监听
		popupWindow.setOnDismissListener(new popupDismissListener());
		// Returning false leaves touch events unconsumed, so they still reach the popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击事件就无法传递给PopupWindow
					return false;

			}

		});
	}

	/**
	 * Runs on every dismissal, whether from the handler message or any other close, so the dim set
	 * in initPopupWindows is always undone.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, not to a single view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG,"data:"+data);
		// A null result Intent leaves the earlier card selection and label unchanged.
		if(data!=null){
			Bundle bundle = data.getExtras();
			if(resultCode==1){
				cardno=bundle.getString("cardno");
				cardname=bundle.getString("cardname");
				truename=bundle.getString("truename");
				// With a dot in the name, only the text before the first dot is shown; for
				// example, "BankA.Debit" with card number "6222000012345678" is shown as
				// "BankA尾号(5678)".
				if(cardname.contains(".")){
					String[] start=cardname.split("\\.");
					cardinfo.setText(start[0]+"尾号("+cardno.substring(cardno.length()-4, cardno.length())+")");
					cardinfo.setTextColor(Color.parseColor("#4b4b4b"));
					cardinfo.setTextSize(18);
				}else{
					Log.e(TAG, "cardno:"+cardno);
					Log.e(TAG, "cardname:"+cardname);
					cardinfo.setText(cardname+"尾号("+cardno.substring(cardno.length()-4, cardno.length())+")");
					cardinfo.setTextColor(Color.parseColor("#4b4b4b"));
					cardinfo.setTextSize(18);
				}
				
			}
		}
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Stops any vibration from a wrong-password attempt that is still playing.
		if(vibrator!=null){
			vibrator.cancel();    
		}
		// A newer screen may already have replaced the static fields, so they are cleared only
		// while they still point to this one.
		if(instance==this){
			instance=null;
			setHandler=null;
		}
	}
}
