/*
 * Shows nine vehicle types as an image grid and remembers the tapped one. On the publish button it
 * stores that type in the "sellcarinfo" preferences and opens one of two follow-on screens. The
 * arrays cartypeimage, cartypeimagehui and cartypename are all indexed by the same grid position,
 * and list and list2 are copies of the two image arrays handed to GridviewtypeAdapter. Nothing is
 * chosen until a tap, and the publish handler refuses an empty choice.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewtypeAdapter;
import com.wellazo.logistics_driver.util.Exit;

import java.util.ArrayList;
import java.util.List;

public class SelectCarTypeActivity extends AbActivity {
	private GridView gridView_radio;
	private GridviewtypeAdapter ia_radio;
	/**
	 * Nine entries; position i here, in cartypeimagehui and in cartypename must name the same
	 * vehicle type, or a tap would store the wrong name.
	 */
	private int[] cartypeimage = { R.drawable.car_3, R.drawable.car_8,
			R.drawable.car_6, R.drawable.car_5, R.drawable.car_4,
			R.drawable.car_7, R.drawable.car_2, R.drawable.car_1,
			R.drawable.car_9 };
	private int[] cartypeimagehui = { R.drawable.car_31, R.drawable.car_81,
			R.drawable.car_61, R.drawable.car_51, R.drawable.car_41,
			R.drawable.car_71, R.drawable.car_21, R.drawable.car_11,
			R.drawable.car_91 };
	private String[] cartypename = { "高栏货车", "厢式货车", "平板货车", "平板挂车", "集装箱挂车",
			"牵引车头", "高栏挂车", "大件挂车", "其他货车" };
	private List<Integer> list;
	private List<Integer> list2;
	private String sellcartype = "";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcartype);
		// Registers this activity with Exit's shared instance.
		Exit.getInstance().addActivity(this);
		preferences = this.getSharedPreferences("sellcarinfo",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectCarTypeActivity.this.finish();
			}
		});

		// The adapter takes List<Integer>, so the int arrays are boxed into lists in the same
		// order.
		list = new ArrayList<Integer>();
		for (int i = 0; i < cartypeimage.length; i++) {
			list.add(cartypeimage[i]);
		}

		list2 = new ArrayList<Integer>();
		for (int i = 0; i < cartypeimagehui.length; i++) {
			list2.add(cartypeimagehui[i]);
		}

		gridView_radio = (GridView) findViewById(R.id.gv_cartype);
		ia_radio = new GridviewtypeAdapter(getApplicationContext(), false,
				list, list2);
		gridView_radio.setAdapter(ia_radio);
		gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View griditem,
					int position, long arg3) {
				ia_radio.changeState(position);
				// Only this listener changes sellcartype; for example, tapping position 3 sets it
				// to 平板挂车.
				sellcartype = cartypename[position];
			}
		});

		Button fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty means no tap yet: a toast is shown and nothing is saved or started.
				if (sellcartype.equals("")) {
					showToast("请选择车型");
				} else if ("平板挂车".equals(sellcartype)) {
					editor.putString("sellcartype", sellcartype);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),
							SellPinBanCarsActivity.class);
					// This activity is not finished, so it stays beneath the screen it starts.
					startActivity(intent);
				} else if ("集装箱挂车".equals(sellcartype)) {
					editor.putString("sellcartype", sellcartype);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),
							SellPinBanCarsActivity.class);
					startActivity(intent);
				} else if ("高栏挂车".equals(sellcartype)) {
					editor.putString("sellcartype", sellcartype);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),
							SellPinBanCarsActivity.class);
					startActivity(intent);
				} else if ("大件挂车".equals(sellcartype)) {
					editor.putString("sellcartype", sellcartype);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),
							SellPinBanCarsActivity.class);
					startActivity(intent);
				} else {
					editor.putString("sellcartype", sellcartype);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),
							SellCarsActivity.class);
					startActivity(intent);
				}
			}
		});

	}
}
