/*
 * Builds a confirmation dialog view in code, with no layout XML. It is a rounded card holding a
 * centered title, a horizontal rule and a row of two equal-width text buttons split by a vertical
 * line. The constructor creates a full-size root that centers its content. loadLayout builds the
 * card, adds it to that root and returns the root. tv_sure, tv_cancel and dialog_title are public
 * so callers can attach listeners or change text, but they stay null until loadLayout has run.
 */
package com.pelrimex.xlpay.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrimex.xlpay.sdk.utils.DensityUtil;
import com.pelrimex.xlpay.sdk.utils.SelectorUtil;

/**
 * 提示信息对话框
 */
public class UI_JarDialogTip {
	public Context context;
	public RelativeLayout rLy_Main;
	public TextView tv_sure,tv_cancel,dialog_title;
	/**
	 * The root fills its parent and uses centered gravity, so the card sits in the middle of
	 * whatever window hosts it.
	 */
	public UI_JarDialogTip(Context context){
		this.context=context;
		rLy_Main=new RelativeLayout(context);
		RelativeLayout.LayoutParams rLy_MainParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rLy_MainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rLy_Main.setLayoutParams(rLy_MainParams);
		rLy_Main.setGravity(Gravity.CENTER);
	}
	
	@SuppressLint("NewApi")
	public View loadLayout() {

		LinearLayout lLy_DialotTitle;
		//主内容
		LinearLayout linearLayout=new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// All sizes in this layout go through DensityUtil.dq2px, here a margin of 20 on every side
		// of the card.
		layoutParams.setMargins(DensityUtil.dq2px(context, 20), DensityUtil.dq2px(context, 20), DensityUtil.dq2px(context, 20), DensityUtil.dq2px(context, 20));
		linearLayout.setLayoutParams(layoutParams);
		// setBackground exists only from API 16, so older versions fall back to
		// setBackgroundDrawable. The @SuppressLint("NewApi") on this method silences the lint
		// warning for the newer call.
		if(Build.VERSION.SDK_INT>=16){
			linearLayout.setBackground(SelectorUtil.popupWindowBg());
		}else{
			linearLayout.setBackgroundDrawable(SelectorUtil.popupWindowBg());
		}

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		//标题
		lLy_DialotTitle=new LinearLayout(context);
		LinearLayout.LayoutParams lLy_TitleParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lLy_DialotTitle.setLayoutParams(lLy_TitleParams);
		lLy_DialotTitle.setOrientation(LinearLayout.VERTICAL);
		// The minimum height keeps the title area from shrinking when the title text is short.
		lLy_DialotTitle.setMinimumHeight(DensityUtil.dq2px(context, 80));
		
		lLy_DialotTitle.setGravity(Gravity.CENTER);
		dialog_title=new TextView(context);
		LinearLayout.LayoutParams lLy_DialogTitleLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
		dialog_title.setLayoutParams(lLy_DialogTitleLayoutParams);
		dialog_title.setPadding(DensityUtil.dq2px(context, 15),DensityUtil.dq2px(context, 15),
				DensityUtil.dq2px(context, 15),DensityUtil.dq2px(context, 15));
		dialog_title.setGravity(Gravity.CENTER);
		// Default title text; callers can replace it through the public dialog_title field.
		dialog_title.setText("是否放弃付款");
		dialog_title.setTextColor(0xff4d4d4d);
	
		// The single-argument setTextSize takes scaled-pixel units, so text follows the user's
		// font scale.
		dialog_title.setTextSize(20);
		lLy_DialotTitle.addView(dialog_title);
		linearLayout.addView(lLy_DialotTitle);
		//分割线
		View line_View=new View(context);
		LinearLayout.LayoutParams lLy_LineViewLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dq2px(context, 1));
		lLy_LineViewLayoutParams.setMargins(0, DensityUtil.dq2px(context, 15), 0, 0);
		line_View.setLayoutParams(lLy_LineViewLayoutParams);
		line_View.setBackgroundColor(0xffcacaca);
		linearLayout.addView(line_View);
 
		//按钮 
        RelativeLayout rLy_BtnPanel=new RelativeLayout(context);
		// The button row gets a fixed height of 55 through dq2px, separate from the minimum height
		// set on the next line.
		RelativeLayout.LayoutParams rLy_BtnPanelParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dq2px(context, 55));
		rLy_BtnPanel.setLayoutParams(rLy_BtnPanelParams);
		rLy_BtnPanel.setMinimumHeight(DensityUtil.dq2px(context, 60));
		
		LinearLayout lLy_Btn=new LinearLayout(context);
		
		RelativeLayout.LayoutParams lLy_BtnParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lLy_BtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		lLy_Btn.setLayoutParams(lLy_BtnParams);
		lLy_Btn.setOrientation(LinearLayout.HORIZONTAL);
		
		// Children are added in order, so tv_cancel sits on the left, the divider in the middle
		// and tv_sure on the right.
		tv_cancel=new TextView(context);
		LinearLayout.LayoutParams lLy_TvCancelParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Giving both buttons weight 1 splits the row's width equally on either side of the 1-unit
		// divider.
		lLy_TvCancelParams.weight=1;
		tv_cancel.setLayoutParams(lLy_TvCancelParams);
		tv_cancel.setGravity(Gravity.CENTER);
		tv_cancel.setText("否");
		tv_cancel.setTextColor(0xff4d4d4d);
		tv_cancel.setTextSize(16);
		lLy_Btn.addView(tv_cancel);
		
		//按钮分割线
		View dialog_line=new View(context);
		LinearLayout.LayoutParams lLy_DialogLineParams=new LinearLayout.LayoutParams(DensityUtil.dq2px(context, 1), LayoutParams.FILL_PARENT);
		dialog_line.setLayoutParams(lLy_DialogLineParams);
		dialog_line.setBackgroundColor(0xffcacaca);
		lLy_Btn.addView(dialog_line);
		
		tv_sure=new TextView(context);
		LinearLayout.LayoutParams lLy_TvSureParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lLy_TvSureParams.weight=1;
		tv_sure.setLayoutParams(lLy_TvSureParams);
		tv_sure.setGravity(Gravity.CENTER);
		tv_sure.setText("是");
		tv_sure.setTextColor(0xff4d4d4d);
		tv_sure.setTextSize(16);
		lLy_Btn.addView(tv_sure);
		
		rLy_BtnPanel.addView(lLy_Btn);
		linearLayout.addView(rLy_BtnPanel);
		// The card is added to the root made in the constructor, and the root, not the card, is
		// returned.
		rLy_Main.addView(linearLayout);
       
		return rLy_Main;
	}
	
	
}
