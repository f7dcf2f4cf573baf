// Stand-in for JPush's JPushInterface (Jiguang push service, not available here): no push
// connection is made; init/onResume/onPause do nothing. The two extra keys are the SDK's names.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
