/*
 * Shows the user agreement: the back button closes the page, and the title and body text are both
 * set in code after the layout loads.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;

/**
 * 用户协议（注册页面进入）
 */
public class TreatyActivity extends AbActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treaty);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("用户协议");
		TextView info = (TextView) findViewById(R.id.info);
		info.setText("用户协议正文");
		// setTextSize with a plain float uses scaled pixels, so the body follows the user's font
		// size setting.
		info.setTextSize(16f);
	}
}
