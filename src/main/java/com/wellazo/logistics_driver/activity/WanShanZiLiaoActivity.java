package com.wellazo.logistics_driver.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * 企业认证资料：公司名称、公司地址和营业执照照片。
 * 已有的资料由 user/get 填入，营业执照经 sys/upfile 上传，资料提交到 user/up 后等待审核（QiYeRZActivity 显示审核状态）。
 */
public class WanShanZiLiaoActivity extends AbActivity {
	private static final String TAG = "WanShanZiLiaoActivity";
	/** 用来标识请求照相功能的activity **/
	private static final int CAMERA_WITH_DATA = 3023;
	/** 用来标识请求gallery的activity **/
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识裁减照片的activity **/
	private static final int CAMERA_CROP_DATA = 3022;

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private FinalBitmap fb;
	EditText et_company, et_companyaddress;
	ImageView iv_yinyezhizhao;
	Button btn_save;
	String CompanyName, ComAddress, ZhiPicUrl;
	/** 营业执照照片名（user/get 或 sys/upfile 的结果），提交时发送 */
	String zhi_pic = "";

	/** 存放照片的文件夹 **/
	private File PHOTO_DIR = null;
	/** 照相获取的照片 **/
	private File mCurrentPhotoFile;
	/** 照相机拍照获取的图片文件名 **/
	private String mFileName;
	private Bitmap rawBitmap1 = null;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				et_company.setText(CompanyName);
				et_companyaddress.setText(ComAddress);
				if (!zhi_pic.equals("")) {
					fb.display(iv_yinyezhizhao, ZhiPicUrl);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanshanziliao);
		fb = FinalBitmap.create(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_company = (EditText) findViewById(R.id.et_company);
		et_companyaddress = (EditText) findViewById(R.id.et_companyaddress);
		iv_yinyezhizhao = (ImageView) findViewById(R.id.iv_yinyezhizhao); //营业执照
		LinearLayout lay_yinyezhizhao = (LinearLayout) findViewById(R.id.lay_yinyezhizhao);
		lay_yinyezhizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadPhoto();
			}
		});
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					CompanyName = jo.getString("CompanyName");
					ComAddress = value(jo.getString("ComAddress"));
					zhi_pic = value(jo.getString("ZhiPic"));
					ZhiPicUrl = jo.getString("ZhiPicUrl");
					Log.e(TAG, "CompanyName:" + CompanyName);
					if (!CompanyName.equals("null")) {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}

	/** 服务器把空值写成 "null" */
	private static String value(String name) {
		return name.equals("null") ? "" : name;
	}

	/**
	 * 检查公司名称、公司地址和营业执照，提交到 user/up。
	 */
	private void submit() {
		String company = et_company.getText().toString().trim();
		String companyaddress = et_companyaddress.getText().toString().trim();
		if (company.equals("")) {
			showToast("请输入公司名称");
		} else if (companyaddress.equals("")) {
			showToast("请输入公司地址");
		} else if (zhi_pic.equals("")) {
			showToast("请上传营业执照照片");
		} else {
			String url = "http://logistics.example/wcf/user/up";
			AbRequestParams params = new AbRequestParams();
			params.put("Userid", preferences.getInt("UserID", 0) + "");
			params.put("CompanyName", company);
			params.put("ComAddress", companyaddress);
			params.put("ZhiPic", zhi_pic);
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject jo = new JSONObject(content);
						int result = jo.getInt("result");
						if (result > 0) {
							showToast("提交成功，请等待审核");
							finish();
						} else {
							showToast("提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					showToast(error.getMessage());
				}

				@Override
				public void onStart() {
					showProgressDialog("请稍等...");
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					removeProgressDialog();
				}
			});
		}
	}

	/**
	 * 上传营业执照照片：相册或拍照，裁剪后上传
	 */
	private void UploadPhoto() {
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
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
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
			intent2.putExtra("PATH", mCurrentPhotoFile.getPath());
			startActivityForResult(intent2, CAMERA_CROP_DATA);
			break;
		case CAMERA_CROP_DATA:
			String path = mIntent.getStringExtra("PATH");
			Log.e(TAG, "path:" + path);
			rawBitmap1 = BitmapFactory.decodeFile(path, null);
			if (rawBitmap1 != null) {
				iv_yinyezhizhao.setImageBitmap(rawBitmap1);
				String url = "http://logistics.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bitmaptoString(rawBitmap1));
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
							if (!result.equals("")) {
								zhi_pic = result;
								showToast("图片上传成功");
							} else {
								showToast("图片上传失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
			break;
		}
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 拍照获取图片
	 **/
	private void doPickPhotoAction() {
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
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		if (AbStrUtil.isEmpty(uri.getAuthority())) {
			return null;
		}
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
