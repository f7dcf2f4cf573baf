/*
 * Builds a plain container view in code: a FrameLayout holding one full-size RelativeLayout with a
 * dim, translucent background. The frame is made in the constructor, and loadLayout adds the
 * overlay to it and returns the frame. Each call to loadLayout adds another overlay.
 */
package com.pelrimex.xlpay.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 银联支付插件主界面
 */
public class UI_JarUnionpayActivity {
	public Context context;
	public       FrameLayout frameLayout;
	public UI_JarUnionpayActivity(Context context){
		this.context=context;
		frameLayout=new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(layoutParams);
	}
	
	@SuppressLint("NewApi")
	public View loadLayout() {

		//主内容
	    RelativeLayout rLy_Main=new RelativeLayout(context);
		
		RelativeLayout.LayoutParams rLy_MainParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rLy_MainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rLy_Main.setLayoutParams(rLy_MainParams);
		// The ARGB value is half-transparent black, which dims whatever lies beneath.
		rLy_Main.setBackgroundColor(0x88000000);
		frameLayout.addView(rLy_Main);
		
       
		return frameLayout;
	}
	
	
}
