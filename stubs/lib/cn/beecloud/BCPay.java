// Stand-in for BeeCloud's BCPay (BeeCloud pay service not available here): only the WeChat pay
// set-up the app calls. It reports no error (null) for a given app id; no payment can be started
// through this stand-in.
package cn.beecloud;

import android.content.Context;

public class BCPay {

	/** Returns null on success, otherwise the error text. */
	public static String initWechatPay(Context context, String wechatAppId) {
		if (wechatAppId == null || wechatAppId.length() == 0) {
			return "微信AppID不能为空";
		}
		return null;
	}
}
