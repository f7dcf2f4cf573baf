package com.wellazo.logistics_driver.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * @ClassName: MyDialog
 * @Description: 以传入的布局为内容、居中显示的对话框。按钮由调用者自己在布局里取出并设置监听。
 */
public class MyDialog extends Dialog {

	/**
	 * @param width  宽度(px)，0 为包裹内容
	 * @param height 高度(px)，0 为包裹内容
	 * @param layout 对话框内容
	 * @param style  对话框样式，如 R.style.dialog
	 */
	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
}
