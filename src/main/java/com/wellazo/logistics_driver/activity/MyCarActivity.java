/*
 * Shows the garage screen and sends the driver onward from it. The back button closes the screen,
 * and the two car entries each start a new detail-form activity. Nothing is returned to this
 * screen.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellazo.logistics_driver.util.Exit;

public class MyCarActivity extends Activity{

	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygarage);
		Exit.getInstance().addActivity(this);
		ImageButton ibtn=(ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The big-car entry opens CarWanShanZiLiaoActivity, the same screen MyRenZhengActivity
		// opens when LineType is non-zero.
		LinearLayout btn_mybigcar=(LinearLayout)findViewById(R.id.btn_mybigcar);
		btn_mybigcar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), CarWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
		
		// The common-car entry opens ComCarWanShanZiLiaoActivity, which MyRenZhengActivity also
		// opens when LineType is 0.
		LinearLayout btn_mycommoncar=(LinearLayout)findViewById(R.id.btn_mycommoncar);
		btn_mycommoncar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), ComCarWanShanZiLiaoActivity.class);
				startActivity(intent);
			}
		});
	}
	
}
