/*
 * A reduced filter screen that offers only an origin and a destination. The origin is picked
 * through ShiList2 and the destination through ShiList, and their answers arrive in
 * onActivityResult under request codes 1 and 2. The confirm button returns from, to and province
 * with result code 1. Defaults for city and province come from the Location preferences, and
 * toprovince follows province until a destination is picked. Car-related fields are declared, but
 * the handlers here neither read nor write them.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.List;

/**
 * 筛选
 */
public class ShaiXuanLingDanActivity extends AbActivity {

	private String from;
	private String to;
	private String carlength;
	private String cartype;
	private TextView from_province;
	private TextView to_province;
	private TextView chexing;
	private String city;
	private String province;
	private String toprovince;
	private String lenghth;

	private String de;
	private String from2;
	private String to2;
	private SharedPreferences preferences;

	public static List<String> cartypeList;
	public static List<String> cartypeListpin;

	private String[] typetext;
	private String[] typetextpin;
	private List<String> lengthlist;
	private String[] lengthtext;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private AlertDialog builder;
	private AbHttpUtil mAbHttpUtil;
	private int[] typeid;
	private int[] typeidpin;
	private int[] lengthid;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	public static List<CarStyle> carlengthlist;
	private List<String> carlengthList;
	static int xingshi = 1;
	static int position;
	static int carlengthid;
	static int cartypeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaixuanlingdan);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// These are empty strings if no location was saved; toprovince copies province so that a
		// swap before a destination pick leaves province unchanged.
		preferences = getSharedPreferences("Location", MODE_PRIVATE);
		city = preferences.getString("city", "");
		province = preferences.getString("province", "");
		toprovince = province;
		RelativeLayout fromaddress = (RelativeLayout) findViewById(R.id.fromaddress);
		from_province = (TextView) findViewById(R.id.shuaixuan_from);
		fromaddress.setClickable(true);
		fromaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList2.class);
				// from_to 0 with request code 1 sends the picked origin to the first branch of
				// onActivityResult; the destination uses a different picker class with from_to 1
				// and code 2.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		RelativeLayout toaddress = (RelativeLayout) findViewById(R.id.toaddress);
		to_province = (TextView) findViewById(R.id.shuaixuan_to);
		toaddress.setClickable(true);
		toaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});

		Button shuaixuan_cancel = (Button) findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ImageButton btn_change = (ImageButton) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// province and toprovince are exchanged along with from and to.
				String province2 = province;
				province = toprovince;
				toprovince = province2;
				// Both fields only ever show raw addresses here, so swapping the stored strings
				// matches what was on screen.
				from2 = to;
				to2 = from;
				from_province.setText(from2);
				to_province.setText(to2);
				from = from2;
				to = to2;
			}
		});

		Button shuaixuan_btn = (Button) findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A blank origin falls back to the city from preferences.
				if (!from_province.getText().toString().equals("")) {
					city = from_province.getText().toString();
				}
				de = to_province.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						DaJianHuoYuanXinXi.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", city);
				bundle.putString("to", de);
				// Only the origin province goes with the result; the destination province is kept
				// only for swaps.
				bundle.putString("province", province);
				intent.putExtras(bundle);
				// Code 1 marks a confirmed filter, while cancel finishes with no result set.
				setResult(1, intent);
				finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data changes nothing.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				from = bundle.getString("address");
				from_province.setText(from);
				// province changes on an origin pick and on a swap.
				province = bundle.getString("province");
			} else if (requestCode == 2) {
				to = bundle.getString("address");
				// Stored only so that a later swap can move it into province.
				toprovince = bundle.getString("province");
				to_province.setText(to);
			}
		}
	}

}
