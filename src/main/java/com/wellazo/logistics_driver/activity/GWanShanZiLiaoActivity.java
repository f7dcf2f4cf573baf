/*
 * Identity-verification form for real name, ID number and three photos: the front and back of the
 * ID card and a photo of the user holding the card. onCreate wires the views and asks the base
 * class to load the user. userLoaded stores the returned text and photo names, then has the
 * Handler fill the views. Tapping a photo records which one in phototag before UploadPhoto, so
 * that photoCropped can show the result and store the uploaded name. submit validates the fields
 * and that all three names are non-empty before passing them to upUser.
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
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人实名认证资料：真实姓名、身份证号、身份证正反面和手持身份证合照。
 * 已有的资料由 user/get 填入，照片经 sys/upfile 上传，资料提交到 user/up 后等待审核。
 * 调用方可传 int "state"（用户的审核状态），与 ZhenShiRZActivity 一样：1 为审核通过，不再提交；其他为审核中。不传时用 user/get 的 State。
 */
public class GWanShanZiLiaoActivity extends ZiLiaoFormActivity {
	private static final String TAG = "GWanShanZiLiaoActivity";
	/**
	 * Fields left at package access, with no modifier.
	 */
	EditText et_name, et_shenfenzheng;
	ImageView zcard_pic, fcard_pic, iv_hezhao;
	TextView states;
	Button btn_save;
	/**
	 * Review state from the intent; it defaults to 0, which is treated as under review.
	 */
	int state;
	String TrueName, CardNo;
	/** 照片名（user/get 或 sys/upfile 的结果），提交时发送 */
	String zcardpic = "", fcardpic = "", card_pic = "";
	/**
	 * Display URLs, used only when the matching name field is non-empty.
	 */
	String ZCardPicUrl, FCardPicUrl, CardPicUrl;
	/** 正在上传的照片：1 身份证正面，2 身份证反面，3 手持身份证合照 */
	private int phototag;

	/**
	 * Created as a field on the UI thread, so message 1 updates the views there whatever thread
	 * userLoaded ran on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 加载证件图片
				et_name.setText(TrueName);
				et_shenfenzheng.setText(CardNo);
				// An empty name means no photo exists, so the URL is not loaded.
				if (!zcardpic.equals("")) {
					fb.display(zcard_pic, ZCardPicUrl);
				}
				if (!fcardpic.equals("")) {
					fb.display(fcard_pic, FCardPicUrl);
				}
				if (!card_pic.equals("")) {
					fb.display(iv_hezhao, CardPicUrl);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwanshanziliao);
		state = getIntent().getIntExtra("state", 0);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_name = (EditText) findViewById(R.id.et_name);
		et_shenfenzheng = (EditText) findViewById(R.id.et_shenfenzheng);
		zcard_pic = (ImageView) findViewById(R.id.zcard_pic);
		fcard_pic = (ImageView) findViewById(R.id.fcard_pic);
		iv_hezhao = (ImageView) findViewById(R.id.iv_hezhao);
		states = (TextView) findViewById(R.id.states);
		btn_save = (Button) findViewById(R.id.btn_save);

		zcard_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phototag = 1;
				UploadPhoto();
			}
		});
		fcard_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phototag = 2;
				UploadPhoto();
			}
		});
		iv_hezhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phototag = 3;
				UploadPhoto();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// Only the intent's value drives this first display; userLoaded may override it when no
		// state extra was passed.
		if (state == 1) {
			btn_save.setVisibility(View.GONE);
			states.setText("审核通过");
		} else {
			states.setText("审核中");
		}

		loadUser();
	}

	@Override
	protected void userLoaded(JSONObject jo) throws JSONException {
		TrueName = jo.getString("TrueName");
		// CardNo and the three picture names go through value, while TrueName and the URLs are
		// stored as read.
		CardNo = value(jo.getString("CardNo"));
		card_pic = value(jo.getString("CardPic"));
		zcardpic = value(jo.getString("ZCardPic"));
		fcardpic = value(jo.getString("FCardPic"));
		CardPicUrl = jo.getString("CardPicUrl");
		ZCardPicUrl = jo.getString("ZCardPicUrl");
		FCardPicUrl = jo.getString("FCardPicUrl");
		Log.e(TAG, "TrueName:" + TrueName);
		// Server State counts only when the caller passed no state. For example, no extra plus
		// State 1 hides the save button.
		if (!getIntent().hasExtra("state") && jo.getInt("State") == 1) {
			btn_save.setVisibility(View.GONE);
			states.setText("审核通过");
		}
		// Compares with the text "null", the form the name takes when none is on file. In that
		// case the fields are not filled.
		if (TrueName.equals("null")) {
			states.setText("完善资料进行审核");
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 检查姓名、身份证号和三张照片，提交到 user/up。
	 */
	private void submit() {
		String truename = et_name.getText().toString().trim();
		String cardno = et_shenfenzheng.getText().toString().trim();
		if (truename.equals("")) {
			showToast("请输入真实姓名");
		} else if (!Utils.ChineseNameTest(truename)) {
			showToast("姓名格式错误");
		} else if (cardno.equals("")) {
			showToast("请输入身份证号");
		} else if (!cardno.matches("^([0-9]{15}|[0-9]{17}[0-9Xx])$")) {
			showToast("身份证号格式错误");
		} else if (zcardpic.equals("")) {
			showToast("请上传身份证正面照片");
		} else if (fcardpic.equals("")) {
			showToast("请上传身份证反面照片");
		} else if (card_pic.equals("")) {
			showToast("请上传手持身份证合照");
		} else {
			AbRequestParams params = new AbRequestParams();
			// UserID falls back to 0 when it is not in preferences.
			params.put("Userid", preferences.getInt("UserID", 0) + "");
			params.put("TrueName", truename);
			params.put("CardNo", cardno);
			params.put("ZCardPic", zcardpic);
			params.put("FCardPic", fcardpic);
			params.put("CardPic", card_pic);
			upUser(params);
		}
	}

	@Override
	protected void photoCropped(Bitmap bitmap) {
		// 上传结果回来之前用户可能又点了别的照片，所以先记下这次是哪一张
		final int tag = phototag;
		if (tag == 1) {
			zcard_pic.setImageBitmap(bitmap);
		} else if (tag == 2) {
			fcard_pic.setImageBitmap(bitmap);
		} else {
			iv_hezhao.setImageBitmap(bitmap);
		}
		upfile(bitmap, new PhotoUploaded() {
			@Override
			public void uploaded(String name) {
				if (tag == 1) {
					// The preview changes at once, but the name for submit changes only when the
					// upload reports success.
					zcardpic = name;
				} else if (tag == 2) {
					fcardpic = name;
				} else {
					card_pic = name;
				}
			}
		});
	}
}
