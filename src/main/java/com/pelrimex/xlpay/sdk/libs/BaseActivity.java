/*
 * Base for the plugin's screens. On create it builds a loading dialog with no title, no cancel and
 * a transparent background for subclasses to show during network work. It also gives a short toast
 * helper. On destroy it dismisses the dialog and takes the activity out of ActivityList.
 */
package com.pelrimex.xlpay.sdk.libs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.pelrimex.xlpay.sdk.dialog.UI_JarCommonLoading;
import com.pelrimex.xlpay.sdk.entity.ActivityList;

/**
 * 支付插件界面基类：加载框与提示
 */
public class BaseActivity extends Activity {

	protected Context context;

	/**
	 * 网络请求时显示的加载框
	 */
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Subclasses must call super.onCreate before they use progressDialog or context, because
		// both are set only here.
		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(new UI_JarCommonLoading(this).loadLayout());
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// A dialog that cannot be cancelled stays up until code dismisses it, so the back key
		// cannot hide it during a request.
		progressDialog.setCancelable(false);
	}

	/**
	 * 提示信息
	 * @param msg
	 */
	protected void alertToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destroy stops the dialog window from outliving the activity it is
		// attached to.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ActivityList.activityList.remove(this);
		super.onDestroy();
	}
}
