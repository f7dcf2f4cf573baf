package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：把本机的版本号(versionCode)和设置页从 sys/version 取到的服务器版本号比较，
 * 服务器的新就提示更新，下载安装包(显示进度)后交给系统安装。
 */
public class UpdateManager {

	/* 安装包下载地址 */
	private static final String APK_URL = "http://logistics.example/wcf/sys/apk";
	private static final String APK_NAME = "logistics_driver.apk";
	private static final String ACTION_INSTALL = "com.wellazo.logistics_driver.INSTALL_RESULT";

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 下载失败 */
	private static final int DOWNLOAD_FAIL = 3;

	private Context mContext;
	/* 下载进度 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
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
		return MySetActivity.ServiceCode() > versionCode;
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionCode(Context context) {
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
				showDownloadDialog();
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

	/**
	 * 显示下载进度对话框并开始下载
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		new DownloadApkThread().start();
	}

	/**
	 * 下载安装包到应用缓存目录
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			apkFile = new File(mContext.getCacheDir(), APK_NAME);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(APK_URL).openConnection();
				conn.connect();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					return;
				}
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int numread;
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					count += numread;
					if (length > 0) {
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.write(buf, 0, numread);
				}
				fos.close();
				is.close();
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 把下载的安装包交给系统安装(PackageInstaller)；需要用户确认时打开系统的确认界面
	 */
	private void installApk() {
		final Context appContext = mContext.getApplicationContext();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
				if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
					Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
					confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(confirm);
				} else {
					appContext.unregisterReceiver(this);
					if (status != PackageInstaller.STATUS_SUCCESS) {
						Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_INSTALL);
		if (Build.VERSION.SDK_INT >= 33) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
		try {
			PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			OutputStream out = session.openWrite(APK_NAME, 0, apkFile.length());
			InputStream in = new FileInputStream(apkFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			session.fsync(out);
			in.close();
			out.close();
			Intent intent = new Intent(ACTION_INSTALL).setPackage(appContext.getPackageName());
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 31) {
				flags |= PendingIntent.FLAG_MUTABLE;
			}
			PendingIntent pi = PendingIntent.getBroadcast(appContext, sessionId, intent, flags);
			session.commit(pi.getIntentSender());
			session.close();
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
			appContext.unregisterReceiver(receiver);
			Toast.makeText(mContext, "安装失败", Toast.LENGTH_LONG).show();
		}
	}
}
