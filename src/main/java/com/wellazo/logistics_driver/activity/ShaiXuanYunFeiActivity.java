/*
 * Filter form that collects a departure and a destination plus goods length, width, height and
 * weight, and hands them back to the caller. Tapping either address row starts a picker for a
 * result: request code 1 is for the departure and request code 2 for the destination.
 * onActivityResult copies the returned "address" into the matching label and into from or to. The
 * swap button exchanges from and to. The filter button reads the labels and the four inputs, then
 * returns them in a Bundle with result code 1 and finishes.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class ShaiXuanYunFeiActivity extends AbActivity {
	private TextView chexing;
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;// 车型
	public static List<CarStyle> cartyplelistpin;
	public static List<String> cartypeListpin;// 车型
	private String cartype;// 选择的车型
	public static List<CarStyle> carlengthlist;
	private List<String> carlengthList;// 长度
	private List<String> lengthlist;
	private String carlength;
	private String city = "";
	private String de;
	private EditText goodslength, goodswidth, goodsheight, goodsweight;
	private String length, width, height, weight;
	static int xingshi = 1;
	static int cartypeid;


	private GridviewAdapter ia_radio;
	private GridView gridView_radio;

	private int[] typeid;
	private int[] typeidpin;
	private String[] typetext;
	private String[] typetextpin;

	private SharedPreferences preferences;
	private String[] lengthtext;
	private int[] lengthid;
	private String from, from2;
	private String to, to2;
	static int carlengthid;
	private TextView from_province, to_province;
	private String province="";
	static int position;
	private AbHttpUtil mAbHttpUtil;
	private AlertDialog builder;
	private String lenghth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar feature is requested before any content view is set, because Android
		// rejects window features once content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaixuanyunfei);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences=getSharedPreferences("Location", MODE_PRIVATE);

		// 选择出发地的界面
		RelativeLayout fromaddress = (RelativeLayout) findViewById(R.id.fromaddress);
		from_province = (TextView) findViewById(R.id.shuaixuan_from);
		fromaddress.setClickable(true);
		fromaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ShiList2.class);
				intent.putExtra("from_to", 0);
				// Request code 1 is what onActivityResult uses to send the returned address to the
				// departure label.
				startActivityForResult(intent, 1);
			}
		});
		// 选择目的地的界面
		RelativeLayout toaddress = (RelativeLayout) findViewById(R.id.toaddress);
		to_province = (TextView) findViewById(R.id.shuaixuan_to);
		toaddress.setClickable(true);
		toaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ShiList.class);
				intent.putExtra("from_to", 1);
				// Request code 2 sends the returned address to the destination label instead.
				startActivityForResult(intent, 2);
			}
		});
		// 货物长宽高重量
		goodslength = (EditText) findViewById(R.id.goodslength);
		goodswidth = (EditText) findViewById(R.id.goodswidth);
		goodsheight = (EditText) findViewById(R.id.goodsheight);
		goodsweight = (EditText) findViewById(R.id.goodsweight);

		// 取消按钮
		Button shuaixuan_cancel = (Button) findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 交换两个地址
		ImageButton btn_change = (ImageButton) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// from2 and to2 serve as temporaries so that from and to trade values and both
				// labels follow. For example, from "A" and to "B" become from "B" and to "A".
				from2 = to;
				to2 = from;
				from_province.setText(from2);
				to_province.setText(to2);
				from = from2;
				to = to2;
			}
		});
		// 筛选按钮
		Button shuaixuan_btn = (Button) findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				length = goodslength.getText().toString();
				width = goodswidth.getText().toString();
				height = goodsheight.getText().toString();
				weight = goodsweight.getText().toString();

				// When the departure label is empty, city keeps its initial "" and "from" is sent
				// as an empty string. The destination is sent as whatever text its label holds.
				if (!from_province.getText().toString().equals("")) {
					city = from_province.getText().toString();

				}
				de = to_province.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						DaJianPriceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from",city);
				bundle.putString("to", de);
				bundle.putString("length", length);
				bundle.putString("width", width);
				bundle.putString("height", height);
				bundle.putString("weight", weight);
				
				intent.putExtras(bundle);
				// The explicit DaJianPriceActivity component is not launched here. setResult only
				// delivers this intent's extras to the activity that started this one for a
				// result.
				setResult(1, intent);
				finish();
				
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that ends without returning data, for example on back, yields null data, so
		// both labels keep their earlier text.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				// Only requestCode picks the target and resultCode is not checked. "province" is
				// read only on the departure path.
				from = bundle.getString("address");
				from_province.setText(from);
				province=bundle.getString("province");
				
			} else if (requestCode == 2) {
				to = bundle.getString("address");
				to_province.setText(to);
			}
		}
	}

}
