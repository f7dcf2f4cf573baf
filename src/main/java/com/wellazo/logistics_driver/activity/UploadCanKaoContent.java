/*
 * Activity that builds a freight-rate reference record and uploads it. Origin and destination
 * addresses, goods details, the required vehicle and the remark with contact details each come
 * from a child activity; onActivityResult copies the returned extras into fields and shows a
 * summary cut to 16 characters. The submit button checks the required fields, posts every stored
 * value as form parameters, and clears the "goods" preferences on success. The back button and
 * onDestroy also clear that store. The province, city and district wheel helpers refill each level
 * from the level above it.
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

public class UploadCanKaoContent extends AbActivity implements OnWheelChangedListener{

	public static String mUploadPhotoPath = null;
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	private String diban;
	private String remark;
	private TextView fatime;
	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	public static List<CarStyle> cartyplelist=null;
	public static List<String> cartypeList=null;
	private List<CityListContent> citycontent;
	/**
	 * Province entries, each a map whose "citycontent" key holds that province's city list;
	 * updateCities reads it by the province wheel index.
	 */
	private List<Map<String, Object>> list;
	private Bitmap bitmap = null;
	private Uri uri = null;
	ToggleButton down;
	private ToggleButton setTempBtn;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private AlertDialog builder;
	private ImageView image_picture;
	private TextView xaddr;
	private TextView zhadr;
	private TextView tv_from;
	private TextView tv_to; 
	private RadioGroup group;
	/**
	 * Flags are sent as integer strings, so the starting value 0 is posted as "0".
	 */
	private int isdaishoudaikuan=0;
	private int isdaishouhuidan=0;
	private int ishuidan=0;
	private int isfapiao=0;
	private int isprice=0;
	private int iszheng=0;
	private String isjingzha;
	private Button btn_yunfei;
	private TextView huoxingqing;
	private TextView yunfeixinxi;
	private TextView beizhu;
	private TextView xuchexing;
	private RadioGroup group_sms;
	private RadioButton radio_sms_button1, radio_sms_button2;
	private ToggleButton techufuwu_Btn;
	private ToggleButton daishoudaikuan_Btn;
	private ToggleButton daishouhuidan_Btn;
	private ToggleButton fapiao_Btn;
	private ToggleButton huidan_Btn;
	private ToggleButton clickxiangxi;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private SharedPreferences preference;
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	
	LinearLayout car_type;
	
	
	private int carluntaishangid;
	private int carluntaineiid=0;
	private int carlengthid;
	private int cartypeid;
	private int carwidthid;
	private int carheightid;
	private int cardibanid=0;
	private int fukuantype;
	private String fukuantype2;
	private Spinner ed_content;
	private Spinner tv_shifadi;
	private Spinner tv_zhongdiandi;
	private Spinner ed_content_qishidi;
	private Spinner ed_content_zhongdiandi;
	private Spinner ed_content_zhongdiandidiqu;

	private String tel;
	private String good_photo;
	private String youka ;
	private String xianjin;
	private String zhizuo;
	private String yiprice;
	private String name;
	private String goodsname;
	private String price;
	private String length;
	private String width;
	private String height;
	private String zhijing;
	private String zhongliang;
	/**
	 * Starts as "" but is overwritten with whatever the vehicle result carries, which may be null.
	 */
	private String carheight = "";
	private String carlength ;
	private String carwidth ;
	private String luntaishang;
	private String luntainei ;
	private String zhanlength;
	private String zp;
	private String path;
	
	int v_day;
	int v_month;
	int years;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private MyTabCursor cursor;
	private String[] typetext;
	private int[] typeid;


	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private String[] provinces;
	private String[] cities;
	private String[] areas;
	/**
	 * Maps a city name to its district list; updateCities rebuilds it for each province and
	 * updateAreas reads it.
	 */
	private Map<String, List<ListDiQu>> diquMap;
	
	
	private PhotoViewAttacher attacher;
	private MediaRecorder mMediaRecorder;
	private File recAudioFile;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadcankao);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		// The listener reads editor, which is assigned further down; that is safe because a click
		// can only arrive after onCreate has returned.
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editor.clear();
				editor.commit();
				finish();
			}
		});
		
		// The "goods" store is wiped on back, on a successful upload and in onDestroy, so each
		// visit starts with no saved draft.
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		preference = getSharedPreferences("Location", MODE_PRIVATE);

		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_from.setClickable(true);
		tv_from.setFocusable(true);
		tv_from.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ShengList.class);
				intent.putExtra("from_to", 0);
				// Request codes 1 and 2 tell onActivityResult whether a returned address belongs
				// to the origin or the destination field.
				startActivityForResult(intent, 1);
			}
		});
		 
		tv_to = (TextView) findViewById(R.id.tv_to);
		tv_to.setClickable(true);
		tv_to.setFocusable(true);
		tv_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ShengList.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		
		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadCanKaoContent.this,CanKaoHuoyuanInfoFabuActivity.class);
				intent.putExtra("daorpu", 1);
				// The goods, vehicle and remark screens all use request code 0, so
				// onActivityResult can tell their results apart only by the result code each child
				// sets.
				startActivityForResult(intent, 0);
			}
		});
		
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);
		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadCanKaoContent.this,CarTypeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		xuchexing = (TextView) findViewById(R.id.xuchexing);
		findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UploadCanKaoContent.this,RemarkYunfeiCankaoActivity.class), 0);
			}
		});
		beizhu = (TextView) findViewById(R.id.beizhu);
		
		btn_yunfei = (Button)findViewById(R.id.btn_yunfei);btn_yunfei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String zhuanghuoaddress = tv_from.getText().toString();
				final String xiehuoadress = tv_to.getText().toString();
				// Only the first failing check shows its message and nothing is sent. Length,
				// width, height, weight and price are set only by the goods-details result, so the
				// upload stays blocked until that screen has returned.
				if(zhuanghuoaddress == null || zhuanghuoaddress.equals("")){
					showToast("装货地址必须填写");
				}else if(xiehuoadress == null || xiehuoadress.equals("")){
					showToast("卸货地址必须填写");
				}else if(length == null || length.equals("")){
					showToast("货物长度必须填写");
				}else if(width == null || width.equals("")){
					showToast("货物宽度必须填写");
				}else if(height == null || height.equals("")){
					showToast("货物高度必须填写");
				}else if(zhongliang == null || zhongliang.equals("")){
					showToast("货物重量必须填写");
				}else if(price == null || price.equals("") || price.length() == 0){
					showToast("参考报价必须填写");
				}else{
					String url = "http://logistics.example/wcf/goods/syun";
					AbRequestParams params = new AbRequestParams();
					// A missing UserID becomes "0".
					params.put("userid", preferences.getInt("UserID", 0)+"");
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
					// The wheel-length, voice URL and sender address parameters are always empty
					// strings, and goodstype is always "1".
					params.put("lunlength", "");
					params.put("price", price);
					params.put("isprice", isprice+"");
					params.put("ispiao", isfapiao+"");
					params.put("ishuidan", ishuidan+"");
					params.put("isshoudan", isdaishouhuidan+"");
					params.put("isshoukuan", isdaishoudaikuan+"");
					params.put("remark", remark);
					params.put("fuprice", xianjin);
					params.put("youprice", youka);
					params.put("pricetype", fukuantype+"");
					params.put("goodspic", good_photo);
					params.put("yiprice", yiprice);
					params.put("ZhiZuo", zhizuo);
					params.put("vioceurl", "");
					params.put("goodstype", "1");
					// The stored float is turned into text by concatenation, so a missing
					// coordinate is posted as "0.0".
					params.put("Lon", preference.getFloat("jingdu", 0)+"");
					params.put("Lat", preference.getFloat("weidu", 0)+"");
					params.put("FaAddress","");
					params.put("CarType", cartypeid+"");
					params.put("iszheng", iszheng+"");
					params.put("lowlenth", diban);
					params.put("FaHuoName", name);
					params.put("FaHuoTel", tel);
					
					
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								// Any positive "result" counts as success. A malformed body only
								// prints a stack trace, so the user sees no message.
								int result = new JSONObject(content).getInt("result");
								if(result > 0){
									showToast("运费参考上传成功！");
									
									editor.clear();
									editor.commit();

									finish();
								}else{
									showToast("运费参考上传失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							// The toast shows the message of the throwable passed in by the HTTP
							// library.
							showToast(error.getMessage());
						}
					});
				}
			}
		});
		

		
	}

	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

	}

	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		updateCities();
		updateAreas();

	}
	
	/**
	 * A province change refills cities and then districts; a city change refills only districts; a
	 * district change needs no follow-up.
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
	 * Reads the district list for the selected city from diquMap and resets the district wheel to
	 * its first entry.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		List<Map<String, Object>> areaList2 = new ArrayList<Map<String, Object>>();
		List<ListDiQu> DiQus = diquMap.get(cities[pCurrent]);
		
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i] = DiQus.get(i).getAreaName();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * Builds an intermediate list of name and district pairs, then fills cities and diquMap from
	 * it. If two cities share a name, the later one's districts replace the earlier one's in the
	 * map. For example, a province with three cities gives a three-entry wheel reset to index 0,
	 * and updateAreas then loads the districts of cities[0].
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, Object> map = new HashMap<String, Object>();
		citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
		List<Map<String, Object>> currList = new ArrayList<Map<String, Object>>();
		for (CityListContent DiQus : citycontent) {
			Map<String, Object> currItem = new HashMap<String, Object>();
			currItem.put("citys", DiQus.getAreaName());
			currItem.put("diqu", DiQus.getAreaList());
			currList.add(currItem);
		}
		cities = new String[currList.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();
		for (int i = 0; i < currList.size(); i++) {
			cities[i] = (String) (currList.get(i).get("citys"));
			diquMap.put(cities[i], (List<ListDiQu>) (currList.get(i).get("diqu")));
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as when a child activity is left without returning data, changes nothing.
		if(data != null){
			Bundle bundle = data.getExtras();
			// 4: goods details, 5: required vehicle, 7: remark and contact, 1: picked address
			if (resultCode == 4) {
				// Bundle.getString returns null for a missing key, and concatenation turns that
				// into the text "null" in the summary.
				String xiangqing = bundle.getString("zhongliang")+" "+bundle.getString("length")+" "
						+bundle.getString("width")+" "+bundle.getString("height")
						+" "+bundle.getString("goodsname")+" "+bundle.getString("price");
				// A 20-character summary is shown as its first 16 characters followed by "...".
				if(xiangqing.length() > 16){
					huoxingqing.setText(xiangqing.substring(0, 16)+"...");
				}else{
					huoxingqing.setText(xiangqing);
				}

				goodsname = bundle.getString("goodsname");
				price = bundle.getString("price");
				length = bundle.getString("length");
				width = bundle.getString("width");
				height = bundle.getString("height");
				zhijing = bundle.getString("zhijing");
				zhongliang = bundle.getString("zhongliang");
				zhizuo = bundle.getString("zhizuo");
				good_photo = bundle.getString("good_photo");
			}else if(resultCode == 5){
				iszheng = bundle.getInt("iszheng");
				
				// Only 0 and 1 set the label; any other value leaves zp as it was, which is null
				// the first time.
				if (iszheng == 0) {
					zp = "拼车";
				} else if(iszheng == 1) {
					zp = "整车";
				}
				// Only carlength is turned into "" when it is missing or empty; the other vehicle
				// strings are stored as returned.
				if(bundle.getString("carlength")==null||bundle.getString("carlength").length()==0){
					carlength="";
				}else{
					carlength = bundle.getString("carlength");
				}
				String car = zp+","+bundle.getString("cartype")+","+bundle.getString("carlength")+","+bundle.getString("carheight")
						+","+bundle.getString("carluntaishang")+","+bundle.getString("carluntainei")+","+bundle.getString("cardiban");
				if(car.length() > 16){
					xuchexing.setText(car.substring(0, 16)+"...");
				}else{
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
			}else if(resultCode == 7){
				// When "carremark" is absent the remark is "remarks" alone; otherwise it is
				// "carremark" and "remarks" joined with a space.
				remark = bundle.getString("carremark") == null ? bundle.getString("remarks") : bundle.getString("carremark")+" "+bundle.getString("remarks");
				name = bundle.getString("name");
				tel = bundle.getString("tel");
				beizhu.setText(remark.length() > 16 ? remark.substring(0, 16)+"..." : remark);
			}else if(resultCode == 1){
				// The result code alone does not say which field to fill, so the request code
				// chosen when the address picker was launched decides it.
				if (requestCode == 1) 
					tv_from.setText(bundle.getString("address"));
				else if (requestCode == 2) 
					tv_to.setText(bundle.getString("address"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The draft is cleared before the superclass teardown, so the goods store is left empty
		// whichever way the activity ends.
		editor.clear();
		editor.commit();
		super.onDestroy();
	}


}
