/*
 * Welcome screen that adds itself to the StartExit activity stack, prepares the shared AbHttpUtil
 * helper with debug output on, and sends its two wired buttons to the login and registration
 * screens. Back key handling is taken over: a first press shows a toast and stores the time, and a
 * second press within two seconds ends the whole process.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.util.StartExit;

/**
 * @说明:欢迎界面
 */
public class IndexActivity extends AbActivity{
	private Button regist_button;
	private Context context;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	private Button loginBtn,btn_register,btn_findpassword;
	private TextView welcome,problem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		//添加Activity到堆栈
		StartExit.getInstance().addActivity(this);
		// 初始化网络请求
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置开启调试模式
		mAbHttpUtil.setDebug(true);
		context = this;
	
		// Opens the private "userInfo" store that JinXingDingDan reads UserID from; nothing on
		// this screen reads or writes it.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);	
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                startActivity(intent);
			}
		});
		regist_button=(Button) findViewById(R.id.regist_button);
		regist_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(IndexActivity.this, RegisterActivity.class);
                startActivity(intent);
				
			}
		});
	}
	// 重写dispatchKeyEvent这个方法，系统自带的方法
		private long mExitTime;


		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// 判断：如果用户按的是返回键并且是在按下的时候响应，则通过判断间隔大小来确定处理方式
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					// mExitTime starts at 0, so the first press always shows the toast; e.g. a
					// press at 10000 ms stores 10000, and a press at 11500 ms gives 1500, not
					// above 2000, so the process exits.
					if (System.currentTimeMillis() - mExitTime > 2000) {
						Toast.makeText(IndexActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					}else {
						System.exit(0);
					}
				}
				// Every back event is consumed, including key-up and repeats, so super never sees
				// the back key and never finishes the activity by it.
				return true;
			}
			return super.dispatchKeyEvent(event);
		}

	}
