/*
 * Runs the second step of publishing a used car: it collects up to six photos, uploads each one as
 * soon as it has been cropped, and then posts the whole listing. A slot button stores its slot
 * number in phototag and opens a camera/album menu. The camera or gallery result goes to the crop
 * screen. The crop result is decoded, shown on the slot named by phototag, Base64-encoded and
 * uploaded. Upload replies are tracked per slot in slotPhotos and imgList and joined into
 * imgListString, which the publish button sends along with the text fields that earlier screens
 * saved in the sellcarinfo preferences.
 */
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.wellazo.logistics_driver.util.CutPictureAty;
import com.wellazo.logistics_driver.util.Exit;
import com.wellazo.logistics_driver.util.SelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车发布2
 */
public class SellCars2Activity extends AbActivity {
	private ImageButton cheqian45;
	private ImageButton chehou45;
	private ImageButton chezheng;
	private ImageButton chece;
	private ImageButton other;
	private ImageButton other2;
	private Button xiangce;
	private Button paizhao;
	private Button quxiao;
	private Context context;
	private final static int CAMERA_CROP_DATA = 3022;
	/**
	 * The request codes 1, 2 and 3 must stay distinct, because onActivityResult routes each
	 * returning activity by this number alone.
	 */
	private final static int FLAG_CHOOSE_IMG = 2; // 从相册选择
	private final static int FLAG_MODIFY_FINISH = 3; // 返回结果
	/**
	 * Stays null when AbFileUtil reports no image directory. doTakePhoto then builds its file with
	 * a null parent.
	 */
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private SharedPreferences sellcarpreferences;
	private String carphoto;
	/**
	 * Holds the server ids of the uploaded photos in upload order, with at most one id per slot,
	 * because slotPhotos removes a slot's earlier id before a new one is added.
	 */
	private List<String> imgList;
	/**
	 * Maps slot number 1 to 6 to that slot's current uploaded id, so that re-shooting a slot
	 * replaces its id instead of adding a second one.
	 */
	private Map<Integer, String> slotPhotos = new HashMap<Integer, String>();
	/**
	 * Comma-joined form of imgList sent as affstr. It stays null until the first upload succeeds.
	 */
	private String imgListString;
	/**
	 * Holds the slot chosen by the most recent tap (1 to 6). It is read only when the cropped
	 * image comes back.
	 */
	private int phototag;
	/**
	 * The camera writes here under the external storage root, and the CAMERA_WITH_DATA result
	 * rebuilds this same path to hand to the crop screen.
	 */
	public static final String TMP_PATH = "temp.jpg";
	private Bitmap bitmap = null;
	private Bitmap rawBitmap1 = null;

	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private final int CAMERA_WITH_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellcars2);
		Exit.getInstance().addActivity(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		// userInfo supplies UserID. sellcarinfo holds the listing fields entered on earlier
		// screens.
		preferences = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		sellcarpreferences = this.getSharedPreferences("sellcarinfo", MODE_PRIVATE);
		// Created once here and captured by the publish listener, which clears sellcarinfo after a
		// successful post.
		final SharedPreferences.Editor editor = sellcarpreferences.edit();

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgList = new ArrayList<String>();
		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// 判断Sdcard是否存在
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);

		}

		// Each of the six slot buttons below only records its slot number before opening the same
		// menu. That number decides which button shows the cropped image later.
		cheqian45 = (ImageButton) findViewById(R.id.cheqian45);
		cheqian45.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 1;
				showSelectPictureMenu();

			}
		});

		chehou45 = (ImageButton) findViewById(R.id.chehou45);
		chehou45.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 2;
				showSelectPictureMenu();
			}
		});

		chezheng = (ImageButton) findViewById(R.id.chezheng);
		chezheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 3;
				showSelectPictureMenu();
			}
		});

		chece = (ImageButton) findViewById(R.id.chece);
		chece.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 4;
				showSelectPictureMenu();
			}
		});

		other = (ImageButton) findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 5;
				showSelectPictureMenu();
			}
		});

		other2 = (ImageButton) findViewById(R.id.other2);
		other2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phototag = 6;
				showSelectPictureMenu();
			}
		});

		Button fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the listing from stored preferences. Missing text fields are sent as
				// empty strings.
				String url = "http://logistics.example/wcf/oldcar/add";
				AbRequestParams params = new AbRequestParams();
				System.out.println(preferences.getInt("UserID", 0));
				// A missing UserID is sent as "0".
				params.put("userid", preferences.getInt("UserID", 0) + "");
				params.put("cartype", sellcarpreferences.getString("sellcartype", ""));
				System.out.println(sellcarpreferences.getString("sellcartype", ""));
				params.put("Brand", sellcarpreferences.getString("pingpai", ""));
				params.put("Length", sellcarpreferences.getString("carlength", ""));
				params.put("Weight", sellcarpreferences.getString("weight", ""));
				params.put("HorsePower", sellcarpreferences.getString("mali", ""));
				params.put("Engine", sellcarpreferences.getString("fadongji", ""));
				params.put("EmissionStand", sellcarpreferences.getString("paifang", ""));
				params.put("BoardLength", sellcarpreferences.getString("chebanchang", ""));
				params.put("Boardweigth", sellcarpreferences.getString("chebanweight", ""));
				params.put("Boardheight", sellcarpreferences.getString("chebangao", ""));
				params.put("Boardwidth", sellcarpreferences.getString("chebankuan", ""));
				params.put("Wheel", sellcarpreferences.getString("chebantuogua", ""));
				params.put("Carwheel", sellcarpreferences.getString("tuogua", ""));
				params.put("Mileage", sellcarpreferences.getString("licheng", ""));
				params.put("Nianendtime", sellcarpreferences.getString("nianjian", ""));
				params.put("Jiaoendtime", sellcarpreferences.getString("jiaoqiang", ""));
				params.put("Hopeprice", sellcarpreferences.getString("qiprice", ""));
				params.put("Reamrk", sellcarpreferences.getString("zishu", ""));
				params.put("OwnerShip", sellcarpreferences.getString("guishudi", ""));
				System.out.println(sellcarpreferences.getString("guishudi", ""));
				// Carries the comma-joined ids of the photos uploaded so far.
				params.put("affstr", imgListString);
				// CardTime is added only when shangpai holds a non-empty value; otherwise the key
				// is left out of the request.
				if (!sellcarpreferences.getString("shangpai", "").equals("")) {
					params.put("CardTime", sellcarpreferences.getString("shangpai", ""));
				}

				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							// A result above zero means success. A reply with no numeric result
							// throws JSONException and shows the failure toast.
							JSONObject jo = new JSONObject(content);
							int result = jo.getInt("result");
							if (result > 0) {
								showToast("二手车发布成功！");
								// Clears and commits before leaving, so the next listing starts
								// from empty sellcarinfo fields.
								editor.clear();
								editor.commit();
								finish();
								Intent intent = new Intent(getApplicationContext(), SellCars3Activity.class);
								startActivity(intent);
							} else {
								showToast("二手车发布失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("二手车发布失败！");
						}

					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}

				});
			}
		});

	}

	/**
	 * Offers either taking a photo now or picking one from the album. Both paths end in the crop
	 * screen, and phototag must already be set.
	 */
	public void showSelectPictureMenu() {
		new SelectDialog(context)
				.builder()
				.setCancelable(true)
				.setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("立即拍照", SelectDialog.SelectItemColor.Green,
						new SelectDialog.OnSelectItemClickListener() {

							@Override
							public void onClick(int which) {
								startCamera();

							}
						})
				.addSelectItem(
						"相册选取",
						SelectDialog.SelectItemColor.Green,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startAlbum();
							}
						}).show();
	}

	/**
	 * The crop screen returns the cropped file's path in the "path" extra under
	 * FLAG_MODIFY_FINISH.
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	private void startAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	/**
	 * Because EXTRA_OUTPUT is set, the image goes to TMP_PATH instead of coming back in the result
	 * intent.
	 */
	private void startCamera() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						TMP_PATH)));
		startActivityForResult(cameraintent, CAMERA_WITH_DATA);
	}

	/**
	 * 上传图片
	 */
	private void UploadPhoto() {
		// Shows a three-button chooser as dialog id 2. Each button removes that dialog before
		// acting.
		View imagev = mInflater.inflate(R.layout.xuanzedialog,
				null);

		// 创建并显示Dialog
		showDialog(2, imagev);
		xiangce = (Button) imagev.findViewById(R.id.xiangce);
		paizhao = (Button) imagev.findViewById(R.id.camera);
		quxiao = (Button) imagev.findViewById(R.id.quxiao);

		// 下面是各事件的监听
		xiangce.setOnClickListener(new View.OnClickListener() {
			// 点击从相册获取照片
			@Override
			public void onClick(View arg0) {

				removeDialog(2);
				try {
					// Picks from the external image store under PHOTO_PICKED_WITH_DATA.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");

					startActivityForResult(intent,
							PHOTO_PICKED_WITH_DATA);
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

	private void doPickPhotoAction() {
		// Starts the camera only when external storage is mounted; otherwise a toast is shown.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// A millisecond timestamp name keeps successive shots from overwriting each other in
			// PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {

		String path = "";
		// Album result: turns the returned URI into a file path for the crop screen.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (null == resultIntent) {
				return;
			}
			Uri selectedImageUri = resultIntent.getData();
			// A content URI has an authority and is resolved through the MediaStore DATA column. A
			// URI without one is treated as a plain file path.
			if (!TextUtils.isEmpty(selectedImageUri.getAuthority())) {
				Cursor cursor = getContentResolver().query(selectedImageUri,
						new String[] { MediaStore.Images.Media.DATA },
						null, null, null);
				if (null == cursor) {
					Toast.makeText(getApplicationContext(), "图片没找到", 0).show();
					return;
				}
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// A missing column or an empty cursor means the file path cannot be known, so the
				// method stops with a toast.
				if (index < 0 || !cursor.moveToFirst()) {
					cursor.close();
					Toast.makeText(getApplicationContext(), "图片没找到", 0).show();
					return;
				}
				path = cursor.getString(index);
				cursor.close();
				Intent intent = new Intent(this, CutPictureAty.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				path = selectedImageUri.getPath();
				Intent intent = new Intent(this, CutPictureAty.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}

		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && null != resultIntent) {

			// Crop result: a null bitmap (unreadable file) skips both the display and the upload.
			rawBitmap1 = BitmapFactory.decodeFile(resultIntent.getStringExtra("path"), null);
			if (rawBitmap1 != null) {
				if (phototag == 1) {
					cheqian45.setImageBitmap(rawBitmap1);
				} else if (phototag == 2) {
					chehou45.setImageBitmap(rawBitmap1);
				} else if (phototag == 3) {
					chezheng.setImageBitmap(rawBitmap1);
				} else if (phototag == 4) {
					chece.setImageBitmap(rawBitmap1);
				} else if (phototag == 5) {
					other.setImageBitmap(rawBitmap1);
				} else if (phototag == 6) {
					other2.setImageBitmap(rawBitmap1);
				}
				// Encodes the cropped bitmap as Base64 PNG text for the byte_str field.
				String bi = bitmaptoString(rawBitmap1);
				String url = "http://logistics.example/wcf/sys/upfile";
				// Copies the slot now, because phototag can change if another slot is tapped
				// before this asynchronous reply arrives.
				final int tag = phototag;
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");

				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					// 开始执行前
					@Override
					public void onStart() {
						showProgressDialog("正在上传");
					}

					// 成功，调用
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							carphoto = jo.getString("result");
							System.out.println(carphoto);
							if (!carphoto.equals("")) {
								showToast("图片上传成功");
								// For example, slot 1 returns "a", giving imgList [a]. Slot 2
								// returns "b", giving [a, b]. Slot 1 returns "c", so "a" is
								// removed and the list becomes [b, c], sent as "b,c".
								String old = slotPhotos.put(tag, carphoto);
								if (old != null) {
									imgList.remove(old);
								}
								imgList.add(carphoto);
								imgListString = listToString(imgList);
								showToast(imgListString);
							} else {
								showToast("图片上传失败");
							}
							// Runs for both a blank and a non-blank result, but not when parsing
							// throws.
							rawBitmap1 = null;
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("图片上传失败");
						}
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						// Called after both success and failure, so the progress dialog opened in
						// onStart is always removed.
						removeProgressDialog();
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}

				});

			}

		}
		// Camera result: handled here instead of in the chain above, which only matches codes 2
		// and 3.
		switch (requestCode) {

		case CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {

					// Crops the image the camera wrote to TMP_PATH.
					startCropImageActivity(Environment
							.getExternalStorageDirectory() + "/"
							+ TMP_PATH);
				} else {
					Toast.makeText(this, "SD不可用",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "取消上传",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Compresses the bitmap to PNG in memory and returns the bytes as Base64 text.
	 */
	public String bitmaptoString(Bitmap bitmap) {

		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		// With DEFAULT flags, Base64 inserts line breaks into long output.
		string = Base64.encodeToString(bytes, Base64.DEFAULT);

		return string;

	}

	/**
	 * Returns the MediaStore file path for a content URI, or null when the URI has no authority.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, pojo, null, null,
					null);
			int colunm_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(colunm_index);
		}
		return path;
	}

	/**
	 * Joins the items with commas and no spaces. For example, [x, y, z] gives "x,y,z", an empty
	 * list gives "", and null gives null.
	 */
	public static String listToString(List<String> stringList) {
		// A null list yields null rather than an empty string.
		if (stringList == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		for (String string : stringList) {
			// The flag puts a comma before every item except the first.
			if (flag) {
				result.append(",");
			} else {
				flag = true;
			}
			result.append(string);
		}
		return result.toString();

	}

}
