/*
 * First screen of setting a payment password: it shows a grid password input and waits for
 * MESSAGE_PASSWORD on its static handler. When that message arrives, the password typed so far is
 * passed in an Intent to ZhiFuPasswordTwoActivity for confirmation. The back button hides the soft
 * keyboard, puts focus back on the grid and finishes. Tapping the grid only shows the current
 * password length.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.wellazo.gridpasswordview.GridPasswordView;
import com.wellazo.logistics_driver.util.Exit;

import java.util.ArrayList;

public class ZhiFuPasswordActivity extends AbActivity implements View.OnClickListener {
	private ArrayList<String> mList = new ArrayList<String>();
	// 支付密码输入框
	private GridPasswordView gridPasswordView;
	ImageButton ibtn;
	LinearLayout addbankcard;

	/**
	 * Only this code does anything in handleMessage; any other msg.what falls to the empty
	 * default.
	 */
	private static final int MESSAGE_PASSWORD = 0x30000;
	protected static final String TAG = "ZhiFuPasswordActivity";
	/**
	 * Both static fields are public so code outside the activity can reach the latest instance and
	 * post to its handler; each onCreate overwrites them.
	 */
	public static ZhiFuPasswordActivity instance;
	public static Handler setHandler;
	TextView pay_sure, pay_cancel;

	TextView box1, box2, box3, box4, box5, box6;
	ImageView pay_keyboard_del, pay_keyboard_sex, pay_keyboard_one,
			pay_keyboard_two, pay_keyboard_three, pay_keyboard_four,
			pay_keyboard_five, pay_keyboard_seven,
			pay_keyboard_eight, pay_keyboard_nine, pay_keyboard_zero;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity
		Exit.getInstance().addActivity(this);
		instance = this;

		// The no-argument Handler binds to the main thread's Looper, so a message is handled after
		// onCreate returns and gridPasswordView is already assigned by then.
		setHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MESSAGE_PASSWORD:
					Log.e(TAG, "gridPasswordView.getPassWord(): entered");

					Intent i = new Intent(getApplicationContext(),
							ZhiFuPasswordTwoActivity.class);
					// 传递第一次输入的密码
					i.putExtra("password", gridPasswordView.getPassWord());
					startActivity(i);
					break;

				default:
					break;
				}
			}
		};
		// 设置内容
		setContentView(R.layout.activity_chongzhipassword);
		// 输入密码方式
		gridPasswordView = (GridPasswordView) findViewById(R.id.gv);
		gridPasswordView.setOnClickListener(this);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				// 手动获取焦点
				gridPasswordView.forceInputViewGetFocus();

				finish();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gv:
			// 输入密码方式
			Toast.makeText(this, gridPasswordView.getPassWord().length() + "",
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
