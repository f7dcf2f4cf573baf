/*
 * Builds StateListDrawable backgrounds for widgets. One group loads state images from the
 * new_design.bin bundle through DrawableUtil, at fixed byte offsets, and maps pressed, focused or
 * checked states to them. The other group draws rounded rectangles in fixed colors with
 * GradientDrawable. In every selector the empty state set is added last as the fallback. A
 * StateListDrawable picks the first entry whose states all match, and an empty set matches any
 * state.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * StateListDrawable加载工具类，用于设置控件的选择器
 */
public class SelectorUtil {
	
	/**
	 * 确定按钮
	 * @param app
	 * @return
	 */
	public static StateListDrawable getBtnSureSelecter(Context app){
        // Each number is the byte offset of that image's length header inside the bundle. If a
        // read fails, DrawableUtil returns null for that state.
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 41675);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 41108);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        btn_backDrawable.addState(new int[]{ android.R.attr.state_pressed }, btn_bg_back_Press);
        // Order matters here: if the empty set were added first it would always match, and the
        // pressed image would never show.
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	
	/**
	 * checkbox按钮
	 * @param app
	 * @return
	 */
	public static StateListDrawable getCheckBoxSelecter(Context app){
		StateListDrawable stateListDrawable=new StateListDrawable();
		// The checked image is used by compound buttons such as CheckBox when they are ticked.
		stateListDrawable.addState(new int[]{android.R.attr.state_checked}, DrawableUtil.getDrawable(app, "new_design.bin", 7247));
		stateListDrawable.addState(new int[]{}, DrawableUtil.getDrawable(app, "new_design.bin", 40055));
		return stateListDrawable;
	}
	
	/**
	 * 输入框
	 * @param app 上下文实例
	 * @return
	 */
	public static StateListDrawable getInputBoxSelecter(Context app){
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 4027);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 3590);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        // Focused and checked share the highlighted image, and focus is tested first.
        btn_backDrawable.addState(new int[]{ android.R.attr.state_focused }, btn_bg_back_Press);
        btn_backDrawable.addState(new int[]{android.R.attr.state_checked},btn_bg_back_Press);
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	
	/**
	 * 上方输入框
	 * @param app
	 * @return
	 */
	public static StateListDrawable getUpInputBoxSelecter(Context app){
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 43413);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 42981);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        btn_backDrawable.addState(new int[]{ android.R.attr.state_focused }, btn_bg_back_Press);
        btn_backDrawable.addState(new int[]{android.R.attr.state_checked},btn_bg_back_Press);
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	
	/**
	 * 展示列表框
	 * @param app 上下文实例
	 * @return
	 */
	public static StateListDrawable getSpinnerSelecter(Context app){
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 36350);
        Drawable btn_bg_back_Focused = DrawableUtil.getDrawable(app, "new_design.bin", 36882);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 35780);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        // Focused comes before pressed, so a view that is both focused and pressed shows the
        // focused image.
        btn_backDrawable.addState(new int[]{ android.R.attr.state_focused }, btn_bg_back_Focused);
        btn_backDrawable.addState(new int[]{ android.R.attr.state_pressed }, btn_bg_back_Press);
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	
	/**
	 * 确定按钮
	 * @param app
	 * @return
	 */
	public static StateListDrawable getSureSelecter(Context app){
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 42616);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 42212);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        btn_backDrawable.addState(new int[]{ android.R.attr.state_pressed }, btn_bg_back_Press);
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	
	/**
	 * 取消按钮
	 * @param app
	 * @return
	 */
	public static StateListDrawable getCancelSelecter(Context app){
        // The normal image uses the same offset as getSureSelecter; only the pressed image
        // differs.
        Drawable btn_bg_back_Nore = DrawableUtil.getDrawable(app, "new_design.bin", 42616);
        Drawable btn_bg_back_Press = DrawableUtil.getDrawable(app, "new_design.bin", 43783);
        StateListDrawable btn_backDrawable = new StateListDrawable();
        btn_backDrawable.addState(new int[]{ android.R.attr.state_pressed }, btn_bg_back_Press);
        btn_backDrawable.addState(new int[] {}, btn_bg_back_Nore);//默认显示
		return btn_backDrawable;
	}
	/**
	 * 设置可以用于button的圆角矩形
	 * @return
	 */
	public static StateListDrawable sureBtnSelecter(){
        GradientDrawable btn_bg_Drawable_Nore = new GradientDrawable();
        btn_bg_Drawable_Nore.setColor(0xff41b880);
        // Corner radius and stroke width are in pixels, so they do not scale with screen density.
        btn_bg_Drawable_Nore.setCornerRadius(10.0f);
        btn_bg_Drawable_Nore.setStroke(1, 0xffffffff);
        
        GradientDrawable btn_bg_Drawable_Press = new GradientDrawable();
        btn_bg_Drawable_Press.setColor(0xff41a37d);
        btn_bg_Drawable_Press.setCornerRadius(15.0f);
        btn_bg_Drawable_Press.setStroke(1, 0xffffffff);
        
        StateListDrawable btn_Drawable = new StateListDrawable();
        // The pressed look applies only while the view is also enabled. A disabled view stays on
        // the default entry, which has radius 10 instead of 15 and a lighter green.
        btn_Drawable.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, btn_bg_Drawable_Press);
        btn_Drawable.addState(new int[] {}, btn_bg_Drawable_Nore);//默认显示
		return btn_Drawable;
	}
	
	/**
	 *设置带有边框的白色圆角矩形
	 */
	public static StateListDrawable popupWindowBg(){
		
        // parseColor of a six-digit "#rrggbb" string gives a fully opaque color.
        int fill=Color.parseColor("#ffffff");//内部填充颜色
        int leftLine=Color.parseColor("#dcdcdc");
        GradientDrawable btn_bg_Drawable_Nore = new GradientDrawable();
        btn_bg_Drawable_Nore.setColor(fill);
        btn_bg_Drawable_Nore.setCornerRadius(5);//设置圆角
        btn_bg_Drawable_Nore.setStroke(1, leftLine);//设置边框
        
        //如果想设置圆角矩形的按压状态，请同理继续
        StateListDrawable btn_Drawable = new StateListDrawable();
        // With a single fallback entry, the background looks the same in every state.
        btn_Drawable.addState(new int[]{}, btn_bg_Drawable_Nore);//默认显示
		return btn_Drawable;
	}
	
	/**
	 * 设置绿色圆角
	 * @return
	 */
	public static StateListDrawable circleCornerBg(){
		
        int fill=Color.parseColor("#41b880");//内部填充颜色
        GradientDrawable btn_bg_Drawable_Nore = new GradientDrawable();
        btn_bg_Drawable_Nore.setColor(fill);
        btn_bg_Drawable_Nore.setCornerRadius(5);//设置圆角
        // The stroke uses the fill color, so the border blends into the fill.
        btn_bg_Drawable_Nore.setStroke(1, fill);//设置边框
        
        //如果想设置圆角矩形的按压状态，请同理继续
        StateListDrawable btn_Drawable = new StateListDrawable();
        btn_Drawable.addState(new int[]{}, btn_bg_Drawable_Nore);//默认显示
		return btn_Drawable;
	}
	
	/***
	 * 获取dialog的样式
	 * @return
	 */
	public static StateListDrawable getDialogStyleBg(){
		
		int stroke=Color.parseColor("#ffffff");
        int fill=Color.parseColor("#ffffff");//内部填充颜色
        GradientDrawable drawableBg = new GradientDrawable();
        drawableBg.setColor(fill);
        drawableBg.setCornerRadius(10);//设置圆角
        // The border's ARGB value is the same opaque color as the fill in circleCornerBg.
        drawableBg.setStroke(1, 0xff41b880);//设置边框
        
        //如果想设置圆角矩形的按压状态，请同理继续
        StateListDrawable btn_Drawable = new StateListDrawable();
        btn_Drawable.addState(new int[]{}, drawableBg);//默认显示
		return btn_Drawable;
	}
	
}
