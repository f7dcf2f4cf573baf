/*
 * Shows a loan information page made of three images. One button builds a call intent for a fixed
 * number and passes it to Utils.call, and a back button finishes the activity.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.wellazo.logistics_driver.util.Utils;

import com.wellazo.logistics_driver.R;

public class DaiKuanActivity extends Activity {

	ImageView imageview;
	ImageButton imageview2;
	ImageView imageview3;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daikuan);

		// 标题
		imageview = (ImageView) findViewById(R.id.imageview);
		imageview.setImageResource(R.drawable.daikuan_image_01);

		// 拨打电话
		imageview2 = (ImageButton) findViewById(R.id.imageview2);
		imageview2.setBackgroundResource(R.drawable.daikuan_image_02);

		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The action string equals Intent.ACTION_CALL, and the number is joined after the
				// tel: scheme to form the URI.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "12345678901"));
				Utils.call(DaiKuanActivity.this, phoneIntent);
			}
		});

		// 提示
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		imageview3.setImageResource(R.drawable.daikuan_image_03);

		// 返回
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
}
