/*
 * Compares the installed app's version code with the server version code kept by MySetActivity
 * from sys/version, and offers an update when the server's is larger. checkUpdate is the one
 * public entry: it first makes sure the server code has arrived, then runs isUpdate, and only then
 * shows the dialog. Accepting the dialog hands the package address to the system as a view intent,
 * so this class neither downloads nor installs anything itself.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * 版本更新：把本机的版本号(versionCode)和设置页从 sys/version 取到的服务器版本号比较，
 * 服务器的新就提示更新，更新时把安装包地址交给系统打开。
 */
public class UpdateManager {

	/* 安装包下载地址 */
	private static final String APK_URL = "http://logistics.example/wcf/sys/apk";

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		// A null serviceCode means the version request has not answered yet, so no comparison is
		// tried and the user is asked to retry.
		if (MySetActivity.serviceCode == null) {
			// sys/version 还没有返回
			Toast.makeText(mContext, "正在获取版本信息，请稍后再试", Toast.LENGTH_SHORT).show();
		} else if (isUpdate()) {
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 服务器版本号大于本机版本号时需要更新
	 */
	private boolean isUpdate() {
		int versionCode = getVersionCode(mContext);
		// The test is strictly greater, so equal codes count as up to date: server 12 against
		// local 12 gives the "already latest" toast.
		return MySetActivity.ServiceCode() > versionCode;
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, and then any positive server code brings up the
		// update prompt.
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，立即更新吗？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_VIEW on the download address lets the system pick an app to open it.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APK_URL)));
			}
		});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
