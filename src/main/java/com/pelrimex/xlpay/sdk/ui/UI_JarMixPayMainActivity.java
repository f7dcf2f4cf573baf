/*
 * Builds the order confirmation screen in code, with no XML: a vertical root holding a title bar,
 * a white block of three label/value rows and a full-width pay button. The constructor creates
 * only the root; loadLayout fills it and returns it. Each call to loadLayout adds another set of
 * children to the same root, so it is called once. The public tv_* fields and btn_pay are null
 * until loadLayout runs; the activity then writes the order values into them and attaches the
 * click listener.
 */
package com.pelrimex.xlpay.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrimex.xlpay.sdk.utils.DensityUtil;

/**
 * 支付插件订单确认界面：标题、订单信息（名称、金额、描述）、支付按钮
 */
public class UI_JarMixPayMainActivity {
	public Context context;
	public LinearLayout lLy_Main;
	public TextView tv_name, tv_price, tv_desc;
	public Button btn_pay;

	public UI_JarMixPayMainActivity(Context context) {
		this.context = context;
		lLy_Main = new LinearLayout(context);
		lLy_Main.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		lLy_Main.setOrientation(LinearLayout.VERTICAL);
		lLy_Main.setBackgroundColor(0xfff2f2f2);
	}

	public View loadLayout() {
		//标题
		TextView title = new TextView(context);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dq2px(context, 50)));
		title.setGravity(Gravity.CENTER);
		title.setText("订单支付");
		title.setTextSize(20);
		title.setTextColor(0xffffffff);
		title.setBackgroundColor(0xff2f7fd8);
		lLy_Main.addView(title);

		//订单信息
		LinearLayout lLy_Order = new LinearLayout(context);
		LinearLayout.LayoutParams orderParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 15 dp top margin separates the order block from the title bar.
		orderParams.setMargins(0, DensityUtil.dq2px(context, 15), 0, 0);
		lLy_Order.setLayoutParams(orderParams);
		lLy_Order.setOrientation(LinearLayout.VERTICAL);
		lLy_Order.setBackgroundColor(0xffffffff);
		tv_name = addRow(lLy_Order, "商品名称：");
		tv_price = addRow(lLy_Order, "支付金额：");
		// This colour is set after addRow, which gives every value view the same default colour,
		// so only the amount differs.
		tv_price.setTextColor(0xffe84c3d);
		tv_desc = addRow(lLy_Order, "商品描述：");
		lLy_Main.addView(lLy_Order);

		//支付按钮
		btn_pay = new Button(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dq2px(context, 48));
		// 20 dp on each side and 30 dp above the button, with no bottom margin.
		btnParams.setMargins(DensityUtil.dq2px(context, 20), DensityUtil.dq2px(context, 30),
				DensityUtil.dq2px(context, 20), 0);
		btn_pay.setLayoutParams(btnParams);
		btn_pay.setText("银联支付");
		btn_pay.setTextSize(18);
		btn_pay.setTextColor(0xffffffff);
		btn_pay.setBackgroundColor(0xff2f7fd8);
		lLy_Main.addView(btn_pay);

		return lLy_Main;
	}

	/**
	 * 一行：左侧标签，右侧取值
	 */
	private TextView addRow(LinearLayout parent, String label) {
		// Appends a horizontal row with 15 dp side padding and 12 dp top and bottom padding,
		// holding a grey label followed by a bold value. Only the value view is returned, so the
		// caller can fill it later; the label view is not kept.
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(DensityUtil.dq2px(context, 15), DensityUtil.dq2px(context, 12),
				DensityUtil.dq2px(context, 15), DensityUtil.dq2px(context, 12));
		TextView tv_label = new TextView(context);
		tv_label.setText(label);
		tv_label.setTextSize(16);
		tv_label.setTextColor(0xff999999);
		row.addView(tv_label);
		TextView tv_value = new TextView(context);
		tv_value.setTextSize(16);
		tv_value.setTextColor(0xff4d4d4d);
		tv_value.setTypeface(Typeface.DEFAULT_BOLD);
		row.addView(tv_value);
		parent.addView(row);
		return tv_value;
	}
}
