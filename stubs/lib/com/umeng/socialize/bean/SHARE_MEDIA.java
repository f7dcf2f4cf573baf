// Stand-in for umeng share's SHARE_MEDIA (share service not available here): the platforms the
// app lists on its share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
