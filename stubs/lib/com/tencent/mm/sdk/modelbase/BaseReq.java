// Stand-in for the WeChat SDK's BaseReq (WeChat app not available here): base of the requests
// sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
