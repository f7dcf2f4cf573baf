// Stand-in for the UnionPay plugin's payment screen (plugin not available here): finishes at once
// and returns the extra "pay_result" = "cancel" (unpaid).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {

	/** Test-only: the answer returned; a test may set "success". */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
