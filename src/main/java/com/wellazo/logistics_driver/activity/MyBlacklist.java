/*
 * Shows the blacklist menu. The back button finishes the activity, the info button opens
 * BlackTreatyActivity, and the two rows open ChezhuBlackList and HuoBlackList. Each screen is
 * started with a plain intent that carries no extras.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellazo.logistics_driver.util.Exit;

/**
 * 黑名单信息页面
 *
 */
public class MyBlacklist extends Activity {
	private String province;
	private String city;
	private SharedPreferences.Editor editor;
	int orderid;
	int choose_car;
	private SharedPreferences choosepreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // Adds this activity to the list kept by Exit.getInstance() as soon as it is created.
        Exit.getInstance().addActivity(this);
        
//      返回键   
        ImageButton ibtn=(ImageButton)findViewById(R.id.ibtn);           
        ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Back simply finishes this screen and returns no result.
				finish();
			}
		});
        Button info=(Button)findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),BlackTreatyActivity.class);
				startActivity(intent);
				
			}
		});
        LinearLayout btn_chezhu=(LinearLayout)findViewById(R.id.btn_chezhu);
        btn_chezhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),ChezhuBlackList.class);
				startActivity(intent);
				
			}
		});
        LinearLayout btn_huozhu=(LinearLayout)findViewById(R.id.btn_huozhu);
        btn_huozhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),HuoBlackList.class);
				startActivity(intent);
				
			}
		});
        
	}
	
}
