/*
 * Shows a menu with a close button and two clickable entries; each entry starts a different upload
 * screen without waiting for a result, and the close button just finishes this screen.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class UpLoadYunFeiActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadyunfei);
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens the UploadCanKaoContent screen.
		LinearLayout btn_big = (LinearLayout) findViewById(R.id.btn_big);
		btn_big.setClickable(true);
		btn_big.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the application context; this menu stays on the back stack beneath the new
				// screen.
				Intent intent = new Intent(getApplicationContext(),UploadCanKaoContent.class);
				startActivity(intent);
			}
		});
		
		// Opens the UploadCanKaoPuContent screen the same way.
		LinearLayout btn_common = (LinearLayout) findViewById(R.id.btn_common);
		btn_common.setClickable(true);
		btn_common.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),UploadCanKaoPuContent.class);
				startActivity(intent);
			}
		});
		
	}
	
	
	
}
