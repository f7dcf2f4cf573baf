/*
 * Shows the store introduction held entirely in the activity_shopinfo layout; nothing is loaded or
 * computed, and the title-bar image button only closes the page.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;

/**
 * 商城介绍（商城页面"其他"进入）
 */
public class ShopInfoActivity extends AbActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinfo);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
