/*
 * A menu screen with no network access: a back button, two rows that open TouBaoXuZhiActivity and
 * AddBaoDanActivity, and a call link. The call link shows a fixed number in a dialog and hands a
 * CALL intent to Utils.call when the user confirms.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

public class BaoDanActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baodan);
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		LinearLayout btn_toubaoxuzhi = (LinearLayout)findViewById(R.id.btn_toubaoxuzhi);
		btn_toubaoxuzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),TouBaoXuZhiActivity.class);
				startActivity(intent);
			}
		});
		
		LinearLayout btn_addbaodan = (LinearLayout)findViewById(R.id.btn_addbaodan);
		btn_addbaodan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),AddBaoDanActivity.class);
				startActivity(intent);
			}
		});
		TextView call = (TextView)findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog content is inflated fresh on every tap, so each dialog gets its own
				// view.
				View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
				TextView userphone = (TextView)callphone.findViewById(R.id.userphone);
				// The displayed number and the dialed URI are separate literals and must be
				// changed together.
				userphone.setText("000-00000000");
				userphone.setTextSize(16);
				final AlertDialog builders = new AlertDialog.Builder(BaoDanActivity.this)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Cancelling only dismisses the dialog. The call is attempted solely
						// through this positive button.
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel://000-00000000")); 
						Utils.call(BaoDanActivity.this, phoneIntent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						
					}
				}).create();
				// Zero spacing lets the inflated layout fill the dialog body.
				builders.setView(callphone,0, 0, 0, 0);
				builders.show();
				
			}
		});
	}

	
}
