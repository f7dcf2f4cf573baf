/*
 * Shows the confirmation screen after a used car is published. The back button only finishes this
 * screen. The view button opens MyUsedCarActivity and then calls Exit's exit. This activity was
 * registered with Exit in onCreate, alongside the earlier publishing screens that register
 * themselves the same way.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.mode.UsedCars;
import com.wellazo.logistics_driver.util.Exit;

import java.util.List;

/**
 * 二手车发布完成，可查看我的二手车
 */
public class SellCars3Activity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	public static final int cars = 0x01;
	private List<UsedCars> usedcarsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellcars3);
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		Button chakan = (Button) findViewById(R.id.chakan);
		Exit.getInstance().addActivity(this);
		chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the new screen before calling exit, so MyUsedCarActivity is already
				// requested when the registered activities are handled.
				Intent intent = new Intent(getApplicationContext(), MyUsedCarActivity.class);
				startActivity(intent);
				Exit.getInstance().exit();
				
			}
		});
		
	}
}
