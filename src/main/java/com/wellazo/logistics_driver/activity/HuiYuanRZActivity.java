/*
 * Shows the membership-certification screen. onCreate initialises the BeeCloud payment SDK and
 * WeChat Pay, prepares a loading dialog, and wires two buttons: back, and a button that opens
 * HuiYuanRZPayActivity. The BeeCloud callback dismisses that loading dialog and reports the
 * payment outcome through toasts. When the UnionPay plugin is missing, it hands off to mHandler,
 * which offers to install it.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.unionpay.UPPayAssistEx;

public class HuiYuanRZActivity extends AbActivity {
	Button sure,cancel;
	RadioButton level1,level2,level3;
	private AlertDialog lvbuilder;
	RadioGroup lv_radio;
	private String TAG = "HuiYuanRZActivity";
	/**
	 * Built in onCreate and dismissed by bcCallback, so onCreate must run before any payment
	 * result arrives.
	 */
	private ProgressDialog loadingDialog;
	int price;
	//声明AbHttpUtil对象
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private AlertDialog builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuanrz);
		
		// 初始化BeeCloud
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
				"YOUR_BEECLOUD_APP_SECRET");

		// 微信支付时的appId
		String wxAppId = "YOUR_WECHAT_APP_ID";
		// A non-null return is an error description. It is only shown in a toast, and the screen
		// stays usable.
		String errInfo = BCPay.initWechatPay(this, wxAppId);
		if (errInfo != null) {
			Toast.makeText(this, "微信初始化失败：" + errInfo, Toast.LENGTH_LONG).show();
		}
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("启动微信支付，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton imageview4=(ImageButton) findViewById(R.id.imageview4);
		imageview4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getApplicationContext(),HuiYuanRZPayActivity.class);
				startActivity(intent);
			}
		});
		

	}
	// BC的支付回调
	BCCallback bcCallback = new BCCallback() {
		@Override
		public void done(BCResult bcResult) {
			// Toasts are posted through runOnUiThread, so they run on the UI thread whichever
			// thread calls done.
			final BCPayResult bcPayResult = (BCPayResult) bcResult;

			// 微信支付hold住界面后，关闭loading
			loadingDialog.dismiss();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String result = bcPayResult.getResult();

					// SUCCESS shows nothing, and CANCEL, FAIL and UNKNOWN each get their own
					// message. Any other string shows "invalid return".
					if (!result.equals("SUCCESS")) {
						if (result.equals("CANCEL"))
							Toast.makeText(HuiYuanRZActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
						else if (result.equals("FAIL")) {
							String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # " + bcPayResult.getErrMsg()
									+ " # " + bcPayResult.getDetailInfo();

							// For this specific error pair, the detailed failure text is replaced
							// by a fixed notice before it is shown and logged.
							if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
									&& bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
								toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
							}

							Toast.makeText(HuiYuanRZActivity.this, toastMsg, Toast.LENGTH_LONG).show();
							Log.e(TAG, toastMsg);

							// The install prompt is routed through mHandler as message what=1
							// instead of being built here.
							if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) { // 银联钱包没有安装
								// 交给handler提示安装银联支付控件
								Message msg = mHandler.obtainMessage();
								msg.what=1;
								mHandler.sendMessage(msg);
							}
						} else if (result.equals("UNKNOWN"))
							Toast.makeText(HuiYuanRZActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
						else
							Toast.makeText(HuiYuanRZActivity.this, "invalid return", Toast.LENGTH_LONG).show();
					}

					// The bill id is logged whenever one is present, whatever the result was.
					if (bcPayResult.getId() != null)
						Log.w(TAG, "bill id retrieved : " + bcPayResult.getId());
				}

			});
		}
	};
	// 提示安装或升级银联支付控件
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only what == 1 shows the prompt. Every message is reported as handled by returning
			// true.
			if (msg.what == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HuiYuanRZActivity.this) ;
				builder.setTitle("提示");
				builder.setMessage(
						"完成支付需要安装或者升级银联支付控件，是否安装？");

				//监听确认和取消
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								UPPayAssistEx.installUPPayPlugin(HuiYuanRZActivity.this);
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
							}
						});
				//参数都设置完成了，创建并显示出来
				builder.create().show();
			}
			return true;
		}

	});
	
}
