// Stand-in for the WeChat SDK's WXAPIFactory (WeChat app not available here): the API it makes
// answers as on a device without WeChat: registerApp and sendReq return false and nothing opens.
// registerApp records the app id it was given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The app id last given to registerApp (a test reads it). */
	public static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
