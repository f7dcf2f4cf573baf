/*
 * Detail screen with two tabs that switch in place: a content text and an evaluation panel. Each
 * tab button shows its own view and hides the other. It also marks itself with colour #41c7ef and
 * the xiahengxian background, and resets the other button to a white background with black text.
 * The back button finishes.
 */
package com.wellazo.logistics_driver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ZhuanXianContentActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanxiancontent);
		// 返回图标
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These are final so the anonymous listeners below can capture them.
		final LinearLayout ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
		final TextView zhuanjiancontent = (TextView) findViewById(R.id.zhuanjiancontent);
		
		final Button btn_zhuanxiancontent = (Button) findViewById(R.id.btn_zhuanxiancontent);
		final Button zhuanxian_pingjia = (Button) findViewById(R.id.zhuanxian_pingjia);
		zhuanxian_pingjia
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Evaluation tab: shows ll_pingjia, hides the content text and highlights
						// this button while resetting the content button.
						ll_pingjia.setVisibility(View.VISIBLE);
						zhuanjiancontent.setVisibility(View.GONE);
						zhuanxian_pingjia.setTextColor(Color.parseColor("#41c7ef"));
						zhuanxian_pingjia.setBackgroundResource(R.drawable.xiahengxian);
						btn_zhuanxiancontent.setBackgroundColor(Color.WHITE);
						btn_zhuanxiancontent.setTextColor(Color.BLACK);
						
					}
				});
		btn_zhuanxiancontent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the evaluation handler: shows the content text, hides the panel and
				// swaps the highlight back.
				ll_pingjia.setVisibility(View.GONE);
				zhuanjiancontent.setVisibility(View.VISIBLE);
				btn_zhuanxiancontent.setTextColor(Color.parseColor("#41c7ef"));
				
				btn_zhuanxiancontent.setBackgroundResource(R.drawable.xiahengxian);
				zhuanxian_pingjia.setBackgroundColor(Color.WHITE);
				zhuanxian_pingjia.setTextColor(Color.BLACK);
			}
		});

	}
}
