/*
 * Company verification form with name, address and a business license photo. onCreate wires the
 * views and calls loadUser from the base class; its userLoaded callback stores the fields and
 * posts message 1 so the handler fills the inputs. Tapping the license area starts the parent's
 * photo flow, whose photoCropped result is shown and uploaded, and the returned name is kept in
 * zhi_pic. submit checks all three values and sends them through upUser.
 */
package com.wellazo.logistics_driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证资料：公司名称、公司地址和营业执照照片。
 * 已有的资料由 user/get 填入，营业执照经 sys/upfile 上传，资料提交到 user/up 后等待审核（QiYeRZActivity 显示审核状态）。
 */
public class WanShanZiLiaoActivity extends ZiLiaoFormActivity {
	private static final String TAG = "WanShanZiLiaoActivity";
	EditText et_company, et_companyaddress;
	ImageView iv_yinyezhizhao;
	Button btn_save;
	/**
	 * zhi_pic, below, stays empty while there is no license picture; submit won't send while it is
	 * empty, and the handler loads the image only once it has a value.
	 */
	String CompanyName, ComAddress, ZhiPicUrl;
	/** 营业执照照片名（user/get 或 sys/upfile 的结果），提交时发送 */
	String zhi_pic = "";

	/**
	 * userLoaded sets the fields, and they reach the views only when message 1 is handled here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				et_company.setText(CompanyName);
				et_companyaddress.setText(ComAddress);
				if (!zhi_pic.equals("")) {
					// The image address is shown only when a license picture name is present.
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

		loadUser();
	}

	@Override
	protected void userLoaded(JSONObject jo) throws JSONException {
		CompanyName = jo.getString("CompanyName");
		// org.json returns a JSON null as the text "null", so the check below skips filling the
		// form when there is no company name.
		ComAddress = value(jo.getString("ComAddress"));
		zhi_pic = value(jo.getString("ZhiPic"));
		ZhiPicUrl = jo.getString("ZhiPicUrl");
		Log.e(TAG, "CompanyName:" + CompanyName);
		if (!CompanyName.equals("null")) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 检查公司名称、公司地址和营业执照，提交到 user/up。
	 */
	private void submit() {
		// Inputs are trimmed, so whitespace-only input counts as empty; the checks run as name,
		// address, license, and only the first missing one is reported.
		String company = et_company.getText().toString().trim();
		String companyaddress = et_companyaddress.getText().toString().trim();
		if (company.equals("")) {
			showToast("请输入公司名称");
		} else if (companyaddress.equals("")) {
			showToast("请输入公司地址");
		} else if (zhi_pic.equals("")) {
			showToast("请上传营业执照照片");
		} else {
			AbRequestParams params = new AbRequestParams();
			// The user id comes from preferences and is 0 if none is stored.
			params.put("Userid", preferences.getInt("UserID", 0) + "");
			params.put("CompanyName", company);
			params.put("ComAddress", companyaddress);
			params.put("ZhiPic", zhi_pic);
			upUser(params);
		}
	}

	@Override
	protected void photoCropped(Bitmap bitmap) {
		iv_yinyezhizhao.setImageBitmap(bitmap);
		// The preview shows at once, but zhi_pic changes only when the upload callback reports a
		// name, so a failed upload keeps the previous name.
		upfile(bitmap, new PhotoUploaded() {
			@Override
			public void uploaded(String name) {
				zhi_pic = name;
			}
		});
	}
}
