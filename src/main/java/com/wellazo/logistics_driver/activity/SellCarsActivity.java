/*
 * Collects the listing details for a vehicle sale and checks them before moving on to
 * SellCars2Activity. Everything is kept in the "sellcarinfo" SharedPreferences file, which
 * SellCarsbinfoActivity also fills with basic vehicle data. Tapping a date field opens a date
 * picker that writes the chosen date as text. The region is picked in ShiList2 and comes back
 * through onActivityResult. The publish button first commits this screen's values, then checks the
 * stored basic info, then checks this screen's fields in a fixed order.
 */
package com.wellazo.logistics_driver.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.Exit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SellCarsActivity extends AbActivity {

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
		setContentView(R.layout.activity_sellcars);
		Exit.getInstance().addActivity(this);

		// The same "sellcarinfo" file is read and written by SellCarsbinfoActivity and
		// SellPinBanCarsActivity, so every screen sees the keys the others stored.
		sellcarpreferences = getSharedPreferences("sellcarinfo",
				Context.MODE_PRIVATE);
		// One Editor is taken here and reused by every publish click, and each click commits its
		// own puts.
		editor = sellcarpreferences.edit();

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back only finishes this screen and leaves the stored values in place, unlike the
				// back button in SellPinBanCarsActivity.
				finish();
			}
		});

		RelativeLayout re_jibenxinxi = (RelativeLayout) findViewById(R.id.re_jibenxinxi);
		re_jibenxinxi.setClickable(true);
		re_jibenxinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The basic-info screen writes straight to the shared preferences, so no result is
				// awaited here; its values are read back on the next publish click.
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
				// Request code 1 with from_to set to 2; the chosen address comes back in
				// onActivityResult under result code 1.
				intent.putExtra("from_to", 2);
				startActivityForResult(intent, 1);
			}
		});

		guishudi = (TextView) findViewById(R.id.guishudi);
		shangpai = (TextView) findViewById(R.id.shangpai);
		nianjian = (TextView) findViewById(R.id.nianjian);
		jiaoqiang = (TextView) findViewById(R.id.jiaoqiang);

		// The current date is read once here and becomes the initial date of every picker that
		// getDate opens, so a picker opens on the day this screen was created, not on a date
		// picked earlier.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		year = dateAndTime.get(Calendar.YEAR);
		month = dateAndTime.get(Calendar.MONTH);
		dayOfMonth = dateAndTime.get(Calendar.DAY_OF_MONTH);
		hourOfDay = dateAndTime.get(Calendar.HOUR_OF_DAY);
		minute = dateAndTime.get(Calendar.MINUTE);
		// Only these three text views get date pickers, and each stays empty until a date is
		// picked.
		getDate(shangpai);
		getDate(nianjian);
		getDate(jiaoqiang);

		licheng = (EditText) findViewById(R.id.licheng);
		tuogua = (EditText) findViewById(R.id.tuogua);
		qiprice = (EditText) findViewById(R.id.qiprice);
		zishu = (EditText) findViewById(R.id.zishu);

		Button fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This screen's values are committed before any check runs, so they stay stored
				// even when the click ends in a toast.
				editor.putString("guishudi", guishudi.getText().toString());
				editor.putString("shangpai", shangpai.getText().toString());
				editor.putString("nianjian", nianjian.getText().toString());
				editor.putString("jiaoqiang", jiaoqiang.getText().toString());
				editor.putString("licheng", licheng.getText().toString());
				editor.putString("tuogua", tuogua.getText().toString());
				editor.putString("qiprice", qiprice.getText().toString());
				editor.putString("zishu", zishu.getText().toString());
				editor.commit();

				// The basic-info keys written by SellCarsbinfoActivity must be non-empty, the five
				// board keys only for the types whose board section that screen shows.
				// Any blank one shows the generic toast before the fields on this screen are
				// checked.
				String sellcartype = sellcarpreferences.getString("sellcartype", "");
				// The match must be exact; a missing type reads as "", which matches neither
				// string, so the five board keys are then required.
				boolean noBoard = "\u5e73\u677f\u8d27\u8f66".equals(sellcartype) || "\u7275\u5f15\u8f66\u5934".equals(sellcartype);
				if (sellcarpreferences.getString("pingpai", "") != null
						&& !sellcarpreferences.getString("pingpai", "").equals(
								"")
						&& sellcarpreferences.getString("carlength", "") != null
						&& !sellcarpreferences.getString("carlength", "")
								.equals("")
						&& sellcarpreferences.getString("weight", "") != null
						&& !sellcarpreferences.getString("weight", "").equals(
								"")
						&& sellcarpreferences.getString("mali", "") != null
						&& !sellcarpreferences.getString("mali", "").equals("")
						&& sellcarpreferences.getString("fadongji", "") != null
						&& !sellcarpreferences.getString("fadongji", "")
								.equals("")
						&& sellcarpreferences.getString("paifang", "") != null
						&& !sellcarpreferences.getString("paifang", "").equals(
								"")
						&& (noBoard || sellcarpreferences.getString("chebanchang", "") != null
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
								.equals(""))) {
					// The fields are checked in this order: guishudi, shangpai, licheng, tuogua,
					// nianjian. The first empty one shows its own toast and stops the chain.
					// qiprice, zishu and jiaoqiang are saved but not checked here.
					if (guishudi.getText().toString() != null
							&& !guishudi.getText().toString().equals("")) {
						if (shangpai.getText().toString() != null
								&& !shangpai.getText().toString().equals("")) {
							if (licheng.getText().toString() != null
									&& !licheng.getText().toString().equals("")) {
								if (tuogua.getText().toString() != null
										&& !tuogua.getText().toString().equals(
												"")) {
									if (nianjian.getText().toString() != null
											&& !nianjian.getText().toString()
													.equals("")) {
										// Reached only when every check passes; this screen stays
										// on the back stack below SellCars2Activity.
										Intent intent = new Intent(
												getApplicationContext(),
												SellCars2Activity.class);
										startActivity(intent);
									}else{
									showToast("\u8bf7\u9009\u62e9\u5e74\u68c0\u5230\u671f");
									}
								}else{
								showToast("\u8bf7\u8f93\u5165\u62d6\u6302\u8f6e\u8f74");
								}
							} else {
								showToast("\u8bf7\u8f93\u5165\u884c\u9a76\u91cc\u7a0b");
							}
						} else {
							showToast("\u8bf7\u9009\u62e9\u4e0a\u724c\u65f6\u95f4");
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
		// data is null when ShiList2 finishes without a result intent, for example after a back
		// press, and guishudi then keeps its current text.
		if (data == null) {
			return;
		}

		// 获取bunder
		Bundle bunder = data.getExtras();
		// The request code is not consulted. Only result code 1 copies the "address" extra into
		// guishudi; any other code is ignored.
		switch (resultCode) {
		case 1:
			guishudi.setText(bunder.getString("address"));
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the text view a click listener that opens a DatePickerDialog, and writes the chosen
	 * date back into that same view.
	 */
	public void getDate(final TextView textview) {

		textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(SellCarsActivity.this,
						new OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker arg0, int year,
									int month, int dayOfMonth) {
								// The text is compared with settingTime(0), (1) and (2), but every
								// branch writes the same text. One is added to the zero-based
								// picker month, so month 0 and day 5 end in "-1-5", unpadded, in
								// the same shape settingTime produces.
								if (settingTime(0).equals(
										year + "-" + (month + 1) + "-"
												+ dayOfMonth)) {
									textview.setText(year + "-" + (month + 1)
											+ "-" + dayOfMonth);
								} else if (settingTime(1).equals(
										year + "-" + (month + 1) + "-"
												+ dayOfMonth)) {
									textview.setText(year + "-" + (month + 1)
											+ "-" + dayOfMonth);
								} else if (settingTime(2).equals(
										year + "-" + (month + 1) + "-"
												+ dayOfMonth)) {
									textview.setText(year + "-" + (month + 1)
											+ "-" + dayOfMonth);
								} else {
									textview.setText(year + "-" + (month + 1)
											+ "-" + dayOfMonth);
								}
							}
						}, SellCarsActivity.this.year, SellCarsActivity.this.month,
						SellCarsActivity.this.dayOfMonth);
				dialog.show();
			}
		});
	}

	/**
	 * Returns the date i days from now in the default time zone: i = 0 gives today and i = 1 gives
	 * tomorrow. Adding to DAY_OF_MONTH carries over month and year ends.
	 */
	public String settingTime(int i) {
		String data;
		Calendar ca = Calendar.getInstance(); // 得到一个Calendar的实例
		ca.setTime(new Date()); // 设置时间为当前时间
		ca.add(Calendar.DAY_OF_MONTH, i); // 加上 i 天
		Date lastMonth = ca.getTime(); // 结果
		// The single M and d give no zero padding, so the result can equal the text that onDateSet
		// builds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		data = format.format(lastMonth);
		return data;
	}
}
