/*
 * Runs the form for publishing a short-haul cargo listing, sent as goods type 3, and posts it to
 * the goods service. onCreate binds the widgets, starts the car-type download and queues the
 * region JSON from MyTabCursor to the handler. Once the handler runs, it builds the province, city
 * and district arrays that the wheel dialogs on the from and to fields read. Toggles, radio groups
 * and pickers write into int flags and strings held in fields, and the post button reads them all
 * at once. A separate photo path goes pick or capture, then crop, then Base64 upload, leaving the
 * returned name in good_photo for the post.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.db.MyTabCursor;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.ListCity;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DuanBoHuoYuan extends AbActivity implements OnWheelChangedListener{
	private MediaRecorder mMediaRecorder;
	public static final int SHOW_RESPONSE = 0;
	/**
	 * The handler switches on the literal 1, which equals this value; onCreate sends it with the
	 * region JSON string from MyTabCursor.getCityJson() as the message object.
	 */
	public static final int SHOW_SQL = 1;
	private MyTabCursor cursor;
	private SQLiteDatabase db;
	private String path;
	private SQLiteOpenHelper helper;
	private TextView tv_from;
	private TextView tv_to;
	private TextView edxiehuo_time;
	private TextView edjiezhi_times;
	private Spinner tv_shifadi, tv_zhongdiandi;
	private GridView gridView_radio;
	private AlertDialog builder;
	/**
	 * Reloaded from the Location preferences on each post; its jingdu and weidu floats become Lon
	 * and Lat, and both are 0 when never stored.
	 */
	private SharedPreferences preference; // 位置信息

	private Spinner ed_content_qishidi,ed_content_zhongdiandi;
	private Spinner ed_content_zhongdiandidiqu;

	/**
	 * Today's date, set in onCreate and used as the date picker's starting value; v_month is
	 * zero-based as Calendar.MONTH returns it, which is also what DatePickerDialog expects.
	 */
	int v_day;
	int v_month;
	int years;
	/**
	 * Name returned by the photo upload; it stays null until an upload succeeds and is sent as
	 * goodspic either way.
	 */
	private String good_photo;
	private Button postBtn,yuyinliuyan;
	private AbHttpUtil mAbHttpUtil;
	private Bitmap bitmap = null;
	private Uri uri = null;
	private Spinner ed_content;
	private EditText edname;// 货物名称
	private EditText ed_huowujiage;// 货物价格
	private EditText ed_yixiangjiage;// 意向价格
	private EditText edchang; // 货物尺寸：长、宽、高
	private EditText edkuan;
	private EditText edgao;
	private EditText et_beizhu;// 备注
	private EditText edzhijing;// 货物直径
	private EditText edzhizuo;// 货物制作单位
	private EditText edzhongliang;// 货物重量
	private TextView edtime; // 装货时间

	private EditText edtype_diban;// 车底板距地面高度
	private TextView edtype_chang;// 车厢长度
	private EditText edtype_kuan;// 车厢宽度
	private EditText edtype_gao;// 车厢高度
	private EditText edyouka;// 油卡
	private EditText edxianjin;// 现金
	/**
	 * Choices for the car length picker, copied into lengthlist in onCreate; the picked text goes
	 * into edtype_chang and is posted as uselength.
	 */
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private EditText edtype_gao_luntai, edtype_chang_luntai;
	LinearLayout car_type;
	ToggleButton down;
	private Button shangchuanhuowuphoto;
	private RadioGroup group_sms; // 有无警炸单价
	private RadioButton radio_sms_button1, radio_sms_button2; // 有警炸和无警炸
	private ToggleButton setTempBtn; // 有无警炸
	private ToggleButton fapiao_Btn; // 有无发票
	private ToggleButton huidan_Btn; // 是否需要回单
	private ToggleButton clickxiangxi; // 点击详细出现隐藏的内容
	private ToggleButton techufuwu_Btn;
	/********** 有无警炸运费 *****/
	private int isprice;
	private String isjingzha;
	/********* 发票 *****/
	private int isfapiao;

	/******* 回单 *******/
	private int ishuidan;
	/**
	 * Car type names filled by getcartype; the field is static, so every instance of this screen
	 * shares it, and position i matches typeid[i].
	 */
	public static List<String> cartypeList;
	private GridviewAdapter ia_radio;
	private SharedPreferences preferences;
	private String[] typetext;
	private int[] typeid;
	/**
	 * Parsed car type objects, replaced on each successful download.
	 */
	public static List<CarStyle> cartyplelist;
	/**
	 * CodeID of the picked car type, looked up in typeid at the grid position; it is 0 until the
	 * user picks one and is sent as CarType.
	 */
	private int cartypeid;
	private ToggleButton daishouhuidan_Btn;
	/**
	 * Each is 1 while its toggle is on and 0 otherwise, posted as isshoudan and isshoukuan.
	 */
	private int isdaishouhuidan,isdaishoudaikuan;
	private ToggleButton daishoudaikuan_Btn;
	private GridView fukuangridView_radio;

	private RadioGroup group;

	/************* 付款方式 **************/
	private RadioButton radio_fukuanfangshi_button1,
			radio_fukuanfangshi_button2, radio_fukuanfangshi_button3,
			radio_fukuanfangshi_button4;
	private String[] fukuantype = { "现付", "到付", "平台支付", "月结" };
	private RadioGroup rg;
	/**
	 * Text of the checked payment radio button; while it is null or empty the post is refused.
	 */
	private String fukuantype2;
	private PhotoViewAttacher attacher;
	/**
	 * Path of the file the camera writes to; set just before the camera intent and read back when
	 * request code 7 returns.
	 */
	public static String mUploadPhotoPath = null;
	/**
	 * Fixed output file for voice notes; null when external storage was not mounted at creation,
	 * which startRecorder checks.
	 */
	private File recAudioFile;

	private ImageView image_picture;
	/************* 设置显示的天数 **************/
	public String settingTime(int data) {
		// 日历类
		Calendar ca = Calendar.getInstance();
		// 设置当前时间
		ca.setTime(new Date());
		// 日期往后延 data 天
		ca.add(Calendar.DATE, data);
		Date lastMonth = ca.getTime();
		// 格式化日期
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		// The pattern yyyy-M-d has no zero padding, so a zero-based month index of 2 prints as 3
		// with no leading zero, matching the year-(monthOfYear+1)-dayOfMonth string built in
		// getTime; without that match the today and tomorrow labels would never apply.
		String data2 = format.format(lastMonth);
		return data2;
	}
	/**
	 * Makes the given text view open a date picker on click. The chosen date is written as
	 * year-month-day with the month shifted up from zero-based, and prefixed with 今天, 明天 or 后天
	 * when it equals settingTime(0), (1) or (2). The post button strips these two-character
	 * prefixes again.
	 */
	public void getTime(final TextView textview) {
		textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker opens on the date stored in onCreate, not on a date already shown in
				// the view.
				Dialog dialog = new DatePickerDialog(DuanBoHuoYuan.this,
						new OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// settingTime runs at selection time, so the labels compare
								// against the date when the user picks, not when the screen
								// opened.
								if (settingTime(0).equals(
										year + "-" + (monthOfYear + 1) + "-"
												+ dayOfMonth)) {
									textview.setText("今天" + year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth);

								} else if (settingTime(1).equals(
										year + "-" + (monthOfYear + 1) + "-"
												+ dayOfMonth)) {
									textview.setText("明天" + year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth);
								} else if (settingTime(2).equals(
										year + "-" + (monthOfYear + 1) + "-"
												+ dayOfMonth)) {
									textview.setText("后天" + year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth);
								} else {
									textview.setText(year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth);
								}
							}
						}, years, v_month, v_day);
				dialog.show();

			}
		});
	}
	public void onBack(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duanbohuoyuan);
		// Sending through the handler means the JSON is parsed after onCreate returns, on the main
		// thread; tv_from and tv_to get their click listeners only then.
		handler.obtainMessage(SHOW_SQL, new MyTabCursor(this).getCityJson()).sendToTarget();
		// The HTTP helper must exist before getcartype, which uses it.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 启动调试
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Starts the car type download; until it succeeds, this screen has not filled cartypeList
		// and typeid.
		getcartype();
		List<String> fukuantypeList = new ArrayList<String>();
		for (int i = 0; i < fukuantype.length; i++) {
			fukuantypeList.add(fukuantype[i]);
		}
		// Final because the length picker's item listener reads it.
		final List<String> lengthlist = new ArrayList<String>();
		for (int i = 0; i < length.length; i++) {
			lengthlist.add(length[i]);
		}
		ed_huowujiage = (EditText) findViewById(R.id.ed_huowujiage);
		edchang = (EditText) findViewById(R.id.edchang);
		edkuan = (EditText) findViewById(R.id.edkuan);
		edgao = (EditText) findViewById(R.id.edgao);
		edzhijing = (EditText) findViewById(R.id.edzhijing);
		edzhongliang = (EditText) findViewById(R.id.edzhongliang);

		edxianjin = (EditText) findViewById(R.id.edxianjin);
		edyouka = (EditText) findViewById(R.id.edyouka);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		edname = (EditText) findViewById(R.id.edname);
		ed_yixiangjiage = (EditText) findViewById(R.id.ed_yixiangjiage);
 
		postBtn = (Button) findViewById(R.id.postBtn);
		final TextView tv_cartype = (TextView)findViewById(R.id.tv_cartype);
		final TextView btn_cartype = (TextView)findViewById(R.id.btn_cartype);
		btn_cartype.setClickable(true);
		// Each click inflates a new grid dialog over cartypeList. The item listener closes it
		// through the builder field, which is assigned before the dialog is shown and therefore
		// before any item can be clicked.
		btn_cartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(DuanBoHuoYuan.this, false,
						cartypeList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@SuppressWarnings("rawtypes")
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String cartype = cartypeList.get(arg2);
						tv_cartype.setText(cartype);
						// typeid has the same order as cartypeList, since both come from one
						// download, so the grid position maps directly to the CodeID.
						cartypeid = typeid[arg2];
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(DuanBoHuoYuan.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		
		edtype_chang = (TextView) findViewById(R.id.edtype_chang);
		final TextView btn_type_chang = (TextView)findViewById(R.id.btn_type_chang);
		btn_type_chang.setClickable(true);
		// Same grid dialog as for car types, but over lengthlist, writing the picked number into
		// edtype_chang.
		btn_type_chang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(DuanBoHuoYuan.this, false,
						lengthlist);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String lenghth = lengthlist.get(arg2);
						edtype_chang.setText(lenghth);
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(DuanBoHuoYuan.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();

			}
		});

		edtime = (TextView) findViewById(R.id.edtime);

		edxiehuo_time = (TextView) findViewById(R.id.edxiehuo_time);

		edjiezhi_times = (TextView) findViewById(R.id.edjiezhi_times);
		shangchuanhuowuphoto = (Button) findViewById(R.id.shangchuanhuowuphoto);
		yuyinliuyan = (Button) findViewById(R.id.yuyinliuyan);
		// The button text doubles as the recording state read by OnClickListenerImp, so it must
		// start as this exact string.
		yuyinliuyan.setText("点击语音留言");
		group_sms = (RadioGroup)findViewById(R.id.group_sms);
		radio_sms_button1 = (RadioButton)findViewById(R.id.radio_sms_button1);
        radio_sms_button2 = (RadioButton)findViewById(R.id.radio_sms_button2);
		car_type = (LinearLayout) findViewById(R.id.car_type);
		setTempBtn = (ToggleButton) findViewById(R.id.set_Btn);		
		// Turning the toggle on shows group_sms and attaches its listener again, which sets
		// isprice to 1 or 2 on a change; turning it off hides the group and resets isprice to 0.
		setTempBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (setTempBtn.isChecked()) {
					setTempBtn.setBackgroundResource(R.drawable.on);
					group_sms.setVisibility(View.VISIBLE);
					group_sms.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							 if(checkedId ==radio_sms_button1.getId()){  
						          
								 isjingzha =radio_sms_button1.getText().toString();
								 isprice=1;
						        }  
						        else if(checkedId ==radio_sms_button2.getId()){  
						        	isjingzha = radio_sms_button2.getText().toString();
						        	isprice=2;
						        }  
						}
					});
				} else {
					setTempBtn.setBackgroundResource(R.drawable.off);
					group_sms.setVisibility(View.GONE);
					isprice = 0;
				}

			}
		});
		// The four toggles below follow one pattern: an on or off background plus a 0 or 1 flag
		// that the post sends unchanged.
		fapiao_Btn = (ToggleButton) findViewById(R.id.fapiao_Btn);
		fapiao_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fapiao_Btn.isChecked()) {
					fapiao_Btn.setBackgroundResource(R.drawable.on);
					isfapiao = 1;
				} else {
					fapiao_Btn.setBackgroundResource(R.drawable.off);
					isfapiao = 0;
				}
			}
		});
		huidan_Btn = (ToggleButton) findViewById(R.id.huidan_Btn);
		huidan_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (huidan_Btn.isChecked()) {
					huidan_Btn.setBackgroundResource(R.drawable.on);
					ishuidan = 1;
				} else {
					huidan_Btn.setBackgroundResource(R.drawable.off);
					ishuidan = 0;
				}
			}
		});
		daishouhuidan_Btn = (ToggleButton) findViewById(R.id.daishouhuidan_Btn);
		daishouhuidan_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (daishouhuidan_Btn.isChecked()) {
					daishouhuidan_Btn.setBackgroundResource(R.drawable.on);
					isdaishouhuidan = 1;
				} else {
					daishouhuidan_Btn.setBackgroundResource(R.drawable.off);
					isdaishouhuidan = 0;
				}

			}
		});
		daishoudaikuan_Btn = (ToggleButton) findViewById(R.id.daishoudaikuan_Btn);
		daishoudaikuan_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (daishoudaikuan_Btn.isChecked()) {
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.on);
					isdaishoudaikuan = 1;
				} else {
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.off);
					isdaishoudaikuan = 0;
				}

			}
		});
		
		// Detail fields start hidden; clickxiangxi shows them only while it is checked.
		final LinearLayout xiangxicontent = (LinearLayout)findViewById(R.id.xiangxicontent);
		xiangxicontent.setVisibility(View.GONE);
		clickxiangxi = (ToggleButton) findViewById(R.id.clickxiangxi);
		clickxiangxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickxiangxi.isChecked()) {
					xiangxicontent.setVisibility(View.VISIBLE);
				} else {
					xiangxicontent.setVisibility(View.GONE);
				}
			}
		});

		rg = (RadioGroup) findViewById(R.id.rg);
		radio_fukuanfangshi_button1 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button1);
		radio_fukuanfangshi_button2 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button2);
		radio_fukuanfangshi_button3 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button3);
		radio_fukuanfangshi_button4 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button4);
		// Restyles by hand: the checked button gets u1674 with white text and the other three get
		// u1704 with black. fukuantype2 takes the checked button's text, so the server receives
		// the label shown on screen.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_fukuanfangshi_button1.getId()) {
					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button1.setTextColor(Color.WHITE);

					fukuantype2 = radio_fukuanfangshi_button1.getText()
							.toString();

					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button4
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button2.getId()) {
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button2.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button2.getText()
							.toString();

					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);

					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button4
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button3.getId()) {
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button3.getText()
							.toString();

					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);

					radio_fukuanfangshi_button4
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);

				} else if (checkedId == radio_fukuanfangshi_button4.getId()) {
					radio_fukuanfangshi_button4
							.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button4.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button4.getText()
							.toString();
					radio_fukuanfangshi_button1
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3
							.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				}

			}

		});
//		 点击进行语音留言
		
		yuyinliuyan.setOnClickListener(new OnClickListenerImp());
		// Date picker defaults come from the current date of a China-locale calendar.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		years = dateAndTime.get(Calendar.YEAR);
		v_month = dateAndTime.get(Calendar.MONTH);
		v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);

		// recAudioFile is set only when storage is mounted; otherwise it stays null and a later
		// recording attempt shows the same toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 得到SD卡路径 以便于得到音频文件
			recAudioFile = new File("/sdcard/wodeluyin.amr");
		} else {
			Toast.makeText(this, "sd卡不存在", Toast.LENGTH_LONG).show();
		}
		// The three date fields share getTime, so all of them carry the same 今天/明天/后天 labels that
		// the post button strips.
		getTime(edtime);
		getTime(edxiehuo_time);
		getTime(edjiezhi_times);

		// Opens the source chooser under dialog id 2; each of its three buttons calls
		// removeDialog(2) before acting.
		shangchuanhuowuphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final View view = mInflater.inflate(R.layout.xuanzedialog,
						null);
				showDialog(2, view);

				Button xiangce = (Button) view.findViewById(R.id.xiangce);
				Button paizhao = (Button) view.findViewById(R.id.camera);
				Button quxiao = (Button) view.findViewById(R.id.quxiao);
				xiangce.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						removeDialog(2);
						// A gallery pick returns through request code 8 with the image Uri in the
						// result data.
						Intent intent = new Intent("android.intent.action.PICK",

						null);

						intent.setDataAndType(

						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

						"image/*");

						startActivityForResult(intent, 8);
					}
				});
				paizhao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						removeDialog(2);
						Intent intent = new Intent(

						"android.media.action.IMAGE_CAPTURE");
						// The camera writes the full image to a fresh UUID-named file under this
						// folder. The path is kept in mUploadPhotoPath because the code 7 branch
						// of onActivityResult reads the file from that path, not from the returned
						// intent.
						File dir = new File("/sdcard/bitmap/");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						mUploadPhotoPath = "/sdcard/bitmap/" + UUID.randomUUID()
								+ ".jpg";
						File file = new File(mUploadPhotoPath);
						if (!file.exists()) {
							try {
								// A failure to create the file is ignored, and the Uri is passed
								// to the camera either way.
								file.createNewFile();
							} catch (IOException e) {
							}
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));

						startActivityForResult(intent, 7);
					}
				});
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						removeDialog(2);
					}
				});
			}
		});
		// Reads every field at click time. From, to, the three times, weight and payment type are
		// required, and empty text counts as missing.
		postBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String goodsname = edname.getText().toString();
				String zhuanghuoaddress = tv_from.getText().toString();
				String xiehuoadress = tv_to.getText().toString();
				String fahuotime = "";
				// The labels are two characters long, so substring(2) leaves the bare date; for
				// example, 明天 followed by a date becomes just that date.
				if (!edtime.getText().toString().startsWith("今天")&&!edtime.getText().toString().startsWith("明天")&&!edtime.getText().toString().startsWith("后天")) {
					fahuotime = edtime.getText().toString();					
				} else {
					fahuotime = edtime.getText().toString()
							.substring(2);
				}
				String xiehuoatime = "";
				if (!edxiehuo_time.getText().toString().startsWith("今天")&&!edxiehuo_time.getText().toString().startsWith("明天")&&!edxiehuo_time.getText().toString().startsWith("后天")) {
					xiehuoatime = edxiehuo_time.getText().toString();					
				} else {
					xiehuoatime = edxiehuo_time.getText().toString()
							.substring(2);
				}
				String jiezhitime = "";
				if (!edjiezhi_times.getText().toString().startsWith("今天")&&!edjiezhi_times.getText().toString().startsWith("明天")&&!edjiezhi_times.getText().toString().startsWith("后天")) {
					jiezhitime = edjiezhi_times.getText().toString();					
				} else {
					jiezhitime = edjiezhi_times.getText().toString()
							.substring(2);
				}
				String length = edchang.getText().toString();
				String width = edkuan.getText().toString();
				String height = edgao.getText().toString();
				String zhijing = edzhijing.getText().toString();
				String zhongliang = edzhongliang.getText().toString();
				String carlength = edtype_chang.getText().toString();
				String youka = edyouka.getText().toString();
				String xianjin = edxianjin.getText().toString();
				String remarks = et_beizhu.getText().toString();
				String price = ed_huowujiage.getText().toString();
				String yiprice = ed_yixiangjiage.getText().toString();
				// Read fresh on each post so the latest stored coordinates are sent.
				preference = getSharedPreferences("Location",
						Context.MODE_PRIVATE);
				if (zhuanghuoaddress == null || zhuanghuoaddress.equals("")
						|| xiehuoadress == null || xiehuoadress.equals("")
						|| fahuotime == null || fahuotime.equals("")
						|| xiehuoatime == null
						|| xiehuoatime.equals("") || jiezhitime == null
						|| jiezhitime.equals("")
						|| zhongliang == null || zhongliang.equals("")
						|| fukuantype2 == null || fukuantype2.equals("")) {
					showToast("装卸货地址、发卸货和截止时间、货物重量必须填写！付款方式必须选择！");
				} else {
					String url="http://service.example/wcf/goods/new";
					AbRequestParams params = new AbRequestParams();
					// UserID defaults to 0 when it is not stored, and every value is sent as a
					// string.
					params.put("userid", preferences.getInt("UserID",
							0)+ "");
					params.put("goodsname", goodsname);
					params.put("starting", zhuanghuoaddress);
					params.put("destination", xiehuoadress);
					params.put("zhuangtime", fahuotime);
					params.put("xietime", xiehuoatime);
					params.put("weight", zhongliang);
					params.put("length", length);
					params.put("width", width);
					params.put("height", height);
					params.put("diameter", zhijing);
					params.put("uselength", carlength);
					params.put("price", price);
					params.put("isprice", isprice + "");
					params.put("ispiao", isfapiao + "");
					params.put("ishuidan", ishuidan + "");
					params.put("isshoudan", isdaishouhuidan + "");
					params.put("isshoukuan", isdaishoudaikuan + "");
					params.put("updatetime", jiezhitime);
					params.put("remark", remarks);
					params.put("fuprice", xianjin);
					params.put("youprice", youka);
					params.put("pricetype", fukuantype2);
					// good_photo is null when no photo upload has succeeded.
					params.put("goodspic", good_photo);
					params.put("yiprice", yiprice);
					params.put("vioceurl", "");
					// goodstype is fixed at 3 for this screen.
					params.put("goodstype", 3 + "");
					params.put("CarType", cartypeid + "");// 车辆类型
					params.put("Lon",preference.getFloat("jingdu", 0)+"");
					params.put("Lat", preference.getFloat("weidu", 0)+"");
					params.put("FaAddress", "");
													// The progress dialog shown in onStart is removed in
													// onFinish.
													mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {
								@Override
								public void onSuccess(int statusCode, String call) {
									try {
										JSONObject jo = new JSONObject(call);
										// A result above 0 counts as created and closes the
										// screen. A result of 0, a negative result or a response
										// that does not parse shows the failure toast and keeps
										// the form open.
										int result = jo.getInt("result");
										if (result>0) {
											showToast("货物添加成功！");
											finish();
										}else{
											showToast("货物添加失败！");
										}										
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("货物添加失败！");
									}										
								}
							@Override
							public void onFailure(int statusCode, String content,Throwable error) {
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
			}
		});

	}

	/**
	 * Routes changes of all three wheels to onChanged; it must run after the wheel fields are
	 * bound to the newly inflated dialog's views.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {

		// The province wheel gets the provinces array built by the handler; updateCities then
		// fills the city wheel from the current province, which in turn fills the areas.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		// updateCities already ends with updateAreas, so the area wheel is filled twice here with
		// the same data.
		updateCities();
		updateAreas();
	}

	/**
	 * Cascade: a province change rebuilds cities and areas, and a city change rebuilds areas.
	 * District changes need nothing, because the confirm button reads the current item directly.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();

		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {

		}
	}

	/**
	 * 更新地区显示
	 */

	@SuppressWarnings("unchecked")
	private void updateAreas() {
		// Looks up the district list by the current city's name in diquMap, so updateCities must
		// have filled cities and diquMap first. Two cities with the same name in one province
		// would share one list.
		int pCurrent = mViewCity.getCurrentItem();
		List<ListDiQu> DiQus = new ArrayList<ListDiQu>();

		DiQus = diquMap.get(cities[pCurrent]);
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i] = DiQus.get(i).getAreaName();

		}
		// Resetting to 0 keeps the current item inside the new, possibly shorter, areas array.
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * Maps each city name to its district list for the current province only; rebuilt on each
	 * updateCities.
	 */
	private Map<String, List<ListDiQu>> diquMap;

	/**
	 * 更新城市显示
	 */
	@SuppressWarnings("unchecked")
	private void updateCities() {
		// Each list entry carries the province's city list under citycontent, put there by the
		// handler.
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, Object> map = new HashMap<String, Object>();
		map = list.get(pCurrent);
		citycontent = (List<CityListContent>) map.get("citycontent");
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (CityListContent city : citycontent) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("citys", city.getAreaName());
			maps.put("diqu", city.getAreaList());
			lists.add(maps);
		}
		cities = new String[lists.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();
		for (int i = 0; i < lists.size(); i++) {
			cities[i] = (String) lists.get(i).get("citys");

			diquMap.put(cities[i], (List<ListDiQu>) lists.get(i).get("diqu"));
		}
		// Resetting to the first city before updateAreas keeps cities and areas consistent. For
		// example, switching from a province with 10 cities at index 7 to one with 3 uses index 0
		// rather than an index 7 that no longer exists.
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Arrays behind the three wheels. provinces is set by the handler, cities and areas are
	 * replaced as the wheels move, and the confirm buttons index them by the wheels' current
	 * items.
	 */
	private String[] provinces;
	private List<CityListContent> citycontent;
	private String[] cities;
	private String[] areas;
	/**
	 * Only message 1 is handled. Its obj is the region JSON, which Gson parses as a list of
	 * ListCity, each a province with its city list.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String response = (String) msg.obj;
				Type type = new TypeToken<LinkedList<ListCity>>() {
				}.getType();
				Gson gson = new Gson();
				LinkedList<ListCity> listcitys = gson.fromJson(response, type);
				List<ListCity> listcity = listcitys;
				// list holds, for each province in JSON order, the name under city and the city
				// list under citycontent; provinces mirrors the names by index.
				list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = null;

				for (ListCity citycontent : listcity) {

					map = new HashMap<String, Object>();
					map.put("city", citycontent.getAreaName());
					map.put("citycontent", citycontent.getCityList());
					list.add(map);
				}
				provinces = new String[list.size()];

				for (int i = 0; i < list.size(); i++) {
					provinces[i] = (String) list.get(i).get("city");
				}
				// The from and to fields become clickable only here, after the region data has
				// been parsed.
				tv_from = (TextView) findViewById(R.id.tv_from);
				tv_from.setClickable(true);
				tv_from.setFocusable(true);
				tv_from.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Each open inflates new wheels and rebinds the shared wheel fields, so
						// onChanged and the confirm button act on the dialog currently shown.
						final View carView = mInflater.inflate(
								R.layout.activity_selectshengshiqu, null);
						mViewProvince = (WheelView) carView
								.findViewById(R.id.id_province);
						mViewCity = (WheelView) carView
								.findViewById(R.id.id_city);
						mViewDistrict = (WheelView) carView
								.findViewById(R.id.id_district);
						setUpListener();
						setUpData();
						AlertDialog builder = new AlertDialog.Builder(DuanBoHuoYuan.this)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Writes province, city and district joined with
												// hyphens, the string later posted as starting.
												tv_from.setText(provinces[mViewProvince
														.getCurrentItem()]+ "-"
														+ cities[mViewCity.getCurrentItem()]+"-"+areas[mViewDistrict.getCurrentItem()]);
											}
										})
									.setNegativeButton("取消",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										}).create();
						builder.setView(carView, 0, 0, 0, 0);
						builder.show();
					}
				});

				/**
				 * 发卸地
				 */

				tv_to = (TextView) findViewById(R.id.tv_to);
				tv_to.setClickable(true);
				tv_to.setFocusable(true);
				// Same wheel dialog as for the from field; its confirm button writes into tv_to,
				// which is posted as destination.
				tv_to.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						final View carView = mInflater.inflate(
								R.layout.activity_selectshengshiqu, null);
						mViewProvince = (WheelView) carView
								.findViewById(R.id.id_province);
						mViewCity = (WheelView) carView
								.findViewById(R.id.id_city);
						mViewDistrict = (WheelView) carView
								.findViewById(R.id.id_district);
						setUpListener();
						setUpData();
						AlertDialog builder = new AlertDialog.Builder(DuanBoHuoYuan.this)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,int which) {
												tv_to.setText(provinces[mViewProvince.getCurrentItem()] + "-"+ cities[mViewCity.getCurrentItem()]+"-"+areas[mViewDistrict.getCurrentItem()]);
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										}).create();
						builder.setView(carView, 0, 0, 0, 0);
						builder.show();
					}
				});
				break;
			}
		}
	};
	/**
	 * Bound to whichever selection dialog was opened last.
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private List<Map<String, Object>> list;

	/**
	 * Reads the whole file into memory 1024 bytes at a time; returns null if opening or reading
	 * throws, since the exception is swallowed.
	 */
	public byte[] readStream(String path) {
		byte[] data = null;
		try {
			FileInputStream inStream = new FileInputStream(new File(path));
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
			data = outStream.toByteArray();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Source, format, encoder and output file are set in that order before prepare. If prepare
	 * fails, the recorder is released and cleared, so stopRecorder and onDestroy see no recorder.
	 */
	private void startRecorder() {
		if (recAudioFile == null) {
			Toast.makeText(this, "sd卡不存在", Toast.LENGTH_LONG).show();
			return;
		}
		mMediaRecorder = new MediaRecorder();
		// Deleting first means each recording replaces the previous voice note.
		if (recAudioFile.exists()) {
			recAudioFile.delete();
		}
		// 设置源为麦克风
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());
		try {
			mMediaRecorder.prepare();
		} catch (Exception e) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			Toast.makeText(this, "录音失败", Toast.LENGTH_LONG).show();
			return;
		}
		mMediaRecorder.start();
		Toast.makeText(this, "正在录音", Toast.LENGTH_LONG).show();
	}

	/**
	 * Stops and releases, then clears the field, so a second stop only shows the not-started
	 * toast.
	 */
	private void stopRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.stop();
			Toast.makeText(this, "停止录音", Toast.LENGTH_LONG).show();
			mMediaRecorder.release();
			mMediaRecorder = null;
		} else {
			Toast.makeText(this, "你还没有开始录音", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Releases a recorder that is still active when the screen closes.
	 */
	@Override
	protected void onDestroy() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		super.onDestroy();
	}

	/**
	 * Uses the button label as state: the label 点击语音留言 means idle, so a click starts recording,
	 * and any other label stops it. The label flips after each call, so if start returned early,
	 * the next click reaches stopRecorder with no recorder and only gets a toast.
	 */
	public class OnClickListenerImp implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String info = yuyinliuyan.getText().toString();
			if (info.equals("点击语音留言")) {
				startRecorder();
				yuyinliuyan.setText("正在语音留言");
			} else {
				stopRecorder();
				yuyinliuyan.setText("点击语音留言");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Codes 7 and 8 both lead into the crop screen, and code 9 carries the cropped bitmap to
		// upload.
		switch (requestCode) {
		case 7: // 拍照
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(mUploadPhotoPath);
				// The camera image is read from the path saved before launch.
				startPhotoZoom(Uri.fromFile(file));
				showDialog("拍照", mUploadPhotoPath);
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		case 8: // 本地相册
			// Null data ends the gallery case with a cancel toast before resultCode is checked.
			if (data == null) {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				return;
			}
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				uri = data.getData();
				startPhotoZoom(uri);
			} else {
				Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
			}
			break;

		case 9: // 裁剪结果
			if (data == null) {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				return;
			}
			saveCropPhoto(data);
			break;
		default:
			break;
		}

	}

	/**
	 * Takes the bitmap the crop returned in the data extra, Base64-encodes it and uploads it. On
	 * success the server's result string becomes good_photo for the next post. When extras are
	 * missing, nothing happens.
	 */
	private void saveCropPhoto(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				String bi = bitmaptoString(bitmap);
				String url = "http://service.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							good_photo = jo.getString("result");
							// An empty result still replaces good_photo, just without the toast.
							if (good_photo != null && good_photo.length() > 0) {
								showToast("货物照片上传成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}

					@Override
					public void onFinish() {
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						showProgressDialog("正在上传");
					}
				});

			} else {
				Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; Base64.DEFAULT inserts line
		// breaks, which become part of byte_str.
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a square crop scaled to 260 by 260 and returned inline because of return-data,
		// so the result for code 9 holds the bitmap itself rather than a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 260);
		intent.putExtra("outputY", 260);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}

	/**
	 * 将对象添加到集合中
	 */
	private void getcartype() {
		// Expects a JSON array of objects with CodeID, Code and Text. Builds typetext and typeid
		// in array order, then cartypeList from typetext, so list position i maps to typeid[i]. A
		// parse error partway through leaves typetext, typeid and cartypeList as they were before.
		String url = "http://service.example/wcf/sys/cartype";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					cartyplelist = new ArrayList<CarStyle>();
					CarStyle carstyle = null;
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						carstyle = new CarStyle();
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
					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
