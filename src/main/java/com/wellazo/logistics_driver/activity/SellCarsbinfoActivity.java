/*
 * Edits the basic vehicle data for a sale listing and stores it in the "sellcarinfo"
 * SharedPreferences file shared with the two selling screens. On creation it reads the stored
 * "sellcartype" and hides either the board section or the head section of the form. It then fills
 * every field from the stored values. Save writes all eleven fields back, commits and closes, and
 * the calling screen validates them on its next publish click.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;

public class SellCarsbinfoActivity extends AbActivity {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private EditText pingpai;
	private EditText carlength;
	private EditText weight;
	private EditText mali;
	private EditText fadongji;
	private EditText paifang;
	private EditText chebanchang;
	private EditText chebankuan;
	private EditText chebangao;
	private EditText chebanweight;
	private EditText chebantuogua;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellcarsbinfo);

		// This is the same file the selling screens read, so whatever is committed here is what
		// their publish checks see.
		preferences = getSharedPreferences("sellcarinfo", Context.MODE_PRIVATE);
		editor = preferences.edit();

		LinearLayout ll_chetou = (LinearLayout) findViewById(R.id.ll_chetou);
		LinearLayout ll_cheban = (LinearLayout) findViewById(R.id.ll_cheban);
		String sellcartype=preferences.getString("sellcartype", "");
		// The first two type strings hide the board section (ll_cheban), and the next four hide
		// the head section (ll_chetou). Any other value, including an empty type, leaves both
		// sections visible.
		if ("\u5e73\u677f\u8d27\u8f66".equals(sellcartype) || "\u7275\u5f15\u8f66\u5934".equals(sellcartype)) {
			ll_cheban.setVisibility(View.GONE);
		}else if("\u5e73\u677f\u6302\u8f66".equals(sellcartype) || "\u96c6\u88c5\u7bb1\u6302\u8f66".equals(sellcartype) || "\u9ad8\u680f\u6302\u8f66".equals(sellcartype) || "\u5927\u4ef6\u6302\u8f66".equals(sellcartype)){
			ll_chetou.setVisibility(View.GONE);
		}

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes without writing, so edits made since opening are dropped.
				finish();
			}
		});

		pingpai = (EditText) findViewById(R.id.pingpai);
		// Fields start from the stored values, so reopening the screen shows the last saved
		// entries. Fields in a hidden section also keep their stored value when saved again.
		pingpai.setText(preferences.getString("pingpai", ""));
		carlength = (EditText) findViewById(R.id.carlength);
		carlength.setText(preferences.getString("carlength", ""));
		weight = (EditText) findViewById(R.id.weight);
		weight.setText(preferences.getString("weight", ""));
		mali = (EditText) findViewById(R.id.mali);
		mali.setText(preferences.getString("mali", ""));
		fadongji = (EditText) findViewById(R.id.fadongji);
		fadongji.setText(preferences.getString("fadongji", ""));
		paifang = (EditText) findViewById(R.id.paifang);
		paifang.setText(preferences.getString("paifang", ""));
		chebanchang = (EditText) findViewById(R.id.chebanchang);
		chebanchang.setText(preferences.getString("chebanchang", ""));
		chebankuan = (EditText) findViewById(R.id.chebankuan);
		chebankuan.setText(preferences.getString("chebankuan", ""));
		chebangao = (EditText) findViewById(R.id.chebangao);
		chebangao.setText(preferences.getString("chebangao", ""));
		chebanweight = (EditText) findViewById(R.id.chebanweight);
		chebanweight.setText(preferences.getString("chebanweight", ""));
		chebantuogua = (EditText) findViewById(R.id.chebantuogua);
		chebantuogua.setText(preferences.getString("chebantuogua", ""));

		Button baocun = (Button) findViewById(R.id.baocun);
		baocun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All eleven keys are written, including those of a hidden section. commit() is
				// synchronous, so the values are on disk before finish() returns control to the
				// caller.
				editor.putString("pingpai", pingpai.getText().toString());
				editor.putString("carlength", carlength.getText().toString());
				editor.putString("weight", weight.getText().toString());
				editor.putString("mali", mali.getText().toString());
				editor.putString("fadongji", fadongji.getText().toString());
				editor.putString("paifang", paifang.getText().toString());
				editor.putString("chebanchang", chebanchang.getText().toString());
				editor.putString("chebankuan", chebankuan.getText().toString());
				editor.putString("chebangao", chebangao.getText().toString());
				editor.putString("chebanweight", chebanweight.getText()
						.toString());
				editor.putString("chebantuogua", chebantuogua.getText()
						.toString());
				editor.commit();
				finish();
			}
		});

	}
}
