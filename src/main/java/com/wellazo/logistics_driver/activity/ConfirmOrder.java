/*
 * Confirms an order before it is submitted. On create, two server requests run side by side: one
 * loads the wallet balance into `results`, the other loads the order's route, price type and
 * guarantee fields. The user fills in sender and receiver names and phones, picks an insurance
 * radio and keeps the agreement box checked. If a guarantee applies, a dialog either sends the
 * user to top up or opens a payment-password popup. That popup verifies the password, deducts the
 * guarantee, and only then submits. The `handler` field carries message 2, which fills the views,
 * and message 1, which posts the order, while the static `setHandler` serves calls from outside
 * this class.
 */
package com.wellazo.logistics_driver.activity;

import android.annotation.SuppressLint;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.ConfrimExit;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with ConfrimExit so that the exit() call after a successful submit can close it, and
 * re-fetches the balance in onRestart so returning from a top-up screen refreshes `results`.
 */
@SuppressLint("NewApi")
public class ConfirmOrder extends AbActivity implements OnClickListener{

	protected static final String TAG = "ConfirmOrder";

	/**
	 * The two insurance radios are made exclusive by hand in onClick, which unchecks the other one
	 * and sets IsBaoXian.
	 */
	private RadioButton radio_baoxian;
	private RadioButton radio_mybaoxian;
	private RadioGroup group_baoxian;
	
	
	private SharedPreferences preferences; 
	private AbHttpUtil mAbHttpUtil;
	private Vibrator vibrator;
	private PopupWindow popupWindow;
	/**
	 * Codes accepted by setHandler: MESSAGE_PASSWORD opens ZhifuSmsActivity and MESSAGE_CANCLE
	 * dismisses the password popup, which is only created by initPopupWindows.
	 */
	private static final int MESSAGE_PASSWORD=0x00010001;
	private static final int MESSAGE_CANCLE=0x00001000;
	/**
	 * Each view is paired with the value the order-info response stores for it; handler case 2
	 * copies the values into the views.
	 */
	TextView from_place;String Starting;
	TextView to_place;String Destination;
	TextView zhifu_type;String PriceTypeStr;
	LinearLayout lay_danbao;
	/**
	 * IsDanBao of 0 means no guarantee step, and any other value shows the guarantee row; DanBao
	 * holds the amount as text and is parsed with Double.valueOf when compared with the balance.
	 */
	TextView isdanbao;int IsDanBao;
	TextView price;String DanBao;
	
	
	EditText from_username;
	EditText from_userphone;
	
	EditText to_username;
	EditText to_userphone;
	
	ImageButton from_tongxunlu;
	ImageButton to_tongxunlu;
	
	EditText from_beiyong;
	EditText to_beiyong;
	
	
	/**
	 * Copied from the edit texts on each confirm click; handler case 1 reads these copies, so they
	 * must be filled before message 1 is sent.
	 */
	String username_from;
	String userphone_from;
	String username_to;
	String userphone_to;
	String beiyong_from;
	String beiyong_to;

	ImageButton ibtn;
	Button btn_confirmorder;
	
	/**
	 * Order id from the launching intent, 0 when the extra is absent; it is sent with the info,
	 * guarantee and submit requests.
	 */
	int ordersid;
	/**
	 * Mirrors the agreement checkbox, which is set checked on create, so both start true.
	 */
	private boolean istrue=true;
	
	/**
	 * Stays -1 until a radio is clicked, and submission is refused while it is -1; radio_baoxian
	 * sets 1 and radio_mybaoxian sets 0, and the value is sent as IsBaoXian.
	 */
	int IsBaoXian=-1;
	
	/**
	 * Wallet balance from the "result" field; it stays 0.0 until a balance response is parsed, so
	 * a confirm before then treats any guarantee as unaffordable.
	 */
	double results;
	/**
	 * Static reference to the live screen; onDestroy clears it, and setHandler, only if it still
	 * points at this instance.
	 */
	public static ConfirmOrder instance;
	
	public static Handler setHandler;
	
	CheckBox otherget,myget;
	
	/**
	 * Taken from the intent and only logged; the guarantee shown and charged comes from DanBao.
	 */
	String danprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// Built fresh on every create, so a newer ConfirmOrder replaces the handler an older one
		// installed.
		setHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_PASSWORD:
					Intent intent = new Intent(getApplicationContext(),ZhifuSmsActivity.class);
					startActivity(intent);
					break;
				case MESSAGE_CANCLE:
					Log.e(TAG, "MESSAGE_CANCLE");
					popupWindow.dismiss();
					break;

				default:
					break;
				}
			}
		};
		
		ConfrimExit.getInstance().addActivity(this);

		setContentView(R.layout.activity_confirmorder);
		
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        
        Intent intent=getIntent();
        ordersid=intent.getIntExtra("ordersid", 0);
        danprice=intent.getStringExtra("danprice");
        Log.e(TAG, "danprice:"+danprice);
        // The "userInfo" preferences supply UserID, defaulting to 0, for every wallet and password
        // request.
        preferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        
        ibtn=(ImageButton) findViewById(R.id.ibtn);
        ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {finish();	
				return;		
			}
		});

        from_place=(TextView) findViewById(R.id.from_place);
        to_place=(TextView) findViewById(R.id.to_place);
        zhifu_type=(TextView) findViewById(R.id.zhifu_type);

        from_username=(EditText) findViewById(R.id.from_username);
        from_userphone=(EditText) findViewById(R.id.from_userphone);
        
        to_username=(EditText) findViewById(R.id.to_username);
        to_userphone=(EditText) findViewById(R.id.to_userphone);

        from_tongxunlu=(ImageButton) findViewById(R.id.from_tongxunlu);
        to_tongxunlu=(ImageButton) findViewById(R.id.to_tongxunlu);

        from_beiyong=(EditText) findViewById(R.id.frombeiyongphone);
        to_beiyong=(EditText) findViewById(R.id.tobeiyongphone);
        
		lay_danbao=(LinearLayout) findViewById(R.id.lay_danbao);
		isdanbao=(TextView) findViewById(R.id.isdanbao);
		price=(TextView) findViewById(R.id.price);
		
		
		group_baoxian=(RadioGroup) findViewById(R.id.group_baoxian);
		radio_baoxian=(RadioButton) findViewById(R.id.radio_baoxian);
		radio_mybaoxian=(RadioButton) findViewById(R.id.radio_mybaoxian);

		radio_baoxian.setOnClickListener(this);
		radio_mybaoxian.setOnClickListener(this);


		
		// Balance request; it is independent of the order-info request below, so the two can
		// complete in either order.
		String wallet_url="http://logistics.example/wcf/card/moy";
		
		AbRequestParams wallet_params=new AbRequestParams();
		wallet_params.put("userid", preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					results=jo.getDouble("result");
					Log.e(TAG, "result:"+results);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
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
		
		
		
		
		
		
        // Order-info request; on success it stores the fields and posts message 2 so the views are
        // updated from the handler rather than inside the callback.
        String url = "http://logistics.example/wcf/order/info";
        AbRequestParams params = new AbRequestParams();
        params.put("orderid", ordersid+"");
		
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo=new JSONObject(content);
					Starting=jo.getString("Starting");
					Destination=jo.getString("Destination");
					PriceTypeStr=jo.getString("PriceTypeStr");
					DanBao=jo.getString("DanBao");
					IsDanBao=jo.getInt("IsDanBao");
					
					handler.sendEmptyMessage(2);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
			
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				 showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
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
        
        // Starts checked to match istrue's initial value; unchecking blocks submission at the last
        // validation step.
        CheckBox isagree=(CheckBox) findViewById(R.id.isagree);
        isagree.setChecked(true);
        isagree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					istrue = true;
				}else {
					istrue = false;
				}
			}
		});
        
        btn_confirmorder=(Button) findViewById(R.id.btn_confirmorder);
        btn_confirmorder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Snapshots all six text fields before validation, so the handler later sends
				// exactly what was validated.
				beiyong_from=from_beiyong.getText().toString();
				beiyong_to=to_beiyong.getText().toString();
				
				username_from=from_username.getText().toString();
				userphone_from=from_userphone.getText().toString();
				
				username_to=to_username.getText().toString();
				userphone_to=to_userphone.getText().toString();
				
				// Checks run in order (empty required fields, name format, phone format, insurance
				// chosen, agreement), and only the first failure is toasted; the backup numbers
				// are never validated.
				if (username_from==null||username_from.equals("")||userphone_from==null||userphone_from.equals("")||username_to==null||username_to.equals("")||userphone_to==null||userphone_to.equals("")) {
					showToast("请完善好信息");
				}else if (!Utils.ChineseNameTest(username_from)||!Utils.ChineseNameTest(username_to)) {
					showToast("姓名格式错误");
				} else if(!Utils.checkPhone(userphone_from)||!Utils.checkPhone(userphone_to)){
					showToast("手机号码格式错误");
				}else if (IsBaoXian==-1){
					showToast("请选择保险方式");
				}else if (istrue==false){
					showToast("请选择同意并阅读");
				}else{
					// No guarantee, or an empty amount, skips payment and submits straight away
					// through message 1.
					if (IsDanBao==0 || DanBao.equals("")) {
						handler.sendEmptyMessage(1);
					}else {
						View dingjin=getLayoutInflater().inflate(R.layout.activity_dingjin, null);
						TextView text1=(TextView) dingjin.findViewById(R.id.text1);
						// Example: DanBao "200" and results 150.0 give need = 50.0, so the text
						// names both the guarantee and the 50.0 still missing.
						if (results<Double.valueOf(DanBao)) {
							double need=Double.valueOf(DanBao)-results;
							text1.setText("如需下单，需支付"+DanBao+"担保金额\n余额不足还需支付"+need+"元");
						}else {
							text1.setText("如需下单，需支付"+DanBao+"担保金额");
						}
						
						// The dialog is made non-cancelable below, so only its two buttons close
						// it.
						final MyDialog builder = new MyDialog(ConfirmOrder.this,0,0,dingjin,R.style.dialog);

						
						TextView btn_cancle=(TextView) dingjin.findViewById(R.id.btn_cancle);
						btn_cancle.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								builder.cancel();
							}
						});
						
						TextView btn_sure=(TextView) dingjin.findViewById(R.id.btn_sure);
						btn_sure.setOnClickListener(new OnClickListener() {
				
							@Override
							public void onClick(View arg0) {
								// Compares the balance again at press time: if it is too low, the
								// user goes to ZhanghuChongzhiActivity, and otherwise the password
								// popup opens.
								if (results<Double.valueOf(DanBao)) {
									Intent intent = new Intent(getApplicationContext(),ZhanghuChongzhiActivity.class);
									startActivity(intent);
									builder.cancel();
								}else {
									initPopupWindows();
									builder.cancel();
								}
							}
						});
						
						builder.setCancelable(false);
						builder.show();
					}

				}
				
			}
		});
        
        
        
        // Request code 1 fills the sender fields and code 2 the receiver fields in
        // onActivityResult.
        from_tongxunlu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConfirmOrder.this,ChooseContactsActivity.class);
				startActivityForResult(intent, 1);
			}
		});
        
        to_tongxunlu.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View arg0) {
        		Intent intent = new Intent(ConfirmOrder.this,ChooseContactsActivity.class);
        		startActivityForResult(intent, 2);
        	}
        });
        
        
        // Opens HeTongActivity for this order with "num" set to 0.
        Button hetong=(Button) findViewById(R.id.hetong);
        hetong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e(TAG, "ordersid:"+ordersid);
				Intent intent =new Intent(getApplicationContext(), HeTongActivity.class);
				intent.putExtra("orderid", ordersid);
				intent.putExtra("num", 0);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shows a full-width password popup anchored to the bottom of the decor view and dims this
	 * window to 0.5 alpha; popupDismissListener restores full opacity when the popup closes. The
	 * finished input drives a chain: password check, then guarantee deduction, then order submit.
	 */
	protected void initPopupWindows(){
		View view
        = getLayoutInflater().inflate(R.layout.activity_inputpassword, null);
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidthDip = dm.widthPixels;  // 屏幕宽（像素）
		int heightPixels = dm.heightPixels;  
		
		popupWindow = new PopupWindow(view,screenWidthDip, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setAnimationStyle(R.style.DialogAnimation);//设置动画
		
		ColorDrawable dw = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getWindow().getDecorView(),
		Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
		
		// inputFinish runs once the PasswordView reports complete input and posts the userid and
		// the entered password.
		final PasswordView pwdView=(PasswordView) view.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				final String password=pwdView.getStrPassword();
				String url="http://logistics.example/wcf/card/cppwd";
				AbRequestParams params=new AbRequestParams();
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("paypwd", password);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo=new JSONObject(content);
							int result=jo.getInt("result");
							// A positive result means the password is accepted, and the guarantee
							// amount is then deducted.
							if (result>0) {
								String url="http://logistics.example/wcf/card/dan";
								
								AbRequestParams params=new AbRequestParams();
								params.put("userid", preferences.getInt("UserID", 0)+"");
								// The deduction sends DanBao as the amount, typenum "0" and a
								// remark that ends with the order id.
								params.put("num", DanBao);
								params.put("typenum", "0");
								params.put("remak", "货主担保金:"+ordersid);
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										try {
											JSONObject jo=new JSONObject(content);
											int result=jo.getInt("result");
											// Only a positive deduction result submits the order
											// via message 1; anything else toasts a failure and
											// leaves the popup open.
											if (result>0) {
												handler.sendEmptyMessage(1);
											}else {
												showToast("支付失败");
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
							}else if (result==-1) {
								showToast("未设置支付密码");
								Intent intent = new Intent(getApplicationContext(),ZhifuSmsActivity.class);
								startActivity(intent);													
							} else {
								showToast("密码错误");
								// Any other result counts as a wrong password: the entry is
								// cleared so it can be typed again, and the device vibrates.
								pwdView.clearPassword();
								vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
								// The pattern alternates off and on durations in milliseconds (100
								// off, 400 on, 100 off, 400 on), and repeat index -1 plays it
								// once; onDestroy cancels it if still running.
								long[] pattern = { 100, 400, 100, 400};
								vibrator.vibrate(pattern, -1);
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
		// Returning false leaves touch events unconsumed so they pass on to the popup's children.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				return false;
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Alpha applies to the whole activity window; 0.5 dims it behind the popup and 1 restores
		// it.
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	class popupDismissListener implements OnDismissListener{
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);  
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			Bundle bundle=data.getExtras();
			if (requestCode==1) {
				Log.e(TAG, "name:"+bundle.getString("name")+"-----num:"+bundle.getString("num"));
				from_username.setText(bundle.getString("name"));
				from_userphone.setText(bundle.getString("num"));
			}else if(requestCode==2){
				Log.e(TAG, "name:"+bundle.getString("name")+"-----num:"+bundle.getString("num"));
				to_username.setText(bundle.getString("name"));
				to_userphone.setText(bundle.getString("num"));
			}
		}
	}
	
	
	/**
	 * Clicking a radio unchecks the other one and records the choice; the platform option also
	 * opens AddBaoDanActivity for this order right away.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_baoxian:
			radio_mybaoxian.setChecked(false);
			IsBaoXian=1;
			Intent intent=new Intent(getApplicationContext(), AddBaoDanActivity.class);
			intent.putExtra("ordersid", ordersid);
			startActivity(intent);
			break;
		case R.id.radio_mybaoxian:
			radio_baoxian.setChecked(false);
			IsBaoXian=0;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the main thread: case 1 submits the order using the field snapshots and case 2 fills
	 * the order views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String userphone_from1="";
				// Numbers entered with spaces are joined back together, e.g. "138 1234 5678"
				// splits into three parts and becomes "13812345678"; only the first three parts
				// are joined.
				if (userphone_from.contains(" ")) {
					String a[]=userphone_from.split(" ");
					userphone_from1=a[0]+a[1]+a[2];
				}else {
					userphone_from1=userphone_from;
				}
				
				String userphone_to1="";
				if (userphone_to.contains(" ")) {
					String a[]=userphone_to.split(" ");
					userphone_to1=a[0]+a[1]+a[2];
				}else {
					userphone_to1=userphone_to;
				}
				
				// Both backup numbers are sent as typed, while the main numbers are sent without
				// spaces.
				String url="http://logistics.example/wcf/order/ord";
				AbRequestParams params=new AbRequestParams();
				params.put("Orderid", ordersid+"");
				params.put("FaHuoName", username_from);
				params.put("FaHuoTel", userphone_from1);
				params.put("FaBeiTel",beiyong_from);
				params.put("JieHuoName", username_to);
				params.put("JieHuoTel", userphone_to1);
				params.put("JieBeiTel", beiyong_to);
				params.put("IsBaoXian", IsBaoXian+"");
				
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo=new JSONObject(content);
							int result=jo.getInt("result");
							// A positive result opens WaitingDingDan and then calls
							// ConfrimExit.exit(); anything else toasts a failure and stays on this
							// screen.
							if (result>0) {
								Intent intent = new Intent(getApplicationContext(),WaitingDingDan.class);
								startActivity(intent);									
								
								
								ConfrimExit.getInstance().exit();									
								Log.e(TAG, "ssssssssssssssssssssssssssss");
							}else {
								showToast("失败");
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
			case 2:
				from_place.setText(Starting);
				to_place.setText(Destination);
				zhifu_type.setText(PriceTypeStr);
				// The guarantee row is only made visible when IsDanBao is nonzero; when it is 0
				// the row keeps whatever visibility the layout gives it.
				if (IsDanBao==0) {
					isdanbao.setText("否");
				}else {
					isdanbao.setText("是");
					lay_danbao.setVisibility(View.VISIBLE);
					price.setText(DanBao);
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Re-fetches the balance whenever the activity comes back from being stopped, such as after a
	 * top-up, so the next confirm compares against a current value.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String wallet_url="http://logistics.example/wcf/card/moy";
		
		AbRequestParams wallet_params=new AbRequestParams();
		wallet_params.put("userid", preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo=new JSONObject(content);
					results=jo.getDouble("result");
					Log.e(TAG, "result:"+results);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// vibrator is only assigned after a wrong password, so it can still be null here.
		if (vibrator!=null) {
			vibrator.cancel();
		}
		if (instance==this) {
			instance=null;
			setHandler=null;
		}

	}
}
