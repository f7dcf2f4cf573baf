/*
 * Gives the photo forms one shared pick, crop and upload flow. UploadPhoto opens a three-button
 * dialog. The gallery and camera choices start activities whose results come back to
 * onActivityResult, which sends the image path to CropImageActivity. When the crop returns,
 * onActivityResult decodes the file and hands the bitmap to the subclass's photoCropped. The
 * subclass then calls upfile, which posts the image as Base64 PNG and gives the returned name to a
 * PhotoUploaded callback. The camera file path is kept across recreation through the saved
 * instance state.
 */
package com.wellazo.logistics_driver.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带照片的资料表单（GWanShanZiLiaoActivity、WanShanZiLiaoActivity、CarWanShanZiLiaoActivity）共用的部分：
 * 点照片时选相册或拍照（UploadPhoto），照片经 CropImageActivity 裁剪后交给表单的 photoCropped，
 * 表单把它显示出来，再用 upfile 上传到 sys/upfile。
 */
abstract class PhotoFormActivity extends AbActivity {
	private static final String TAG = "PhotoFormActivity";
	/** 用来标识请求照相功能的activity **/
	private static final int CAMERA_WITH_DATA = 3023;
	/** 用来标识请求gallery的activity **/
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识裁减照片的activity **/
	private static final int CAMERA_CROP_DATA = 3022;

	protected AbHttpUtil mAbHttpUtil = null;
	protected SharedPreferences preferences;
	protected FinalBitmap fb;

	/** 存放照片的文件夹 **/
	private File PHOTO_DIR = null;
	/** 照相获取的照片 **/
	private File mCurrentPhotoFile;
	/** 照相机拍照获取的图片文件名 **/
	private String mFileName;

	/** sys/upfile 上传成功后收下返回的照片名 */
	interface PhotoUploaded {
		void uploaded(String name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fb = FinalBitmap.create(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// With no image directory PHOTO_DIR stays null and only a toast reports it; the page still
		// opens.
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
		// The activity may be recreated while the camera app is in front, and the CAMERA_WITH_DATA
		// result needs this path, so it is restored here.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoFile") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("mCurrentPhotoFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	/**
	 * 裁剪好的照片：表单把它显示在点中的照片上，再用 upfile 上传
	 */
	protected abstract void photoCropped(Bitmap bitmap);

	/**
	 * 上传照片：相册或拍照，裁剪后交给 photoCropped
	 */
	protected void UploadPhoto() {
		// The dialog is opened with id 2, and each button first removes that same id.
		View view = mInflater.inflate(R.layout.xuanzedialog, null);
		showDialog(2, view);
		Button xiangce = (Button) view.findViewById(R.id.xiangce);
		Button paizhao = (Button) view.findViewById(R.id.camera);
		Button quxiao = (Button) view.findViewById(R.id.quxiao);
		xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(2);
				try {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					showToast("没有找到照片");
				}
			}
		});
		paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(2);
				doPickPhotoAction();
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(2);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// A cancelled or failed pick, shot or crop ends the flow here with no message.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// A gallery result arrives as a content URI, which getPath turns into a file path for
			// the crop page.
			String currentFilePath = getPath(mIntent.getData());
			if (!AbStrUtil.isEmpty(currentFilePath)) {
				Intent intent1 = new Intent(this, CropImageActivity.class);
				intent1.putExtra("PATH", currentFilePath);
				startActivityForResult(intent1, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到这个文件");
			}
			break;
		case CAMERA_WITH_DATA:
			Intent intent2 = new Intent(this, CropImageActivity.class);
			// The camera writes into mCurrentPhotoFile through EXTRA_OUTPUT and returns no data,
			// so the path set in doTakePhoto or restored in onCreate is used.
			intent2.putExtra("PATH", mCurrentPhotoFile.getPath());
			startActivityForResult(intent2, CAMERA_CROP_DATA);
			break;
		case CAMERA_CROP_DATA:
			String path = mIntent.getStringExtra("PATH");
			Log.e(TAG, "path:" + path);
			Bitmap rawBitmap1 = BitmapFactory.decodeFile(path, null);
			// A crop file that cannot be decoded is dropped without a message.
			if (rawBitmap1 != null) {
				photoCropped(rawBitmap1);
			}
			break;
		}
	}

	/** 服务器把空值写成 "null"，表单里显示为空 */
	protected static String value(String name) {
		// Only the exact text "null" becomes empty; every other value passes through unchanged.
		return name.equals("null") ? "" : name;
	}

	/**
	 * 照片上传到 sys/upfile，成功后把返回的照片名交给 done
	 */
	protected void upfile(Bitmap bitmap, final PhotoUploaded done) {
		String url = "http://logistics.example/wcf/sys/upfile";
		AbRequestParams params = new AbRequestParams();
		// img_type is "user" for every form that shares this class.
		params.put("byte_str", bitmaptoString(bitmap));
		params.put("img_type", "user");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showProgressDialog("正在上传");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					String result = obj.getString("result");
					// A non-empty result is the stored name: done runs first, then the success
					// toast. An empty result or an unparsable reply shows the failure toast.
					if (!result.equals("")) {
						done.uploaded(result);
						showToast("图片上传成功");
					} else {
						showToast("图片上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("图片上传失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				removeProgressDialog();
			}
		});
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; DEFAULT Base64 also puts line
		// breaks into the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 拍照获取图片
	 **/
	private void doPickPhotoAction() {
		// Only the MEDIA_MOUNTED state opens the camera; read-only or absent storage shows a toast
		// instead.
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			// A millisecond timestamp name gives each shot its own file in PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			// Any exception here, a missing camera app included, becomes this one toast.
			showToast("未找到系统相机程序");
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// A URI without an authority, such as a plain file URI, returns null, and the caller then
		// reports the file as not found.
		if (AbStrUtil.isEmpty(uri.getAuthority())) {
			return null;
		}
		// managedQuery gives the cursor to the activity, which manages its lifecycle, so it is not
		// closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// A provider without the DATA column, or with no row, also yields null.
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}
}
