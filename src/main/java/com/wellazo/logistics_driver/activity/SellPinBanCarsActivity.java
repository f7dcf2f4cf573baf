/*
 * Collects the listing details for a board or trailer sale and checks them before opening
 * SellCars2Activity. It shares the "sellcarinfo" SharedPreferences file with
 * SellCarsbinfoActivity, which supplies the board measurements. The region is picked in ShiList2
 * and comes back through onActivityResult. Publish commits the region, price and the zishu text,
 * then checks that the five stored board keys are non-empty, then checks the region and the price,
 * showing a toast at the first gap. Back wipes the whole shared file.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.Exit;

public class SellPinBanCarsActivity extends AbActivity {

	private SharedPreferences sellcarpreferences;
	private SharedPreferences.Editor editor;

	private TextView guishudi;
	private TextView shangpai;
	private TextView nianjian;
	private TextView jiaoqiang;

	private EditText licheng;
	private EditText tuogua;
	private EditText qiprice;
	private EditText zishu;

	private int year;
	private int month;
	private int dayOfMonth;
	private int hourOfDay;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellpingbancars);
		Exit.getInstance().addActivity(this);

		sellcarpreferences = getSharedPreferences("sellcarinfo",
				Context.MODE_PRIVATE);
		editor = sellcarpreferences.edit();

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears every key in "sellcarinfo", including sellcartype and the basic info
				// saved by SellCarsbinfoActivity, and commits before finishing, so the next
				// listing starts from an empty store.
				editor.clear();
				editor.commit();
				finish();
			}
		});

		RelativeLayout re_jibenxinxi = (RelativeLayout) findViewById(R.id.re_jibenxinxi);
		re_jibenxinxi.setClickable(true);
		re_jibenxinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The basic-info screen decides which of its sections to show from the sellcartype
				// stored in the shared file.
				Intent intent = new Intent(getApplicationContext(),
						SellCarsbinfoActivity.class);
				startActivity(intent);
			}
		});

		RelativeLayout re_guishudi = (RelativeLayout) findViewById(R.id.re_guishudi);
		re_guishudi.setClickable(true);
		re_guishudi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList2.class);
				// The same region request SellCarsActivity sends; the address returns under result
				// code 1.
				intent.putExtra("from_to", 2);
				startActivityForResult(intent, 1);
			}
		});

		guishudi = (TextView) findViewById(R.id.guishudi);

		qiprice = (EditText) findViewById(R.id.qiprice);
		zishu = (EditText) findViewById(R.id.zishu);

		Button fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only these three values are saved from this screen, and they are committed
				// before the checks below, so a rejected click still stores them.
				editor.putString("guishudi", guishudi.getText().toString());
				editor.putString("qiprice", qiprice.getText().toString());
				editor.putString("zishu", zishu.getText().toString());
				editor.commit();

				// Only the five board keys are required here; the head keys such as pingpai and
				// carlength are not checked.
				if (sellcarpreferences.getString("chebanchang", "") != null
						&& !sellcarpreferences.getString("chebanchang", "")
								.equals("")
						&& sellcarpreferences.getString("chebanweight", "") != null
						&& !sellcarpreferences.getString("chebanweight", "")
								.equals("")
						&& sellcarpreferences.getString("chebangao", "") != null
						&& !sellcarpreferences.getString("chebangao", "")
								.equals("")
						&& sellcarpreferences.getString("chebankuan", "") != null
						&& !sellcarpreferences.getString("chebankuan", "")
								.equals("")
						&& sellcarpreferences.getString("chebantuogua", "") != null
						&& !sellcarpreferences.getString("chebantuogua", "")
								.equals("")) {
					// After the board keys, guishudi is checked and then qiprice, each with its
					// own toast; zishu is never required.
					if (guishudi.getText().toString() != null
							&& !guishudi.getText().toString().equals("")) {
						if (qiprice.getText().toString() != null
								&& !qiprice.getText().toString().equals("")) {
							Intent intent = new Intent(getApplicationContext(),
									SellCars2Activity.class);
							startActivity(intent);
						} else {
							showToast("\u8bf7\u586b\u5199\u671f\u671b\u4ef7\u683c");
						}
					} else {
						showToast("\u8bf7\u9009\u62e9\u5f52\u5c5e\u5730");
					}
				} else {
					showToast("\u8bf7\u5b8c\u5584\u597d\u57fa\u672c\u4fe1\u606f");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// As in SellCarsActivity, a null intent, such as after a back press in ShiList2, leaves
		// guishudi unchanged, and only result code 1 copies the "address" extra.
		if (data == null) {
			return;
		}

		// 获取bunder
		Bundle bunder = data.getExtras();
		switch (resultCode) {
		case 1:
			guishudi.setText(bunder.getString("address"));
			break;
		default:
			break;
		}
	}

}
