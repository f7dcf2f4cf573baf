// Stand-in for umeng share's UMShareAPI (share service not available here): the share is handed to
// the system share sheet, so there is no platform result to take back from onActivityResult.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

	private static UMShareAPI mShareAPI;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (mShareAPI == null) {
			mShareAPI = new UMShareAPI();
		}
		return mShareAPI;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
