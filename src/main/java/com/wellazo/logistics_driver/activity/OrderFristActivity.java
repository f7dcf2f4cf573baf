/*
 * Reuses the garage layout as a "my orders" menu. It relabels the title and the two rows, hides
 * both row images and sends each row to a list screen. btn_mybigcar opens BaoOrderActivity with
 * type 2, btn_mycommoncar opens SendOrderActivity with type 1, and the back button finishes the
 * activity.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.R;

public class OrderFristActivity extends Activity{
	TextView title;
	TextView text;
	TextView text1;
	ImageView image;
	ImageView image1;
	private String province;
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygarage);
		image=(ImageView)this.findViewById(R.id.image);
		image1=(ImageView)this.findViewById(R.id.image1);
		text=(TextView)this.findViewById(R.id.text);
		text1=(TextView)this.findViewById(R.id.text1);
		title=(TextView)this.findViewById(R.id.title);
		text1.setText("我发布的货物订单");
		text.setText("我报价的货物订单");
		title.setText("我的订单");
		image.setVisibility(View.GONE);
		image1.setVisibility(View.GONE);
		ImageButton ibtn=(ImageButton)this.findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout btn_mybigcar=(LinearLayout)this.findViewById(R.id.btn_mybigcar);
		btn_mybigcar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),BaoOrderActivity.class);
				// The type extra is the only data passed, and each target screen gets a fixed
				// value.
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		LinearLayout btn_mycommoncar=(LinearLayout)this.findViewById(R.id.btn_mycommoncar);
		btn_mycommoncar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),SendOrderActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}
}
