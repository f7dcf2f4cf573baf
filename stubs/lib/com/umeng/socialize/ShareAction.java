// Stand-in for umeng share's ShareAction (share service and platform keys not available here):
// open() hands the title, text and link to the platform's share sheet (an Intent.ACTION_SEND
// chooser). The system reports no result, so the listeners are not called.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private String text;
	private String title;
	private String targetUrl;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		return this;
	}

	public void open() {
		StringBuilder content = new StringBuilder();
		if (text != null) {
			content.append(text);
		}
		if (targetUrl != null) {
			content.append(content.length() > 0 ? "\n" : "").append(targetUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, content.toString());
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
