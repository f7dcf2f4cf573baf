// Stand-in for AndBase's AbFileUtil (library not served): the image download directory on the
// external storage card.
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	/** 图片下载目录 under the card root. */
	private static final String IMAGE_DOWN_DIR = "download" + File.separator + "cache_images";

	/** The directory's absolute path (created when missing), or null when no card is mounted. */
	public static String getFullImageDownPathDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DOWN_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
