// Stand-in for the WeChat SDK's IWXAPI (WeChat app not available here): the calls the app makes.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
