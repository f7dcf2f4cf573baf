/*
 * Shows the used-car menu, which has two rows: one opens BuyCarActivity and the other opens
 * SelectCarTypeActivity. Each is started as a plain activity from the application context, with no
 * extras and no result expected, so this screen keeps no state and does nothing when they return.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellazo.logistics_driver.R;

public class UsedcarActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcars);
		
		LinearLayout btn_buycar=(LinearLayout)findViewById(R.id.btn_buycar);
		btn_buycar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),BuyCarActivity.class);
				
				UsedcarActivity.this.startActivity(intent);
			}
		});
		
		 LinearLayout btn_sellcar=(LinearLayout)findViewById(R.id.btn_sellcar);
		 btn_sellcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),SelectCarTypeActivity.class);
				
				UsedcarActivity.this.startActivity(intent);
			}
		});
		
	}
}
