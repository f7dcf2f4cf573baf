/*
 * Runs the settings screen. On start it asks the server for the version list and keeps the last
 * Version string in the static serviceCode, which ServiceCode() returns as an int. The entries
 * open the password and suggestion screens, show a call dialog, or run UpdateManager's
 * checkUpdate. The exit button blanks the saved password, opens LoginActivity, finishes this
 * screen and then calls StartExit's exit.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.wellazo.logistics_driver.util.Utils;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.StartExit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySetActivity extends AbActivity {
	private SharedPreferences.Editor editor;
	private SharedPreferences preference;
	LinearLayout setpassword, banben, suggestion, lianxi;
	public static MySetActivity instance = null;
	private Button exit;
	public String apkurl;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Static so that ServiceCode() can read it without an instance. It stays null until the
	 * version response is parsed.
	 */
	static String serviceCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		instance = this;
		preference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		ImageButton ibtn_myset_back = (ImageButton) findViewById(R.id.ibtn);
		ibtn_myset_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = "http://logistics.example/wcf/sys/version";
		AbRequestParams params = new AbRequestParams();
		params.put("num", "0");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				showToast(arg2.getMessage());
				super.onFailure(arg0, arg1, arg2);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					// Each element overwrites serviceCode, so the last one wins: for
					// [{"Version":"3"},{"Version":"5"}] it ends as "5". An empty array leaves the
					// previous value.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						serviceCode = jo.getString("Version");
					}
					Log.e("MySet", "serviceCode:" + serviceCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		setpassword = (LinearLayout) findViewById(R.id.setpassword);
		suggestion = (LinearLayout) findViewById(R.id.suggestion);
		banben = (LinearLayout) findViewById(R.id.banben);
		lianxi = (LinearLayout) findViewById(R.id.lianxi);

		setpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						SetPasswordActivity.class);
				startActivity(intent);
			}
		});
		suggestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						SuggestionActivity.class);
				startActivity(intent);
			}
		});
		lianxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 给联系客服的情况中添加对话框
				View callphone = getLayoutInflater().inflate(
						R.layout.activity_phone, null);
				// The inflated phone layout becomes the dialog's content, set after create() with
				// zero spacing. The negative button only dismisses the dialog.
				AlertDialog builders = new AlertDialog.Builder(MySetActivity.this)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Builds a CALL intent and leaves starting it to Utils.call.
						Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:02000000000"));
						Utils.call(MySetActivity.this, phoneIntent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				builders.setView(callphone, 0, 0, 0, 0);
				builders.show();
			}
		});

		banben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new UpdateManager is created on each tap, with this activity as its context.
				UpdateManager manager = new UpdateManager(MySetActivity.this);
				manager.checkUpdate();
			}
		});
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				preference = getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);
				// Only password is overwritten, with an empty string. Other userInfo entries, such
				// as UserID, stay.
				editor = preference.edit();
				editor.putString("password", "");
				editor.commit();
				// 跳转到登陆界面
				Intent intent = new Intent(MySetActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				// finish() does not end the method, so this call still runs after the finish
				// request.
				StartExit.getInstance().exit();
			}
		});
	}

	/**
	 * Throws NumberFormatException if the version has not arrived yet (null) or is not a plain
	 * integer. For example, "5" gives 5 but "1.2" fails.
	 */
	static int ServiceCode() {
		int code = Integer.parseInt(serviceCode);
		return code;
	}
}
