// Stand-in for AndBase's AbImageDownloader (library not served): downloads an image URL over HTTP
// on a worker thread and sets it on an ImageView, with loading/error/no-image pictures and an
// in-memory cache. Type 1 (SCALEIMG) scales the picture to fit width x height.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbImageDownloader {

	/** 下载后缩放. */
	private static final int SCALEIMG = 1;

	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AbImageDownloader");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(50);
	/** The URL each view waits for, so a recycled row shows only its latest image. */
	private final Map<ImageView, String> mWaiting = new WeakHashMap<ImageView, String>();
	private int width;
	private int height;
	private int type;
	private int loadingImage;
	private int errorImage;
	private int noImage;

	public AbImageDownloader(Context context) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLoadingImage(int loadingImage) {
		this.loadingImage = loadingImage;
	}

	public void setErrorImage(int errorImage) {
		this.errorImage = errorImage;
	}

	public void setNoImage(int noImage) {
		this.noImage = noImage;
	}

	public void display(final ImageView imageView, final String url) {
		mWaiting.remove(imageView);
		if (url == null || url.trim().length() == 0) {
			if (noImage != 0) {
				imageView.setImageResource(noImage);
			}
			return;
		}
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		mWaiting.put(imageView, url);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							mCache.put(url, bitmap);
						}
						if (!url.equals(mWaiting.get(imageView))) {
							return;
						}
						mWaiting.remove(imageView);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (errorImage != 0) {
							imageView.setImageResource(errorImage);
						}
					}
				});
			}
		});
	}

	/** The decoded (and for SCALEIMG scaled) picture, or null on any failure. */
	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			if (bitmap != null && type == SCALEIMG && width > 0 && height > 0
					&& bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
				float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
