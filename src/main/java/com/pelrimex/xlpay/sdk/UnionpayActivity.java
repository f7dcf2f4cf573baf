/*
 * Drives a UnionPay payment. On create it reads the request fields from the intent extras and
 * posts message 0 to the handler, which runs doOrderMethod to send the order request through
 * InvokeHTTP. A success response stores BANK_TN_NO and posts message 1, which starts the UnionPay
 * plugin through UPPayAssistEx. The plugin's result comes back in onActivityResult and is returned
 * to the caller as a "status" extra with MixPayMainActivity.RSP_BACK_CODE. A failed request shows
 * a popup: retry posts message 0 again, and exit returns status "cancel".
 */
package com.pelrimex.xlpay.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelrimex.xlpay.sdk.app.Config;
import com.pelrimex.xlpay.sdk.entity.ActivityList;
import com.pelrimex.xlpay.sdk.libs.BaseActivity;
import com.pelrimex.xlpay.sdk.libs.InvokeHTTP;
import com.pelrimex.xlpay.sdk.ui.UI_JarDialogTip;
import com.pelrimex.xlpay.sdk.ui.UI_JarUnionpayActivity;
import com.pelrimex.xlpay.sdk.utils.DebugUtil;
import com.pelrimex.xlpay.sdk.utils.JsonTool;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: UnionpayActivity
 * @Description: 银联支付
 */
public class UnionpayActivity extends BaseActivity {
	/**
	 * 支付调用外部Unionpay标记
	 */
	private boolean isUnionpay;
	/**
	 * Static, so shared by every instance. The first back press sets it, and a timer clears it
	 * after 2000 ms.
	 */
	private static Boolean isExit = false;
	private UI_JarUnionpayActivity ui_UnionpayActivity;
	private TextView t_dialogTitle;
	private String selectPayType;
	/**
	 * Request fields copied from the intent extras. All stay null when the intent has no extras.
	 */
	private String mCharSet, mReqData, mReqSign, mReqCert, mSignType;
	/**
	 * Set only from BANK_TN_NO in a success response. It can be null, or keep an earlier value if
	 * a retried response lacks that key.
	 */
	private String mUpopTradeNumber;

	/**
	 * Message 0 starts or retries the order request, and message 1 launches the payment. Both run
	 * on the looper of the thread that built the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				doOrderMethod();
				break;
			case 1:
				// A success response without BANK_TN_NO still posts message 1, so this check is
				// what stops the launch.
				if (TextUtils.isEmpty(mUpopTradeNumber))
					alertToast("缺少交易流水号");
				else
					startAssistUpp();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui_UnionpayActivity = new UI_JarUnionpayActivity(this);
		setContentView(ui_UnionpayActivity.loadLayout());
		// Registered so that exitBy2Click can finish this activity along with the others in the
		// list.
		ActivityList.activityList.add(this);
		// The popup in showNetworkSuckTipWindow builds its views from this context.
		context = this;
		Bundle paras = getIntent().getExtras();
		if (paras != null) {
			selectPayType = paras.getString("select_pay_type");
			mCharSet = paras.getString("charset");
			mReqData = paras.getString("req_data");
			mSignType = paras.getString("sign_type");
			mReqSign = paras.getString("req_sign");
			mReqCert = paras.getString("req_cert");
		}
		
		// Must be true before any result arrives, or onActivityResult ignores the plugin's result.
		isUnionpay = true;
		handler.sendEmptyMessage(0);
	}

	/**
	 * 开始调用银联支付
	 */
	private void startAssistUpp() {
		try {
			DebugUtil.e("交易号", mUpopTradeNumber);
			// Starts the plugin with the trade number and Config.Unionpay_ENV. Any exception
			// thrown here becomes a toast instead of crashing the activity.
			UPPayAssistEx.startPay(this, null, null, mUpopTradeNumber,
					Config.Unionpay_ENV);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast("银联启动失败");
		}
	}

	private void doOrderMethod() {
		// Stays visible until the callback runs, which dismisses it before any popup appears.
		progressDialog.show();
		InvokeHTTP invokeHTTP = InvokeHTTP.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("charset", mCharSet);
		// req_data is parsed and re-serialised by getJson. The other fields are sent as received.
		params.put("req_data", getJson());
		params.put("req_cert", mReqCert);
		params.put("req_sign", mReqSign);
		params.put("sign_type", mSignType);
		invokeHTTP.invoke("OSDKMCA1/SDK4090380.dom", params,
				new InvokeHTTP.InvokeCallback() {
					@Override
					public void execute(Object result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A null or empty result counts as a network failure, the same as a
						// response without RSP_CD.
						if (result != null && !"".equals(result)) {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) result;
							if (map.containsKey("RSP_CD")) {
								// Only RSP_CD "MCA00000" takes the payment path. Any other code
								// shows RSP_MSG, or "网络异常" when RSP_MSG is absent.
								if ("MCA00000"
										.equals(map.get("RSP_CD").toString())) {
									if (map.containsKey("BANK_TN_NO")) {
										mUpopTradeNumber = map
												.get("BANK_TN_NO").toString();
									}
									handler.sendEmptyMessage(1);
								} else {
									if (map.containsKey("RSP_MSG")) {
										showNetworkSuckTipWindow(map.get("RSP_MSG").toString());
									} else {
										showNetworkSuckTipWindow("网络异常");
									}

								}
							} else {
								showNetworkSuckTipWindow("网络异常");
							}
						} else {
							showNetworkSuckTipWindow("网络异常");
						}
					}
				});
	}

	private String getJson() {
		// Parses mReqData into a map with JsonTool, then writes it back out with Gson, so the text
		// sent follows Gson's formatting.
		Map<String, Object> res = JsonTool.getMapObject(mReqData);
		Gson gson = new Gson();
		return gson.toJson(res);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*************************************************
		* 支付控件返回字符串 pay_result:
		* success、fail、cancel 分别代表支付成功，支付失败，支付取消
		* **********************************************/
		if (isUnionpay && data != null) {
			// Copies pay_result into "status", sets RSP_BACK_CODE and finishes. An exception, such
			// as one from missing extras, is caught and leaves the activity open.
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("status", data.getExtras().getString("pay_result"));
				intent.putExtras(bundle);
				setResult(MixPayMainActivity.RSP_BACK_CODE, intent);
				finish();
				
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
				} else if (str.equalsIgnoreCase("fail")) {
				} else if (str.equalsIgnoreCase("cancel")) {
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示支付结果
	 * 
	 * @param msg
	 */
	private void showPayResult(String msg, final Intent data) {
		// The OK button returns the given data with RSP_BACK_CODE and finishes the activity. A
		// touch outside the dialog does not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 setResult(MixPayMainActivity.RSP_BACK_CODE, data);
				dialog.dismiss();
				UnionpayActivity.this.finish();
			}
		});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(false);
		create.show();
	}

	/**
	 * 连续按两次返回键退出程序
	 */
	private void exitBy2Click() {
		// Example: a press at 0 s shows the toast, and a press at 1.5 s finishes every non-null
		// activity in ActivityList. A second press at 2.5 s comes after the timer has cleared the
		// flag, so it counts as a first press again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			for (int i = 0; i < ActivityList.activityList.size(); i++) {
				if (ActivityList.activityList.get(i) != null)
					ActivityList.activityList.get(i).finish();
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only KEYCODE_BACK is consumed and returns true. Every other key returns false.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			handled = true;
			break;
		}
		return handled;
	}
	private void showNetworkSuckTipWindow(String errMes) {

		// Builds a full-screen PopupWindow in code, with a semi-transparent black background
		// behind the tip layout.
		final UI_JarDialogTip ui_JarDialogTip = new UI_JarDialogTip(context);
		View mNetworkSuckTips = ui_JarDialogTip.loadLayout();
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mNetworkSuckTips.setPadding(30, 0, 30, 0);
		mNetworkSuckTips.setLayoutParams(mParams);
		final PopupWindow mNetworkSuckTipWindow = new PopupWindow(
				mNetworkSuckTips, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mNetworkSuckTips.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		/** 标题 */
		t_dialogTitle = ui_JarDialogTip.dialog_title;

		t_dialogTitle.setText(errMes);

		TextView t_tvCancel = ui_JarDialogTip.tv_cancel;
		t_tvCancel.setText("退出");
		TextView t_tvSure = ui_JarDialogTip.tv_sure;
		t_tvSure.setText("重试");

		// Exit returns status "cancel" in the same extra and result code that onActivityResult
		// uses.
		t_tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNetworkSuckTipWindow.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("status", "cancel");
				intent.putExtras(bundle);
				setResult(MixPayMainActivity.RSP_BACK_CODE, intent);
				finish();
			}
		});
		// Retry re-runs doOrderMethod with the same request fields.
		t_tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNetworkSuckTipWindow.dismiss();
				handler.sendEmptyMessage(0);
			}
		});
		// t_tvCancel only supplies a window token. The popup is centred on screen.
		mNetworkSuckTipWindow.showAtLocation(t_tvCancel, Gravity.CENTER, 0, 0);
		mNetworkSuckTipWindow.setOutsideTouchable(false);
	}
}
