/*
 * Lets the user pick a vehicle type and one or more required lengths, then returns the choice to
 * the calling screen and stores it. onCreate restores the last choice from the "goods"
 * preferences. It fetches the type list for the stored iszheng value (codetype 12 when xingshi is
 * 1, codetype 13 when it is 0) and the length list (codetype 14). Each response is parsed from a
 * JSON array into CarStyle items and rebuilds a grid, which shows seven entries and an expand
 * button when there are more. Length clicks update selectedLengths or otherchechang and post a
 * message, and handler then redraws needcarlength from both. Save needs a non-empty length text,
 * returns result code 5 and writes the same values back to preferences.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

/**
 * Click listeners and HTTP callbacks share state through instance fields. The public static lists
 * are shared by every instance, and each response replaces them.
 */
public class CarTypePuHuoActivity extends AbActivity {

	private EditText luntaishanggao;
	private EditText dibanchang;
	private EditText luntaineizhijing;
	/**
	 * Input field of the most recently inflated custom-length dialog. It is reassigned each time a
	 * dialog opens and read by that dialog's confirm button.
	 */
	private EditText othercarlength;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * selectedLengths joined with commas, rebuilt on every listed-length click. It stays null
	 * until the first such click in this instance.
	 */
	private String lengthString;
	/**
	 * typetext and typeid are parallel by index: typeid[i] is the CodeID of the entry whose Text
	 * is typetext[i], so a grid position maps straight to an id.
	 */
	private String[] typetext;
	private int[] typeid;
	private GridviewAdapter ia_radio;
	private GridviewAdapter ia_check;

	/**
	 * CodeID of the chosen type, or 0 for none. onCreate restores it from preferences, and it is
	 * reset when the mode changes or a type grid expands.
	 */
	private int cartypeid;
	/**
	 * Name of the clicked type. Save sends the needcartype text rather than this field, so a type
	 * restored in onCreate survives without a new click.
	 */
	private String cartype;
	private Button save;
	private Button other;
	private int carheightid;
	private String carheight;
	private int cardibanid;
	private String cardiban;
	/**
	 * CodeID of the last listed length clicked, even when that click turned the entry off. The 其他
	 * entry and the expand button set it to 0.
	 */
	private int carlengthid;
	private String carlength;
	private int carwidthid;
	private String carwidth;
	private int carluntaishangid;
	private String carluntaishang;
	private int carluntaineiid;
	private String carluntainei;
	private TextView needcartype;
	private TextView needcarlength;

	/**
	 * Parsed codetype 12 entries, replaced by each accepted response for mode 1.
	 */
	public static List<CarStyle> cartyplelist;
	/**
	 * cartypeList holds every type name. cartypeList1 holds only the first seven, and is filled
	 * only when there are more than seven.
	 */
	public static List<String> cartypeList;
	public static List<String> cartypeList1;
	private String[] heighttext;
	private String[] dibantext;
	private String[] lengthtext;
	private String[] widthtext;
	private String[] luntaishangtext;
	private String[] luntaineitext;
	private int[] heightid;
	private int[] dibanid;
	private int[] lengthid;
	private int[] widthid;
	private int[] luntaishangid;
	private int[] luntaineiid;
	private RadioGroup group;
	private RadioButton radio_zhengche;
	private RadioButton radio_tezhongche;
	public static List<CarStyle> carheightlist;
	public static List<CarStyle> cardibanlist;
	public static List<CarStyle> carlengthlist;
	public static List<CarStyle> carwidthlist;
	public static List<CarStyle> carluntaishanglist;
	public static List<CarStyle> carluntaineilist;
	/**
	 * Length names from codetype 14: carlengthList holds all of them, and carlengthList1 holds the
	 * first seven when the list is longer.
	 */
	public static List<String> carlengthList;
	public static List<String> carlengthList1;
	public static List<String> carheightList;
	/**
	 * Listed lengths currently turned on, in click order. Each length response recreates it empty.
	 */
	public static List<String> selectedLengths;
	private GridView gridView_radio;
	private GridView gridView_check;
	private GridView gridView_radio2;
	private GridView gridView_radio3;
	private GridView gridView_radio4;
	private GridView gridView_radio5;
	private GridView gridView_radio6;
	private GridView gridView_radio7;
	private GridviewAdapter ia_radio2;
	private GridviewAdapter ia_radio3;
	private GridviewAdapter ia_radio4;
	private GridviewAdapter ia_radio5;
	private GridviewAdapter ia_radio6;
	private GridviewAdapter ia_radio7;

	private ToggleButton down;
	private ToggleButton down2;
	private ToggleButton down3;
	private ToggleButton down4;
	private ToggleButton down5;
	private ToggleButton down6;
	private ToggleButton down7;
	/**
	 * Counterparts of cartyplelist, cartypeList and cartypeList1, filled from the codetype 13
	 * response.
	 */
	public static List<CarStyle> cartyplelistpin;
	public static List<String> cartypeListpin;
	public static List<String> cartypeListpin1;
	private Button morecarlength;
	private SharedPreferences goodsPreferences;
	private Editor editor;
	private RadioButton radio_pinche;
	private Button morecar;
	/**
	 * Mode written by the last save, 1 when nothing is stored. Only onCreate reads it, to choose
	 * the first list, the button styles and whether zhanyonglength is shown.
	 */
	private int lastiszheng;
	/**
	 * Parallel arrays like typetext and typeid, used by the codetype 13 grid.
	 */
	private String[] typetextpin;
	private int[] typeidpin;
	/**
	 * Message code handled by handler; every click that changes the length choice posts it.
	 */
	public static final int length =1000;
		/**
		 * Runs on the thread that creates the activity, so posted messages redraw needcarlength
		 * after the current click handler has returned.
		 */
		@SuppressWarnings("deprecation")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// Only the length message is handled; any other code falls through the switch and
				// does nothing.
				switch (msg.what) {
				case length:
					// otherchechang holds a typed length, which is appended after the picked
					// lengths.
					if (otherchechang != null && otherchechang.length() != 0) {
						// Example: selected "A" and "B" give lengthString "A,B", and a typed "5米"
						// then shows "A,B,5米".
						if (lengthString != null && lengthString.length() != 0) {
							needcarlength.setText(lengthString + "," + otherchechang);
						}else {
							// lengthString may still be null here, and concatenating null would
							// show the text "null", so it is set to empty first.
							lengthString="";
							needcarlength.setText(lengthString+ otherchechang);
						}
					}else {
						// With no typed length the text is just lengthString, which is empty once
						// every listed length is turned off.
						needcarlength.setText(lengthString);
					}
					break;
				}
			}
		};
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_cartype_puhuo);
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
			// Keys read here and written on save: carlength, cartype, cartypeid, iszheng and
			// zhanlength.
			goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
			editor = goodsPreferences.edit();
			needcarlength=(TextView) findViewById(R.id.needcarlength);
			needcarlength.setText(goodsPreferences.getString("carlength",""));
			needcartype=(TextView) findViewById(R.id.needcartype);
			needcartype.setText(goodsPreferences.getString("cartype",""));
			// The id is restored with the type text, so saving without a new pick returns the same
			// id and name.
			cartypeid=goodsPreferences.getInt("cartypeid", 0);
			// The length callback looks up its own grid and button, so this fetch does not depend
			// on the view lookups below.
			getcarlength();
			// Both type fetches set this grid's adapter in their callbacks, so it is assigned
			// before either fetch is started below.
			gridView_radio = (GridView) findViewById(R.id.gv);
			RelativeLayout ll_cartype=(RelativeLayout) findViewById(R.id.typelist);
			group = (RadioGroup) findViewById(R.id.group);
			radio_zhengche = (RadioButton) findViewById(R.id.radio_zhengche);
			radio_pinche = (RadioButton) findViewById(R.id.radio_pinche);
			morecar=(Button) findViewById(R.id.morecar);
		
		    final LinearLayout zhanyonglength=(LinearLayout) findViewById(R.id.zhanyonglength);
		    final EditText et_zhanyonglength=(EditText) findViewById(R.id.et_zhanyonglength);
		    lastiszheng=goodsPreferences.getInt("iszheng", 1);
			// Mode 1 hides zhanyonglength. Mode 0 shows it with its saved text. Each branch sets
			// xingshi before fetching, so the matching callback passes its mode check.
			if (lastiszheng==1) {
				radio_zhengche.setBackgroundResource(R.drawable.button_background2);
				radio_zhengche.setTextColor(Color.WHITE);
				radio_pinche.setBackgroundResource(R.drawable.boder3);
				radio_pinche.setTextColor(Color.parseColor("#2fca6e"));
				xingshi=1;
				zhanyonglength.setVisibility(View.GONE);
				getcartypezheng();
			}else {
				radio_pinche.setBackgroundResource(R.drawable.button_background3);
				radio_pinche.setTextColor(Color.WHITE);
				radio_zhengche.setBackgroundResource(R.drawable.boder2);
				radio_zhengche.setTextColor(Color.parseColor("#2fca6e"));
				xingshi=0;
				zhanyonglength.setVisibility(View.VISIBLE);
				et_zhanyonglength.setText(goodsPreferences.getString("zhanlength",""));
				getcartypepin();
			}
			group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Switching mode refetches and replaces the type grid. The previous
							// type is cleared, since it belongs to the other list.
							needcartype.setText("");
							cartypeid=0;
							cartype="";
							// xingshi changes before the fetch. A pending response for the other
							// mode then fails its guard and cannot overwrite the new grid.
							if (checkedId == radio_zhengche.getId()) {
								radio_zhengche.setBackgroundResource(R.drawable.button_background2);
								radio_zhengche.setTextColor(Color.WHITE);
								radio_pinche.setBackgroundResource(R.drawable.boder3);
								radio_pinche.setTextColor(Color.parseColor("#2fca6e"));
								xingshi=1;
								zhanyonglength.setVisibility(View.GONE);
									getcartypezheng();
							} else if (checkedId == radio_pinche.getId()) {
								radio_pinche.setBackgroundResource(R.drawable.button_background3);
								radio_pinche.setTextColor(Color.WHITE);
								radio_zhengche.setBackgroundResource(R.drawable.boder2);
								radio_zhengche.setTextColor(Color.parseColor("#2fca6e"));
								xingshi=0;
								zhanyonglength.setVisibility(View.VISIBLE);
								getcartypepin();
							}
						}
					});
			
			down = (ToggleButton) findViewById(R.id.down);
			down.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Either way, a click refetches the list for the current xingshi, which
					// rebuilds the grid collapsed to seven entries when the list is longer.
					if (down.isChecked()) {
						if (xingshi==1) {
							getcartypezheng();
						}else {
							getcartypepin();
						}
						
					} else {
						if (xingshi==1) {
							getcartypezheng();
						}else {
							getcartypepin();
						}
					}

				}
			});
			RelativeLayout ll_carlength=(RelativeLayout) findViewById(R.id.ll_carlength);
			down2 = (ToggleButton) findViewById(R.id.down2);
			down2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Either way, a click refetches lengths. The response recreates
					// selectedLengths empty, while lengthString, otherchechang and the shown text
					// stay as they were until the next length click.
					if (down2.isChecked()) {
						getcarlength();
					} else {
						getcarlength();
					}

				}
			});
			save=(Button) findViewById(R.id.save);
			save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only the field is normalized; the bundle and preferences below take the type
					// and length from the text views.
					if (cartype ==null  || cartype.length()==0) {
						cartype="";
					}
						// A length is required and a type is not, so an empty needcartype still
						// saves with cartypeid as it stands.
						if (needcarlength.getText().toString().equals("")) {
							showToast("需求车长必选");
						}else {
							Intent intent=new Intent(CarTypePuHuoActivity.this,ZhengChePuHuoFaBu.class);
							Bundle bundle =new Bundle();
							bundle.putInt("iszheng", xingshi);
							bundle.putInt("cartypeid",cartypeid);
							bundle.putString("cartype",needcartype.getText().toString());
							// Holds only the last listed length clicked, while carlength carries
							// the full comma-joined text.
							bundle.putInt("carlengthid", carlengthid);
							bundle.putString("carlength", needcarlength.getText().toString());
							bundle.putString("zhanlength",et_zhanyonglength.getText().toString());
							// commit writes synchronously, so the values are stored before finish
							// and the next onCreate reads them back. carlengthid is not stored.
							editor.putString("carlength", needcarlength.getText().toString());
							editor.putInt("iszheng", xingshi);
							editor.putInt("cartypeid", cartypeid);
							editor.putString("cartype",needcartype.getText().toString());
							editor.putString("zhanlength",et_zhanyonglength.getText().toString());
							editor.commit();
							intent.putExtras(bundle);
							// The caller receives code 5 with the bundle; onBack finishes without
							// setting a result or saving.
							setResult(5,intent);
							finish();
						}
					
					
				}
			});
		}

		/**
		 * 返回
		 * @param view
		 */
		public void onBack(View view){
			finish();
		    
	    }
		/**
		 * 1 or 0. It chooses which type fetch runs, which response is accepted, and the iszheng
		 * value that is sent and stored.
		 */
		private int  xingshi=1;

		
		/**
		 * Fetches codetype 12 and rebuilds gridView_radio from it, using the same
		 * collapse-to-seven and expand logic as getcartypepin and getcarlength.
		 */
		private void getcartypezheng() {
			final String url = "http://logistics.example/wcf/sys/cartype?codetype=12";
			mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// Drops the response if the mode switched to 0 while the request was in
					// flight.
					if (xingshi != 1) {
						return;
					}
					// A missing CodeID, Code or Text makes getInt or getString throw
					// JSONException; the catch prints it and leaves the previous grid in place.
					try {
						cartyplelist = new ArrayList<CarStyle>();
						JSONArray data = new JSONArray(content);
						for (int i = 0; i < data.length(); i++) {
							JSONObject jObject = data.getJSONObject(i);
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
						for (int i = 0; i < cartyplelist.size(); i++) {
							typetext[i] = cartyplelist.get(i).getText();
							typeid[i] = cartyplelist.get(i).getCodeID();
						}

						cartypeList = new ArrayList<String>();
						cartypeList1 = new ArrayList<String>();
						for (int i = 0; i < typetext.length; i++) {
							cartypeList.add(typetext[i]);
						}
						// Looked up again here because this callback also installs the expand
						// listener on the button.
						morecar=(Button) findViewById(R.id.morecar);
						// Seven or fewer entries, including an empty response, are shown in full
						// without the expand button.
						if (cartypeList.size() <=7) {
							morecar.setVisibility(View.GONE);
							ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false, cartypeList);
							gridView_radio.setAdapter(ia_radio);
							gridView_radio.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
									ia_radio.changeState(position);
									// The grid shows cartypeList in the same order as typeid, so
									// the position indexes the id directly.
									cartypeid = typeid[position];
									cartype = cartypeList.get(position);
									needcartype.setText(cartype);
								}
							});
							return;
						}

						// The first seven are a prefix of cartypeList, so positions 0 to 6 still
						// line up with typeid.
						for (int i = 0; i < 7; i++) {
							cartypeList1.add(cartypeList.get(i));
						}
						ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false, cartypeList1);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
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
								// Expanding replaces the adapter, so any previous pick is cleared
								// along with its text and id.
								needcartype.setText("");
								cartypeid=0;
								cartype="";
								morecar.setVisibility(View.GONE);
								ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false,cartypeList);
								gridView_radio.setAdapter(ia_radio);
								gridView_radio.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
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
		 * Same as getcartypezheng but for codetype 13, with ids from typeidpin. Both methods set
		 * the same grid and adapter; a response for the mode no longer selected is ignored.
		 */
		private void getcartypepin() {
			final String url = "http://logistics.example/wcf/sys/cartype?codetype=13";
			mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// Drops the response if the mode switched back to 1 while the request was in
					// flight.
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
							CarStyle carstyle = new CarStyle();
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
						for (int i = 0; i < typetextpin.length; i++) {
							cartypeListpin.add(typetextpin[i]);
						}
						morecar=(Button) findViewById(R.id.morecar);
						if (cartypeListpin.size() <=7) {
							morecar.setVisibility(View.GONE);
							ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false, cartypeListpin);
							gridView_radio.setAdapter(ia_radio);
							gridView_radio.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
									ia_radio.changeState(position);
									// Ids come from typeidpin, the array built from this response,
									// not from typeid.
									cartypeid = typeidpin[position];
									cartype = cartypeListpin.get(position);
									needcartype.setText(cartype);
								}
							});
							return;
						}

						// As in the codetype 12 case, the seven-item prefix keeps positions
						// aligned with typeidpin.
						for (int i = 0; i < 7; i++) {
							cartypeListpin1.add(cartypeListpin.get(i));
						}
						ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false, cartypeListpin1);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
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
								// Expanding clears the chosen type, just as the codetype 12 expand
								// button does.
								needcartype.setText("");
								cartypeid=0;
								cartype="";
								morecar.setVisibility(View.GONE);
								ia_radio = new GridviewAdapter(CarTypePuHuoActivity.this, false,cartypeListpin);
								gridView_radio.setAdapter(ia_radio);
								gridView_radio.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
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
		 * Typed length with "米" appended, or null when there is none; handler shows it after the
		 * listed lengths.
		 */
		private String otherchechang;
		/**
		 * Fetches codetype 14 whatever the mode. Each response rebuilds gridView_check and starts
		 * a new empty selectedLengths.
		 */
		private void getcarlength() {
			final String url = "http://logistics.example/wcf/sys/cartype?codetype=14";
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
						carlengthList1 = new ArrayList<String>();
						selectedLengths = new ArrayList<String>();
						for (int i = 0; i < lengthtext.length; i++) {
							carlengthList.add(lengthtext[i]);
						}
						// The length views are found inside the callback, so this method can run
						// before onCreate looks up the type views.
						morecarlength=(Button) findViewById(R.id.morecarlength);
						gridView_check = (GridView) findViewById(R.id.length_gv);
						// Only this full-list path and the expanded grid treat the 其他 entry
						// specially; the collapsed seven-item grid handles every click as a listed
						// length.
						if (carlengthList.size() <=7) {
							morecarlength.setVisibility(View.GONE);
							ia_check = new GridviewAdapter(CarTypePuHuoActivity.this, true, carlengthList);
							gridView_check.setAdapter(ia_check);
							gridView_check.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
									// Matched by exact text, so the custom dialog opens only when
									// the server sends an entry with that text.
									if (carlengthList.get(position).equals("其他")) {
										ia_check.changeState(position);
										// Choosing 其他 clears carlengthid and carlength but leaves
										// selectedLengths and lengthString unchanged.
										carlengthid = 0;
										carlength = "";
										// A second tap while a typed length exists removes it and
										// redraws, instead of opening the dialog again.
										if (otherchechang != null && otherchechang.length() != 0) {
											otherchechang = null;
											handler.sendEmptyMessage(length);
											return;
										}
										// A new view and dialog are built on each open, and
										// othercarlength is pointed at the new input field.
										View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
										othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
										final Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
										Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
										final AlertDialog build = new AlertDialog.Builder(
												CarTypePuHuoActivity.this).setOnCancelListener(new OnCancelListener() {
													public void onCancel(DialogInterface arg0) {
														arg0.dismiss();
													}
												}).create();

										quedingButton.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// With an empty input the dialog stays open and
												// shows a toast.
												if (othercarlength.getText().toString().equals("")) {
													showToast("请输入车长");
												} else {
													// Example: typing "5" sets otherchechang to "5米",
													// which handler appends after the listed lengths.
													otherchechang = othercarlength.getText().toString() + "米";
													handler.sendEmptyMessage(length);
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
										// The view is attached with zero spacing before show; the
										// cancel button and a back-press both only dismiss,
										// leaving otherchechang unset.
										build.setView(lenghview, 0, 0, 0, 0);
										build.show();

									} else {
										// Clicks toggle membership: a length that is absent is
										// added at the end, and one that is present is removed.
										ia_check.changeState(position);
										carlengthid = lengthid[position];
										carlength = carlengthList.get(position);
										// Example: clicking A, then B, then A again gives [A],
										// then [A, B], then [B], so lengthString becomes "B".
										if (selectedLengths.size() == 0) {
											selectedLengths.add(carlength);
										} else if (selectedLengths.size() > 0) {
											if (selectedLengths.indexOf(carlength) == -1) {
												selectedLengths.add(carlength);
											} else {
												selectedLengths.remove(carlength);
											}
										}
										lengthString = listToString(selectedLengths);
										System.out.println(lengthString);
										// needcarlength is not set here; handler redraws it from
										// lengthString and otherchechang.
										handler.sendEmptyMessage(length);
										
									}
								}
							});
							return;
						}

						// Collapsed grid: positions 0 to 6 index lengthid directly, and no entry
						// opens the custom dialog.
						for (int i = 0; i < 7; i++) {
							carlengthList1.add(carlengthList.get(i));
						}
						ia_check = new GridviewAdapter(CarTypePuHuoActivity.this, true, carlengthList1);
						gridView_check.setAdapter(ia_check);
						gridView_check.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View griditem, int position, long arg3) {
								ia_check.changeState(position);
								carlengthid = lengthid[position];
								carlength = carlengthList1.get(position);
								if (selectedLengths.size() == 0) {
									selectedLengths.add(carlength);
								} else if (selectedLengths.size() > 0) {
									if (selectedLengths.indexOf(carlength) == -1) {
										selectedLengths.add(carlength);
									} else {
										selectedLengths.remove(carlength);
									}
								}
								lengthString = listToString(selectedLengths);
								System.out.println(lengthString);
								handler.sendEmptyMessage(length);
							}
						});
						// Expanding clears every length choice, because the full grid starts from
						// a new adapter.
						morecarlength.setVisibility(View.VISIBLE);
						morecarlength.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Expanding clears the picked lengths, a typed length and their
								// text.
								needcarlength.setText("");
								carlengthid = 0;
								carlength = "";
								selectedLengths.clear();
								otherchechang = null;
								morecarlength.setVisibility(View.GONE);
								ia_check = new GridviewAdapter(CarTypePuHuoActivity.this, true,carlengthList);
								gridView_check.setAdapter(ia_check);
								gridView_check.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3) {
										// Same handling as the full-list grid above, now reached
										// after expanding a list longer than seven.
										if (carlengthList.get(position).equals("其他")) {
											ia_check.changeState(position);
											carlengthid = 0;
											carlength = "";
											if (otherchechang != null && otherchechang.length() != 0) {
												otherchechang = null;
												handler.sendEmptyMessage(length);
												return;
											}
											View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
											othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
											final Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
											Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(CarTypePuHuoActivity.this)
													.setOnCancelListener(new OnCancelListener() {
														public void onCancel(DialogInterface arg0) {
															arg0.dismiss();
														}
													}).create();
											
											quedingButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (othercarlength.getText().toString().equals("")) {
														showToast("请输入车长");
													} else {
														otherchechang = othercarlength.getText().toString() + "米";
														handler.sendEmptyMessage(length);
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

										} else {
											ia_check.changeState(position);
											carlengthid = lengthid[position];
											// carlengthList is the full list here, so the position
											// also indexes lengthid.
											carlength = carlengthList.get(position);
											if (selectedLengths.size() == 0) {
												selectedLengths.add(carlength);
											} else if (selectedLengths.size() > 0) {
												if (selectedLengths.indexOf(carlength) == -1) {
													selectedLengths.add(carlength);
												} else {
													selectedLengths.remove(carlength);
												}
											}
											lengthString = listToString(selectedLengths);
											System.out.println(lengthString);
											handler.sendEmptyMessage(length);
											
										}
									}
								});
							}
						});

					} catch (JSONException e1) {
						// A parse error leaves the existing grid, its listeners and its selections
						// from the previous response in place.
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
		 * 拼接list
		 */
		public static String listToString(List<String> stringList) {
			// A null list returns null and an empty list returns "". Example: ["A", "B", "C"]
			// gives "A,B,C".
			if (stringList != null) {
				StringBuilder result = new StringBuilder();
				boolean flag = false;
				for (String string : stringList) {
					// flag is false only for the first item, so a comma goes before every later
					// item and never at the ends.
					if (flag) {
						result.append(",");
					} else {
						flag = true;
					}
					result.append(string);
				}
				return result.toString();
			} else {

				return null;
			}

		}
	}
