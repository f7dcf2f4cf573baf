/*
 * Collects a cargo insurance application, computes its premium from the entered insured value and
 * the chosen rate, submits it, and then pays the premium from the user's wallet after checking a
 * payment password. State is shared through fields across callbacks. Picker screens return
 * insurance type, rate, addresses and ship time through onActivityResult. The text watcher and the
 * rate result both post message 1 to handler, which recomputes BaoFei. The wallet balance in
 * results is fetched in onCreate and again in onRestart. A successful submission stores the policy
 * id in toubaoresult, and the confirm dialog then leads either to recharge or to the password
 * popup, which chains a password-check request and a payment request.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBaoDanActivity extends AbActivity{
	protected static final String TAG = "AddBaoDanActivity";
	private EditText baoxianprice;
	private AbHttpUtil mAbHttpUtil ;
	private TextView mianpeie;
	private EditText toubaoren;//投保人
	private EditText beibaoren;//被保人
	private EditText phone;
	private EditText chepai;
	private EditText goodsname;//货物名称
	private EditText baozhuang;
	private EditText total;//总数
	private TextView insinfo;
	private TextView feilv;
	private TextView baofei;
    /**
     * Premium rounded to two decimals; stays null until handler first computes it, and is sent as
     * text both in the application and in the payment.
     */
    BigDecimal BaoFei;
    /**
     * Rate as a fraction (a percent divided by 100), set by handler; multiplied by price to get
     * the premium.
     */
    double nubmer;
    private TextView from;
    private TextView to;
    private TextView fahuotime;
    private SharedPreferences preferences;
    /**
     * Result of the application request; a positive value is kept and later used as the policy id
     * in the payment remark and in the contract screen's extras.
     */
    int toubaoresult;
    private PopupWindow popupWindow;
    /**
     * Static references that let other screens reach the live instance and post
     * MESSAGE_DANBAOCANCLE or MESSAGE_BAODANPASSWORD to it; onDestroy clears them.
     */
    public static AddBaoDanActivity instance = null;
    public static Handler setHandler = null;
    private static final int MESSAGE_DANBAOCANCLE = 65538;
    private static final int MESSAGE_BAODANPASSWORD = 65539;
    private Vibrator vibrator;
    /**
     * Wallet balance from the balance request; it is 0.0 until the first response arrives.
     */
    double results;
    /**
     * Shortfall between premium and balance, rounded to two decimals, passed to the recharge
     * screen.
     */
    BigDecimal need;
    double needs;
    /**
     * Mirrors the agreement checkbox; submission is refused while it is false.
     */
    private boolean istrue = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbaodan);
		 instance = this;
		 setHandler = new Handler() {
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                case MESSAGE_DANBAOCANCLE:
	                    Log.e(TAG, "MESSAGE_CANCLE");
	                    // popupWindow is only assigned in initPopupWindows, so this message
	                    // assumes the password popup has already been created.
	                    popupWindow.dismiss();
	                    break;
	                case MESSAGE_BAODANPASSWORD:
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
		// The "userInfo" preferences supply UserID for every request and Mobile to prefill the
		// phone field.
		preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no order id; it is sent as OrderID with the
		// application.
		ordersid = intent.getIntExtra("ordersid", 0);
		Log.e(TAG, "ordersid:"+ordersid);
		ImageButton ibtn = (ImageButton) this.findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		Log.e(TAG, "Mobile:"+preferences.getString("Mobile", ""));
		baoxianprice = (EditText)findViewById(R.id.baoxianprice);
		mianpeie = (TextView)findViewById(R.id.mianpeie);
		toubaoren = (EditText)findViewById(R.id.toubaoren);
		beibaoren = (EditText)findViewById(R.id.beibaoren);
        phone = (EditText)findViewById(R.id.phone);
        phone.setText(preferences.getString("Mobile", ""));
        chepai = (EditText)findViewById(R.id.chepai);
        goodsname = (EditText)findViewById(R.id.goodsname);
        baozhuang = (EditText)findViewById(R.id.baozhuang);
        total = (EditText)findViewById(R.id.total);
        insinfo = (TextView)findViewById(R.id.xianzhong);
        // Every edit of the insured value recomputes the premium through textWatcher and handler.
        baoxianprice.addTextChangedListener(textWatcher);
        String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid", preferences.getInt("UserID", 0)+"");
		// Loads the wallet balance up front so the post-submit dialog can compare it with the
		// premium; onRestart repeats this after other screens return.
		mAbHttpUtil.post(wallet_url, wallet_params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					// A malformed response leaves the previous balance in place.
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
		
        RelativeLayout re_xianzhong = (RelativeLayout)findViewById(R.id.re_xianzhong);
        re_xianzhong.setClickable(true);
        re_xianzhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(AddBaoDanActivity.this, InsList.class);
				// Uses request code 0; its reply is recognised in onActivityResult by result code
				// 4, not by the request code.
				startActivityForResult(intent, 0);
			}
		});
        feilv = (TextView)findViewById(R.id.feilv);
        baofei = (TextView)findViewById(R.id.baofei);
        
        RelativeLayout re_qiyundi = (RelativeLayout)findViewById(R.id.re_qiyundi);
        from = (TextView)findViewById(R.id.from);
        re_qiyundi.setClickable(true);
        re_qiyundi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ShengList.class);
				// from_to 0 with request code 1 marks the departure pick; the destination uses 1
				// and 2, and both replies need result code 1.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
        RelativeLayout re_mudidi = (RelativeLayout)findViewById(R.id.re_mudidi);
        to = (TextView)findViewById(R.id.to);
        re_mudidi.setClickable(true);
        re_mudidi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ShengList.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
        fahuotime = (TextView)findViewById(R.id.fahuotime);
        RelativeLayout re_fahuotime = (RelativeLayout)findViewById(R.id.re_fahuotime);
        re_fahuotime.setClickable(true);
        re_fahuotime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), BaoDanFaHuoTimeActivity.class);
				// Shares request code 0 with the insurance picker; the reply is told apart by
				// result code 3.
				startActivityForResult(intent, 0);
			}
		});
        Button toubaorecord = (Button)findViewById(R.id.toubaorecord);
        toubaorecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), BaoDanListActivity.class);
				// The list screen receives the user id under the key "userud".
				intent.putExtra("userud", preferences.getInt("UserID", 0));
				startActivity(intent);
			}
		});
        CheckBox isagree = (CheckBox)findViewById(R.id.isagree);
        isagree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					istrue = true;
				}
				else {
					istrue=false;
				}
			}
		});
       
        Button shenqingtoubao = (Button)findViewById(R.id.shenqingtoubao);
        shenqingtoubao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String str_toubaoren = toubaoren.getText().toString();
				String str_beibaoren = beibaoren.getText().toString();
				String str_phone = phone.getText().toString();
				String str_chepai = chepai.getText().toString();
				String str_goodsname = goodsname.getText().toString();
				String str_baozhuang = baozhuang.getText().toString();
				String str_total = total.getText().toString();
				// Checks run in order: insured value, insurance type and applicant first, then
				// plate, then both addresses, then the agreement; only the first failing check
				// shows a toast.
				if (str==null || str.equals("") || InsuranceType==null || InsuranceType.equals("") || str_toubaoren==null ||str_toubaoren.equals("")) {
					showToast("请完善信息");
				}
				else if (str_chepai==null||str_chepai.equals("")) {
					showToast("请填写车牌");
				}
				else if (StartAdd==null ||StartAdd.equals("")||EndAdd==null||EndAdd.equals("")) {
					showToast("请完善出发地及目的地");
				}
				else if (!istrue) {
					showToast("请选择同意并阅读");
				}else {
					
					String url = "http://logistics.example/wcf/Ins/new";
					AbRequestParams params = new AbRequestParams();
					params.put("userid", preferences.getInt("UserID", 0)+"");
					params.put("Price", str);
					params.put("InsuranceType", InsuranceType);
					params.put("FeiLv", FeiLv);
					// BaoFei and FeiLv come from earlier handler and picker results; they are not
					// recomputed here.
					params.put("BaoFei", BaoFei+"");
					params.put("PeiE", PeiE);
					params.put("TouBao", str_toubaoren);
					params.put("BeiBao", str_beibaoren);
					params.put("Tel", str_phone);
					params.put("CarNO", str_chepai);
					params.put("GoodsName", str_goodsname);
					params.put("BaoZhuang", str_baozhuang);
					params.put("Num", str_total);
					params.put("StartAdd", StartAdd);
					params.put("EndAdd", EndAdd);
					params.put("UpTime", fahuotimes);
					params.put("OrderID", ordersid+"");
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo = new JSONObject(content);
								// Stored so the password popup can reference this policy when
								// paying.
								toubaoresult = jo.getInt("result");
								if (toubaoresult > 0 ) {
									showToast("投保成功！");
	          					  	Log.e(TAG, "results:"+results+"nubmer:"+nubmer);
	          				  		View dingjin = getLayoutInflater().inflate(R.layout.activity_dingjin,null); 
	          				  		final TextView text1 = (TextView)dingjin.findViewById(R.id.text1);
	          				  		// Compares the balance with the unrounded premium
	          				  		// nubmer*price, not with the rounded BaoFei.
	          				  		if (results<nubmer*price) {
	          				  			double needs = (nubmer*price) - results;
	          				  			// For example, premium 30.00 and balance 12.345 give
	          				  			// 17.655, rounded half up to 17.66.
	          				  			need = new BigDecimal(needs).setScale(2, BigDecimal.ROUND_HALF_UP);
		          				  		text1.setText("完成订单需支付"+BaoFei+"元保费"+"\n余额不足还需支付"+need+"元");
		          					} 
	          				  		else {
	          				  			text1.setText("完成订单需支付"+BaoFei+"元保费");
		          					}
	          				  		final MyDialog builder = new MyDialog(AddBaoDanActivity.this,0,0,dingjin,R.style.dialog);
	          				  		TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
	          				  		btn_cancle.setOnClickListener(new View.OnClickListener() {  
	            							public void onClick(View v) {
	            								builder.cancel();
	            							}  
	            					});  
	          				  		TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
	          				  		btn_sure.setOnClickListener(new OnClickListener() {
	          							
	          							@Override
	          							public void onClick(View arg0) {
	          								// Re-evaluated at click time, so it uses whatever
	          								// balance results holds then.
	          								if (results<nubmer*price) {
	          									Intent intent = new Intent(getApplicationContext(), ZhanghuChongzhiActivity.class);
	          									// The BigDecimal shortfall is passed as a
	          									// serializable extra under "mon".
	          									intent.putExtra("mon", need);
	          									startActivity(intent);
	          									builder.cancel();
	          								}
	          								else {
	          									initPopupWindows();
		          				  				builder.cancel();
	          								}
	          		  		
	          							}
	          						});
	          				  		// Not cancelable, so only the two buttons close the dialog.
	          				  		builder.setCancelable(false);
	            				  	builder.show();
								}
								else {
									showToast("投保失败！");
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
			}
		});
	}
	/**
	 * Builds and shows the password-entry popup; finishing the input sends a password check, and
	 * on success a payment request that then opens the contract screen.
	 */
	protected void initPopupWindows() {
		View view = getLayoutInflater().inflate(R.layout.activity_inputpassword,null);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidthDip = dm.widthPixels;// 屏幕宽
        int heightPixels = dm.heightPixels;
        // Full screen width in pixels and content height; focusable true lets the popup take input
        // focus and keys.
        popupWindow = new PopupWindow(view, screenWidthDip,  LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DialogAnimation);  //设置加载动画
        // A background drawable is set so the popup has an opaque white backing.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), 
				Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window while the popup is open; popupDismissListener restores
        // full opacity.
        backgroundAlpha(0.5f);
        final PasswordView pwdView = (PasswordView)view.findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			
			@Override
			public void inputFinish() {
				// Read once the password view reports that input is complete.
				final String password = pwdView.getStrPassword();
				String url = "http://logistics.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				params.put("userid", preferences.getInt("UserID", 0)+"");  //支付人ID
				params.put("paypwd", password);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							// Result codes: positive means the password matched, -1 means no
							// payment password is set, and anything else is treated as a wrong
							// password.
							int result = jo.getInt("result");    //未设置支付密码等于-1
							if (result>0) {
								String url = "http://logistics.example/wcf/card/pay";
								AbRequestParams params = new AbRequestParams();
								params.put("userid", preferences.getInt("UserID", 0)+"");  //支付人ID
								// The premium is sent both as the amount paid and the amount
								// received, with receiving user "0".
								params.put("num", BaoFei+"");         //支付金额
								params.put("touserid", "0");     //被转入用户ID
								params.put("tonum", BaoFei+"");           //被转入金额
								// The remark ties the payment to the policy id returned by the
								// application request.
								params.put("remak", "投保单号:"+toubaoresult);
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
									
									@Override
									public void onSuccess(int statusCode, String content) {
										try {
											JSONObject jo = new JSONObject(content);
											int result = jo.getInt("result");   
											// On a successful payment the popup closes, which also
											// restores the dim through the dismiss listener, and
											// the contract screen opens with the policy id and num
											// 1.
											if (result>0) {
												popupWindow.dismiss();
												Intent intent = new Intent(getApplicationContext(), HeTongActivity.class);
												intent.putExtra("orderid", toubaoresult);
												intent.putExtra("num", 1);
												startActivity(intent);
											}
											else {
												showToast("支付失败");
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
							else if (result==-1) {
								// With no payment password set, the user is sent to
								// ZhifuSmsActivity.
								showToast("未设置支付密码");
								Intent intent = new Intent(getApplicationContext(), ZhifuSmsActivity.class);
								startActivity(intent);
							}
							else{
								showToast("密码错误");
								// A wrong password clears the entered digits and vibrates.
								pwdView.clearPassword();
								vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  //获取系统震动服务   
								long[] pattern = { 100, 400, 100, 400 };   // 停止 开启 停止 开启  
						        // Pattern alternates off/on durations in milliseconds; repeat
						        // index -1 plays it once.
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
        // Restores window alpha however the popup is closed.
        popupWindow.setOnDismissListener(new popupDismissListener());
        view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves touches unconsumed so child views still handle them.
				return false;
			}
		});
	}
	/**
	 * Undoes the 0.5 dim applied when the popup opened.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
        	backgroundAlpha(1f);
              }
    }
	
	/**
	 * Only onTextChanged does work; the other two callbacks just log.
	 */
	private TextWatcher textWatcher = new TextWatcher() {  
        public void afterTextChanged(Editable s) {  
             Log.e("TAG", "afterTextChanged--------------->");  
        }  
  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
             Log.e("TAG", "beforeTextChanged--------------->");  
        }  
  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
             Log.d("TAG", "onTextChanged--------------->");  
             str = baoxianprice.getText().toString();
             try {
	        	 // Integer.parseInt accepts whole numbers only, so "12.5" or an empty field throws
	        	 // and is handled by the catch below.
	        	 price = Integer.parseInt(str);
	        	 Log.e(TAG, "Integer.parseInt(str):"+Integer.parseInt(str));
	             // Captures the rate label text; handler needs it non-empty before computing.
	             strs = feilv.getText().toString();
	        	 Log.e(TAG, "strs:"+strs);
	             handler.sendEmptyMessage(1);
        	} catch (Exception e) {
        		// Clearing str makes handler show a premium of 0 instead of a stale value.
        		str = null;
        		handler.sendEmptyMessage(1);
        		
        	}
        }          
    };
	/**
	 * Sets the alpha of the activity's own window; 0.5 dims it and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
	/**
	 * str is the insured value text, strs the rate label text, and price the parsed whole-number
	 * insured value.
	 */
	String str,strs;
	int price;
	/**
	 * Message 1 recomputes the premium from FeiLv and price when both str and strs are non-empty,
	 * otherwise shows 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
       			Log.e(TAG, "str:"+str+"--strs:"+strs);
       			if (str!=null && !str.equals("") && strs!=null && !strs.equals("") ) {
       				// Takes the text before "%" as a percent: FeiLv "0.3%" gives 0.3/100 = 0.003.
       				nubmer = Double.parseDouble(FeiLv.substring(0, FeiLv.indexOf("%"))) /100;
       				Log.e(TAG, "ssss:"+Double.parseDouble(FeiLv.substring(0, 5)));
       				Log.e(TAG, "nubmer:"+nubmer);
       				// With nubmer 0.003 and price 10000 this gives 30.00, rounded half up to two
       				// decimals.
       				BaoFei = new BigDecimal(nubmer*price).setScale(2, BigDecimal.ROUND_HALF_UP);
       				Log.e(TAG, "BaoFei:"+BaoFei);
       				baofei.setText(""+BaoFei);
				}
       			else {
       				baofei.setText("0");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Replies are routed by result code: 1 for addresses (request code 1 departure, 2
	 * destination), 3 for ship time, 4 for insurance type. A null data intent is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 1) {
				if (requestCode == 1) {
					StartAdd = bundle.getString("address");
					from.setText(StartAdd);
				}
				else if (requestCode == 2) {
					EndAdd = bundle.getString("address");
					to.setText(EndAdd);
				}
			}
			else if (resultCode == 3) {
				UpTime = bundle.getString("fahuotime");
				fahuotime.setText(UpTime);
				// Only strings longer than two characters are processed; otherwise fahuotimes
				// keeps its previous value.
				if (bundle.getString("fahuotime")!=null && bundle.getString("fahuotime").length()>2) {
					if ("今天".equals(bundle.getString("fahuotime").substring(0, 2)) || ("明天").equals(bundle.getString("fahuotime").substring(0, 2)) || ("后天").equals(bundle.getString("fahuotime").substring(0, 2))) {
						// When the time starts with one of three two-character day words, that
						// prefix is stripped and the rest is what is sent as UpTime.
						fahuotimes = bundle.getString("fahuotime").substring(2);
					}
					else {
						fahuotimes = bundle.getString("fahuotime");
					}
				}
			}
			else if (resultCode == 4) {
				// The insurance reply carries type name, rate and indemnity; updating strs and
				// posting message 1 recomputes the premium with the new rate.
				InsuranceType = bundle.getString("text");
				insinfo.setText(InsuranceType);
				FeiLv = bundle.getString("seq");
				feilv.setText(FeiLv);
				strs = feilv.getText().toString();
				PeiE = bundle.getString("insinfo");
				mianpeie.setText(PeiE);
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Refreshes the wallet balance on return from other screens, such as recharge, so the next
	 * dialog check uses the current amount.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid", preferences.getInt("UserID", 0)+"");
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
	/**
	 * UpTime is the displayed ship time; fahuotimes is the value sent to the server.
	 */
	String UpTime;
	String fahuotimes;
	String StartAdd;
	String EndAdd;
	/**
	 * Order id from the launching intent, sent as OrderID.
	 */
	int ordersid;
	String InsuranceType;
	/**
	 * Rate text including a "%" sign, parsed in handler.
	 */
	String FeiLv;
	/**
	 * Indemnity text from the insurance picker, shown and sent as PeiE.
	 */
	String PeiE;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any vibration still playing from a wrong-password attempt.
		if (vibrator!=null) {
			vibrator.cancel();
		}
		// Clears the statics only if they still point to this instance, so a newer instance's
		// handler is left alone.
		if (instance == this) {
			setHandler.removeCallbacksAndMessages(null);
			setHandler = null;
			instance = null;
		}
	}
}
