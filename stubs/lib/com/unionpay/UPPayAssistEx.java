// Stand-in for UnionPay's UPPayAssistEx (UnionPay plugin not available here): no payment is made.
// startPay opens UPPayResultActivity for result, which comes straight back with the extra
// "pay_result" = "cancel", as when the user leaves the plugin without paying.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_FOUND = -1;
	/** The request code of the plugin's activity. */
	private static final int REQUEST_CODE = 10;

	/** Returns PLUGIN_NOT_FOUND when context cannot start an activity for result. */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo,
			String mode) {
		if (!(context instanceof Activity)) {
			return PLUGIN_NOT_FOUND;
		}
		Intent intent = new Intent(context, UPPayResultActivity.class);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}

	/** The plugin cannot be installed here: returns false. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
