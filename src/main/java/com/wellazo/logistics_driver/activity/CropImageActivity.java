/*
 * Crop screen that takes an image path in the PATH extra and decodes it scaled down to at most
 * MAX_SIZE. It cuts out the largest centred square and shows it. On confirm it writes the square
 * as a JPEG into the app cache and returns the new path in PATH with RESULT_OK. Cancel, or a file
 * that cannot be read, returns RESULT_CANCELED.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.util.CutPictureAty;

import java.io.File;

/**
 * 裁剪图片：传入图片路径"PATH"，取图片中间的正方形，确定后保存并以"PATH"返回裁剪后的图片路径
 */
public class CropImageActivity extends AbActivity {
	// 裁剪前先把图片缩小到最长边不超过此值
	private static final int MAX_SIZE = 1024;
	private ImageView crop_image;
	/**
	 * Kept as a field because the OK listener saves it later.
	 */
	private Bitmap cropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		crop_image = (ImageView) findViewById(R.id.crop_image);
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

		String path = getIntent().getStringExtra("PATH");
		// A missing extra, a path that is not a regular file, or a failed decode all end in the
		// null branch below.
		Bitmap bitmap = path == null || !new File(path).isFile() ? null : CutPictureAty.decode(path, MAX_SIZE);
		if (bitmap == null) {
			showToast("图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			// return stops onCreate, so no listeners are attached to an activity that is already
			// finishing.
			return;
		}
		// 取中间的正方形
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Offsets centre the square. For example, 800x600 gives size 600, x offset (800-600)/2 =
		// 100 and y offset 0.
		cropBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		crop_image.setImageBitmap(cropBitmap);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The millisecond timestamp gives each save its own file name in the cache
				// directory.
				File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
				if (!CutPictureAty.save(cropBitmap, file)) {
					showToast("图片保存失败");
					// On a failed save the screen stays open so the user can retry or cancel.
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("PATH", file.getPath());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
