// Stand-in for afinal's FinalBitmap (library not served): downloads an image URL over HTTP on a
// worker thread and sets it on an ImageView on the main thread, with an in-memory cache.
// create(Context) hands out one shared instance.
package net.tsz.afinal;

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

public class FinalBitmap {

	private static FinalBitmap mFinalBitmap;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		}
	});
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(100);
	/** The URL each view waits for, so a recycled row shows only its latest image. */
	private final Map<ImageView, String> mWaiting = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (mFinalBitmap == null) {
			mFinalBitmap = new FinalBitmap();
		}
		return mFinalBitmap;
	}

	/** An empty URL or a failed download leaves the view as it is. */
	public void display(final ImageView imageView, final String uri) {
		mWaiting.remove(imageView);
		if (imageView == null || uri == null || uri.trim().length() == 0) {
			return;
		}
		Bitmap cached = mCache.get(uri);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		mWaiting.put(imageView, uri);
		final Handler handler = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(uri);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							mCache.put(uri, bitmap);
						}
						if (uri.equals(mWaiting.get(imageView))) {
							mWaiting.remove(imageView);
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			Bitmap bitmap = null;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
