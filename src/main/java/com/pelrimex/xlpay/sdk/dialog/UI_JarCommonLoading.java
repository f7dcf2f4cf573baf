/*
 * Builds a loading view in code: a transparent vertical LinearLayout that holds one centred 30 ×
 * 30 dp ImageView. The image's background is a drawable that DrawableUtil looks up by an id.
 * dialog_view and img stay null until loadLayout has been called.
 */
package com.pelrimex.xlpay.sdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrimex.xlpay.sdk.utils.DensityUtil;
import com.pelrimex.xlpay.sdk.utils.DrawableUtil;

/**
* UI类
*/

public class UI_JarCommonLoading {
	private Context context;
	public UI_JarCommonLoading(Context context){
		this.context = context;
	}
	public LinearLayout dialog_view;
	public ImageView img;
	public int commid;

	

	@SuppressLint("NewApi")
	public View loadLayout() {

		dialog_view = new LinearLayout(context);
		dialog_view.setBackgroundColor(Color.TRANSPARENT);
		dialog_view.setOrientation(LinearLayout.VERTICAL);

		img = new ImageView(context);
		// Width and height both use DensityUtil.dq2px with 30, so the image is square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dq2px(context, 30),DensityUtil.dq2px(context, 30));
		params.gravity = Gravity.CENTER;
		img.setLayoutParams(params);
		// setBackground exists from API 16. Older versions use setBackgroundDrawable, which is why
		// the method carries @SuppressLint("NewApi").
		if(Build.VERSION.SDK_INT >= 16){
			img.setBackground(DrawableUtil.getDrawable(context, 0x7CC2));
		}else{
			img.setBackgroundDrawable(DrawableUtil.getDrawable(context, 0x7CC2));
		}

		dialog_view.addView(img);
		return dialog_view;
	}
}
