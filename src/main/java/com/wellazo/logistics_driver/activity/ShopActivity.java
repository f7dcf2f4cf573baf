/*
 * Shows a shop screen with two buttons: one opens a dialog form for an application, the other
 * starts ShopInfoActivity. The form dialog is built fresh from item_shengqing on each click, and
 * its cancel button closes it through the builder field. Submitting only checks locally that all
 * four fields are filled and shows a toast; the dialog stays open and nothing is sent.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;

public class ShopActivity extends AbActivity {
	private SharedPreferences preferences;
	/**
	 * Reassigned on every application click before that dialog is shown, so the cancel listener,
	 * which reads the field at click time, dismisses the dialog it belongs to.
	 */
	private AlertDialog builder;
	private AbHttpUtil mAbHttpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// 获取Http工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		
		Button shengqing = (Button)findViewById(R.id.shengqing);
		shengqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				View view = getLayoutInflater().inflate(R.layout.item_shengqing,null);
				final TextView title = (TextView)view.findViewById(R.id.title);
				final EditText lianxiren = (EditText)view.findViewById(R.id.lianxiren);
				final EditText tel = (EditText)view.findViewById(R.id.tel);
				final EditText email = (EditText)view.findViewById(R.id.email);
				final EditText remark = (EditText)view.findViewById(R.id.remark);
				Button tijiao = (Button)view.findViewById(R.id.tijiao);
				Button quxiao = (Button)view.findViewById(R.id.quxiao);
				
				title.setText("请填写申请信息");
				tijiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Only exactly empty text is rejected; a field holding only spaces counts
						// as filled.
						if(lianxiren.getText().toString().equals("")||
								tel.getText().toString().equals("")||
								email.getText().toString().equals("")||
								remark.getText().toString().equals("")){
							showToast("请完整填写申请信息");
						}else{
							showToast("申请成功");
						}
					}
				});
				quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						builder.dismiss();
					}
				});
				builder = new AlertDialog.Builder(ShopActivity.this).create();
				// Zero spacing on all four sides lets the inflated layout reach the dialog's
				// edges.
				builder.setView(view,0,0,0,0);
				builder.show();
			}
		});
		
		Button other = (Button)findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),ShopInfoActivity.class);
				startActivity(intent);
			}
		});
		
		
	}
}
