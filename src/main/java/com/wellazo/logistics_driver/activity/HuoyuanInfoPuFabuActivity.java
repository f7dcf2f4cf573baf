/*
 * Edits the details of one goods item: name, price, length, width and height are prefilled from
 * the "goods" SharedPreferences, and save writes those five back and returns them, together with
 * good_photo, as result code 4. Save does no checks, so empty fields are stored and returned as
 * "". A photo is taken with the camera or picked from the gallery, cropped by CutPictureAty under
 * FLAG_MODIFY_FINISH, then posted as Base64 PNG text. The "result" string of the server's JSON
 * reply becomes good_photo, which is the only state the upload shares with the save button.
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
import com.wellazo.logistics_driver.util.CutPictureAty;
import com.wellazo.logistics_driver.util.SelectDialog;
import com.wellazo.logistics_driver.util.SelectDialog.OnSelectItemClickListener;
import com.wellazo.logistics_driver.util.SelectDialog.SelectItemColor;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoyuanInfoPuFabuActivity extends AbActivity implements
        android.view.View.OnClickListener {

    private Context context;
    private EditText edname, ed_huowujiage, edzhongliang, edzhijing, edzhizuo, edchang,
            edkuan, edgao;
    private Button shangchuanhuowuphoto, save, shangchuanwenjian;
    private SharedPreferences goodsPreferences;
    private Editor editor;
    /**
     * Stays null until an upload reply is parsed, and is passed back under "good_photo" as it
     * stands, so a save without a photo returns null there.
     */
    private String good_photo;
    private Bitmap bitmap = null;
    private Uri uri = null;
    /**
     * Has to match the literal 1 in startCamera; the switch at the end of onActivityResult
     * recognises camera results only by this value.
     */
    private final int CAMERA_WITH_DATA = 1;

    /**
     * Gallery picks use FLAG_CHOOSE_IMG and every crop, whether from camera or gallery, uses
     * FLAG_MODIFY_FINISH, so the upload code runs in one place.
     */
    private static final int FLAG_CHOOSE_IMG = 2;
    private static final int FLAG_MODIFY_FINISH = 3;

    private AbHttpUtil mAbHttpUtil;

    public static String mUploadPhotoPath = null;
    /**
     * File name under the external storage root shared by startCamera and the camera case of
     * onActivityResult; each new photo replaces the previous one.
     */
    public static final String TMP_PATH = "temp.jpg";
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;

    private static final String TAG = "HuoyuanInfoFabu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huoyuaninfopu_fabu);
        // The store name "goods" is the same one the other goods form in this package opens, so
        // the five shared keys prefill each other across both screens.
        goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
        editor = goodsPreferences.edit();
        context = this;


        // 获取Http工具类
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);

        edname = (EditText) findViewById(R.id.edname);
        // Shows the last saved value, or "" when the key has never been written.
        edname.setText(goodsPreferences.getString("goodsname", ""));
        ed_huowujiage = (EditText) findViewById(R.id.ed_huowujiage);
        ed_huowujiage.setText(goodsPreferences.getString("price", ""));
        edchang = (EditText) findViewById(R.id.edchang);
        edchang.setText(goodsPreferences.getString("length", ""));
        edkuan = (EditText) findViewById(R.id.edkuan);
        edkuan.setText(goodsPreferences.getString("width", ""));
        edgao = (EditText) findViewById(R.id.edgao);
        edgao.setText(goodsPreferences.getString("height", ""));
        save = (Button) findViewById(R.id.save);
        shangchuanwenjian = (Button) findViewById(R.id.shangchuanwenjian);
        shangchuanwenjian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Started without requesting a result, so nothing chosen in UploadFiles reaches
                // this form.
                Intent intent = new Intent(getApplicationContext(),
                        UploadFiles.class);
                startActivity(intent);
            }
        });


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

                // 保存用户填写的数据
                editor.putString("goodsname", goodsname);
                editor.putString("price", price);
                editor.putString("length", length);
                editor.putString("width", width);
                editor.putString("height", height);
                // commit writes synchronously, so the values are stored before the activity
                // finishes.
                editor.commit();

                // 返回货源信息给上个界面
                Intent intent = new Intent(HuoyuanInfoPuFabuActivity.this, DaJianHuoYuanFaBu.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsname", goodsname);
                bundle.putString("price", price);
                bundle.putString("length", length);
                bundle.putString("width", width);
                bundle.putString("height", height);
                bundle.putString("good_photo", good_photo);
                intent.putExtras(bundle);
                // Result code 4 with the bundle reaches the activity that started this one for a
                // result; the class named on the Intent is not used for delivery.
                HuoyuanInfoPuFabuActivity.this.setResult(4, intent);
                finish();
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
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            //获取图片的uri
            if (data == null) return;
            Uri uri = data.getData();
            // A non-empty authority marks a content URI, whose file path must be queried from the
            // MediaStore DATA column; a URI without one, such as a file URI, already carries the
            // path.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                //返回 没找到选择图片
                if (null == cursor) {
                    Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                    return;
                }
                //光标移动至开头 获取图片路径
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Either no row came back or the DATA column is absent; the cursor is closed
                // before returning so it is released on this path as well as after a successful
                // read.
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
            } else {
                Intent intent = new Intent(this, CutPictureAty.class);
                intent.putExtra("path", uri.getPath());
                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data == null) return;
            //剪切完成，获取图片路径
            String path = data.getStringExtra("path");


            Log.e(TAG, "path" + path);
            // Returns null when the cropped file cannot be read or decoded, in which case the
            // upload is skipped silently.
            Bitmap b = BitmapFactory.decodeFile(path);
            Log.e(TAG, "b:" + b);
            if (b != null) {

                Log.e(TAG, "bitmap:" + bitmap);
                String bi = bitmaptoString(b);
                String url = "http://upload-service.example/wcf/sys/upfile";
                AbRequestParams params = new AbRequestParams();

                // The image is sent as one Base64 text field, "byte_str", alongside the image type
                // "user".
                params.put("byte_str", bi);
                params.put("img_type", "user");
                // 上传图片
                mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //解析json数据
                        try {
                            JSONObject obj = new JSONObject(content);
                            // getString throws JSONException when the reply is not JSON or lacks
                            // "result"; the catch only prints the stack trace, so good_photo keeps
                            // its earlier value and no toast is shown.
                            good_photo = obj.getString("result");

                            showToast("图片上传成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // The error's own message is shown as the toast text.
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

        // Checked after the if-chain for every result; only request code 1 from the camera
        // matches, so gallery and crop results do nothing here.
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
     * Bitmap转换为字符串
     */
    public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG ignores the quality value, so 100 changes nothing and the encoding is lossless.
        bitmap.compress(CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the server receives a multi-line
        // string.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * Both menu entries start another activity for a result, so the choice is handled later in
     * onActivityResult rather than here.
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
        // The picker returns the chosen image's URI as the result data, which onActivityResult
        // reads under FLAG_CHOOSE_IMG.
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    // 开启相机
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to this file; the result Intent
        // is then not read, and the file is reopened by path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), TMP_PATH)));
        // The literal 1 is the CAMERA_WITH_DATA value that onActivityResult switches on.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the photo button routes clicks here; save and the file button use their own
        // listeners.
        switch (v.getId()) {
            case R.id.shangchuanhuowuphoto:
                showSelectPictureMenu();
                break;
            default:
                break;
        }
    }
}
