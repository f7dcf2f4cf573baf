/*
 * Builds the driver's personal-center screen. onCreate reads the user ID and mobile number from
 * the "userInfo" preferences and sends four POST requests through AbHttpUtil: profile, vehicle
 * info, counts and a wallet-password check. It also wires each menu row to start another screen.
 * Profile, vehicle and count replies are parsed into fields, then handed to the main-thread
 * handler as message codes 1 to 4, which draw the avatar and name, choose where the car row leads,
 * or fill the three counters. onRestart, run when the user comes back to this screen, repeats the
 * profile, password and vehicle requests.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.CircleImageView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class MineActivity extends AbActivity {
	public static final int MESSAGE_URL =20000;
	protected static final String TAG = "MineActivity";
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	private IWXAPI api;
	PayReq req;
	Bitmap bitmap;//网络得到的bitmap
	private  CircleImageView iv_touxiang;//头像
	private FinalBitmap fb;
	String UserName;
	String HeadPicUrl;
	TextView  myphone;
	private Button exit;
	String TrueName;
	String CompanyName;
	String headPic;
	String huocount;
	String ordercount;
	String pingcount;
	TextView tv_name;
	TextView tv_huocount;
	TextView tv_ordercount;
	TextView tv_pingcount;
	String carno;
	/**
	 * Taken from the vehicle reply and read at click time: 0 sends the car row to
	 * ComCarWanShanZiLiaoActivity, any other value to CarWanShanZiLiaoActivity.
	 */
	int LineType;
	LinearLayout btn_car;
	int state;
	public static Handler setHandler;
	private  SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil = null;
	int UserType;
	/**
	 * Public static reference assigned in onCreate, so it points at the most recently created
	 * MineActivity.
	 */
	public static MineActivity instance=null;
	/**
	 * Flag handed to MyWallet. It starts at 0 and is set to 0 only when the cppwd check returns
	 * result -1. Any other result, or a reply that fails to parse, sets it to 1. A failed request
	 * leaves it unchanged.
	 */
	int set_password=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		setContentView(R.layout.activity_mine);
		instance=this;
//		初始化数据
		api = WXAPIFactory.createWXAPI(MineActivity.this, "YOUR_WECHAT_APP_ID", false);	
		// Registers the same app id that the WeChat API client was created with on the line above.
		api.registerApp("YOUR_WECHAT_APP_ID");
		iv_touxiang=(CircleImageView)findViewById(R.id.touxiang);
		// Shared HTTP helper used by every request in this class, with debug logging switched on.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
//		读取共享参数
		preferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// Read once here and only logged by the order row's listener.
		state=preferences.getInt("State", 0);
		fb = FinalBitmap.create(MineActivity.this);
//		初始化控件
		iv_touxiang=(CircleImageView)findViewById(R.id.touxiang);
		tv_name=(TextView)findViewById(R.id.tv_name);
		myphone=(TextView)findViewById(R.id.phone);
		btn_car=(LinearLayout)findViewById(R.id.btn_car);
		tv_huocount=(TextView)findViewById(R.id.huocount);
		tv_ordercount=(TextView)findViewById(R.id.ordercount);
		tv_pingcount=(TextView)findViewById(R.id.pingcount);
//		 联系电话	
		myphone.setText(preferences.getString("Mobile", ""));
		 //		获取个人资料信息
        String url="http://logistics.example/wcf/user/get?";
        AbRequestParams params = new AbRequestParams();
        // The user ID is stored as an int and sent as a decimal string, so a missing ID sends "0".
        params.put("Userid", preferences.getInt("UserID",0)+"");
        // The callbacks only store fields and post a message; widgets are updated inside the
        // handler.
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                	Log.e(TAG, "onSuccess");
                	JSONObject jo=new JSONObject(content);
                	HeadPicUrl = jo.getString("HeadPicUrl"); 
                	TrueName = jo.getString("TrueName");
                	UserName = jo.getString("UserName");
                	headPic=jo.getString("HeadPic");
                	// Posted only after all four keys parse. A missing key throws JSONException,
                	// message 1 is never sent, and the avatar and name keep their layout defaults.
                	handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                    Throwable error) {
                showToast(error.getMessage());
                super.onFailure(statusCode, content, error);
            }
        });
		 //		获取车辆信息
        String cheinfo_url="http://logistics.example/wcf/car/cheinfo";
        AbRequestParams params1 = new AbRequestParams();
        params1.put("Userid", preferences.getInt("UserID",0)+"");
        Log.e(TAG, "Userid:"+preferences.getInt("UserID",0));
        mAbHttpUtil.post(cheinfo_url, params1, new AbStringHttpResponseListener() {
		        @Override
		        public void onSuccess(int statusCode, String content){
		            try {
		            	Log.e(TAG, "MyInfoActivity-----onCreat");
		            	Log.e(TAG, "content:"+content);
		            	// A body that is the literal text "null" posts message 2, so the car row
		            	// opens MyCarActivity. Any other body must be a JSON object holding CarNo3
		            	// and LineType.
		            	if(content.equals("null")){
		            		Log.e(TAG, "ddddddddddddddddd");
		            		handler.sendEmptyMessage(2);
		            	}else{
		            		Log.e(TAG, "else11111111");
		                	JSONObject jo=new JSONObject(content);
		                	carno = jo.getString("CarNo3");
		                		LineType = jo.getInt("LineType");
		                	Log.e(TAG, "carno:"+carno);
		                	Log.e(TAG, "LineType:"+LineType);
			            	// Until message 2 or 3 arrives, the car row has no click listener, so
			            	// taps on it do nothing.
			            	handler.sendEmptyMessage(3);
		            	}
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		        }
		        @Override
		        public void onFailure(int statusCode, String content,
		                Throwable error) {
		            showToast(error.getMessage());
		            super.onFailure(statusCode, content, error);
		        }
		 });   
		
        //获取用户数量统计数据
        String numurl = "http://logistics.example/wcf/user/tj";
        AbRequestParams numparams = new AbRequestParams();
        numparams.put("Userid", preferences.getInt("UserID",0)+"");
        mAbHttpUtil.post(numurl, numparams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                	Log.e(TAG, "onSuccess");
                	JSONObject jo=new JSONObject(content);
                	huocount = jo.getString("huocount"); 
                	ordercount = jo.getString("ordercount"); 
                	pingcount = jo.getString("pingcount"); 
                	// The three counts are kept as strings and shown as-is by message 4.
                	handler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showToast(error.getMessage());
                super.onFailure(statusCode, content, error);
            }
        });
       
        //判断钱包是否有设置密码
        String set_url="http://logistics.example/wcf/card/cppwd";
        AbRequestParams params2 = new AbRequestParams();
        params2.put("userid", preferences.getInt("UserID",0)+"");
		// A fixed paypwd value is sent with the user ID; only the integer result code is read
		// back.
		params2.put("paypwd", "000000");
		
        mAbHttpUtil.post(set_url, params2, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                	JSONObject jo=new JSONObject(content);
                	int result = jo.getInt("result");
                	// Only -1 yields 0. For example, result 3 gives 1, result 0 gives 1, and
                	// result -1 gives 0.
                	if(result>0){
                		set_password = 1;
                	}else if(result==-1){
                		set_password = 0;
                	}else{
                		set_password = 1;
                	}
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no integer result, is also treated as
                    // 1.
                    set_password = 1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                    Throwable error) {
                // On failure set_password keeps its previous value, which is 0 on the first load.
                showToast(error.getMessage());
            }
        });
		
	LinearLayout btn_myinfo = (LinearLayout) findViewById(R.id.btn_myinfo);
		btn_myinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),MyInfoActivity.class);
				startActivity(intent);
			}
		});
		//我的钱包
		LinearLayout btn_mywallet = (LinearLayout) findViewById(R.id.btn_mywallet);
		btn_mywallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),MyWallet.class);
				// The flag is read at click time, so a tap before the cppwd reply arrives passes
				// whatever set_password holds at that moment.
				intent.putExtra("set_password", set_password);
				startActivity(intent);
			}
		});
		//牛人榜
		LinearLayout btn_cattle = (LinearLayout) findViewById(R.id.btn_cattle);
		btn_cattle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),CattleList.class);
				startActivity(intent);
			}
		});
		//我的债单
		LinearLayout btn_order = (LinearLayout) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e(TAG, "state:"+state);
				// Opens DaJianHuoYuanFaBu whatever the value of state.
				Intent intent=new Intent(MineActivity.this,DaJianHuoYuanFaBu.class);
				startActivity(intent);
			}
		});
		//我的线路
		LinearLayout btn_xianlupipei = (LinearLayout) findViewById(R.id.btn_xianlupipei);
		btn_xianlupipei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),LinesActivity.class);
				startActivity(intent);
			}
		});
		//我认证的
		LinearLayout btn_huangniu = (LinearLayout) findViewById(R.id.btn_myrenzheng);
		btn_huangniu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),MyRenZhengActivity.class);
				startActivity(intent);
			}
		});
		//我推荐的
		LinearLayout btn_tuijian = (LinearLayout) findViewById(R.id.btn_tuijian);
		btn_tuijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),RecommendActivity.class);
				startActivity(intent);
			}
		});
		//邀请朋友
		LinearLayout btn_yaoqing = (LinearLayout) findViewById(R.id.btn_share);
		btn_yaoqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bundled logo is decoded into a new bitmap each time the row is tapped.
				UMImage image = new UMImage(MineActivity.this,BitmapFactory.decodeResource(getResources(),R.drawable.logo));
				String url = "http://logistics.example/";
				// Opens the Umeng share panel with five targets. Outcomes go to umShareListener,
				// and onActivityResult forwards results to the Umeng share API.
				new ShareAction(MineActivity.this)
						.setDisplayList(
								SHARE_MEDIA.SINA,
								SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE,
								SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("大件工程机械运输就用示例物流，询价，报价，找车，找货变轻松。")
						.withTitle("找货发货就上示例物流")
						.withMedia(image)
						.withTargetUrl(url)
						.setListenerList(umShareListener)
						.open();
			}
		});
		//转让预约
		LinearLayout btn_book = (LinearLayout) findViewById(R.id.btn_book);
		btn_book.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final View bookview = getLayoutInflater().inflate(R.layout.item_booktishi, null);
				Button queding=(Button)bookview.findViewById(R.id.queding);
			    Button quxiao=(Button)bookview.findViewById(R.id.quxiao);
				// Declared final so both button listeners can dismiss it. Confirm starts
				// BookActivity and then dismisses; cancel only dismisses.
				final AlertDialog dialog = new AlertDialog.Builder(MineActivity.this).create();
				queding.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(getApplicationContext(),BookActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				quxiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				// Zero spacing lets the inflated layout fill the dialog.
				dialog.setView(bookview,0,0,0,0);
				dialog.show();
			}
		});
		//上传黑名单
		LinearLayout btn_blacklist = (LinearLayout) findViewById(R.id.btn_blacklist);
		btn_blacklist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),ChezhuBlackList.class);
				startActivity(intent);
			}
		});
		//设置
		LinearLayout btn_set = (LinearLayout) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),MySetActivity.class);
				startActivity(intent);
			}
		});
		//周边查看
		LinearLayout btn_zhoubian = (LinearLayout) findViewById(R.id.btn_zhoubian);
		btn_zhoubian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),NearbyActivity.class);
				startActivity(intent);
			}
		});
		//问题反馈
		LinearLayout btn_problem = (LinearLayout) findViewById(R.id.btn_problem);
		btn_problem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),ProblemActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		 //		获取个人资料信息
       String url="http://logistics.example/wcf/user/get?";
       AbRequestParams params = new AbRequestParams();
       params.put("Userid", preferences.getInt("UserID",0)+"");
       // Same profile request as in onCreate, except it reads CompanyName instead of UserName and
       // shows a progress dialog while it runs.
       mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
           @Override
           public void onSuccess(int statusCode, String content) {
               try {
               	Log.e(TAG, "onSuccess");
               	JSONObject jo=new JSONObject(content);
               	HeadPicUrl = jo.getString("HeadPicUrl"); 
               	TrueName = jo.getString("TrueName");
               	CompanyName = jo.getString("CompanyName");
               	headPic=jo.getString("HeadPic");
               
               	// JSONObject.getString returns the text "null" for a JSON null, which is why the
               	// code compares against "null".
               	if(TrueName.equals("null")){
               		tv_name.setText("姓名");
               	}
               	// An empty HeadPicUrl sets the default avatar here and skips message 1, so the
               	// name changes only through the check above. Any other value, including "null",
               	// goes through message 1, which picks the avatar by headPic rather than
               	// HeadPicUrl.
               	if(HeadPicUrl!=null && HeadPicUrl.equals("")){
               		iv_touxiang.setImageResource(R.drawable.my_touxiang);
               	}else{
               		handler.sendEmptyMessage(1);
               	}
               	
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
           @Override
           public void onFailure(int statusCode, String content,
                   Throwable error) {
               showToast(error.getMessage());
               super.onFailure(statusCode, content, error);
           }
           @Override
           public void onStart() {
				// Shown when the request starts and removed in onFinish.
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
       });
       
       //判断钱包是否有设置密码
       String set_url="http://logistics.example/wcf/card/cppwd";
       AbRequestParams params2 = new AbRequestParams();
       params2.put("userid", preferences.getInt("UserID",0)+"");
		params2.put("paypwd", "000000");
		
       mAbHttpUtil.post(set_url, params2, new AbStringHttpResponseListener() {
           @Override
           public void onSuccess(int statusCode, String content) {
               try {
               	JSONObject jo=new JSONObject(content);
               	int result = jo.getInt("result");
               	if(result>0){
               		set_password = 1;
               	}else if(result==-1){
               		set_password = 0;
               	}else{
               		set_password = 1;
               	}
               } catch (JSONException e) {
                   set_password = 1;
                   e.printStackTrace();
               }
           }

           @Override
           public void onFailure(int statusCode, String content,
                   Throwable error) {
               showToast(error.getMessage());
           }
       });
       
       
       //		获取车辆信息
       String cheinfo_url="http://logistics.example/wcf/car/cheinfo";
       AbRequestParams params1 = new AbRequestParams();
       params1.put("Userid", preferences.getInt("UserID",0)+"");
       Log.e(TAG, "Userid:"+preferences.getInt("UserID",0));
       mAbHttpUtil.post(cheinfo_url, params1, new AbStringHttpResponseListener() {
		        @Override
		        public void onSuccess(int statusCode, String content){
		            try {
		            	Log.e(TAG, "MyInfoActivity-----onCreat");
		            	Log.e(TAG, "content:"+content);
		            	if(content.equals("null")){
		            		Log.e(TAG, "ddddddddddddddddd");
		            		handler.sendEmptyMessage(2);
		            	}else{
		            		Log.e(TAG, "else11111111");
		                	JSONObject jo=new JSONObject(content);
		                	carno = jo.getString("CarNo3");
		                		LineType = jo.getInt("LineType");
		                	Log.e(TAG, "carno:"+carno);
		                	Log.e(TAG, "LineType:"+LineType);
			            	handler.sendEmptyMessage(3);
		            	}
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		        }
		        @Override
		        public void onFailure(int statusCode, String content,
		                Throwable error) {
		            showToast(error.getMessage());
		            super.onFailure(statusCode, content, error);
		        }
		 });   
       
       
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Request callbacks reach the widgets only by posting codes 1 to 4 to it.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Log.e(TAG, "handler------------HeadPicUrl:"+HeadPicUrl);
				// The default avatar is chosen when headPic is the text "null" or empty. Otherwise
				// the image is loaded from HeadPicUrl.
				if(headPic.equals("null")||headPic.equals("")){
					iv_touxiang.setImageResource(R.drawable.my_touxiang);
			    }else{
			    	iv_touxiang.setImageURL(HeadPicUrl);
			    }
				// Putting the constant first keeps a null TrueName from throwing and shows the
				// placeholder instead.
				if("null".equals(TrueName)||"".equals(TrueName)){
					tv_name.setText("姓名");
				}else{
					tv_name.setText(TrueName);
				}
				
				break;
			case 2:
				// Messages 2 and 3 each replace the car row's listener, so the latest vehicle
				// reply decides where a tap goes.
				btn_car.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(getApplicationContext(),MyCarActivity.class);
						startActivity(intent);
					}
				});
				break;
			case 3:
				Log.e(TAG, "3333333333");
				btn_car.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(LineType==0){
							Intent intent=new Intent(getApplicationContext(),ComCarWanShanZiLiaoActivity.class);
							startActivity(intent);
						}else{
							Intent intent=new Intent(getApplicationContext(),CarWanShanZiLiaoActivity.class);
							startActivity(intent);
						}
					}
				});
				break;
			case 4:
				tv_huocount.setText(huocount);
				tv_ordercount.setText(ordercount);
				tv_pingcount.setText(pingcount);
				break;
			
			}
			
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the Umeng share API as well as to the superclass.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a short toast naming the platform for each share outcome: success, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			Toast.makeText(MineActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MineActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MineActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
}
