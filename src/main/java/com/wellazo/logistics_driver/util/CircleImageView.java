/*
 * Draws an ImageView's picture as a circle that fills the shorter side of the padded content area,
 * scaled and centred as in a centre crop. setImageURL downloads a bitmap on a new thread and posts
 * it back to the main thread, where it is shown only if mImageUrl still holds the same URL.
 * setImageResource clears mImageUrl, so a late download cannot replace a resource image. onDraw
 * takes its bitmap from getBitmap, which converts a non-bitmap drawable once and caches the result
 * by drawable identity.
 */
package com.wellazo.logistics_driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: CircleImageView
 * @Description: 圆形头像。图片按中心裁剪成圆形；setImageURL 在后台下载网络图片后显示。
 */
public class CircleImageView extends ImageView {

	private static final String TAG = "CircleImageView";
	private static final int TIMEOUT = 15000;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	/** 上次转换成位图的图片，图片不变时复用 */
	private Drawable mCachedDrawable;
	/**
	 * Holds only the last conversion; a different non-bitmap drawable replaces both fields.
	 */
	private Bitmap mCachedBitmap;

	/** 最近一次要求显示的网络图片地址 */
	private String mImageUrl;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 下载网络图片并显示，下载在后台线程，显示回到主线程
	 */
	public void setImageURL(final String url) {
		mImageUrl = url;
		// The URL is stored before this check, so a null or empty call also stops any download
		// still in flight from being shown.
		if (url == null || url.length() == 0) {
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 期间又换了图片的，丢弃这次结果
						if (bitmap != null && url.equals(mImageUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void setImageResource(int resId) {
		mImageUrl = null;
		super.setImageResource(resId);
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 yields null, and the posted task then leaves the current
			// image in place.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download failed: " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and the caller treats that
				// the same as a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "download failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when padding leaves no content area.
		if (contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float cx = getPaddingLeft() + contentWidth / 2f;
		float cy = getPaddingTop() + contentHeight / 2f;
		float imageRadius = Math.min(contentWidth, contentHeight) / 2f;
		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// 按中心裁剪铺满圆
			float size = imageRadius * 2;
			// Taking the larger ratio makes the bitmap cover the circle's square: a 200x100 bitmap
			// in a 100-pixel circle gets scale max(0.5, 1) = 1, so it stays 200 wide and its sides
			// are cut off.
			float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			// Centres the scaled bitmap on (cx, cy); in that example its left edge lands 100
			// pixels left of cx.
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
					cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
		}
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable == mCachedDrawable) {
			return mCachedBitmap;
		}
		// At least 2x2, so a drawable that reports no intrinsic size (-1) still gets a valid
		// bitmap to be drawn into.
		int w = Math.max(2, drawable.getIntrinsicWidth());
		int h = Math.max(2, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		mCachedDrawable = drawable;
		mCachedBitmap = bitmap;
		return bitmap;
	}
}
