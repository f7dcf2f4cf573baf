package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算工具类
 */
public class DensityUtil {

	/**
	 * dp 转为 px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dq2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
