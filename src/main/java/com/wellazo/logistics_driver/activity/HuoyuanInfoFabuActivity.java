/*
 * Collects the details of one goods item, prefills them from the "goods" SharedPreferences, and on
 * save writes them back there and returns them as result code 4. A goods photo comes from the
 * camera or the gallery. Both routes send an image path to CutPictureAty under FLAG_MODIFY_FINISH,
 * and the cropped file is then encoded as Base64 PNG and posted to the upload endpoint. The string
 * the server returns in "result" is kept in good_photo and handed back with the text fields.
 * Saving only happens when the launching Intent's "daorpu" extra is 1 and length, width and height
 * are all filled.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.wellazo.logistics_driver.util.CutPictureAty;
import com.wellazo.logistics_driver.util.SelectDialog;
import com.wellazo.logistics_driver.util.SelectDialog.OnSelectItemClickListener;
import com.wellazo.logistics_driver.util.SelectDialog.SelectItemColor;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoyuanInfoFabuActivity extends AbActivity implements
		android.view.View.OnClickListener {

	private Context context;
	private EditText edname, ed_huowujiage, edzhijing, edzhizuo, edchang,
			edkuan, edgao;
	private Button shangchuanhuowuphoto, save, shangchuanwenjian;
	private SharedPreferences goodsPreferences;
	private Editor editor;
	/**
	 * Set only by a parsed upload reply; until then it is null, so a save before any upload puts
	 * null under the "good_photo" extra.
	 */
	private String good_photo;
	private Bitmap bitmap = null;
	private Uri uri = null;
	/**
	 * Must equal the literal 1 that startCamera passes to startActivityForResult, since the switch
	 * at the end of onActivityResult recognises camera results by this value.
	 */
	private final int CAMERA_WITH_DATA = 1;
	private File PHOTO_DIR = null; // 文件存放路径
	private Bitmap rawBitmap1 = null; // 原始图片

	/**
	 * Request codes for the gallery pick and the crop step; camera and gallery both end in the
	 * crop step, so a single upload branch serves both.
	 */
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_MODIFY_FINISH = 3;

	private AbHttpUtil mAbHttpUtil;

	public static String mUploadPhotoPath = null;
	/**
	 * Relative name under the external storage root: startCamera tells the camera to write here
	 * and the camera case of onActivityResult reopens the same path for cropping, so each new
	 * photo overwrites the last one.
	 */
	public static final String TMP_PATH = "temp.jpg";
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;

	private static final String TAG = "HuoyuanInfoFabu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuaninfo_fabu);
		// The same "goods" store is read here to prefill the form and written by the save button,
		// so entered values survive between visits.
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		context = this;

		// 获取上个界面传递的参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Captured by the save listener below: only the value 1 lets save store and return data,
		// and any other value makes the button do nothing.
		final int daorpu = bundle.getInt("daorpu");

		// 获取Http工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		edname = (EditText) findViewById(R.id.edname);
		// Each field shows its last saved value, or stays empty on first use since the default is
		// "".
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
		edzhizuo = (EditText) findViewById(R.id.edzhizuo);
		edzhizuo.setText(goodsPreferences.getString("zhizuo", ""));
		save = (Button) findViewById(R.id.save);
		shangchuanwenjian = (Button) findViewById(R.id.shangchuanwenjian);
		shangchuanwenjian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opened with startActivity rather than for a result, so nothing from UploadFiles
				// flows back into this form.
				Intent intent = new Intent(getApplicationContext(),
						UploadFiles.class);
				startActivity(intent);
			}
		});

		// 指定文件要存放的目录
		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// With no storage directory only a toast is shown and PHOTO_DIR stays null; the camera
		// path writes to the external storage root instead.
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}

		shangchuanhuowuphoto = (Button) findViewById(R.id.shangchuanhuowuphoto);
		shangchuanhuowuphoto.setOnClickListener(this);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取用户输入的数据
				String goodsname = edname.getText().toString();
				String price = ed_huowujiage.getText().toString();
				String length = edchang.getText().toString();
				String width = edkuan.getText().toString();
				String height = edgao.getText().toString();
				String zhijing = edzhijing.getText().toString();
				String zhizuo = edzhizuo.getText().toString();
				if (daorpu == 1) {
					// Checks run in the order length, width, height and stop at the first empty
					// one, so empty width and height show only the width toast; name, price and
					// the other two fields may be left empty.
					if (length.equals("")) {
						showToast("货物长度必须填写");

					} else if (width.equals("")) {
						showToast("货物宽度必须填写");

					} else if (height.equals("")) {
						showToast("货物高度必须填写");

					} else {
						// 保存用户填写的数据
						editor.putString("goodsname", goodsname);
						editor.putString("price", price);
						editor.putString("length", length);
						editor.putString("width", width);
						editor.putString("height", height);
						editor.putString("zhijing", zhijing);
						editor.putString("zhizuo", zhizuo);
						// commit writes synchronously, so the values are stored before finish and
						// the next visit prefills them.
						editor.commit();

						// 返回货源信息给上个界面
						Intent intent = new Intent(HuoyuanInfoFabuActivity.this, DaJianHuoYuanFaBu.class);
						Bundle bundle = new Bundle();
						bundle.putString("goodsname", goodsname);
						bundle.putString("price", price);
						bundle.putString("length", length);
						bundle.putString("width", width);
						bundle.putString("height", height);
						bundle.putString("zhijing", zhijing);
						bundle.putString("zhizuo", zhizuo);
						bundle.putString("good_photo", good_photo);
						intent.putExtras(bundle);
						// Result code 4 and the bundle go back to whichever activity started this
						// one for a result; the class set on the Intent plays no part in delivery.
						HuoyuanInfoFabuActivity.this.setResult(4, intent);
						finish();
					}
				}
			}
		});

	}

	/**
	 * @Description: 点击事件触发的方法
	 */
	public void onBack(View v) {
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK){
			//获取图片的uri
			if(data==null) return;
			Uri uri = data.getData();
			// A non-empty authority means a content URI, so the file path is looked up through the
			// MediaStore DATA column; otherwise the URI's own path, as with a file URI, goes
			// straight to the cropper.
			if(!TextUtils.isEmpty(uri.getAuthority())){
				//查询选择图片
				Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null );
				//返回 没找到选择图片
				if (null == cursor) {
					Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				//光标移动至开头 获取图片路径
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// The cursor is closed on each exit after the query: here when there is no row or
				// no DATA column, and below once the path is read.
				if (!cursor.moveToFirst() || index < 0) {
					cursor.close();
					Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				String path = cursor.getString(index);
				cursor.close();

				//跳转到图片剪切界面
				Intent intent = new Intent(this, CutPictureAty.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}else{
				Intent intent = new Intent(this, CutPictureAty.class);
				intent.putExtra("path", uri.getPath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}
		}else if(requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK){
			if(data==null) return;
			//剪切完成，获取图片路径
			String path = data.getStringExtra("path");


			Log.e(TAG, "path"+path);
			// decodeFile yields null for a missing or undecodable file; then nothing is uploaded
			// and no message is shown.
			Bitmap b = BitmapFactory.decodeFile(path);
			Log.e(TAG, "b:"+b);
			if(b != null){

				Log.e(TAG, "bitmap:"+bitmap);
				String bi = bitmaptoString(b);
				String url = "http://upload-service.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();

				// The whole image travels as text in "byte_str", tagged with image type "user".
				params.put("byte_str", bi);
				params.put("img_type", "user");
				// 上传图片
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						//解析json数据
						try {
							JSONObject obj = new JSONObject(content);
							// The server's "result" value is kept as the photo reference. If the
							// field is missing, the user is told the upload failed and good_photo
							// keeps its earlier value.
							good_photo = obj.getString("result");

							showToast("图片上传成功");
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("图片上传失败");
						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The library's error message becomes the toast text as is.
						showToast(error.getMessage());

					}

					@Override
					public void onFinish() {
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						showProgressDialog("正在上传");
					}


				});

			}

		}

		// Runs after the if-chain above for every result; only the camera request code 1 has a
		// case, so gallery and crop results pass through here without effect.
		switch (requestCode) {
		case CAMERA_WITH_DATA: // 照相机程序返回的,再次调用图片剪辑程序去修剪图片

			if (resultCode == RESULT_OK) {
				// 判断sd卡是否存在
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					// 开始裁剪图片
					startCropImageActivity(Environment
							.getExternalStorageDirectory() + "/" + TMP_PATH);
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 *  Bitmap转换为字符串
	 */
	public String bitmaptoString(Bitmap bitmap){
		// 将Bitmap转换成字符串
		String string=null;
		ByteArrayOutputStream bStream=new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect and the cropped image is sent
		// pixel for pixel.
		bitmap.compress(CompressFormat.PNG,100,bStream);
		byte[]bytes=bStream.toByteArray();
		// Base64.DEFAULT wraps its output with line breaks, so the posted string spans several
		// lines.
		string=Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}
	/**
	 * Offers camera or gallery; both choices return through onActivityResult and end in the crop
	 * and upload branch.
	 */
	public void showSelectPictureMenu() {
		new SelectDialog(context)
		.builder()
		.setCancelable(true)
		.setTitle("请选择操作")
		.setCanceledOnTouchOutside(true)
		.addSelectItem("立即拍照",
				SelectItemColor.Green,
				new OnSelectItemClickListener() {
			@Override
			public void onClick(int which) {
				// 开启相机
				startCamera();
			}
		})
		.addSelectItem("相册选取",
				SelectItemColor.Green,
				new OnSelectItemClickListener() {
			@Override
			public void onClick(int which) {
				// 开启相册选择
				startAlbum();
			}
		}).show();
	}

	// 开始裁剪图片
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	// 开启相册
	private void startAlbum() {
		// 开启相册
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	// 开启相机
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera saves the full image to that file, so onActivityResult
		// reopens the file by path rather than reading image data from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		// Only the photo button is bound to this listener; the other buttons have their own
		// anonymous listeners.
		switch (v.getId()) {
		case R.id.shangchuanhuowuphoto:
			showSelectPictureMenu();
			break;
		default:
			break;
		}
	}
}
