/*
 * Lets the user choose a square part of an image file and returns it as a JPEG. onCreate decodes
 * the file named by the "path" extra, scaled down to at most 1280 pixels on its longer side, and
 * shows it in a CropView; if decoding fails it returns RESULT_CANCELED at once. CropView keeps the
 * image's on-screen rectangle and a square frame in view coordinates; touch moves or resizes the
 * frame, which stays inside the image. Pressing OK maps the frame back to bitmap pixels, writes
 * the crop through save to a fixed file in the cache directory, and returns that file's path.
 */
package com.wellazo.logistics_driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.wellazo.logistics_driver.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName: CutPictureAty
 * @Description: 裁剪图片。传入 "path"（图片文件路径），用户拖动正方形框选区域，
 * 点确定后把裁剪结果存成文件，以 RESULT_OK 返回，"path" 为裁剪后文件的路径；点取消返回 RESULT_CANCELED。
 */
public class CutPictureAty extends Activity implements View.OnClickListener {

	private static final String TAG = "CutPictureAty";
	/** 读入图片的最长边，超过则按比例缩小 */
	private static final int MAX_SIDE = 1280;
	/** 裁剪结果文件名（在应用缓存目录下，每次覆盖） */
	private static final String CUT_FILE = "cut_image.jpg";

	private CropView mCropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_image);

		String path = getIntent().getStringExtra("path");
		// A missing path extra is handled the same way as an unreadable file.
		Bitmap bitmap = path == null ? null : decode(path, MAX_SIDE);
		if (bitmap == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropView = new CropView(this, bitmap);
		((FrameLayout) findViewById(R.id.crop_image)).addView(mCropView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			// The same name is reused on every crop, so a later crop overwrites an earlier one
			// whose path a caller may still hold.
			File file = new File(getCacheDir(), CUT_FILE);
			if (save(mCropView.getCroppedBitmap(), file)) {
				Intent data = new Intent();
				data.putExtra("path", file.getAbsolutePath());
				setResult(RESULT_OK, data);
				finish();
			} else {
				// After a failed save the screen stays open so the user can try again.
				Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancle:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * 按比例缩小读入图片，最长边不超过 maxSide，读取失败返回null（CropImageActivity 也用）
	 */
	public static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size; outWidth and outHeight stay non-positive when the
		// file is missing or is not an image.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Example: with a 4000x3000 image and maxSide 1280 the longer side is tried as 4000, then
		// 2000, then 1000, so sample ends at 4 and the decode is about 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off, so this pass decodes the real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 存成 JPEG 文件，失败返回false（CropImageActivity 也用）
	 */
	public static boolean save(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A false result from compress is passed on as a failure; a file that cannot be opened
			// arrives as an IOException.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e(TAG, "save failed: " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "close failed: " + e);
				}
			}
		}
	}

	/**
	 * 裁剪区：图片按比例居中显示，上面一个正方形框。拖框内移动，拖右下角改变大小。
	 */
	private static class CropView extends View {

		private static final int MODE_NONE = 0;
		private static final int MODE_MOVE = 1;
		private static final int MODE_RESIZE = 2;

		private final Bitmap mBitmap;
		/** 图片在控件中的显示区域 */
		private final RectF mImageRect = new RectF();
		/** 裁剪框（控件坐标） */
		private final RectF mFrame = new RectF();
		private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Paint mShadePaint = new Paint();
		private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mHandleSize;
		private final float mMinFrame;

		private int mMode = MODE_NONE;
		private float mLastX, mLastY;

		CropView(Context context, Bitmap bitmap) {
			super(context);
			mBitmap = bitmap;
			// One dp in pixels, used to size the handle, the minimum frame and the stroke.
			float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					context.getResources().getDisplayMetrics());
			mHandleSize = 28 * dp;
			mMinFrame = 48 * dp;
			mShadePaint.setColor(0x99000000);
			mFramePaint.setStyle(Paint.Style.STROKE);
			mFramePaint.setStrokeWidth(2 * dp);
			mFramePaint.setColor(Color.WHITE);
			mHandlePaint.setColor(0xFF3A7BD5);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Fits the whole bitmap inside the view: a 1000x500 bitmap in a 400x800 view gets
			// scale 0.4, shows as 400x200 and spans y 300 to 500.
			float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
			float iw = mBitmap.getWidth() * scale;
			float ih = mBitmap.getHeight() * scale;
			mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			// The starting frame is a centred square at 80% of the shorter shown side, 160 pixels
			// in that example.
			float side = Math.min(iw, ih) * 0.8f;
			mFrame.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
					mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
			// 框外变暗
			canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
			canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
			canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame, mFramePaint);
			// 右下角的拖动柄
			canvas.drawRect(mFrame.right - mHandleSize / 2, mFrame.bottom - mHandleSize / 2,
					mFrame.right, mFrame.bottom, mHandlePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The resize test comes first and accepts a square twice the handle size centred
				// on the corner, so touches just outside the frame near that corner still resize.
				if (Math.abs(x - mFrame.right) < mHandleSize && Math.abs(y - mFrame.bottom) < mHandleSize) {
					mMode = MODE_RESIZE;
				} else if (mFrame.contains(x, y)) {
					mMode = MODE_MOVE;
				} else {
					mMode = MODE_NONE;
				}
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// The deltas are taken from the previous event, so each move applies only the
				// change since the last one.
				float dx = x - mLastX;
				float dy = y - mLastY;
				mLastX = x;
				mLastY = y;
				if (mMode == MODE_MOVE) {
					moveFrame(dx, dy);
				} else if (mMode == MODE_RESIZE) {
					// The mean of both moves keeps the frame square: a diagonal drag of (20, 20)
					// adds 20, a drag of (20, 0) adds only 10.
					resizeFrame((dx + dy) / 2);
				}
				invalidate();
				break;
			default:
				// UP, CANCEL and other actions end the gesture, so later MOVE events without a new
				// DOWN change nothing.
				mMode = MODE_NONE;
				break;
			}
			return true;
		}

		/** 移动框，不出图片 */
		private void moveFrame(float dx, float dy) {
			// Clamps the shift to the room left on each side: with the frame 10 pixels from the
			// image's right edge, dx = 25 becomes 10.
			dx = Math.max(mImageRect.left - mFrame.left, Math.min(dx, mImageRect.right - mFrame.right));
			dy = Math.max(mImageRect.top - mFrame.top, Math.min(dy, mImageRect.bottom - mFrame.bottom));
			mFrame.offset(dx, dy);
		}

		/** 改变框的边长（保持正方形，左上角不动），不出图片、不小于最小边长 */
		private void resizeFrame(float delta) {
			float side = mFrame.width() + delta;
			float maxSide = Math.min(mImageRect.right - mFrame.left, mImageRect.bottom - mFrame.top);
			// Bounds the side by the minimum size and by the room to the image's right and bottom;
			// when that room is less than the minimum, the room wins and the frame stays inside
			// the image.
			side = Math.max(Math.min(mMinFrame, maxSide), Math.min(side, maxSide));
			mFrame.right = mFrame.left + side;
			mFrame.bottom = mFrame.top + side;
		}

		/**
		 * 按裁剪框从原图取出的图片；控件还没有大小时取图片中间最大的正方形
		 */
		Bitmap getCroppedBitmap() {
			Rect src;
			if (mImageRect.width() > 0 && mImageRect.height() > 0 && mFrame.width() > 0) {
				// One scale serves both axes because the image is shown at the same ratio each
				// way; with the 0.4 display scale above, this is 2.5 and a 160-pixel frame becomes
				// a 400-pixel square.
				float scale = mBitmap.getWidth() / mImageRect.width();
				int left = Math.round((mFrame.left - mImageRect.left) * scale);
				int top = Math.round((mFrame.top - mImageRect.top) * scale);
				int side = Math.round(mFrame.width() * scale);
				// The clamps absorb rounding, so the source square stays inside the bitmap and is
				// at least one pixel wide.
				left = Math.max(0, Math.min(left, mBitmap.getWidth() - 1));
				top = Math.max(0, Math.min(top, mBitmap.getHeight() - 1));
				side = Math.max(1, Math.min(side, Math.min(mBitmap.getWidth() - left,
						mBitmap.getHeight() - top)));
				src = new Rect(left, top, left + side, top + side);
			} else {
				// Used before layout gives the view a size: a 1000x500 bitmap yields the square
				// from x 250 to 750.
				int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
				int left = (mBitmap.getWidth() - side) / 2;
				int top = (mBitmap.getHeight() - side) / 2;
				src = new Rect(left, top, left + side, top + side);
			}
			return Bitmap.createBitmap(mBitmap, src.left, src.top, src.width(), src.height());
		}
	}
}
