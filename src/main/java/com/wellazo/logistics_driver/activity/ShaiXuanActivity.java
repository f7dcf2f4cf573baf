/*
 * Lets the user build a freight-search filter and hands it back to the screen that opened it.
 * Origin and destination come back from ChooseAreaActivity2 through onActivityResult under request
 * codes 1 and 2. Car type and car length are picked from grids that HTTP lookups fill. The confirm
 * button packs these picks into a Bundle, returns it with result code 1 and finishes. Fields such
 * as city, province, toprovince, cartype, cartypeid and lenghth carry the picks between the
 * listeners; cartypeid and the list fields are static, so they outlive this instance and are
 * shared with any other instance of the class.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选
 */
public class ShaiXuanActivity extends AbActivity {

	private String from;
	private String to;
	private String carlength;
	/**
	 * Starts empty so the confirm handler can call equals on it before any car type is chosen;
	 * while it is empty, cartypeid 0 is sent.
	 */
	private String cartype = "";
	private TextView from_province;
	private TextView to_province;
	private TextView chexing;
	private String city;
	private String province;
	private String area;
	/**
	 * Chosen car length text, sent as carlength; it stays empty if no length is picked.
	 */
	private String lenghth = "";

	private String de;
	private String from2;
	private String to2;
	private SharedPreferences preferences;

	/**
	 * Static, rebuilt from scratch on each successful car-type lookup.
	 */
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	private String[] typetext;
	private String[] typetextpin;
	private List<String> lengthlist;
	private String[] lengthtext;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private AlertDialog builder;
	private String toarea;
	private String toprovince;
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
	/**
	 * Static, so a value picked in an earlier instance survives; the confirm handler sends it only
	 * when this instance's cartype is non-empty.
	 */
	static int cartypeid = 0;
	/**
	 * Not reassigned in this class; it is sent unchanged as the type extra.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaixuan);
		Intent intent = getIntent();
		// The launching intent must carry extras with daorpu; 1 selects the first codetype for
		// each lookup, and any other value selects the second.
		int daorpu = intent.getExtras().getInt("daorpu");
		// City and province default to the Location preferences, or to empty strings if they are
		// absent; toprovince starts equal to province so that a swap before any destination pick
		// keeps the same province.
		preferences = getSharedPreferences("Location", MODE_PRIVATE);
		city = preferences.getString("city", "");
		province = preferences.getString("province", "");
		toprovince = province;
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		RelativeLayout fromaddress = (RelativeLayout) findViewById(R.id.fromaddress);
		from_province = (TextView) findViewById(R.id.shuaixuan_from);
		fromaddress.setClickable(true);
		fromaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseAreaActivity2.class);
				// from_to 0 marks an origin pick, and request code 1 routes the answer to the
				// origin branch of onActivityResult.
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
						ChooseAreaActivity2.class);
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
				// Exchanges the stored address strings, not the displayed text. After a swap each
				// field shows the raw address even where an area or "全国" had been shown. province
				// and toprovince are exchanged along with them.
				String province2 = province;
				province = toprovince;
				toprovince = province2;
				from2 = to;
				to2 = from;
				from_province.setText(from2);
				to_province.setText(to2);
				from = from2;
				to = to2;
			}
		});
		RelativeLayout re_cartype = (RelativeLayout) findViewById(R.id.re_cartype);
		chexing = (TextView) findViewById(R.id.shuaixuan_cartype);
		re_cartype.setClickable(true);
		re_cartype.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// A fresh view is inflated on each tap, so each dialog gets its own grid.
				final View carView = getLayoutInflater().inflate(R.layout.activity_select, null);
				String url="http://freight.example/wcf/sys/cartype?codetype=";
				if(daorpu==1){
					url=url+"2";
				}else{
					url=url+"12";
				}
				// The request runs asynchronously while the dialog below is shown at once, so the
				// grid is filled only when onSuccess arrives and the dialog can first appear
				// empty.
				mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONArray data;
						JSONObject jObject;
						try {
							// Each success replaces the shared list instead of appending to it, so
							// repeated taps do not duplicate entries.
							cartyplelist = new ArrayList<CarStyle>();
							data = new JSONArray(content);
							for (int i = 0; i < data.length(); i++) {
								jObject = data.getJSONObject(i);
								int codeid = jObject.getInt("CodeID");
								String code = jObject.getString("Code");
								String text = jObject.getString("Text");
								CarStyle carstyle = new CarStyle();
								carstyle.setCodeID(codeid);
								carstyle.setCode(code);
								carstyle.setText(text);
								cartyplelist.add(carstyle);

							}
							typetext = new String[cartyplelist.size()];
							typeid = new int[cartyplelist.size()];
							// typeid and cartypeList stay index-aligned with the response order,
							// so a grid position maps straight to a CodeID; for example, a tap on
							// position 2 takes the CodeID of the third JSON object.
							for (int i = 0; i < cartyplelist.size(); i++) {
								typetext[i] = cartyplelist.get(i).getText();
								typeid[i] = cartyplelist.get(i).getCodeID();
							}

							cartypeList = new ArrayList<String>();

							for (int i = 0; i < typetext.length; i++) {
								cartypeList.add(typetext[i]);
							}

							gridView_radio = (GridView) carView.findViewById(R.id.gv);
							ia_radio = new GridviewAdapter(ShaiXuanActivity.this, false,
									cartypeList);
							gridView_radio.setAdapter(ia_radio);

							gridView_radio
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
												View griditem, int position, long id) {

											ia_radio.changeState(position);
											
											// Both the id and the text are stored; confirm later
											// sends the id only while the text is non-empty.
											cartypeid = typeid[position];
											cartype = cartypeList.get(position);
											chexing.setText(cartype);
											builder.cancel();
										}

									});
						} catch (JSONException e) {
							// A malformed response is only logged, and the dialog's grid is left
							// without an adapter.
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

				
				// Created right after the request is sent, so builder is set before any grid tap
				// can cancel it; the next tap on either row overwrites it.
				builder = new AlertDialog.Builder(ShaiXuanActivity.this)

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).create();

				// Zero spacing lets the inflated layout fill the dialog.
				builder.setView(carView, 0, 0, 0, 0);

				builder.show();
				
				
				
			}
		});
		RelativeLayout re_carlength = (RelativeLayout) findViewById(R.id.re_carlength);
		final TextView edtype_chang = (TextView) findViewById(R.id.shuaixuan_length);
		re_carlength.setClickable(true);
		re_carlength.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				final View carView = getLayoutInflater().inflate(R.layout.activity_selectcarlength, null);
				String url="http://freight.example/wcf/sys/cartype?codetype=";
				if(daorpu==1){
					url=url+"3";
				}else{
					url=url+"14";
				}
				mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONArray data;
						JSONObject jObject;
						try {
							// Replaced on every success, like the car-type list.
							carlengthlist = new ArrayList<CarStyle>();
							data = new JSONArray(content);
							for (int i = 0; i < data.length(); i++) {
								jObject = data.getJSONObject(i);
								int codeid = jObject.getInt("CodeID");
								String code = jObject.getString("Code");
								String text = jObject.getString("Text");
								CarStyle lengthstyle = new CarStyle();
								lengthstyle.setCodeID(codeid);
								lengthstyle.setCode(code);
								lengthstyle.setText(text);
								carlengthlist.add(lengthstyle);

							}
							lengthtext = new String[carlengthlist.size()];
							lengthid = new int[carlengthlist.size()];
							for (int i = 0; i < carlengthlist.size(); i++) {
								lengthtext[i] = carlengthlist.get(i).getText();
								lengthid[i] = carlengthlist.get(i).getCodeID();
							}

							carlengthList = new ArrayList<String>();

							for (int i = 0; i < lengthtext.length; i++) {
								carlengthList.add(lengthtext[i]);
							}

							// Reuses the same gridView_radio and ia_radio fields as the car-type
							// dialog, so they refer to the grid of whichever dialog loaded last.
							gridView_radio = (GridView) carView.findViewById(R.id.gv);
							ia_radio = new GridviewAdapter(ShaiXuanActivity.this, false,
									carlengthList);
							gridView_radio.setAdapter(ia_radio);

							gridView_radio
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
												View griditem, int position, long id) {
											// 选择“其他”时弹出输入框手动填写车长
											if (carlengthList.get(position).equals(
													"其他")) {
												
					
												// A second dialog is stacked over the length grid,
												// and only a confirmed entry closes both of them.
												final View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
												final EditText othercarlength = (EditText)lenghview.findViewById(R.id.et_otherlength);
												 Button  quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
												 Button xuqiaoButton=(Button)lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(
														ShaiXuanActivity.this)
														.setOnCancelListener(
																new DialogInterface.OnCancelListener() {
																	public void onCancel(DialogInterface arg0) {
																		arg0.dismiss();
																	}
																}).create();
												
												quedingButton
														.setOnClickListener(new OnClickListener() {
												
															@Override
															public void onClick(View arg0) {
																// Empty input keeps both dialogs open and shows a
																// prompt.
																if(othercarlength.getText().toString().equals("")){
																	showToast("请输入车长");
																}else{
																	// The typed value gets the 米 suffix; for example,
																	// input 9.6 gives 9.6米.
																	lenghth = othercarlength.getText().toString()+"米";
																	edtype_chang.setText(lenghth);
																	build.dismiss();
																	builder.cancel();
																}
																
															}
														});
												xuqiaoButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														// Cancelling the entry returns to the length grid,
														// which stays open.
														build.dismiss();
													}
												});
												
												build.setView(lenghview, 0, 0, 0, 0);
												build.show();
											} else {
												// Any item other than 其他 is used as it is shown.
												lenghth = carlengthList.get(position);
												edtype_chang.setText(lenghth);
												builder.cancel();
											}
										}

									});
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

				
				builder = new AlertDialog.Builder(ShaiXuanActivity.this)

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).create();

				builder.setView(carView, 0, 0, 0, 0);

				builder.show();
				
				
			}
		});

		Button shuaixuan_btn = (Button) findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A blank origin field keeps the city from preferences; otherwise the displayed
				// text is sent, which may be an area, an address or 全国, depending on
				// onActivityResult.
				if (!from_province.getText().toString().equals("")) {
					city = from_province.getText().toString();
				}
				// The destination is sent as displayed, and is empty if it was never picked.
				de = to_province.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						DaJianHuoYuanXinXi.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", city);
				bundle.putString("to", de);
				bundle.putInt("type", type);
				bundle.putString("carlength", lenghth);
				// Because cartypeid is static, a value left from another instance could be stale;
				// with no type picked on this screen, 0 is sent instead.
				bundle.putInt("cartypeid", cartype.equals("") ? 0 : cartypeid);
				bundle.putString("cartype", cartype);
				// Only the origin province is sent; after a swap it holds the destination's former
				// province.
				bundle.putString("province", province);
				intent.putExtras(bundle);
				// Result code 1 lets the caller tell a confirmed filter from a cancel, which
				// finishes without setting a result.
				setResult(1, intent);
				finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data leaves every field unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// For the origin, a 全国 province shows the province, a missing area shows the address,
			// and otherwise the area is shown.
			if (requestCode == 1) {
				from = bundle.getString("address");
				province = bundle.getString("province");
				area = bundle.getString("area");
				Log.e("Shai", "area==============" + area);
				if ("全国".equals(province)) {
					from_province.setText(province);
				} else if (area == null) {
					from_province.setText(from);
				} else {
					from_province.setText(area);
				}
			} else if (requestCode == 2) {
				to = bundle.getString("address");
				// toarea only steers the display; toprovince is sent as province after a swap.
				toprovince = bundle.getString("province");
				toarea = bundle.getString("area");
				// The destination has no 全国 check; a missing area shows the address.
				if (toarea == null) {
					to_province.setText(to);
				} else {
					to_province.setText(toarea);
				}

			}
		}
	}

}
