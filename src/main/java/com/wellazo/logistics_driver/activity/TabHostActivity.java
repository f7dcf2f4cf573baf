/*
 * Hosts four child activities in a TabHost whose own indicators go unused, and switches between
 * them from a bottom RadioGroup. When a radio button is checked, all four button backgrounds are
 * reset so only the chosen one uses its blue drawable, and the tab with the matching tag is shown.
 * A back press is intercepted and shows a toast, and only a second press within 2000 ms calls
 * StartExit to exit.
 */
package com.wellazo.logistics_driver.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.StartExit;

public class TabHostActivity extends TabActivity {
	private TabHost mTabHost;
	private RadioGroup group;
	private RadioButton radio_button0, radio_button1, radio_button2,
			radio_button3;
	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast because the current time minus 0 is far above 2000.
	 */
	private long mExitTime;// 用于退出程序的判断
	/**
	 * These tags name the tabs in addTab and are also their indicator text; setCurrentTabByTag in
	 * the listener only works while both use the same constants.
	 */
	public final static String SHOUYE = "shouye";// 首页
	public final static String SHOP = "shop";
	public final static String USEDCAR = "usedcar";
	public final static String WODE = "wode";// 我的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		group = (RadioGroup) this.findViewById(R.id.main_radio);
		radio_button0 = (RadioButton) this.findViewById(R.id.radio_button0);// 页面下标内容的下标控件
		radio_button1 = (RadioButton) this.findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) this.findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) this.findViewById(R.id.radio_button3);
		mTabHost = getTabHost();
		// The order of addTab calls sets the tab indexes, and the first tab added is the one shown
		// at start, which matches radio_button0 being highlighted below.
		mTabHost.addTab(mTabHost.newTabSpec(SHOUYE).setIndicator(SHOUYE)
				.setContent(new Intent(this, MainActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(SHOP).setIndicator(SHOP)
				.setContent(new Intent(this, ShopActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(USEDCAR).setIndicator(USEDCAR)
				.setContent(new Intent(this, UsedcarActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(WODE).setIndicator(WODE)
				.setContent(new Intent(this, MineActivity.class)));

		// Initial backgrounds copy the radio_button0 case, so the first tab looks selected before
		// any check change fires.
		radio_button0.setBackgroundResource(R.drawable.shouye_blue);
		radio_button1.setBackgroundResource(R.drawable.shangcheng);
		radio_button2.setBackgroundResource(R.drawable.two_car);
		radio_button3.setBackgroundResource(R.drawable.wode);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int args) {

				// Each case sets all four backgrounds, not just the new one, so no blue drawable
				// from an earlier choice is left behind; a new tab needs its own tag, addTab call
				// and case here.
				switch (args) {
				case R.id.radio_button0:
					radio_button0.setBackgroundResource(R.drawable.shouye_blue);
					radio_button1.setBackgroundResource(R.drawable.shangcheng);
					radio_button2.setBackgroundResource(R.drawable.two_car);
					radio_button3.setBackgroundResource(R.drawable.wode);
					mTabHost.setCurrentTabByTag(SHOUYE);
					break;
				case R.id.radio_button1:
					radio_button0.setBackgroundResource(R.drawable.shouye);
					radio_button1
							.setBackgroundResource(R.drawable.shangcheng_blue);
					radio_button2.setBackgroundResource(R.drawable.two_car);
					radio_button3.setBackgroundResource(R.drawable.wode);
					mTabHost.setCurrentTabByTag(SHOP);
					break;
				case R.id.radio_button2:
					radio_button0.setBackgroundResource(R.drawable.shouye);
					radio_button1.setBackgroundResource(R.drawable.shangcheng);
					radio_button2
							.setBackgroundResource(R.drawable.ershouche_blue);
					radio_button3.setBackgroundResource(R.drawable.wode);
					mTabHost.setCurrentTabByTag(USEDCAR);
					break;
				case R.id.radio_button3:
					radio_button0.setBackgroundResource(R.drawable.shouye);
					radio_button1.setBackgroundResource(R.drawable.shangcheng);
					radio_button2.setBackgroundResource(R.drawable.two_car);
					radio_button3.setBackgroundResource(R.drawable.wode_blue);
					mTabHost.setCurrentTabByTag(WODE);
					break;
				}
			}
		});
	}

	/**
	 * Overriding dispatchKeyEvent sees the back key here before the default back handling runs.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first ACTION_DOWN counts; key-up and auto-repeat events are ignored, so
			// holding the key is not read as a second press.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
				// ms gives 1500, which is not over 2000, so it exits; a press at 12500 ms instead
				// shows the toast again and resets the time.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(TabHostActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					StartExit.getInstance().exit();

				}
			}
			// Every back event is consumed, including the key-up and the toast case, so the
			// default back handling never finishes this activity.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
