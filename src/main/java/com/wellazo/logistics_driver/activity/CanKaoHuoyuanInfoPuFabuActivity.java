/*
 * Edits a goods listing (name, reference price, length, width, height) whose fields are prefilled
 * from the "goods" SharedPreferences, and can attach one uploaded photo. A gallery pick or a
 * camera shot is first sent to CropImageActivity, and the cropped file is then posted to the
 * server as a Base64 PNG; the server's "result" string is kept in good_photo. On save the price
 * must be filled in; the fields are written back to preferences and returned to the caller
 * together with good_photo under result code 4. The camera file path is kept in the saved state so
 * that the camera result can still find it after the activity is recreated.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 参考货源信息谱发布
 */
public class CanKaoHuoyuanInfoPuFabuActivity extends AbActivity{
	
	private static final String TAG="HuoyuanInfoFabu";
	private EditText edname;
	private EditText ed_huowujiage;
	private EditText edchang;
	private EditText edkuan;
	private EditText edgao;
	private EditText edzhizuo;
	private EditText edzhijing;
	private EditText edzhongliang;
	private Button save;
	
	private AbHttpUtil mAbHttpUtil = null;
	private Bitmap bitmap=null;
	private Bitmap rawBitmap1=null;
	private String good_photo;
	private Button shangchuanhuowuphoto;
	private Button shangchuanwenjian;
	private File mCurrentPhotoFile;//照相机拍照得到的图片
	/**
	 * Request codes that onActivityResult tells apart; both the gallery and the camera results
	 * lead on to a CAMERA_CROP_DATA request.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;//相册
	private static final int CAMERA_CROP_DATA = 3022;//裁剪
	private static final int CAMERA_WITH_DATA = 3023;//相机
	private String mFileName;
	public static String mUploadPhotoPath = null;
	private SharedPreferences goodsPreferences;
	private Editor editor;
	
	private Uri uri=null;
	/**
	 * 存储拍摄图片的文件夹
	 */
	private File PHOTO_DIR = null;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_cankaohuoyuaninfopu_fabu);  
        goodsPreferences= getSharedPreferences("goods", Context.MODE_PRIVATE);
        // The path was stored by onSaveInstanceState while the camera was open, so
        // CAMERA_WITH_DATA can still read mCurrentPhotoFile after the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoFile") != null) {
            mCurrentPhotoFile = new File(savedInstanceState.getString("mCurrentPhotoFile"));
        }
        editor=goodsPreferences.edit();
        
        mAbHttpUtil = AbHttpUtil.getInstance(this);
		
		
		//设置可以调试
		mAbHttpUtil.setDebug(true);
        
        // Only these five fields are prefilled; a key that has not been saved yet gives an empty
        // field.
        edname=(EditText) findViewById(R.id.edname);
        edname.setText(goodsPreferences.getString("goodsname","" ));
        ed_huowujiage=(EditText) findViewById(R.id.ed_huowujiage);
        ed_huowujiage.setText(goodsPreferences.getString("price","" ));
        edchang=(EditText) findViewById(R.id.edchang);
        edchang.setText(goodsPreferences.getString("length","" ));
        edkuan=(EditText) findViewById(R.id.edkuan);
        edkuan.setText(goodsPreferences.getString("width","" ));
        edgao=(EditText) findViewById(R.id.edgao);
        edgao.setText(goodsPreferences.getString("height","" ));
        
        save=(Button) findViewById(R.id.save);
        //保存图片的路径
	    String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// When no storage path is available, PHOTO_DIR stays null and doTakePhoto builds the photo
		// file from the file name alone.
		if(AbStrUtil.isEmpty(photo_dir)){
			showToast("存储卡不存在");
		}else{
			PHOTO_DIR = new File(photo_dir);
			
		}
		


       
       
		shangchuanhuowuphoto=(Button) findViewById(R.id.shangchuanhuowuphoto);
		shangchuanhuowuphoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chooser is shown as dialog id 2, and each of its three buttons removes that
				// id before doing anything else.
				final View view1 = mInflater.inflate(R.layout.xuanzedialog, null);
				showDialog(2, view1);
				 Button xiangce=(Button) view1.findViewById(R.id.xiangce);
				   Button paizhao=(Button) view1.findViewById(R.id.camera);
				   Button quxiao=(Button) view1.findViewById(R.id.quxiao);
				   xiangce.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View v) {
							removeDialog(2);
							try {
								// The result comes back with PHOTO_PICKED_WITH_DATA; if no app
								// handles image picking, only a toast is shown.
								Intent picture = new Intent(Intent.ACTION_GET_CONTENT, null);
								picture.setType("image/*");
								startActivityForResult(picture,PHOTO_PICKED_WITH_DATA);
							} catch (ActivityNotFoundException e) {
								showToast("没有找到照片");
						    }
						}
					});
			     paizhao.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View v) {
							removeDialog(2);
							doPickPhotoAction();
						}
					});
			     quxiao.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View v) {
							removeDialog(2);
							
						}
					});
			}
		});
		
		
		
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String goodsname=edname.getText().toString();
				String price=ed_huowujiage.getText().toString();
				String length=edchang.getText().toString();
				String width=edkuan.getText().toString();
				String height=edgao.getText().toString();
				// Only the price is required; the name and dimensions may be saved empty.
				if (price.equals("")) {
					showToast("参考报价必须填写");
				}else {
					// These values are persisted so that the next opening of this screen prefills
					// them.
					editor.putString("goodsname", goodsname);
					editor.putString("price", price);
					editor.putString("length", length);
					editor.putString("width", width);
					editor.putString("height", height);
					editor.commit();
					Intent intent =new Intent(CanKaoHuoyuanInfoPuFabuActivity.this, UploadCanKaoPuContent.class);
					Bundle bundle=new Bundle();
					bundle.putString("goodsname", goodsname);
					bundle.putString("price", price);
					bundle.putString("length", length);
					bundle.putString("width", width);
					bundle.putString("height", height);
					// good_photo stays null unless an upload in this session succeeded.
					bundle.putString("good_photo", good_photo);
					intent.putExtras(bundle);
					// The caller receives result code 4 rather than RESULT_OK and has to check for
					// 4.
					setResult(4, intent);
					finish();
					return;
				}
			}
		});
		  
		
    }  
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored until doTakePhoto has chosen a file.
        if (mCurrentPhotoFile != null) {
            outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
        }
    }
 public void onBack(View v) {
	 finish();
}
    
 
    @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 
	 
	 // Cancelled or failed results from the picker, camera or crop screen are ignored.
	 if (resultCode == Activity.RESULT_OK) {
		 String path;
		 switch (requestCode) {
		 	case PHOTO_PICKED_WITH_DATA:
				//处理相册选择的图片
				Uri originalUri = data.getData();        //获得图片的uri 
				// getPath returns null for a URI it cannot resolve to a file, which leads to the
				// "not found" toast.
				path = getPath(originalUri);
				
				if (!AbStrUtil.isEmpty(path)) {
					Intent cropImage = new Intent(this, CropImageActivity.class);
					cropImage.putExtra("PATH", path);
					startActivityForResult(cropImage, CAMERA_CROP_DATA);
				}else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
				
		
			case CAMERA_WITH_DATA:
				// The camera wrote the full image to mCurrentPhotoFile through EXTRA_OUTPUT, so
				// the returned intent is not read here.
				String cameraPath = mCurrentPhotoFile.getPath();
				Intent cropImageCamera = new Intent(this, CropImageActivity.class);
				cropImageCamera.putExtra("PATH", cameraPath);
				Log.e(TAG, "CAMERA_WITH_DATA——PATH:"+cameraPath);
				startActivityForResult(cropImageCamera, CAMERA_CROP_DATA);
			
				
			// CAMERA_WITH_DATA falls through to here and stops.
			default:
				break;
			case CAMERA_CROP_DATA:
				
				// The crop screen returns the path of the cropped image in its "PATH" extra.
				String path1 = data.getStringExtra("PATH");
				Log.e(TAG, "bitmap:"+bitmap);
				Log.e(TAG, "path:"+path1);
				// decodeFile gives null for a missing or undecodable file, and in that case
				// nothing is uploaded.
				rawBitmap1 = BitmapFactory.decodeFile(path1,null);
				Log.e(TAG, "rawBitmap1:"+rawBitmap1);
				
				if (rawBitmap1!=null) {
					Log.e(TAG, "bitmap:"+bitmap);
					String bi=bitmaptoString(rawBitmap1);
					
					String url="http://backend.example/wcf/sys/upfile";
					AbRequestParams params = new AbRequestParams();
					// The image is sent as a Base64 PNG string together with a fixed image type of
					// "user".
					params.put("byte_str", bi);
					params.put("img_type", "user");
					mAbHttpUtil.post(url, params, 
							
							new AbStringHttpResponseListener() {
						
						
						
						@Override
						public void onSuccess(int statusCode, String content) {
								JSONObject obj;
								
								try {
									obj = new JSONObject(content);
									// If the response has no "result" key or is not JSON, a
									// JSONException leads to the failure toast and good_photo
									// keeps its earlier value.
									good_photo=obj.getString("result");
									showToast("图片上传成功");
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("图片上传失败");
								}
							}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}
						@Override
						public void onFinish() {
							// Closes the progress dialog that onStart opened, on both success and
							// failure.
							removeProgressDialog();
						}
						
						@Override
						public void onStart() {
							showProgressDialog("正在上传");
						}

					});
			}
			
		}
    }
 
 }
    /**
     * PNG is lossless, so the quality of 100 has no effect; Base64.DEFAULT wraps the output with
     * line breaks.
     */
    public String bitmaptoString(Bitmap bitmap){
    	//将Bitmap转换成字符串  
	    String string=null;  
	    ByteArrayOutputStream bStream=new ByteArrayOutputStream();  
	    bitmap.compress(CompressFormat.PNG,100,bStream);  
	    byte[] bytes=bStream.toByteArray();  
	    string=Base64.encodeToString(bytes,Base64.DEFAULT);  
	    return string;
    }

    /**
	 * 选择图片处理
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// The camera is only launched when external storage is mounted, because the photo is
		// written to a file.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}
	
	
	/**
	 * 照相获取图片
	 */
	protected void doTakePhoto()  {
		try {
			// Launch camera to take photo for selected contact
			mFileName = System.currentTimeMillis() + ".jpg";
			Log.e(TAG,"mFileName:"+mFileName);
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);	// 给新照的照片文件命名
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
			// EXTRA_OUTPUT makes the camera app save the full-size image to this file instead of
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}
	

	@SuppressWarnings("deprecation")
	public String getPath (Uri uri){
		   String [] param={MediaStore.Images.Media.DATA};
		   String data = null;
			if(!AbStrUtil.isEmpty(uri.getAuthority())){
				Cursor cursor = managedQuery(uri, param, null, null, null);
				// The index is -1 when the cursor is null or lacks the column, and an empty cursor
				// also leaves data null.
				int index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst()) {
					data = cursor.getString(index);
				}
			}else if ("file".equals(uri.getScheme())) {
				data = uri.getPath();
			}
		   return data;
	}

}
