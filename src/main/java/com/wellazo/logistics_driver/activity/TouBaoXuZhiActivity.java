/*
 * Shows the insurance notice: the back button closes the page, and the body text is set in code
 * after the layout loads. It extends the platform Activity directly rather than AbActivity, so
 * AbActivity's helpers cannot be used here.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 投保须知（货运保险页面进入）
 */
public class TouBaoXuZhiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toubaoxuzhi);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView info = (TextView) findViewById(R.id.info);
		info.setText("投保须知正文");
	}
}
