/*
 * Lets the user choose vehicle requirements (a type, one or more lengths, a height and three typed
 * measurements) and hands them back to the screen that started it. onCreate restores earlier
 * choices from the "goods" preferences and starts HTTP fetches for types, lengths and heights.
 * Each success callback parses a JSON array into parallel text and id arrays, then fills a grid,
 * showing a shortened list plus a more button when the list is long. Grid taps write the choice
 * into fields and the summary labels, and length labels are rebuilt through the handler. Save
 * copies the labels and ids into an Intent, returns result code 5, stores the same values and
 * finishes.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeActivity extends AbActivity {
	private RadioGroup group;
	private RadioButton radio_zhengche, radio_pinche;
	private GridView gridView_radio, gridView_radio2, gridView_radio3,
			gridView_radio4, gridView_radio5, gridView_radio6,
			gridView_radio7, gridView_radio_more, gridView_check;
	private GridviewAdapter ia_radio, ia_radio2, ia_radio3, ia_radio4,
			ia_radio5, ia_radio6, ia_radio7, ia_radio_more, ia_check;
	private Button morecar, morecarlength, morecarheight, otherheight,
			other, save;
	private ToggleButton down, down2, down3, down4, down5, down6, down7;
	private EditText luntaishanggao, luntaineizhijing, dibanchang;
	private TextView needcartype, needcarlength, needcarheight;
	private EditText othercarlength,othercarheight;
	/**
	 * Current mode: 1 for the first radio button, whose types come from codetype=2, and 0 for the
	 * second, whose types come from codetype=11. Each type callback checks it when the response
	 * arrives and drops a reply meant for the other mode, so a slow reply cannot overwrite the
	 * grid after the user has switched.
	 */
	private int xingshi = 1;
	/**
	 * Message code for rebuilding the length label; every length change sends it, and
	 * handleMessage uses it as its only case label, so both must keep the same value.
	 */
	public static final int length = 1000;
	/**
	 * Static, so each successful fetch replaces them, and they belong to the class rather than to
	 * one open screen.
	 */
	public static List<CarStyle> cartyplelist, carlengthlist,cartyplelistpin,carheightlist,
			carwidthlist, carluntaishanglist, carluntaineilist, cardibanlist;
	public static List<String> cartypeList,cartypeListpin,carlengthList,carheightList,
			cartypeList1,cartypeListpin1,carlengthList1,carheightList1,selectedLengths;
	/**
	 * Filled in pairs by the fetch callbacks: entry i of a text array and entry i of the matching
	 * id array come from the same JSON object, and a grid position indexes both.
	 */
	private String[] typetext,typetextpin,lengthtext,heighttext, widthtext, luntaishangtext, luntaineitext, dibantext;
	private int[] typeid,typeidpin,lengthid,heightid ,widthid, luntaishangid, luntaineiid,dibanid;
	/**
	 * otherchechang holds a length typed through the 其他 dialog with 米 appended, or null when none
	 * is set. lengthString holds the comma-joined standard lengths, and the handler combines the
	 * two into the length label.
	 */
	private String cartype, carlength, carheight, carwidth, carluntaishang,
			carluntainei, cardiban,otherchechang,lengthString;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Ids of the latest choices. cartypeid starts from the saved value, while carlengthid and
	 * carheightid start at zero because onCreate restores only the label text for those two.
	 */
	private int lastiszheng,cartypeid,carwidthid,carlengthid,carheightid,carluntaishangid,carluntaineiid,cardibanid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartype);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Same preferences file that save writes, so reopening the screen shows the previous
		// labels and measurements.
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();

		needcarheight = (TextView) findViewById(R.id.needcarheight);
		needcarheight.setText(goodsPreferences.getString("carheight", ""));
		needcarlength = (TextView) findViewById(R.id.needcarlength);
		needcarlength.setText(goodsPreferences.getString("carlength", ""));
		needcartype = (TextView) findViewById(R.id.needcartype);
		needcartype.setText(goodsPreferences.getString("cartype", ""));
		cartypeid = goodsPreferences.getInt("cartypeid", 0);
		// Lengths and heights do not depend on the mode, so they are fetched here without looking
		// at it.
		getcarlength();
		getcarheight();
		group = (RadioGroup) findViewById(R.id.group);
		radio_zhengche = (RadioButton) findViewById(R.id.radio_zhengche);
		radio_pinche = (RadioButton) findViewById(R.id.radio_pinche);
		morecar = (Button) findViewById(R.id.morecar);
		
		// Extra length field, visible only in the second mode and filled there from the saved
		// zhanlength value.
		final LinearLayout zhanyonglength=(LinearLayout)findViewById(R.id.zhanyonglength);
		final EditText et_zhanyonglength=(EditText)findViewById(R.id.et_zhanyonglength);
		
		
		// Mode stored by the last save, or 1 when nothing was saved. The styling and fetch below
		// repeat the radio listener's branches, so the screen opens with that mode's type list.
		lastiszheng = goodsPreferences.getInt("iszheng", 1);
		if(lastiszheng==1){
			radio_zhengche.setBackgroundResource(R.drawable.button_background2);
			radio_zhengche.setTextColor(Color.WHITE);
			radio_pinche.setBackgroundResource(R.drawable.boder3);
			radio_pinche.setTextColor(Color.parseColor("#2fca6e"));
			xingshi = 1;
			zhanyonglength.setVisibility(View.GONE);
			getcartypezheng();
		}else{
			radio_pinche.setBackgroundResource(R.drawable.button_background3);
			radio_pinche.setTextColor(Color.WHITE);
			radio_zhengche.setBackgroundResource(R.drawable.boder2);
			radio_zhengche.setTextColor(Color.parseColor("#2fca6e"));
			xingshi = 0;
			zhanyonglength.setVisibility(View.VISIBLE);
			et_zhanyonglength.setText(goodsPreferences.getString("zhanlength", ""));
			getcartypepin();
		}
		
		
		gridView_radio = (GridView) findViewById(R.id.gv);
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.typelist);
		
		// Switching mode reloads the type grid and clears the type, since it belongs to the other
		// list.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				needcartype.setText("");
				cartypeid = 0;
				cartype = "";
				// Each branch restyles both buttons so the chosen one is filled and the other
				// outlined. It sets xingshi before fetching, so the new response passes the mode
				// check in the callback, and it shows or hides the extra length field.
				if (checkedId == radio_zhengche.getId()) {
					radio_zhengche
							.setBackgroundResource(R.drawable.button_background2);
					radio_zhengche.setTextColor(Color.WHITE);
					radio_pinche.setBackgroundResource(R.drawable.boder3);
					radio_pinche.setTextColor(Color.parseColor("#2fca6e"));
					xingshi = 1;
					zhanyonglength.setVisibility(View.GONE);
					getcartypezheng();
				} else if (checkedId == radio_pinche.getId()) {
					radio_pinche.setBackgroundResource(R.drawable.button_background3);
					radio_pinche.setTextColor(Color.WHITE);
					radio_zhengche.setBackgroundResource(R.drawable.boder2);
					radio_zhengche.setTextColor(Color.parseColor("#2fca6e"));
					xingshi = 0;
					zhanyonglength.setVisibility(View.VISIBLE);
					getcartypepin();

				}
			}
		});

		down = (ToggleButton) findViewById(R.id.down);
		down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both toggle states run the same fetch for the current mode, so each tap reloads
				// the type grid; the checked state does not change what is loaded.
				if (down.isChecked()) {
					if(xingshi==1){
						getcartypezheng();
					}else {
						getcartypepin();
					}
				} else {
					if(xingshi==1){
						getcartypezheng();
					}else {
						getcartypepin();
					}
				}
			}
		});

		final RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.ll_carlength);		
				
		down2 = (ToggleButton) findViewById(R.id.down2);
		down2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Either state refetches lengths. The rebuilt grid starts collapsed and
				// selectedLengths becomes a new empty list, but the label and any typed length
				// keep their values until the next length tap.
				if (down2.isChecked()) {
					getcarlength();
				} else {
					getcarlength();
				}
			}
		});

		
		
		final RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.ll_carheight);
		
		
		down4 = (ToggleButton) findViewById(R.id.down4);
		down4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Either state refetches heights; carheight and carheightid keep their last values
				// because the height callback does not reset them.
				if (down4.isChecked()) {
					getcarheight();
				} else {
					getcarheight();
				}
			}
		});

		


		// Free-text measurements restored from preferences; their current text is read only when
		// save is tapped.
		dibanchang = (EditText) findViewById(R.id.dibanchang);
		dibanchang.setText(goodsPreferences.getString("cardiban", ""));
		luntaishanggao = (EditText) findViewById(R.id.luntaishanggao);
		luntaishanggao.setText(goodsPreferences.getString("carluntaishang", ""));
		luntaineizhijing = (EditText) findViewById(R.id.luntaineizhijing);
		luntaineizhijing.setText(goodsPreferences.getString("carluntainei", ""));
	
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Values are read at save time, not while they are typed.
				carluntaishang = luntaishanggao.getText().toString();
				carluntainei = luntaineizhijing.getText().toString();
				cardiban = dibanchang.getText().toString();
				if (carheight == null||carheight.length()==0) {
					carheight = "";
				}
				if (cartype == null || cartype.length() == 0) {
					cartype = "";
				}
				System.out.println(cartypeid);
				Intent intent = new Intent(CarTypeActivity.this,
						DaJianHuoYuanFaBu.class);
				Bundle bundle = new Bundle();
				// The bundle carries label text rather than the cartype, carlength and carheight
				// fields, so a typed 其他 length or height arrives exactly as displayed. carlengthid
				// is only the id of the most recently tapped length, even when the label lists
				// several.
				bundle.putInt("iszheng",xingshi);
				bundle.putInt("cartypeid", cartypeid);
				bundle.putString("cartype",needcartype.getText().toString());
				bundle.putInt("carlengthid", carlengthid);
				bundle.putString("carlength", needcarlength.getText().toString());
				bundle.putString("carheight",needcarheight.getText().toString());
				bundle.putInt("carheightid", carheightid);
				bundle.putString("carluntaishang", carluntaishang);
				bundle.putString("carluntainei", carluntainei);
				bundle.putString("cardiban", cardiban);
				bundle.putString("zhanlength", et_zhanyonglength.getText().toString());
				
				// Among the ids only cartypeid is stored; everything else that onCreate restores
				// is text.
				editor.putString("carluntaishang", carluntaishang);
				editor.putString("carluntainei", carluntainei);
				editor.putString("cardiban", cardiban);
				editor.putInt("iszheng",xingshi);
				editor.putInt("cartypeid", cartypeid);
				editor.putString("carlength", needcarlength.getText().toString());
				editor.putString("cartype", needcartype.getText().toString());
				editor.putString("carheight", needcarheight.getText().toString());
				editor.putString("zhanlength", et_zhanyonglength.getText().toString());
				// commit writes before finish runs, so the next time this screen opens it reads
				// these values.
				editor.commit();
				intent.putExtras(bundle);
				// The caller receives result code 5 together with the bundle.
				CarTypeActivity.this.setResult(5, intent);
				CarTypeActivity.this.finish();
			}
		});
	}

	/**
	 * Closes without calling setResult, so the caller gets the default cancelled result and no
	 * bundle, and nothing is written to preferences.
	 */
	public void onBack(View v) {
		this.finish();
	}

	/**
	 * Fetches the first mode's types (codetype=2) and rebuilds the type grid; the same response
	 * refills typetext and typeid, which the tap handlers index.
	 */
	private void getcartypezheng() {
		String url = "http://api.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (xingshi != 1) {
					return;
				}
				try {
					// Each element needs an int CodeID and string Code and Text. A missing key
					// throws JSONException, which is only printed, and the grid keeps its previous
					// adapter because the adapter is replaced only after parsing ends.
					cartyplelist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle carstyle=new CarStyle();
						carstyle.setCodeID(codeid);
						carstyle.setCode(code);
						carstyle.setText(text);
						cartyplelist.add(carstyle);
					}
					typetext = new String[cartyplelist.size()];
					typeid = new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
					}
					
					cartypeList = new ArrayList<String>();
					cartypeList1 = new ArrayList<String>();
					for (int j = 0; j < typetext.length; j++) {
						cartypeList.add(typetext[j]);
					}
					
					morecar = (Button) findViewById(R.id.morecar);
					// Seven or fewer types are shown in full and the more button is hidden. With
					// ten types, for example, the first seven are shown, and more swaps in all
					// ten.
					if(cartypeList.size()<=7){
						morecar.setVisibility(View.GONE);
						
						ia_radio = new GridviewAdapter(CarTypeActivity.this,
								false, cartypeList);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View griditem,
											int position, long arg3) {
										ia_radio.changeState(position);
										// Position indexes typeid directly because the grid lists
										// typetext in the same order.
										cartypeid = typeid[position];
										cartype = cartypeList.get(position);
										needcartype.setText(cartype);
										
									}
								});
						
						return;
					}
					
					
					// Reached only with more than seven entries, so get(k) for k below 7 is in
					// range. cartypeList1 is a prefix of cartypeList, so position k still matches
					// typeid[k].
					for (int k = 0; k < 7; k++) {
						cartypeList1.add(cartypeList.get(k));
					}
					ia_radio = new GridviewAdapter(CarTypeActivity.this,
							false, cartypeList1);
					gridView_radio.setAdapter(ia_radio);
					gridView_radio
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View griditem, int position, long arg3) {
									ia_radio.changeState(position);
									cartypeid = typeid[position];
									cartype = cartypeList1.get(position);
									needcartype.setText(cartype);
									
								}
							});
					morecar.setVisibility(View.VISIBLE);
					morecar.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The expanded grid gets a fresh adapter with nothing highlighted, so
							// the chosen type and its label are cleared to match.
							needcartype.setText("");
							cartypeid=0;
							cartype = "";
							morecar.setVisibility(View.GONE);
							ia_radio = new GridviewAdapter(CarTypeActivity.this,
									false, cartypeList);
							gridView_radio.setAdapter(ia_radio);
							gridView_radio
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											ia_radio.changeState(position);
											cartypeid = typeid[position];
											cartype = cartypeList.get(position);
											needcartype.setText(cartype);
										}
									});
						}

					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	
	
	
	/**
	 * Same steps as getcartypezheng, but for the second mode (codetype=11), with its own lists and
	 * typeidpin. Responses arriving after a switch back to the first mode are ignored.
	 */
	private void getcartypepin() {
		String url = "http://api.example/wcf/sys/cartype?codetype=11";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (xingshi != 0) {
					return;
				}
				try {
					cartyplelistpin = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle carstyle=new CarStyle();
						carstyle.setCodeID(codeid);
						carstyle.setCode(code);
						carstyle.setText(text);
						cartyplelistpin.add(carstyle);
					}
					typetextpin = new String[cartyplelistpin.size()];
					typeidpin = new int[cartyplelistpin.size()];
					for (int i = 0; i < cartyplelistpin.size(); i++) {
						typetextpin[i] = cartyplelistpin.get(i).getText();
						typeidpin[i] = cartyplelistpin.get(i).getCodeID();
					}
					cartypeListpin = new ArrayList<String>();
					cartypeListpin1 = new ArrayList<String>();
					for (int j = 0; j < typetextpin.length; j++) {
						cartypeListpin.add(typetextpin[j]);
					}

					// Uses the same seven-entry threshold and the same more button as the first
					// mode; the button's listener is replaced on each load.
					if(cartypeListpin.size()<=7){
						morecar.setVisibility(View.GONE);
						ia_radio = new GridviewAdapter(CarTypeActivity.this,false, cartypeListpin);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View griditem,int position, long arg3) {
										ia_radio.changeState(position);
										cartypeid = typeidpin[position];
										cartype = cartypeListpin.get(position);
										needcartype.setText(cartype);

									}
								});
						return;
					}
					
					for (int k = 0; k < 7; k++) {
						cartypeListpin1.add(cartypeListpin.get(k));
					}
					ia_radio = new GridviewAdapter(CarTypeActivity.this,
							false, cartypeListpin1);
					gridView_radio.setAdapter(ia_radio);
					gridView_radio
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View griditem, int position, long arg3) {
									ia_radio.changeState(position);
									cartypeid = typeidpin[position];
									cartype = cartypeListpin1.get(position);
									needcartype.setText(cartype);
								}
							});
					morecar.setVisibility(View.VISIBLE);
					morecar.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							needcartype.setText("");
							cartypeid = 0;
							cartype = "";
							morecar.setVisibility(View.GONE);
							ia_radio = new GridviewAdapter(CarTypeActivity.this,
									false, cartypeListpin);
							gridView_radio.setAdapter(ia_radio);
							gridView_radio
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											ia_radio.changeState(position);
											cartypeid = typeidpin[position];
											cartype = cartypeListpin.get(position);
											needcartype.setText(cartype);
										}
									});
						}

					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * Fetches lengths (codetype=3) into the length grid, the only grid whose taps collect several
	 * values. selectedLengths is replaced by a new empty list on each successful load.
	 */
	private void getcarlength() {
		String url = "http://api.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carlengthlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle lengthstyle=new CarStyle();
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
					carlengthList1 = new ArrayList<String>();
					selectedLengths=new ArrayList<String>();
					for (int j = 0; j < lengthtext.length; j++) {
						carlengthList.add(lengthtext[j]);
					}

					morecarlength = (Button) findViewById(R.id.morecarlength);
					gridView_check = (GridView) findViewById(R.id.length_gv);
					// The full list is shown only for four or fewer lengths. Otherwise up to seven
					// are shown with more visible: with six lengths all six appear and more still
					// shows, and with twelve the first seven appear.
					if(carlengthList.size()<=4){
						morecarlength.setVisibility(View.GONE);
						// true is passed only for this length grid; the type and height grids pass
						// false.
						ia_check = new GridviewAdapter(CarTypeActivity.this,true,carlengthList);
						gridView_check.setAdapter(ia_check);
						gridView_check.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View griditem,int position, long arg3) {
										// 其他 opens a dialog for a typed length instead of joining
										// selectedLengths. The single carlength and its id are
										// cleared, but selectedLengths is untouched, so the
										// standard choices stay in the label.
										if(carlengthList.get(position).equals("其他")){
											ia_check.changeState(position);
											carlengthid = 0;
											carlength = "";
											// A typed length already exists, so this tap removes
											// it and refreshes the label without opening the
											// dialog; successive 其他 taps alternate between
											// entering a length and removing it.
											if (otherchechang != null && otherchechang.length() != 0) {
												otherchechang = null;
												handler.sendEmptyMessage(1000 );
												return;
											}
			
											View lenghview=getLayoutInflater().inflate(R.layout.item_qitachang, null);
											othercarlength=(EditText) lenghview.findViewById(R.id.et_otherlength);
											Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaolength);
											Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(CarTypeActivity.this)
													.setOnCancelListener(new OnCancelListener() {
														public void onCancel(DialogInterface arg0) {
															arg0.dismiss();
														}
													}).create();
											quedingButton.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													// Empty input keeps the dialog open and shows a
													// prompt. Otherwise 米 is appended, so 9 becomes 9米,
													// and the label is rebuilt.
													if(othercarlength.getText().toString().equals("")){
														showToast("请输入车长");
													}else {
														otherchechang=othercarlength.getText().toString()+"米";
														 handler.sendEmptyMessage(1000 );
														build.dismiss();
													}
												}
											});
											xuqiaoButton.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													build.dismiss();
												}
											});
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();
										}else{
											ia_check.changeState(position);
											carlengthid = lengthid[position];
											carlength = carlengthList.get(position);
											// Each tap toggles membership, in tap order: tapping
											// A, B, A leaves just B, and tapping A, B gives A then
											// B.
											if (selectedLengths.size() == 0) {
												selectedLengths.add(carlength);
											} else if (selectedLengths.size() > 0) {
												if (selectedLengths
														.indexOf(carlength) == -1) {
													selectedLengths.add(carlength);
												} else {
													selectedLengths
															.remove(carlength);
												}
											}
											// lengthString is recomputed on every tap, then
											// message 1000 rebuilds the label from it and any
											// typed length.
											lengthString = listToString(selectedLengths);
											System.out
													.println(lengthString);
											handler.sendEmptyMessage(1000 );
									}
									}
								});
						return;
					}
					
					// the collapsed list shows at most the first 7 lengths
					for (int k = 0; k < 7 && k < carlengthList.size(); k++) {
						carlengthList1.add(carlengthList.get(k));
					}
					ia_check = new GridviewAdapter(CarTypeActivity.this,true,carlengthList1);
					gridView_check.setAdapter(ia_check);
					gridView_check
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View griditem, int position, long arg3) {
									// This handler has no 其他 branch, so every entry in the
									// collapsed list is handled as a standard length.
									ia_check.changeState(position);
									carlengthid = lengthid[position];
									carlength = carlengthList1.get(position);
									if (selectedLengths.size() == 0) {
										selectedLengths.add(carlength);
									} else if (selectedLengths.size() > 0) {
										if (selectedLengths
												.indexOf(carlength) == -1) {
											selectedLengths.add(carlength);
										} else {
											selectedLengths
													.remove(carlength);
										}
									}
									lengthString = listToString(selectedLengths);
									System.out
											.println(lengthString);
									handler.sendEmptyMessage(1000 );
								}
							});
					morecarlength.setVisibility(View.VISIBLE);
					morecarlength.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Expanding resets the adapter's highlights. The selection, the last
							// id, a typed length and the label are cleared to match.
							needcarlength.setText("");
							carlengthid = 0;
							carlength = "";
							selectedLengths.clear();
							otherchechang = null;
							morecarlength.setVisibility(View.GONE);
							ia_check = new GridviewAdapter(CarTypeActivity.this,true,
									carlengthList);
							gridView_check.setAdapter(ia_check);
							gridView_check
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											// Same 其他 handling as the short list. Positions index
											// carlengthList and lengthid directly because this
											// grid shows the full list.
											if(carlengthList.get(position).equals("其他")){
												ia_check.changeState(position);
												carlengthid = 0;
												carlength = "";
												if (otherchechang != null && otherchechang.length() != 0) {
													otherchechang = null;
													handler.sendEmptyMessage(1000 );
													return;
												}
				
												View lenghview=getLayoutInflater().inflate(R.layout.item_qitachang, null);
												othercarlength=(EditText) lenghview.findViewById(R.id.et_otherlength);
												Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaolength);
												Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
												final AlertDialog build = new AlertDialog.Builder(CarTypeActivity.this)
														.setOnCancelListener(new OnCancelListener() {
															public void onCancel(DialogInterface arg0) {
																arg0.dismiss();
															}
														}).create();
												quedingButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														if(othercarlength.getText().toString().equals("")){
															showToast("请输入车长");
														}else {
															otherchechang=othercarlength.getText().toString()+"米";
															build.dismiss();
															handler.sendEmptyMessage(1000 );
														}
													}
												});
												xuqiaoButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														build.dismiss();
													}
												});
												build.setView(lenghview, 0, 0, 0, 0);
												build.show();
											}else{
												ia_check.changeState(position);
												carlengthid = lengthid[position];
												carlength = carlengthList.get(position);
												if (selectedLengths.size() == 0) {
													selectedLengths.add(carlength);
												} else if (selectedLengths.size() > 0) {
													if (selectedLengths
															.indexOf(carlength) == -1) {
														selectedLengths.add(carlength);
													} else {
														selectedLengths
																.remove(carlength);
													}
												}
												lengthString = listToString(selectedLengths);
												System.out
														.println(lengthString);
												handler.sendEmptyMessage(1000 );
										}
											
										}
									});
						}

					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * Fetches heights (codetype=5) into a single-choice grid. A tap sets carheight, carheightid
	 * and the label directly, without going through the handler.
	 */
	private void getcarheight() {
		String url = "http://api.example/wcf/sys/cartype?codetype=5";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carheightlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle carheight=new CarStyle();
						carheight.setCodeID(codeid);
						carheight.setCode(code);
						carheight.setText(text);
						carheightlist.add(carheight);
					}
					
					
					// Parallel arrays, so a position in the full height grid picks the matching
					// id.
					heighttext = new String[carheightlist.size()];
					heightid = new int[carheightlist.size()];
					for (int i = 0; i < carheightlist.size(); i++) {
						heighttext[i] = carheightlist.get(i).getText();
						heightid[i] = carheightlist.get(i).getCodeID();
					}


					carheightList = new ArrayList<String>();
					carheightList1 = new ArrayList<String>();
					for (int j = 0; j < heighttext.length; j++) {
						carheightList.add(heighttext[j]);
					}
					morecarheight = (Button) findViewById(R.id.morecarheight);
					gridView_radio4 = (GridView) findViewById(R.id.height_gv);
					if(carheightList.size()<=7){
						morecarheight.setVisibility(View.GONE);
						ia_radio4 = new GridviewAdapter(CarTypeActivity.this,false, carheightList);
						gridView_radio4.setAdapter(ia_radio4);
						gridView_radio4
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View griditem,int position, long arg3) {
										// 其他 clears the id and value at once, but the label keeps
										// its old text until the dialog is confirmed. Cancelling
										// therefore leaves carheight empty while the label still
										// shows the previous height.
										if (carheightList.get(position).equals("其他")) {
											ia_radio4.changeState(position);
											carheightid = 0;
											carheight = "";
											View lenghview=getLayoutInflater().inflate(R.layout.item_qitagao, null);
											othercarheight=(EditText) lenghview.findViewById(R.id.et_otherheight);
											Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaoheight);
											Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(CarTypeActivity.this)
													.setOnCancelListener(new OnCancelListener() {
														public void onCancel(DialogInterface arg0) {
															arg0.dismiss();
														}
													}).create();
											quedingButton.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													if(othercarheight.getText().toString().equals("")){
														showToast("请输入车高");
													}else {
														carheight=othercarheight.getText().toString()+"米";
														needcarheight.setText(carheight);
														build.dismiss();
													}
												}
											});
											xuqiaoButton.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													build.dismiss();
												}
											});
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();
										}else{
											ia_radio4.changeState(position);
											carheightid = heightid[position];
											carheight = carheightList.get(position);
											needcarheight.setText(carheight);
										}
										
									}
								});
						return;
					}
					// More than seven heights here, so the first seven are copied. Taps on this
					// collapsed grid do not check for 其他.
					for (int k = 0; k < 7; k++) {
						carheightList1.add(carheightList.get(k));
					}
					ia_radio4 = new GridviewAdapter(CarTypeActivity.this,false, carheightList1);
					gridView_radio4.setAdapter(ia_radio4);
					gridView_radio4
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3) {
									ia_radio4.changeState(position);
									carheightid = heightid[position];
									carheight = carheightList1.get(position);
									needcarheight.setText(carheight);
								}
							});
					morecarheight.setVisibility(View.VISIBLE);
					morecarheight.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The expanded grid gets a fresh adapter with nothing highlighted, so
							// the chosen height and its label are cleared to match.
							needcarheight.setText("");
							carheightid=0;
							carheight="";
							morecarheight.setVisibility(View.GONE);
							ia_radio4 = new GridviewAdapter(CarTypeActivity.this,
									false, carheightList);
							gridView_radio4.setAdapter(ia_radio4);
							gridView_radio4
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											if (carheightList.get(position).equals("其他")) {
												ia_radio4.changeState(position);
												carheightid = 0;
												carheight = "";
												View lenghview=getLayoutInflater().inflate(R.layout.item_qitagao, null);
												othercarheight=(EditText) lenghview.findViewById(R.id.et_otherheight);
												Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaoheight);
												Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
												final AlertDialog build = new AlertDialog.Builder(CarTypeActivity.this)
														.setOnCancelListener(new OnCancelListener() {
															public void onCancel(DialogInterface arg0) {
																arg0.dismiss();
															}
														}).create();
												quedingButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														if(othercarheight.getText().toString().equals("")){
															showToast("请输入车高");
														}else {
															carheight=othercarheight.getText().toString()+"米";
															needcarheight.setText(carheight);
															build.dismiss();
														}
													}
												});
												xuqiaoButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														build.dismiss();
													}
												});
												build.setView(lenghview, 0, 0, 0, 0);
												build.show();
											}else{
												ia_radio4.changeState(position);
												carheightid = heightid[position];
												carheight = carheightList.get(position);
												needcarheight.setText(carheight);
											}
										}
									});
						}

					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	
	/**
	 * Joins with commas and no spaces: [A, B, C] gives A,B,C, an empty list gives an empty string,
	 * and null gives null. flag keeps a comma from being written before the first element.
	 */
	public static String listToString(List<String> stringList) {
        if (stringList != null) {
            StringBuilder result = new StringBuilder();
            boolean flag = false;
            for (String string : stringList) {
                if (flag) {
                    result.append(",");
                }else {
                    flag = true;
                }
                result.append(string);
            }
            return result.toString();
        }else {
            return null;
        }
    }
	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity. Messages sent from taps and dialogs are handled after the sending handler
	 * returns.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case (length):
				// With no typed length, the label is just the joined standard lengths.
				if (otherchechang == null||otherchechang.length()==0) {
					
					needcarlength.setText(lengthString);
				} else {
					// Joins the standard lengths and the typed one: A,B plus 9米 shows A,B,9米, and
					// with no standard lengths it shows 9米 alone.
					if (lengthString == null||lengthString.length()==0) {
						lengthString = "";
						needcarlength.setText(lengthString+otherchechang);
					} else {
						needcarlength.setText(lengthString +","+ otherchechang);
					}

				}
				break;
			}

		}
	};
}
