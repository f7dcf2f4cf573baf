/*
 * Hosts two tabs in a TabActivity, tagged SHOUYE and SHOP, which run CarWanShanZiLiaoActivity1 and
 * ComCarWanShanZiLiaoActivity1. A radio group switches between the tabs by tag and restyles both
 * radio buttons to mark the selected one. The activity registers with StartExit, so a double press
 * of back can close every registered activity at once.
 */
package com.wellazo.logistics_driver.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.wellazo.logistics_driver.util.StartExit;

/**
 * 完善车辆资料页面的TabHost
 */
public class CheTabHostActivity extends TabActivity{
	/**
	 * These constants serve as both the tab tags and the indicator labels, and the radio listener
	 * switches tabs by them.
	 */
	public static final String SHOUYE = "shouye";
	public static final String SHOP = "shop";
	private RadioGroup group;
	private RadioButton radio_button0;
	private RadioButton radio_button1;
	private RadioButton radio_button2;
	private RadioButton radio_button3;
	private TabHost mTabHost;
	public static final String USEDCAR = "usedcar";
	public static final String WODE = "wode";
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
	 * toast.
	 */
	private long mExitTime; // 定义记录点击时间的变量
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_chetabhost);
	    
		// Registration lets StartExit.exit() finish this activity together with the others it
		// holds.
		StartExit.getInstance().addActivity(CheTabHostActivity.this);// 注册到StartExit，以便统一退出

	    //返回
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		group = (RadioGroup) findViewById(R.id.main_radio);
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		mTabHost = getTabHost();
		 // SHOUYE is added first, so it is the tab shown when the screen opens.
		 mTabHost.addTab(mTabHost
		    .newTabSpec(SHOUYE).setIndicator(SHOUYE).setContent(
		      new Intent(this,CarWanShanZiLiaoActivity1.class)));
		 mTabHost.addTab(mTabHost
			        .newTabSpec(SHOP).setIndicator(SHOP).setContent(
			          new Intent(this,ComCarWanShanZiLiaoActivity1.class)));
		 group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button0:// 首页
					radio_button0.setBackgroundResource(R.drawable.xiahengxian);
					radio_button0.setTextColor(Color.parseColor("#41c7ef"));

					radio_button1.setBackgroundColor(Color.WHITE);
					radio_button1.setTextColor(Color.BLACK);
					mTabHost.setCurrentTabByTag(SHOUYE);
					break;
				case R.id.radio_button1://商城
					radio_button0.setBackgroundResource(R.drawable.shouye);
					radio_button1.setBackgroundResource(R.drawable.shangcheng_blue);

					radio_button0.setBackgroundColor(Color.WHITE);
					radio_button0.setTextColor(Color.BLACK);
					radio_button1.setBackgroundResource(R.drawable.xiahengxian);
					radio_button1.setTextColor(Color.parseColor("#41c7ef"));
					mTabHost.setCurrentTabByTag(SHOP );
					break;
				}
			}
		});
	  }
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Back is handled here for the whole screen: a press within 2000 ms of the last toast
			// exits. For example, a press at t shows the toast, a press at t+1500 exits, and a
			// press at t+2500 shows the toast again and resets the timer.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// A repeat count of 0 skips the auto-repeat events of a held key, so holding back
				// does not count as a second press.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(CheTabHostActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} else {
						StartExit.getInstance().exit();
					}
				}
				// Consumes both the down and up events so that the default back handling never
				// finishes just this activity.
				return true;
			}
			return super.dispatchKeyEvent(event);
		}
	}
