/*
 * Collects a cargo description (name, reference price, length, width, height, zhijing, zhongliang,
 * zhizuo), prefills it from the "goods" SharedPreferences, saves it back there and returns it to
 * the calling activity together with the server value for an uploaded photo. The photo comes from
 * the gallery or the camera, and both paths pass through CropImageActivity. onActivityResult then
 * decodes the cropped file, Base64-encodes it as PNG and posts it with AbHttpUtil, keeping the
 * "result" field of the JSON reply in good_photo. mCurrentPhotoFile links doTakePhoto to the
 * camera result, so it is written to the saved instance state and restored in onCreate.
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
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CanKaoHuoyuanInfoFabuActivity extends AbActivity {
	private static final String TAG = "HuoyuanInfoFabu";
	private EditText edname;
	private EditText ed_huowujiage;
	private EditText edchang;
	private EditText edkuan;
	private EditText edgao;
	private EditText edzhijing;
	private EditText edzhongliang;
	private EditText edzhizuo;
	private Button save;
	private SharedPreferences.Editor editor;
	private SharedPreferences goodsPreferences;
	private Button shangchuanhuowuphoto;// 上传货物照片
	private Button shangchuanwenjian;// 上传文件

	private Bitmap bitmap = null;
	/**
	 * Value read from the "result" field of a successful upload reply; it stays null until
	 * onSuccess parses one and is handed to the caller as it stands.
	 */
	private String good_photo;
	private Uri uri = null;
	public static String mUploadPhotoPath = null;
	/**
	 * 存放照片的文件夹
	 **/
	private File PHOTO_DIR = null;
	/**
	 * 照相获取的照片
	 **/
	private File mCurrentPhotoFile;
	/**
	 * 照相机拍照获取的图片文件名
	 **/
	private String mFileName;
	/**
	 * Bitmap decoded from the most recent cropped file; each crop result overwrites it.
	 */
	private Bitmap rawBitmap1 = null;
	/**
	 * 用来标识请求照相功能的activity
	 **/
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * 用来标识请求gallery的activity
	 **/
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识裁减照片的activity **/
	private static final int CAMERA_CROP_DATA = 3022;
	private AbHttpUtil mAbHttpUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cankaohuoyuaninfo_fabu);
		Intent intent = getIntent();
		// The starting intent must carry extras; getInt gives 0 when "daorpu" is absent, and only
		// the value 1 lets the save button validate, store and return anything.
		int daorpu = intent.getExtras().getInt("daorpu");

		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		// Restores the camera target path after recreation, because the CAMERA_WITH_DATA result
		// reads mCurrentPhotoFile and the camera gives no path back.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoFile") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("mCurrentPhotoFile"));
		}
		// A single editor is created here and reused on every save click.
		editor = goodsPreferences.edit();

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		edname = (EditText) findViewById(R.id.edname);
		// Each field shows its last committed value, or an empty string if it was never saved.
		edname.setText(goodsPreferences.getString("goodsname", ""));
		ed_huowujiage = (EditText) findViewById(R.id.ed_huowujiage);
		ed_huowujiage.setText(goodsPreferences.getString("price", ""));
		edchang = (EditText) findViewById(R.id.edchang);
		edchang.setText(goodsPreferences.getString("length", ""));
		edkuan = (EditText) findViewById(R.id.edkuan);
		edkuan.setText(goodsPreferences.getString("width", ""));
		edgao = (EditText) findViewById(R.id.edgao);
		edgao.setText(goodsPreferences.getString("height", ""));
		edzhijing = (EditText) findViewById(R.id.edzhijing);
		edzhijing.setText(goodsPreferences.getString("zhijing", ""));
		edzhongliang = (EditText) findViewById(R.id.edzhongliang);
		edzhongliang.setText(goodsPreferences.getString("zhongliang", ""));
		edzhizuo = (EditText) findViewById(R.id.edzhizuo);
		edzhizuo.setText(goodsPreferences.getString("zhizuo", ""));
		save = (Button) findViewById(R.id.save);
		// -------------------------照相机-----------------------------
		/**
		 * 创建存储路径
		 **/
		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// When no image directory path is available, only a toast is shown and PHOTO_DIR stays
		// null.
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			/**
			 * 存储到SD卡
			 **/
			PHOTO_DIR = new File(photo_dir);
		}
		// 上传货物照片
		shangchuanhuowuphoto = (Button) findViewById(R.id.shangchuanhuowuphoto);
		shangchuanhuowuphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View view = mInflater.inflate(R.layout.xuanzedialog, null);
				// Dialog id 2 is shown here and removed by every button in it, so a choice always
				// closes it before starting another activity.
				showDialog(2, view);
				final Button xiangce = (Button) view.findViewById(R.id.xiangce);
				final Button paizhao = (Button) view.findViewById(R.id.camera);
				final Button quxiao = (Button) view.findViewById(R.id.quxiao);
				xiangce.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeDialog(2);
						try {
							/**
							 * 选择本地照片
							 */
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
							intent.setType("image/*");
							startActivityForResult(intent,
									PHOTO_PICKED_WITH_DATA);
						} catch (ActivityNotFoundException e) {
							showToast("没有找到照片");
						}
					}
				});
				paizhao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						removeDialog(2);
						/**
						 * 调用拍照的方法
						 */
						doPickPhotoAction();
					}
				});
				quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeDialog(2);
						return;
					}
				});
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String goodsname = edname.getText().toString();
				String price = ed_huowujiage.getText().toString();
				String length = edchang.getText().toString();
				String width = edkuan.getText().toString();
				String height = edgao.getText().toString();
				String zhijing = edzhijing.getText().toString();
				String zhongliang = edzhongliang.getText().toString();
				String zhizuo = edzhizuo.getText().toString();
				// Checks run in order length, width, height, zhongliang, price, and the first
				// empty one gets a toast while nothing is saved. For example, length "2" with
				// width "" shows the width message. goodsname, zhijing and zhizuo may be empty.
				if (daorpu == 1) {
					if (length.equals("")) {
						showToast("货物的长必须填写");
					} else {
						if (width.equals("")) {
							showToast("货物的宽必须填写");
						} else {
							if (height.equals("")) {
								showToast("货物的高必须填写");
							} else {
								if (zhongliang.equals("")) {
									showToast("货物的重量必须填写");
								} else {
									if (price.equals("")) {
										showToast("参考报价必须填写");
									} else {
										// Persisting before returning lets the next opening of
										// this screen prefill the same values.
										editor.putString("goodsname",
												goodsname);
										editor.putString("price", price);
										editor.putString("length", length);
										editor.putString("width", width);
										editor.putString("height", height);
										editor.putString("zhijing", zhijing);
										editor.putString("zhongliang",
												zhongliang);
										editor.putString("zhizuo", zhizuo);
										// commit writes synchronously, so the values are stored
										// before finish runs.
										editor.commit();

										Intent intent = new Intent(
												CanKaoHuoyuanInfoFabuActivity.this,
												UploadCanKaoContent.class);
										Bundle bundle = new Bundle();
										bundle.putString("goodsname", goodsname);
										bundle.putString("price", price);
										bundle.putString("length", length);
										bundle.putString("width", width);
										bundle.putString("height", height);
										bundle.putString("zhijing", zhijing);
										bundle.putString("zhongliang",
												zhongliang);
										bundle.putString("zhizuo", zhizuo);
										// good_photo is null here if no upload has succeeded yet.
										bundle.putString("good_photo",
												good_photo);
										intent.putExtras(bundle);
										// The caller receives result code 4 with these bundle
										// keys, which match the preference keys plus good_photo.
										setResult(4, intent);
										finish();
									}
								}
							}
						}
					}
				}

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A path exists only after doTakePhoto has run, so otherwise nothing is stored.
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	/**
	 * Finishes without calling setResult, so the caller gets the default cancelled result and no
	 * form data.
	 */
	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Cancelled or failed results are ignored, and any earlier good_photo is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				/**
				 * 从相册中选择照片
				 */
				Uri uri = mIntent.getData();
				// CropImageActivity takes a file system path under "PATH", so the content URI is
				// resolved first. A null or empty path gives the not-found toast.
				String currentFilePath = getPath(uri);
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					Intent intent1 = new Intent(this, CropImageActivity.class);
					intent1.putExtra("PATH", currentFilePath);
					startActivityForResult(intent1, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_WITH_DATA:
				/**
				 * 从相机返回的数据
				 */
				String currentFilePath2 = mCurrentPhotoFile.getPath();
				Intent intent2 = new Intent(this, CropImageActivity.class);
				intent2.putExtra("PATH", currentFilePath2);
				Log.e(TAG, "CAMERA_WITH_DATA——PATH:" + currentFilePath2);
				startActivityForResult(intent2, CAMERA_CROP_DATA);
				break;
			case CAMERA_CROP_DATA:
				// CropImageActivity returns the cropped file's path under the same "PATH" key.
				String path = mIntent.getStringExtra("PATH");
				Log.e(TAG, "bitmap:" + bitmap);
				Log.e(TAG, "path:" + path);
				// decodeFile returns null for an unreadable file, and in that case nothing is
				// uploaded and no message appears.
				rawBitmap1 = BitmapFactory.decodeFile(path, null);
				Log.e(TAG, "rawBitmap1:" + rawBitmap1);
				if (rawBitmap1 != null) {
					Log.e(TAG, "bitmap:" + bitmap);
					String bi = bitmaptoString(rawBitmap1);
					String url = "http://logistics.example/wcf/sys/upfile";
					AbRequestParams params = new AbRequestParams();
					// The image travels as a Base64 string field, byte_str, tagged with img_type
					// "user".
					params.put("byte_str", bi);
					params.put("img_type", "user");
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {
								// 开始执行前
								@Override
								public void onStart() {
									showProgressDialog("正在上传");
								}

								// 获取数据成功会调用这里
								@Override
								public void onSuccess(int statusCode,
										String content) {
									// good_photo changes only when the reply is JSON with a
									// "result" string. Otherwise getString throws before the
									// assignment, the failure toast shows and the previous value
									// stays.
									try {
										JSONObject obj = new JSONObject(
												content);
										good_photo = obj.getString("result");
										showToast("图片上传成功");
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("图片上传失败");
									}
								}

								// 上传失败会调用这里
								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									showToast(error.getMessage());
								}

								// 完成后调用，失败，成功，都要掉
								@Override
								public void onFinish() {
									// onFinish runs after both success and failure, so the
									// progress dialog from onStart is always removed.
									removeProgressDialog();
								}
							});
				}
				break;
			}
		}
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT wraps its output
	 * with line breaks, and the server receives the string in that form.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/**
	 * 拍照获取图片
	 **/
	private void doPickPhotoAction() {
		// The camera is launched only when external storage is mounted, because the photo is
		// written to a file there.
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();// 用户点击了从照相机获取
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 **/
	protected void doTakePhoto() {
		try {
			/**
			 * 使用照片的名称为系统当前时间
			 */
			mFileName = System.currentTimeMillis() + ".jpg";
			Log.e(TAG, "mFileName:" + mFileName);
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// A URI without an authority cannot be queried through a content provider; a file URI
		// gives its path, anything else null, and the caller shows the file-not-found message.
		if (AbStrUtil.isEmpty(uri.getAuthority())) {
			// For example, a file URI for /sdcard/a.jpg returns /sdcard/a.jpg with no query.
			return "file".equals(uri.getScheme()) ? uri.getPath() : null;
		}
		// managedQuery hands the cursor to the activity to manage, which is why it is not closed
		// here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// A missing data column or an empty result gives null, which the caller reports as a file
		// not found.
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}
}
