/*
 * Collects the parts of a freight listing from a set of child screens and posts it to a goods
 * service when the publish button is pressed. onCreate wires each summary row to a child screen
 * started for result. onActivityResult copies the returned extras into fields and shows a
 * shortened summary in the matching label. The publish handler checks that the loading address,
 * unloading address and weight are filled, then builds request parameters from the fields, three
 * SharedPreferences files and the text boxes, and sends them with AbHttpUtil. The "goods"
 * preferences file is emptied after a successful post, in onBack and in onDestroy.
 */
package com.wellazo.logistics_driver.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than in the views: most values sent on publish are set only
 * when the matching child screen returns, so a section the user never opened keeps its Java
 * default of null or 0 when the request is built.
 */
public class DaJianHuoYuanFaBu extends AbActivity {

	/**
	 * Summary labels; each shows at most 16 characters of the joined text from its child screen,
	 * followed by "..." when the text is longer.
	 */
	private TextView zhadr;
	private TextView xaddr;
	private TextView huoxingqing;
	private TextView xuchexing;
	private TextView beizhu;
	EditText edzhongliang;
	EditText et_price;
	/**
	 * Loading and unloading address parts from result codes 1 and 2; the suffixed copies go to the
	 * Starting1 and Destination1 style parameters, and each plain pair is concatenated for the
	 * required-field check.
	 */
	private String zhuangaddress;
	private String xiangxiaddress;
	private String xieaddress;
	private String xiexiangxiaddress;
	private String good_photo;
	private String zhuangaddress1;
	private String xiangxiaddress1;
	private String xieaddress1;
	private String xiexiangxiaddress1;
	/**
	 * fahuotime is set by the time screen but replaced by the date row's text whenever that row is
	 * not empty at publish time.
	 */
	private String fahuotime;
	private String xiehuoadress;
	private String xiehuoatime;
	private String zhuanghuoaddress;
	private String jiezhitime;
	private String goodsname;
	private String length;
	private String width;
	private String height;
	private String price;
	private String zhijing;
	private String zhizuo;
	private EditText edyouka;
	private EditText edxianjin;
	private String youka;
	private String xianjin;
	private TextView yunfeixinxi;
	private String diban;
	private String luntaishang;
	private String luntainei;
	private String carlength;
	private String carwidth;
	private String carheight;
	/**
	 * Ids returned by the vehicle screen; cartypeid is the one sent, as CarType.
	 */
	private int cartypeid;
	private int carlengthid;
	private int carwidthid;
	private int carheightid;
	private int carluntaishangid;
	private int carluntaineiid;
	private int cardibanid;
	/**
	 * fukuantype is sent as pricetype; the radio group sets it to 0, 1 or 2, and result code 6
	 * overwrites it with the payment screen's value, so whichever happened last wins.
	 */
	private int fukuantype;
	private int lastfukuantype;
	private String fukuantype2;
	private TextView edtime;
	private TextView fatime;
	/**
	 * Picker defaults, filled from a Calendar in the China locale at the end of onCreate.
	 */
	private int years, v_month, v_day, hourOfDay, minute;
	private Button fabu;
	private String zhongliang;
	private RadioGroup rg;
	private RadioGroup group_daihuidan, group_daihuokuan, group_fapiao,
			group_huidan, group_sms;
	private RadioButton radio_fukuanfangshi_button1, radio_fukuanfangshi_button2,
			radio_fukuanfangshi_button3,radio_fukuanfangshi_button4;
	private RadioButton radio_needdaihuidan, radio_needdaihuokuan,
			radio_needhuidan, radio_needpiao, radio_noneeddaihuidan,
			radio_noneeddaihuokuan, radio_noneedhuidan, radio_noneedpiao;
	private RadioButton radio_sms_button1, radio_sms_button2;
	private String yiprice;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Three preference files: "userInfo" supplies UserID, "Location" supplies the jingdu and weidu
	 * floats sent as Lon and Lat, and "goods" is the file this screen empties through editor.
	 */
	private SharedPreferences preferences;
	private SharedPreferences preference;
	private SharedPreferences goodsPreferences;
	/**
	 * Yes/no flags from the payment screen, sent as their int text; isfapiao is also written by
	 * the payment radio group.
	 */
	private int isdaishouhuidan;
	private int isdaishoudaikuan;
	private int ishuidan;
	private int isfapiao;
	private int isprice;
	private String remark;
	private String remarks;
	/**
	 * Starts at 1, so without a vehicle-screen result the post carries iszheng "1" and goodstype
	 * "0".
	 */
	private int iszheng = 1;
	private String zp;
	private String zhanlength;
	private SharedPreferences.Editor editor;

	/**
	 * Binds every view and listener. edtime is looked up near the end, after the publish listener
	 * that reads it; this works because that listener cannot run until onCreate has returned. The
	 * picker defaults are also filled last, and getDate reads them only when the row is clicked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dajianhuoyuanfabu);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		preference = getSharedPreferences("Location", MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		mAbHttpUtil = AbHttpUtil.getInstance(DaJianHuoYuanFaBu.this);
		mAbHttpUtil.setDebug(true);// 打开调试模式
		TextView myhuoyuan = (TextView) findViewById(R.id.myhuoyuan);
		// Opens the listing screen without waiting for a result.
		myhuoyuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this, Myhuoyuan.class);
				startActivity(intent);
				
			}
		});
		RelativeLayout re_zhuangaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		re_zhuangaddress.setClickable(true);
		re_zhuangaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						AddressActivity.class);
				// Every child screen is started with request code 0; onActivityResult tells the
				// answers apart only by result code: 1 carries loading-address keys, 2
				// unloading-address keys, 3 times, 4 goods details, 5 vehicle data, 6 payment data, 7
				// remarks.
				startActivityForResult(intent, 0);
			}
		});
		zhadr = (TextView) findViewById(R.id.zhadr);

		RelativeLayout re_xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		re_xiehuoaddress.setClickable(true);
		re_xiehuoaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xaddr = (TextView) findViewById(R.id.xaddr);
		RelativeLayout time = (RelativeLayout) findViewById(R.id.time);
		time.setClickable(true);
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						FaXieHuoTimeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		fatime = (TextView) findViewById(R.id.fatime);
		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						HuoyuanInfoFabuActivity.class);
				intent.putExtra("daorpu", 1);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);
		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						CarTypeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);
		RelativeLayout yunfeiinfo = (RelativeLayout) findViewById(R.id.yunfeiinfo);
		yunfeiinfo.setClickable(true);
		yunfeiinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						YunFeiInfoActivity.class);
				intent.putExtra("daorpu", 1);
				startActivityForResult(intent, 0);
			}
		});
		yunfeixinxi = (TextView) findViewById(R.id.yunfeixinxi);
		final LinearLayout fukuanfangshi = (LinearLayout) findViewById(R.id.fukuanfangshi);
		rg = (RadioGroup) findViewById(R.id.rg);
		radio_fukuanfangshi_button1 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button1);
		radio_fukuanfangshi_button2 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button2);
		radio_fukuanfangshi_button3 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button3);

		// Each payment option gives its own button the u1674 background with white text and resets
		// the other two to u1704 with black text. fukuantype becomes 0, 1 or 2 in button order.
		// The third option sets isfapiao to 1, and the first two reset it to 0.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the first option shows the fukuanfangshi block.
				if (checkedId == radio_fukuanfangshi_button1.getId()) {
					fukuantype2 = radio_fukuanfangshi_button1.getText()
							.toString();
					fukuantype = 0;
					fukuanfangshi.setVisibility(View.VISIBLE);
					isfapiao=0;
					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button1.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button2.getId()) {
					fukuantype2 = radio_fukuanfangshi_button2.getText()
							.toString();
					fukuantype = 1;
					fukuanfangshi.setVisibility(View.GONE);
					// This option forces the cash field to "100" and hides the fukuanfangshi
					// block; the other options leave it as it was.
					edxianjin.setText("100");
					isfapiao=0;
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button2.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button3.getId()) {
					fukuantype2 = radio_fukuanfangshi_button3.getText()
							.toString();
					fukuantype = 2;
					isfapiao=1;
					fukuanfangshi.setVisibility(View.GONE);
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
				}
			}
		});
		// edxianjin is bound after the radio listener that writes to it; the listener only runs on
		// a later change of checked button.
		edxianjin = (EditText) findViewById(R.id.edxianjin);
		edyouka = (EditText) findViewById(R.id.edyouka);
		RelativeLayout re_remark = (RelativeLayout) findViewById(R.id.remark);
		re_remark.setClickable(true);
		re_remark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DaJianHuoYuanFaBu.this,
						RemarkActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		beizhu = (TextView) findViewById(R.id.beizhu);
		edzhongliang = (EditText) findViewById(R.id.edzhongliang);
		et_price = (EditText) findViewById(R.id.et_price);
		fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The three text fields are read at click time, so edits made after a child screen
				// returned are included.
				zhongliang = edzhongliang.getText().toString();
				youka = edyouka.getText().toString();
				xianjin = edxianjin.getText().toString();
				// Validation stops at the first missing item and shows one toast; zhuanghuoaddress
				// and xiehuoadress are set only by result codes 1 and 2.
				if(zhuanghuoaddress==null||zhuanghuoaddress.equals(""))
				{
					showToast("装货地址必须填写");
					return;
				}
				if(xiehuoadress==null||xiehuoadress.equals(""))
				{
					showToast("卸货地址必须填写");
					return;
				}
				if(zhongliang==null||zhongliang.equals(""))
				{
					showToast("货物重量必须填写");
					return;
				}
				
				// When the date row holds text, it overrides the fahuotime that came from the time
				// screen.
				if(	edtime.getText().toString()!=null&&!edtime.getText().toString().equals(""))
				{
					// 去掉“今天/明天/后天”前缀，只保留日期
					if("今天".equals(edtime.getText().toString().substring(0,2))||"明天".equals(edtime.getText().toString().substring(0,2))||"后天".equals(edtime.getText().toString().substring(0,2)))
					{
						// Example: "明天" followed by the date text becomes the date text alone.
						fahuotime=edtime.getText().toString().substring(2);
						
					}else{
						fahuotime=edtime.getText().toString();
					}
				}
				
				
				String url = "http://logistics.example/wcf/goods/new";
				AbRequestParams params = new AbRequestParams();
				// UserID defaults to 0 when the user file has no entry, and is sent as text.
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("goodsname", goodsname);
				params.put("starting", zhuangaddress);
				params.put("StartingInfo", xiangxiaddress);
				params.put("Starting1", zhuangaddress1);
				params.put("StartingInfo1", xiangxiaddress1);
				params.put("destination", xieaddress);
				params.put("DestinationInfo", xiexiangxiaddress);
				params.put("Destination1", xieaddress1);
				params.put("DestinationInfo1", xiexiangxiaddress1);
				params.put("zhuangtime", fahuotime);
				params.put("xietime", xiehuoatime);
				params.put("endnum", jiezhitime);
				params.put("weight", zhongliang);
				params.put("length", length);
				params.put("width", width);
				params.put("height", height);
				params.put("diameter", zhijing);
				params.put("uselength", carlength);
				params.put("usewidth", carwidth);
				params.put("useheight", carheight);
				params.put("lunheight", luntaishang);
				params.put("lundiameter", luntainei);
				// lunlength and vioceurl are always sent empty.
				params.put("lunlength", "");
				params.put("price", price);
				params.put("isprice", isprice + "");
				params.put("ispiao", isfapiao + "");
				params.put("ishuidan", ishuidan + "");
				params.put("isshoudan", isdaishouhuidan + "");
				params.put("isshoukuan", isdaishoudaikuan + "");
				params.put("remark", remark);
				params.put("fuprice", xianjin);
				params.put("youprice", youka);
				params.put("pricetype", fukuantype+"");
				params.put("goodspic", good_photo);
				// yiprice is read straight from et_price at click time, unlike price, which comes
				// from the goods screen.
				params.put("yiprice", et_price.getText().toString());
				params.put("ZhiZuo", zhizuo);
				params.put("vioceurl", "");
				params.put("ZhanYong", zhanlength);
				// goodstype follows iszheng: 0 maps to "2", and any other value maps to "0".
				if (iszheng == 0) {
					params.put("goodstype", "2");
				} else {
					params.put("goodstype", "0");
				}
				// The coordinates are stored as floats; 0 is sent when none were saved.
				params.put("Lon", preference.getFloat("jingdu", 0)+ "");
				params.put("Lat", preference.getFloat("weidu", 0) + "");
				params.put("CarType", cartypeid + "");
				params.put("iszheng", iszheng + "");
				params.put("lowlenth", diban);
				// onStart shows a progress dialog and onFinish removes it, so the dialog spans the
				// whole request whatever the outcome.
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int result = jsonObject.getInt("result");
									// Any positive result counts as success; the goods file is
									// then cleared and the screen closes. A body that is not JSON,
									// or has no result key, raises JSONException, which is only
									// printed, so no toast appears.
									if (result > 0) {
										showToast("货物发布成功！");
										editor.clear();
										editor.commit();
										finish();
									} else {
										showToast("货物发布失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								// On a transport failure the toast shows the error's message, and
								// the screen stays open with its fields intact.
								showToast(error.getMessage());
							}

							@Override
							public void onStart() {
								showProgressDialog("请稍等...");
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								removeProgressDialog();
							}
						});
			}
		});
		edtime = (TextView) findViewById(R.id.edtime);
		getDate(edtime);
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		years = dateAndTime.get(Calendar.YEAR);
		v_month = dateAndTime.get(Calendar.MONTH);
		this.v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
		hourOfDay = dateAndTime.get(Calendar.HOUR_OF_DAY);
		minute = dateAndTime.get(Calendar.MINUTE);
	}

	/**
	 * Dispatches on resultCode alone, since every child is started with request code 0. An Intent
	 * with no data is ignored, and an unknown code leaves all fields as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 1) {
				zhuangaddress = bundle.getString("zhuangaddress");
				xiangxiaddress = bundle.getString("xiangxiaddress");
				zhuangaddress1 = bundle.getString("zhuangaddress1");
				xiangxiaddress1 = bundle.getString("xiangxiaddress1");
				// Example: parts of 10 and 12 characters join to 22, so the label shows the first
				// 16 characters plus "...".
				zhuanghuoaddress = zhuangaddress + xiangxiaddress;
				if (zhuanghuoaddress.length() > 16) {
					zhadr.setText(zhuanghuoaddress.substring(0, 16) + "...");
				} else {
					zhadr.setText(zhuanghuoaddress);
				}
			} else if (resultCode == 2) {
				xieaddress = bundle.getString("xieaddress");
				// The unloading screen uses keys ending in x for its detail parts.
				xiexiangxiaddress = bundle.getString("xiangxiaddressx");
				xieaddress1 = bundle.getString("xieaddress1");
				xiexiangxiaddress1 = bundle.getString("xiangxiaddressx1");
				xiehuoadress = xieaddress + xiexiangxiaddress;

				if (xiehuoadress.length() > 16) {
					xaddr.setText(xiehuoadress.substring(0, 16) + "...");
				} else {
					xaddr.setText(xiehuoadress);
				}
			} else if (resultCode == 3) {
				// A 今天/明天/后天 prefix is cut off; the deadline is a number of hours from the time screen's grid.
				fatime.setText(bundle.getString("fahuotime"));
				// The "^" anchor strips a prefix only at the start of the text, while fatime keeps
				// showing the full text.
				fahuotime = bundle.getString("fahuotime").replaceFirst("^(今天|明天|后天)", "");
				xiehuoatime = bundle.getString("xiehuotime").replaceFirst("^(今天|明天|后天)", "");
				jiezhitime = bundle.getString("jiezhishijian");
			} else if (resultCode == 4) {
				// The summary joins the five goods values with single spaces and is truncated like
				// the address labels.
				String xiangqing = bundle.getString("length") + " "
						+ bundle.getString("width") + " "
						+ bundle.getString("height") + " "
						+ bundle.getString("goodsname") + " "
						+ bundle.getString("price");
				if (xiangqing.length() > 16) {
					huoxingqing
							.setText(xiangqing.substring(0, 16) + "...");
				} else {
					huoxingqing.setText(xiangqing);
				}
				goodsname = bundle.getString("goodsname");
				price = bundle.getString("price");
				length = bundle.getString("length");
				width = bundle.getString("width");
				height = bundle.getString("height");
				zhijing = bundle.getString("zhijing");
				zhizuo = bundle.getString("zhizuo");
				good_photo = bundle.getString("good_photo");
			} else if (resultCode == 5) {
				// getInt returns 0 when the key is absent, which selects 拼车; any value other than
				// 0 or 1 leaves zp as it was, which is null on the first result.
				iszheng = bundle.getInt("iszheng");
				if (iszheng == 0) {
					zp = "拼车";
				} else if (iszheng == 1) {
					zp = "整车";
				}
				// A missing or empty length becomes "" rather than null, so the summary and
				// uselength carry a blank.
				if (bundle.getString("carlength") == null
						|| bundle.getString("carlength").length() == 0) {
					carlength = "";
				} else {
					carlength = bundle.getString("carlength");
				}
				String car = zp + " " + bundle.getString("cartype") + " "
						+ carlength + " " + bundle.getString("carheight") + " "
						+ bundle.getString("carluntaishang") + " "
						+ bundle.getString("carluntainei") + " "
						+ bundle.getString("cardiban");
				if (car.length() > 16) {
					xuchexing.setText(car.substring(0, 16) + "...");
				} else {
					xuchexing.setText(car);
				}
				cartypeid = bundle.getInt("cartypeid");
				carlengthid = bundle.getInt("carlengthid");
				carheightid = bundle.getInt("carheightid");
				carheight = bundle.getString("carheight");
				luntaishang = bundle.getString("carluntaishang");
				luntainei = bundle.getString("carluntainei");
				diban = bundle.getString("cardiban");
				zhanlength = bundle.getString("zhanlength");
			} else if (resultCode == 6) {
				// The label and fukuantype2 both take the payment screen's text. The oil-card and
				// cash fields are overwritten too, replacing any "100" set by the radio group.
				yunfeixinxi.setText(bundle.getString("fukuantype2"));
				isdaishoudaikuan = bundle.getInt("isdaishoudaikuan");
				isdaishouhuidan = bundle.getInt("isdaishouhuidan");
				ishuidan = bundle.getInt("ishuidan");
				isfapiao = bundle.getInt("isfapiao");
				isprice = bundle.getInt("isprice");
				fukuantype = bundle.getInt("fukuantype");
				System.out.println("付款方式:"+fukuantype);
				fukuantype2 = bundle.getString("fukuantype2");
				edyouka.setText(bundle.getString("youka"));
				edxianjin.setText(bundle.getString("xianjin"));
			} else if (resultCode == 7) {
				// Example: carremark "A" with remarks "B" gives "A B"; without carremark only
				// remarks is used. remark holds what publish sends.
				if (bundle.getString("carremark") == null) {
					remarks = bundle.getString("remarks");
				} else {
					remarks = bundle.getString("carremark") + " "
							+ bundle.getString("remarks");
				}
				if (remarks.length() > 16) {
					beizhu.setText(remarks.substring(0, 16) + "...");
				} else {
					beizhu.setText(remarks);
				}
				remark = remarks;

			}
		}
	}

	/**
	 * Takes a View so it can act as a click handler; clears the goods file before closing, and
	 * onDestroy then clears it again.
	 */
	public void onBack(View v) {
		editor.clear();
		editor.commit();
		finish();

	}
	/**
	 * Runs on every exit path, including after a successful publish or onBack, each of which
	 * already cleared the file, so the clear here repeats theirs.
	 */
	@Override
	protected void onDestroy() {
		editor.clear();
		editor.commit();
		super.onDestroy();
	}

	/**
	 * Attaches a date picker to the given row, opened at the years, v_month and v_day defaults.
	 * The chosen date is written as year-month-day with a one-based month and no zero padding. It
	 * gets a 今天, 明天 or 后天 prefix when it equals settingTime(0), (1) or (2).
	 */
	public void getDate(final TextView textview) {
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog dialog = new DatePickerDialog(DaJianHuoYuanFaBu.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker arg0, int arg1,
									int arg2, int arg3) {
								// DatePicker months are zero-based, hence arg2 + 1; the unpadded
								// "yyyy-M-d" format in settingTime matches this text, so month
								// index 0 gives "1", not "01".
								if (settingTime(0).equals(
										arg1 + "-" + (arg2 + 1) + "-" + arg3)) {
									textview.setText("今天" + arg1 + "-"
											+ (arg2 + 1) + "-" + arg3);
								} else if (settingTime(1).equals(
										arg1 + "-" + (arg2 + 1) + "-" + arg3)) {
									textview.setText("明天" + arg1 + "-"
											+ (arg2 + 1) + "-" + arg3);
								} else if (settingTime(2).equals(
										arg1 + "-" + (arg2 + 1) + "-" + arg3)) {
									textview.setText("后天" + arg1 + "-"
											+ (arg2 + 1) + "-" + arg3);
								} else {
									textview.setText(arg1 + "-" + (arg2 + 1)
											+ "-" + arg3);
								}
							}
						}, years, v_month, v_day);
				dialog.show();
			}
		});
	}

	/**
	 * Attaches a 24-hour time picker opened at the hourOfDay and minute fields. The listener's
	 * parameters shadow those fields, so picking a time changes only the label, written unpadded:
	 * 9 and 5 give "9:5".
	 */
	public void getTime(final TextView textview) {
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						DaJianHuoYuanFaBu.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								textview.setText(hourOfDay + ":" + minute);
							}
						}, hourOfDay, minute, true);
				// 设置默认显示时间
				timePickerDialog.show();
			}
		});
	}

	/**
	 * Returns today plus i days in "yyyy-M-d" form in the default time zone; i may be 0 or
	 * negative, and Calendar.add carries across month and year ends.
	 */
	public String settingTime(int i) {
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
		ca.setTime(new Date()); // 设置时间为当前时间
		ca.add(Calendar.DATE, i); // 天数加 i
		Date lastMonth = ca.getTime(); // 结果
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String data = format.format(lastMonth);
		return data;
	}

}
