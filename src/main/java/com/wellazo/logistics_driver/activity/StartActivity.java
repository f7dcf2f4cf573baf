/*
 * Runs the start screen: it initialises push handling, posts a vehicle info request for the stored
 * user, and after 1.5 seconds picks the next screen from the userInfo preferences. A first launch
 * goes to LinkPageActivity and clears the firststart flag; later launches go to IndexActivity when
 * no password is saved, and to TabHostActivity otherwise. The request and the timer run
 * independently, so routing does not wait for the response, which is only stored in contents. The
 * handler holds the same routing, scheduled when it receives message 1.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AbActivity {

    public static final int MESSAGE_SHOWINFORMATION_END = 1001;

    // handler传递数据和命令，发送一个命令也可以
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what value 1 is acted on; each such message schedules a new Timer whose task
            // routes like the one in onCreate, and other values are ignored.
            switch (msg.what) {
                case 1:{
                	TimerTask task_ = new TimerTask() {
                		//task任务开始
                		@Override
                		public void run() {
	                		finish();
	                		// firststart defaults to true, so a device with no saved value counts
	                		// as a first launch; commit writes synchronously, so the flag is
	                		// stored before the guide screen starts.
	                		if(preference.getBoolean("firststart", true)){
	                			//判断程序与第几次运行，如果是第一次运行则跳转到引导界面
	                			editor = preference.edit();
	                			editor.putBoolean("firststart", false);
	                			editor.commit();
	                			//将第一次的值设为false
	                			Intent intent_ = new Intent(StartActivity.this, LinkPageActivity.class);
	                			startActivity(intent_);
	                			finish();
	                		}else{
	                			password = preference.getString("password", "");
	                			if(password.equals("")){
	                				Intent intent_ = new Intent(StartActivity.this, IndexActivity.class);
	                				startActivity(intent_);
	                			}else{
	                				Intent intent_ = new Intent(StartActivity.this,TabHostActivity.class);
	                				startActivity(intent_);
	                			}
	                		}
                			//界面切换动画
                			overridePendingTransition(R.anim.anmi_in,android.R.anim.fade_out);
	                	};
	                };
                	//1.5秒后执行
                	new Timer().schedule(task_, 1500);
                }
                break;
                default:break;
            }
        }
    };

    /**
     * Filled by the routing tasks from the saved password; an empty string selects IndexActivity,
     * and any other value selects TabHostActivity.
     */
    String password;
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    private AbHttpUtil mAbHttpUtil;
    private SharedPreferences preferences;
    /**
     * Written by the request callback and only logged by the timer task; it is still null there if
     * the response has not arrived within 1.5 s or the request failed.
     */
    String contents;
    private static final String TAG = "StartActivity";
    
    /**
     * Set from the JPUSH int extra, which is 0 when absent; only 1 makes onCreate read and log the
     * notification's alert text.
     */
    int jpush = 0;
    private Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //获取联网工具类
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        //用户信息配置
        preference = getSharedPreferences("userInfo", MODE_PRIVATE);
        
        JPushInterface.init(getApplicationContext());
        
        Intent intent = getIntent();
        Log.e(TAG,"intent:"+intent);
        jpush = intent.getIntExtra("JPUSH", 0);
        if(jpush == 1){
        	if (null != intent) {
	             Bundle bundle = getIntent().getExtras();
	             bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
	             String content = bundle.getString(JPushInterface.EXTRA_ALERT);
	             Log.e("MainActivity","content:"+content);
	       }
      }
        
        //请求车辆信息
        String cheinfo_url = "http://freight-service.example/wcf/car/cheinfo";
        AbRequestParams params1 = new AbRequestParams();
        // UserID defaults to 0 when nothing is stored, so a fresh install sends "0".
        params1.put("Userid",String.valueOf(preference.getInt("UserID",0)));
        Log.e(TAG,"Userid:"+preference.getInt("UserID",0));
        
        // A progress dialog is shown in onStart and removed in onFinish; on failure the error's
        // message is shown as a toast, and no retry is made.
        mAbHttpUtil.post(cheinfo_url, params1, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content)  {
            	Log.e(TAG,"MyInfoActivity-----onCreat");
            	Log.e(TAG,"content:"+content);
            	contents = content;
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)  {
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
   		
   		 //设置一个内部定时器任务类---一个worker
         TimerTask task_ = new TimerTask() {
	             @Override
	             public void run() {
	            	 //为当前线程创建Looper，已有Looper时会报错
	            	 Looper.prepare();
	            	 // Calling finish does not stop this method; the rest of run still executes
	            	 // and starts the next screen.
	            	 finish();
	            	 if(preference.getBoolean("firststart", true)){
	        			//判断程序与第几次运行，如果是第一次运行则跳转到引导界面
	        			editor = preference.edit();
	        			editor.putBoolean("firststart", false);
	        			editor.commit();
	        			//将第一次的值设为false
	        			Intent intent_ = new Intent(StartActivity.this, LinkPageActivity.class);
	        			startActivity(intent_);
	        			finish();
        			}else{
	        			password = preference.getString("password", "");
	                	if(password.equals("")){
	                		Intent intent_ = new Intent(StartActivity.this, IndexActivity.class);
	                		startActivity(intent_);
	                	}else{
	                		Log.e(TAG,"contents:"+contents);
	                			Intent intent_ = new Intent(StartActivity.this,TabHostActivity.class);
	                			startActivity(intent_);
	                			//界面切换动画
	                			overridePendingTransition(R.anim.anmi_in,android.R.anim.fade_out);
	                	}
        			}
	    		//界面切换动画
            	overridePendingTransition(R.anim.anmi_in,android.R.anim.fade_out);
            	//与上面的Looper.prepare()配对
	           	Looper.myLooper().quit();
	        };
        };
        //1.5秒后执行
        mTimer = new Timer();
        // Each Timer runs its tasks on its own background thread, and this one runs a single task
        // once, so the Looper.prepare inside it is called once on that thread.
        mTimer.schedule(task_, 1500);
    }
    
    @Override
    protected void onResume(){
   	 JPushInterface.onResume(this);
   	 super.onResume();
    }
    
    @Override
    protected void onPause(){
   	 super.onPause();
   	 JPushInterface.onPause(this);
    }
    
    @Override
    protected void onDestroy(){
   	 // Cancelling drops a task that has not yet run, so leaving within 1.5 s starts no next
   	 // screen; a task already running is not interrupted.
   	 if(mTimer != null){
   		 mTimer.cancel();
   	 }
   	 super.onDestroy();
    }
}
