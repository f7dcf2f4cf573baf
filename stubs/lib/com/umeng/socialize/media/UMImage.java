// Stand-in for umeng share's UMImage (share service not available here): the picture of a share.
// The share sheet stand-in sends text only, so the picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}
}
