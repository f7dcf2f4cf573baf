/*
 * Edits a remarks text for this screen and returns it to the caller. The text is kept in the
 * private "zhuanxianintro" preferences under "remarks" and filled into the box on each open. Save
 * writes it back, returns it in the Intent extra "remarks" with result code 7, and finishes.
 * onBack finishes without saving.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.List;

public class ZhuanXianIntroActivity extends AbActivity {
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;

	private GridView gridView_radio;
	private int[] typeid;
	private String[] typetext;
	private GridviewAdapter ia_radio;
	private String carremark;
	// 私有数据
	private SharedPreferences zhxPreferences;
	private SharedPreferences.Editor editor;
	// 备注输入框
	private EditText et_beizhu;

	// 保存按钮
	private Button save;
	private int carremarkid;
	// 请求时用到的
	private AbHttpUtil mAbHttpUtil = null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanxianintro);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// A single Editor is created here and reused on every save.
		zhxPreferences = this.getSharedPreferences("zhuanxianintro",
				MODE_PRIVATE);
		editor = zhxPreferences.edit();
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		// Shows "" the first time, before any save.
		et_beizhu.setText(zhxPreferences.getString("remarks", ""));
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String remarks = et_beizhu.getText().toString();
				// 保存数据
				editor.putString("remarks", remarks);
				// commit() writes synchronously, so the stored text is in place before the screen
				// finishes and fills the box next time.
				editor.commit();
				Intent intent = new Intent(ZhuanXianIntroActivity.this,
						AddLingdanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("remarks", remarks);
				intent.putExtras(bundle);
				// setResult only hands this intent back to the caller's onActivityResult. The
				// AddLingdanActivity class set on it does not start anything, and the code is 7
				// rather than RESULT_OK (-1).
				setResult(7, intent);
				finish();
			}
		});

	}

	/**
	 * No setResult is called here, so the caller receives RESULT_CANCELED and the stored remarks
	 * stay unchanged.
	 */
	public void onBack(View v) {

		finish();
	}

}
