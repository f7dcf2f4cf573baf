/*
 * Collects a freight-rate reference entry (load and unload addresses, goods details, vehicle
 * needs, remarks and contact) and posts it as form parameters to a remote endpoint. onCreate wires
 * each summary row to a child screen started for a result. onActivityResult copies the returned
 * extras into fields and shows a summary cut to 16 characters. The submit button checks five
 * required values in a fixed order before building the request, so the goods and vehicle screens
 * must have returned first. The "goods" preferences are cleared on back, after a successful upload
 * and in onDestroy. Three province, city and district wheels are chained so that each change
 * refills the wheels below it.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.db.MyTabCursor;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UploadCanKaoPuContent extends AbActivity implements OnWheelChangedListener {

	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	private MediaRecorder mMediaRecorder;
	private File recAudioFile;

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private MyTabCursor cursor;

	public static List<String> cartypeList = null;
	public static List<CarStyle> cartyplelist = null;
	private Button btn_yunfei;

	private List<Map<String, Object>> list;

	/**
	 * HTTP请求的工具类
	 */
	private AbHttpUtil mAbHttpUtil = null;

	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private TextView huoxingqing;
	private ImageView image_picture;

	private PhotoViewAttacher attacher;
	private String[] goodstype = { "设备", "矿产", "建材", "食品", "蔬菜", "生鲜", "药品",
			"化工", "木材", "家畜", "纺织品", "日用品", "电子电器", "农副产品", "其他类型" };


	private ToggleButton techufuwu_Btn;
	private ToggleButton daishoudaikuan_Btn;
	private ToggleButton daishouhuidan_Btn;
	private ToggleButton fapiao_Btn;
	private ToggleButton huidan_Btn;

	private String xianjin;
	private String youka;
	private String zhizuo;
	private String yiprice;

	/**
	 * Sent as pricetype; no code here assigns it, so it goes out as the int default 0.
	 */
	private int fukuantype;
	private RadioGroup group;
	private TextView xuchexing;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private String[] provinces;
	private String[] cities;
	private Spinner ed_content;
	private Spinner ed_content_qishidi;
	private Spinner ed_content_zhongdiandi;
	private Spinner ed_content_zhongdiandidiqu;

	public static String mUploadPhotoPath = null;

	private Bitmap bitmap = null;

	private String carlength;// 车长
	private int carlengthid;// 车长id
	private String zhanlength;// 展示车长

	private int cartypeid;// 车型id

	private int iszheng;// 是否整车 0为拼车
	private String zp;// 拼车/整车显示文字
	private String carwidth;
	private String carheight = "";
	private int carwidthid;
	private int carheightid;
	LinearLayout car_type;

	private String goodsname;
	private String price;// 参考报价
	private String length;
	private String width;
	private String height;
	private String good_photo;
	private String zhijing;
	private String diban;
	private int cardibanid;
	private int carluntaishangid;
	private String luntaishang;
	private int carluntaineiid;
	private String luntainei;
	private int isprice;
	private int isfapiao;
	private int ishuidan;
	private int isdaishouhuidan;
	private int isdaishoudaikuan;
	private String fukuantype2;
	private ToggleButton clickxiangxi;
	private ToggleButton setTempBtn;
	ToggleButton down;
	private String remark;
	private TextView zhadr;
	private TextView xaddr;
	private TextView fatime;
	private TextView beizhu;
	private TextView yunfeixinxi;
	private RadioButton radio_sms_button1;
	private RadioButton radio_sms_button2;
	private RadioGroup group_sms;
	private String isjingzha;
	private String zhongliang;
	private String tel;
	private String name;
	private String path;
	private TextView tv_from;
	private TextView tv_to;
	private Spinner tv_shifadi;
	private Spinner tv_zhongdiandi;
	private String[] areas;

	private List<CityListContent> citycontent;
	private Map<String, List<ListDiQu>> diquMap;
	private int[] typeid; // 用于存放车型的id
	private String[] typetext; // 车辆类型信息

	private AlertDialog builder;

	int years;
	int v_month;
	int v_day;
	private Uri uri = null;

	// SharedPreference

	private SharedPreferences goodsPreferences;
	/**
	 * Editor over the "goods" preferences. The back button, a successful upload and onDestroy all
	 * clear and commit through it, so it must exist before any of them runs.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Location preferences, read only for the "jingdu" and "weidu" floats that are sent as Lon and
	 * Lat.
	 */
	private SharedPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadcankaopu);
		// The back button wipes the goods draft before closing. The editor it uses is assigned a
		// few lines further down, which is in place before any click can arrive.
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.clear();// 清空所有数据
				editor.commit();
				finish();
			}
		});

		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();// 获取编辑器

		// Shared HTTP helper from the library, with its debug output turned on.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		preference = getSharedPreferences("Location", MODE_PRIVATE);

		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_from.setClickable(true);
		tv_from.setFocusable(true);
		tv_from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// from_to 0 marks the loading address. The reply comes back with requestCode 1 and
				// resultCode 1, and onActivityResult writes it into tv_from.
				Intent it = new Intent(getApplicationContext(), ShengList.class);
				it.putExtra("from_to", 0);
				startActivityForResult(it, 1);// 装货地址的requestCode为1
			}
		});

		tv_to = (TextView) findViewById(R.id.tv_to);
		tv_to.setClickable(true);
		tv_to.setFocusable(true);
		tv_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getApplicationContext(), ShengList.class);
				it.putExtra("from_to", 1);
				startActivityForResult(it, 2);// 卸货地址的requestCode为2
			}
		});

		final EditText edzhongliang = (EditText) findViewById(R.id.edzhongliang);
		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The goods, vehicle and remark screens all use requestCode 0. onActivityResult
				// tells them apart by resultCode alone: 4 for goods, 5 for vehicle, 7 for remarks.
				Intent intent = new Intent(UploadCanKaoPuContent.this,CanKaoHuoyuanInfoPuFabuActivity.class);
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);

		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadCanKaoPuContent.this,CarTypePuHuoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);
		findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UploadCanKaoPuContent.this,RemarkYunfeiCankaoActivity.class), 0);
			}
		});
		beizhu = (TextView) findViewById(R.id.beizhu);

		btn_yunfei = (Button) findViewById(R.id.btn_yunfei);
		btn_yunfei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Weight is read from the edit text at click time, unlike the other required
				// values, which come from child screen results.
				zhongliang = edzhongliang.getText().toString();

				String zhuanghuoaddress = tv_from.getText().toString();
				String xiehuoadress = tv_to.getText().toString();

				// Checks run in this order: loading address, unloading address, car length,
				// weight, price. The first one missing shows its own toast, and nothing is sent.
				if (zhuanghuoaddress != null && !zhuanghuoaddress.equals("")) {
					if (xiehuoadress != null && !xiehuoadress.equals("")) {
						// carlength is set only by the vehicle screen reply, which turns a missing
						// length into "". That keeps this check failing until a length is chosen.
						if (carlength != null && !carlength.equals("") && carlength.length() != 0) {
							if (zhongliang != null && !zhongliang.equals("")) {
								if (price != null && !price.equals("") && price.length() != 0) {
									String url = "http://logistics.example/wcf/goods/syun";
									AbRequestParams params = new AbRequestParams();
									// The user id defaults to 0 when userInfo has no UserID.
									// Appending "" turns the int into text.
									params.put("userid",preferences.getInt("UserID", 0) + "");
									params.put("goodsname", goodsname);
									params.put("starting", zhuanghuoaddress);
									params.put("destination", xiehuoadress);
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
									// lunlength, vioceurl and FaAddress are always sent empty, and
									// goodstype is always sent as "0".
									params.put("lunlength", "");
									params.put("price", price);
									params.put("isprice", isprice + "");
									params.put("ispiao", isfapiao + "");
									params.put("ishuidan", ishuidan + "");
									params.put("isshoudan", isdaishouhuidan+ "");
									params.put("isshoukuan", isdaishoudaikuan+ "");
									params.put("remark", remark);
									params.put("fuprice", xianjin);
									params.put("youprice", youka);
									params.put("pricetype", fukuantype + "");
									params.put("goodspic", good_photo);
									params.put("yiprice", yiprice);
									params.put("ZhiZuo", zhizuo);
									params.put("vioceurl", "");
									params.put("goodstype", "0");
									// Coordinates fall back to 0 when no location has been stored.
									params.put("Lon", preference.getFloat("jingdu", 0) + "");
									params.put("Lat", preference.getFloat("weidu", 0) + "");
									params.put("FaAddress", "");
									params.put("CarType", cartypeid + "");
									params.put("iszheng", iszheng + "");
									params.put("lowlenth", diban);
									params.put("FaHuoName", name);
									params.put("FaHuoTel", tel);

									// The post is asynchronous. The screen stays open until
									// onSuccess reads a positive result.
									mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {// 以post提交方式请求数据
												
												@Override
												public void onSuccess(int statusCode,String content) {
													
													try {
														JSONObject	obj2 = new JSONObject(content);
														// Any result above 0 counts as success. A reply
														// without "result", or one that is not JSON, throws
														// JSONException. That shows the failure toast and
														// the screen stays open.
														int result = obj2.getInt("result");
														if (result > 0) {
															showToast("运费参考上传成功！");
															editor.clear();// 清空所有数据
															editor.commit();
															finish();// 发布成功
														} else {
															showToast("运费参考上传失败！");
														}
													} catch (JSONException e) {
														e.printStackTrace();
														showToast("运费参考上传失败！");
													}
												}
												
												@Override
												public void onFailure(int statusCode, String content, Throwable error) {
													// A transport failure shows only the error message
													// and keeps the screen and its fields as they are.
													showToast(error.getMessage());
												}
											});
								} else {
									showToast("参考报价必须填写");
								}
							} else {
								showToast("货物重量必须填写");
							}
						
						} else {
							showToast("车辆长度必须填写");
						}
					} else {
						showToast("卸货地址必须填写");
					}
				} else {
					showToast("装货地址必须填写");
				}
			}
		});
	}

	/****************** 三级联动的使用方法 *******************/
	@SuppressWarnings("unused")
	private void setUpListener() {// 监听
		// Registers this activity with all three wheels so that onChanged hears their changes. The
		// wheels must already be assigned.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	// 设置数据
	private void setUpData() {
		// 添加省份数据
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		// updateCities already ends by calling updateAreas, so the district wheel is filled twice
		// by this method.
		mViewProvince.setVisibleItems(10);// 设置选项范围
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		updateCities();// 更新市区数据
		updateAreas();// 更新县区数据
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {// 地区选择监听
		// A province change refills cities, and through updateCities the districts too. A city
		// change refills districts only. A district change needs no follow-up.
		if (wheel == mViewProvince) {
			updateCities();// 更新市区数据
		} else if (wheel == mViewCity) {
			updateAreas();// 更新县区数据
		} else if (wheel == mViewDistrict) {

		}
	}

	/**
	 * Updates the area wheel
	 */
	private void updateAreas() {
		// Reads the current city's name from cities and looks up its district list in diquMap.
		// Both come from the last updateCities run, so that must run first.
		int pCurrent = mViewCity.getCurrentItem();
		List<ListDiQu> DiQus = new ArrayList<ListDiQu>();
		// Example: cities = {"A", "B"} with the city wheel on index 1 gives diquMap.get("B").
		DiQus = diquMap.get(cities[pCurrent]);// 获取城市对应的县列表
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i] = DiQus.get(i).getAreaName();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets to the first district so the selection stays within the new, possibly shorter,
		// list.
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities() {
		// The province index picks a map from list, whose "citycontent" entry holds the cities.
		// Each city is turned into a name and area-list pair, then split into the cities array and
		// diquMap keyed by name.
		Map<String, Object> contentmap = new HashMap<String, Object>();
		int pCurrent = mViewProvince.getCurrentItem();
		contentmap = list.get(pCurrent);

		citycontent = (List<CityListContent>) contentmap.get("citycontent");
		List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
		for (CityListContent cityl : citycontent) {
			Map<String, Object> Wcitymap = new HashMap<String, Object>();

			Wcitymap.put("citys", cityl.getAreaName());
			Wcitymap.put("diqu", cityl.getAreaList());
			content.add(Wcitymap);
		}
		cities = new String[content.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();

		for (int i = 0; i < content.size(); i++) {
			cities[i] = (String) content.get(i).get("citys");
			// If two cities share a name, both appear on the wheel, but the later area list
			// replaces the earlier one in diquMap.
			diquMap.put(cities[i],(List<ListDiQu>) content.get(i).get("diqu"));
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));// 新建城市
		// Goes back to the first city and refills districts to match, so the lower wheels never
		// keep indexes from the previous province.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen that returns no intent, for example when the user backs out, leaves every
		// field unchanged.
		if (data != null) {
			Bundle b = data.getExtras();
			if (resultCode == 4) {// 选择了货物信息之后返回的信息

				// Height and goodsname are joined without a space. Example: "12", "3", "4", "钢材",
				// "500" give "12 3 4钢材 500", 12 characters, shown whole. Anything of 17 or more
				// characters keeps its first 16 and adds "...".
				String showtext = b.getString("length") + " "
						+ b.getString("width") + " " + b.getString("height")
						+ b.getString("goodsname") + " " + b.getString("price");
				if (showtext.length() > 16) {
					huoxingqing.setText(showtext.substring(0, 16) + "...");
				} else {
					huoxingqing.setText(showtext);
				}

				goodsname = b.getString("goodsname");
				price = b.getString("price");
				length = b.getString("length");
				width = b.getString("width");
				height = b.getString("height");
				good_photo = b.getString("good_photo");

			} else if (resultCode == 5) {// 选择了车型信息之后返回的信息
				iszheng = b.getInt("iszheng");

				// Any iszheng other than 0 or 1 leaves zp as it was. Before the first reply zp is
				// null, and the summary then prints "null".
				if (iszheng == 0)
					zp = "拼车";
				else if (iszheng == 1)
					zp = "整车";

				// A missing or empty length is stored as "". That keeps the submit check rejecting
				// it.
				if (b.getString("carlength") == null
						|| b.getString("carlength").length() == 0) {
					carlength = "";
				} else {
					carlength = b.getString("carlength");
				}

				String showtext = zp + "," + b.getString("cartype") + "," + carlength;
				String carlengthshow;
				if (showtext.length() > 16) {
					carlengthshow = showtext.substring(0, 16) + "...";
				} else {
					carlengthshow = showtext;
				}
				xuchexing.setText(carlengthshow);
				cartypeid = b.getInt("cartypeid");
				carlengthid = b.getInt("carlengthid");
				zhanlength = b.getString("zhanlength");
			} else if (resultCode == 7) {// 填写了备注及联系人之后返回的信息
				// Without carremark, remark is just remarks. With carremark, it is carremark, a
				// space, then remarks.
				remark = b.getString("carremark") == null ? b.getString("remarks") : b.getString("carremark") + " " + b.getString("remarks");
				name = b.getString("name");
				tel = b.getString("tel");
				beizhu.setText(remark.length() > 16 ? remark.substring(0, 16) + "..." : remark);
			} else if (resultCode == 1)
				if (requestCode == 1) {
					tv_from.setText(b.getString("address"));
				} else if (requestCode == 2)
					tv_to.setText(b.getString("address"));
		}

	}

	@Override
	protected void onDestroy() {
		// Clearing here as well means the goods draft does not outlive this screen, however it
		// closes.
		editor.clear();// 清空所有数据
		editor.commit();
		super.onDestroy();
	}

}
