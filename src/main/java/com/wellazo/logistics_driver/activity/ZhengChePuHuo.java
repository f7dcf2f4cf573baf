/*
 * Collects a full-vehicle cargo listing through a form and posts it as form parameters to a
 * server. onCreate reads cached region JSON and passes it through the handler, which builds the
 * province array and wires the origin and destination pickers; the three linked wheels then
 * rebuild the city and district arrays whenever the province or city changes. Vehicle types arrive
 * through an asynchronous GET in getcartype and fill the static lists behind the vehicle-type
 * grid. Toggles, radio groups and date pickers store their choices in int and String fields, which
 * the submit handler reads. A photo is taken or picked, cropped, Base64-encoded and uploaded, and
 * the value the server returns is kept for the final post.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.wellazo.logistics_driver.R;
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

/**
 * Implements OnWheelChangedListener so the activity itself receives scroll changes from the three
 * region wheels that setUpListener registers, and routes them to updateCities or updateAreas.
 */
public class ZhengChePuHuo extends AbActivity implements OnWheelChangedListener{


	private TextView edtype_chang;// 车长

	private TextView edname;// 货物名称
	private TextView tv_from;// 装货地
	private TextView tv_to;// 卸货地		
	private TextView edtime;// 装货时间
	private TextView edxiehuo_time;// 卸货时间
	private TextView edjiezhi_times;// 截止时间
	private Button shangchuanhuowuphoto;// 上传货物照片
	private Button yuyinliuyan;// 语音留言
	private ToggleButton setTempBtn;// 是否设置精温
	private ToggleButton techufuwu_Btn;// 特殊服务
	private ToggleButton clickxiangxi;// 点击详细
	private ToggleButton fapiao_Btn,daishoudaikuan_Btn,daishouhuidan_Btn,huidan_Btn;
	ToggleButton down;
	private Button postBtn;
	private EditText ed_huowujiage,edkuan,edchang,edgao,edzhijing,edzhongliang,edxianjin,edyouka,edzhizuo,et_beizhu;
	private EditText ed_yixiangjiage;
	private Spinner tv_shifadi,tv_zhongdiandi,ed_content_zhongdiandidiqu,ed_content_qishidi,ed_content_zhongdiandi,ed_content;	
	private EditText edtype_chang_luntai,edtype_kuan,edtype_gao,edtype_gao_luntai,edtype_diban;
	
	LinearLayout car_type;
	private RadioGroup rg,group_sms,group;
	private RadioButton radio_fukuanfangshi_button1,radio_fukuanfangshi_button2;
	private RadioButton radio_fukuanfangshi_button3,radio_fukuanfangshi_button4;
	private RadioButton radio_sms_button1,radio_sms_button2;
	/**
	 * Choices for the vehicle-length grid, from "1" to "9"; the chosen string is copied unchanged
	 * into edtype_chang and later sent as uselength.
	 */
	private String[] length={"1","2","3","4","5","6","7","8","9"};	//车长的数据
	/**
	 * Labels for the goods-type grid; a pick only sets the edname text, which is posted as
	 * goodsname.
	 */
	private String[] goodstype={"设备","矿产","建材","食品","蔬菜","生鲜","药品","化工","木材","家畜","纺织品","日用品","电子电器","农副产品","其他类型"};//货物类型
	/**
	 * provinces is built once in the handler, while cities and areas are rebuilt on each wheel
	 * change; each array is index-aligned with its wheel, so the confirm buttons read them by
	 * getCurrentItem.
	 */
	private String[] provinces,areas,cities;//装卸地址的省市区
	/**
	 * One map per province, with key "city" holding the province name and key "citycontent"
	 * holding its CityListContent list; index i matches provinces[i].
	 */
	private List<Map<String, Object>> list;
	private WheelView mViewProvince,mViewCity,mViewDistrict;//装卸地址的省市区
	private MediaRecorder mMediaRecorder;//录音
	private File recAudioFile;//录音存储文件
	private Bitmap bitmap = null;
	private String path;
	private Uri uri = null;
	/**
	 * Static, so it outlives a recreated activity in the same process, and it is also written to
	 * the saved-state bundle; it carries the camera output path from the capture launch to
	 * onActivityResult.
	 */
	public static String mUploadPhotoPath = null;
	private GridviewAdapter ia_radio;//九宫格
	private GridView gridView_radio;
	/**
	 * The grid dialog that is currently open; each grid item-click handler cancels it, so every
	 * picker reassigns this field right before showing its dialog.
	 */
	private AlertDialog builder;
	/**
	 * Set from the "result" field of the photo-upload response and posted as goodspic; it stays
	 * unset until an upload response parses.
	 */
	private String good_photo;
	private ImageView image_picture;
	/**
	 * fukuantype2 holds the label of the checked payment radio, and submission is refused while it
	 * is null or empty; isjingzha holds the label of the checked temperature radio.
	 */
	private String isjingzha,fukuantype2;
	/**
	 * These ints start at 0; each toggle sets its flag to 1 or 0, and cartypeid stays 0 until a
	 * vehicle type is picked from the grid.
	 */
	private int isfapiao,ishuidan,cartypeid;//是否发票、是否回单、车型编号
	private int isdaishoudaikuan,isdaishouhuidan;//是否代收货款、代收回单
	private String[] fukuantype={"现付","到付","平台支付","月结"}; //付款类型
	private String[] typetext;//车型
	/**
	 * Parallel to typetext and cartypeList, so a grid position maps straight to the CodeID sent as
	 * CarType.
	 */
	private int[] typeid;
	/**
	 * Static and shared by every instance; getcartype replaces both lists each time a response
	 * arrives.
	 */
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;
	/**
	 * The date every picker opens on, captured once in onCreate; v_month is 0-based like
	 * Calendar.MONTH and DatePickerDialog.
	 */
	int years;
	int v_month;
	int v_day;
	
	/**
	 * Message codes for the handler; only SHOW_SQL has a case, and every other code falls to
	 * default and does nothing.
	 */
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	private MyTabCursor cursor;
	private List<CityListContent> citycontent;	
	/**
	 * Maps each city name of the currently selected province to its district list; updateCities
	 * rebuilds it, and if two cities share a name the later entry wins.
	 */
	private Map<String,List<ListDiQu>> diquMap;
	private SQLiteDatabase db;  
    private SQLiteOpenHelper helper; 
    private PhotoViewAttacher attacher;
    private AbHttpUtil mAbHttpUtil;
    private SharedPreferences preferences,preference;
    /**
     * 0 while the temperature toggle is off, and 1 or 2 according to which temperature radio was
     * last checked; it is posted as isprice.
     */
    private int isprice;
	
 	/**
 	 * Created on the main thread as a field initializer, so handleMessage runs on the main thread
 	 * after onCreate returns; tv_from and tv_to are looked up and wired only inside SHOW_SQL, so
 	 * they stay null until that message has run.
 	 */
 	private Handler handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
        	switch (msg.what) {
			case SHOW_SQL:
				String response_sql = (String) msg.obj;
				// The TypeToken keeps the generic type LinkedList<ListCity>, so Gson builds
				// ListCity elements instead of untyped maps.
				Type type_sql = new TypeToken<LinkedList<ListCity>>(){}.getType();
				Gson gson = new Gson();
				LinkedList<ListCity> listcitys = gson.fromJson(response_sql, type_sql);
				List<ListCity> listcity = listcitys;
				list=new ArrayList<Map<String,Object>>();
				for (ListCity citycontent : listcity) {
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("city", citycontent.getAreaName());
					map.put("citycontent", citycontent.getCityList());
					list.add(map);
				}
				// provinces[i] is taken from list entry i, an alignment that updateCities relies
				// on when it indexes list by the province wheel position.
				provinces=new String[list.size()];//获取省
				for (int i = 0; i < list.size(); i++) {
					provinces[i]=(String) list.get(i).get("city");
				}
				tv_from=(TextView) findViewById(R.id.tv_from);
				tv_from.setClickable(true);
				tv_from.setFocusable(true);
	    		tv_from.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Each click inflates fresh wheels and overwrites the shared wheel fields,
						// so the listeners, the update methods and the confirm button all act on
						// the dialog that is open now.
						View carView = mInflater.inflate(R.layout.activity_selectshengshiqu, null);
						mViewProvince = (WheelView) carView.findViewById(R.id.id_province);
						mViewCity = (WheelView) carView.findViewById(R.id.id_city);
						mViewDistrict = (WheelView) carView.findViewById(R.id.id_district);
						// Listeners go on before setUpData, which fills the province wheel and
						// then the cities and districts of province 0.
						setUpListener();
						setUpData();
						AlertDialog builder = new AlertDialog.Builder(ZhengChePuHuo.this)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Joins the three wheel positions with "-": with the wheels at 0,
								// 2 and 1 the text becomes provinces[0]-cities[2]-areas[1].
								tv_from.setText(provinces[mViewProvince.getCurrentItem()]+"-"+cities[mViewCity.getCurrentItem()]+"-"+areas[mViewDistrict.getCurrentItem()]);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {dialog.dismiss();}
							}).create();	
						// The zero spacing values place the wheel layout edge to edge inside the
						// dialog.
						builder.setView(carView, 0, 0, 0, 0);
						builder.show();
					}
				});
	    		// Same flow as the origin picker, except that the confirmed text goes into tv_to.
	    		tv_to=(TextView) findViewById(R.id.tv_to);
	    		tv_to.setClickable(true);
	    		tv_to.setFocusable(true);
	    		tv_to.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View carView = mInflater.inflate(R.layout.activity_selectshengshiqu, null);
						mViewProvince = (WheelView) carView.findViewById(R.id.id_province);
						mViewCity = (WheelView) carView.findViewById(R.id.id_city);
						mViewDistrict = (WheelView) carView.findViewById(R.id.id_district);
						setUpListener();
						setUpData();
						AlertDialog builder = new AlertDialog.Builder(ZhengChePuHuo.this)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								tv_to.setText(provinces[mViewProvince.getCurrentItem()]+"-"+cities[mViewCity.getCurrentItem()]+"-"+areas[mViewDistrict.getCurrentItem()]);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {dialog.dismiss();}
						}).create();	
						builder.setView(carView, 0, 0, 0, 0);
						builder.show();
					}
				});
				break;
			default:
				break;
			};
        }
    }; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && mUploadPhotoPath == null) {
			mUploadPhotoPath = savedInstanceState.getString("mUploadPhotoPath");
		}
		setContentView(R.layout.activity_zhengchepuhuo);
		// Reads the city JSON from the local database synchronously, then queues it; it is parsed
		// when the queued message runs after onCreate.
		handler.obtainMessage(SHOW_SQL, new MyTabCursor(this).getCityJson()).sendToTarget();
		// A single shared HTTP helper carries the vehicle-type request, the photo upload and the
		// final post.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);		
		// Started early so the vehicle-type list can arrive while the form is filled; the
		// vehicle-type grid reads cartypeList, which this response fills.
		getcartype();
		// Built from the length array so GridviewAdapter and the item-click handler can use the
		// same List by position.
		List<String> lengthlist=new ArrayList<String>();
		
		for (int i = 0; i < length.length; i++) {
			lengthlist.add(length[i]);
		}
		List<String> goodstypelist=new ArrayList<String>();
		for (int i = 0; i < goodstype.length; i++) {
			goodstypelist.add(goodstype[i]);
		}
		
		

		ed_huowujiage=(EditText) findViewById(R.id.ed_huowujiage);//货物出价
		edchang=(EditText) findViewById(R.id.edchang);//长
		edkuan=(EditText) findViewById(R.id.edkuan);//宽
		edgao=(EditText) findViewById(R.id.edgao);//高
		edzhijing=(EditText) findViewById(R.id.edzhijing);//直径
		edzhongliang=(EditText) findViewById(R.id.edzhongliang);//重量
		edxianjin=(EditText) findViewById(R.id.edxianjin);//现金
		edyouka=(EditText) findViewById(R.id.edyouka);//油卡
		et_beizhu=(EditText) findViewById(R.id.et_beizhu);//描述
		//货物类型
		edname=(TextView) findViewById(R.id.edname);
		edname.setClickable(true);
		edname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View carView = getLayoutInflater().inflate(R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(ZhengChePuHuo.this, false, goodstypelist);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// This local shadows the goodstype array field; it holds the single label
						// at the clicked position.
						String goodstype = goodstypelist.get(position);
						edname.setText(goodstype);
						// builder is assigned below before show, so by the time an item can be
						// clicked it refers to this dialog.
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(ZhengChePuHuo.this)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}	}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		ed_yixiangjiage=(EditText) findViewById(R.id.ed_yixiangjiage);//意向价格	
		
		postBtn=(Button) findViewById(R.id.postBtn);//发布按钮
		
		//车型
		final TextView tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		TextView btn_cartype = (TextView) findViewById(R.id.btn_cartype);
		btn_cartype.setClickable(true);
		btn_cartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View carView = getLayoutInflater().inflate(R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				// cartypeList and typeid are filled in the same loop order inside getcartype, so a
				// grid position indexes both.
				ia_radio = new GridviewAdapter(ZhengChePuHuo.this, false, cartypeList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						String cartype = cartypeList.get(position);
						tv_cartype.setText(cartype);
						// For example, tapping the third entry sets cartypeid to typeid[2], the
						// CodeID of the third object in the vehicle-type response.
						cartypeid=typeid[position];
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(ZhengChePuHuo.this)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}	}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		//车长
		edtype_chang=(TextView) findViewById(R.id.edtype_chang);
		TextView btn_type_chang = (TextView) findViewById(R.id.btn_type_chang);
		btn_type_chang.setClickable(true);
		btn_type_chang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View carView = getLayoutInflater().inflate(R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(ZhengChePuHuo.this, false, lengthlist);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						String lenghth = lengthlist.get(position);
						edtype_chang.setText(lenghth);
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(ZhengChePuHuo.this)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}	}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		
		edtime=(TextView) findViewById(R.id.edtime);// 装货时间
		edxiehuo_time=(TextView) findViewById(R.id.edxiehuo_time);// 卸货时间
		edjiezhi_times=(TextView) findViewById(R.id.edjiezhi_times);// 截止时间
		shangchuanhuowuphoto=(Button) findViewById(R.id.shangchuanhuowuphoto);// 上传货物照片
		yuyinliuyan=(Button) findViewById(R.id.yuyinliuyan);// 语音留言		
		yuyinliuyan.setText("点击语音留言");
		group_sms=(RadioGroup) findViewById(R.id.group_sms);
		radio_sms_button1 = (RadioButton) findViewById(R.id.radio_sms_button1);
		radio_sms_button2 = (RadioButton) findViewById(R.id.radio_sms_button2);
		car_type=(LinearLayout) findViewById(R.id.car_type);		
		setTempBtn=(ToggleButton) findViewById(R.id.set_Btn);// 是否设置精温
		// Turning on shows the temperature radios and installs their listener; a RadioGroup holds
		// one such listener, so installing it again replaces the old one. Turning off hides the
		// radios and resets isprice to 0.
		setTempBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// isprice changes only when the checked radio changes, so turning the toggle
					// back on with a radio already checked leaves isprice at 0 until another radio
					// is picked.
					if (setTempBtn.isChecked()) {
						setTempBtn.setBackgroundResource(R.drawable.on);
						group_sms.setVisibility(View.VISIBLE);
						group_sms.setOnCheckedChangeListener(new OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							if (checkedId == radio_sms_button1.getId()) {
								isjingzha=radio_sms_button1.getText().toString();
								isprice=1;
							} else if (checkedId == radio_sms_button2.getId()) {
								isjingzha=radio_sms_button2.getText().toString();
								isprice=2;
							}
						}
						});
					}else{
						setTempBtn.setBackgroundResource(R.drawable.off);
						group_sms.setVisibility(View.GONE);
						isprice=0;
					}
			}
		});
		
		// Each of the four toggles here copies its checked state into a 1 or 0 flag and swaps its
		// on/off background drawable.
		fapiao_Btn=(ToggleButton) findViewById(R.id.fapiao_Btn);// 发票类型
		fapiao_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (fapiao_Btn.isChecked()) {
					fapiao_Btn.setBackgroundResource(R.drawable.on);
					isfapiao=1;
				} else { 
					fapiao_Btn.setBackgroundResource(R.drawable.off);
					isfapiao=0;
				}
			}
		});
		huidan_Btn=(ToggleButton) findViewById(R.id.huidan_Btn);
		huidan_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (huidan_Btn.isChecked()) {
					huidan_Btn.setBackgroundResource(R.drawable.on);
					ishuidan=1;
				} else {
					huidan_Btn.setBackgroundResource(R.drawable.off);
					ishuidan=0;
				}
			}
		});
		daishouhuidan_Btn=(ToggleButton) findViewById(R.id.daishouhuidan_Btn);
		daishouhuidan_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (daishouhuidan_Btn.isChecked()) {
					daishouhuidan_Btn.setBackgroundResource(R.drawable.on);
					isdaishouhuidan=1;
				} else {
					daishouhuidan_Btn.setBackgroundResource(R.drawable.off);
					isdaishouhuidan=0;
				}
			}
		});
		daishoudaikuan_Btn=(ToggleButton) findViewById(R.id.daishoudaikuan_Btn);
		daishoudaikuan_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (daishoudaikuan_Btn.isChecked()) {
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.on);
					isdaishoudaikuan=1;
				} else {
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.off);
					isdaishoudaikuan=0;
				}
			}
		});
		// The detail section starts hidden, and the clickxiangxi toggle shows it while checked.
		final LinearLayout xiangxicontent=(LinearLayout) findViewById(R.id.xiangxicontent);
		xiangxicontent.setVisibility(View.GONE);
		clickxiangxi=(ToggleButton) findViewById(R.id.clickxiangxi);
		clickxiangxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickxiangxi.isChecked()) {
					xiangxicontent.setVisibility(View.VISIBLE);
				} else {
					xiangxicontent.setVisibility(View.GONE);
				}
			}
		});
		rg=(RadioGroup) findViewById(R.id.rg);
		radio_fukuanfangshi_button1=(RadioButton) findViewById(R.id.radio_fukuanfangshi_button1);
		radio_fukuanfangshi_button2=(RadioButton) findViewById(R.id.radio_fukuanfangshi_button2);
		radio_fukuanfangshi_button3=(RadioButton) findViewById(R.id.radio_fukuanfangshi_button3);
		radio_fukuanfangshi_button4=(RadioButton) findViewById(R.id.radio_fukuanfangshi_button4);
		// The checked payment button gets the highlight drawable and white text, and the other
		// three are reset to the plain drawable and black text; fukuantype2 takes the button
		// label, so the server receives the label text, not an index.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_fukuanfangshi_button1.getId()) {
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button1.setTextColor(Color.WHITE);
					fukuantype2= radio_fukuanfangshi_button1.getText().toString();
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button4.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button2.getId()) {
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button2.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button2.getText().toString();
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button4.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);
				} else if(checkedId == radio_fukuanfangshi_button3.getId()) {
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button3.getText().toString();
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button4.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button4.setTextColor(Color.BLACK);
				}else if (checkedId == radio_fukuanfangshi_button4.getId()) {
					radio_fukuanfangshi_button4.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button4.setTextColor(Color.WHITE);
					fukuantype2 = radio_fukuanfangshi_button4.getText().toString();
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				}
			}
		});
		// OnClickListenerImp uses the button label as its recording state, so the label set just
		// above is the starting "idle" state.
		yuyinliuyan.setOnClickListener(new OnClickListenerImp()); 
		// Only year, month and day are kept; they preset every date picker this screen opens.
		Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
		years= dateAndTime.get(Calendar.YEAR);
		v_month = dateAndTime.get(Calendar.MONTH);
		v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
		// recAudioFile is assigned only when external storage is mounted at creation; otherwise it
		// stays null and startRecorder refuses to record.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
		recAudioFile=new File("/sdcard/wodeluyin.amr"); 
		} else { 
			Toast.makeText(ZhengChePuHuo.this, "sd卡不存在", Toast.LENGTH_LONG).show(); 
		};
		// The same getTime wiring serves the loading date, the unloading date and the deadline
		// field.
		getTime(edtime);
		getTime(edxiehuo_time);
		getTime(edjiezhi_times);
		shangchuanhuowuphoto.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {	
				// The chooser opens under dialog id 2, and each of its three buttons closes it
				// with removeDialog(2) before acting.
				View view = mInflater.inflate(R.layout.xuanzedialog, null);
				showDialog(2, view);
				Button xiangce=(Button) view.findViewById(R.id.xiangce);
				Button paizhao=(Button) view.findViewById(R.id.camera);
				Button quxiao=(Button) view.findViewById(R.id.quxiao);
				xiangce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeDialog(2);
						Intent intent = new Intent(Intent.ACTION_PICK, null);  
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						"image/*"); 
						// Request code 8 marks a gallery pick; onActivityResult sends the returned
						// URI to the cropper.
						startActivityForResult(intent, 8);
					}
				});
				paizhao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeDialog(2);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);              
		                //存储照片文件
		                    File mFile = new File("/sdcard/bitmap/");
		                    if(!mFile.exists()){
		                    	mFile.mkdirs();
		                    }
		                    // A random UUID name keeps each capture from overwriting an earlier
		                    // one; the path is stored in the static field so the result handler
		                    // can open the file.
		                    mUploadPhotoPath = "/sdcard/bitmap/"+UUID.randomUUID()+".jpg";
		                    File file = new File(mUploadPhotoPath);
		                    if(!file.exists()){
		                    	try {
								    // If file creation throws, the exception is swallowed and the
								    // capture still starts with the same output URI.
								    file.createNewFile();
								    } catch (IOException e) {}
						            }
						            // EXTRA_OUTPUT makes the camera write the full image to this
						            // file, so the request-7 branch reads the file path, not the
						            // result intent data.
						            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						            startActivityForResult(intent, 7);
					}
				});
				quxiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeDialog(2);
					}
				});
			}
		});
		postBtn.setOnClickListener(new OnClickListener() {							
			@Override
			public void onClick(View arg0) {
				final String goodsname=edname.getText().toString();

				final String zhuanghuoaddress=tv_from.getText().toString();

				final String xiehuoadress=tv_to.getText().toString();

				String fahuotime;
				// A label such as "明天" followed by the y-M-d text has its two-character prefix
				// removed by substring(2), leaving only the date part; text without one of the
				// three prefixes is sent unchanged.
				if (!edtime.getText().toString().startsWith("今天") && !edtime.getText().toString().startsWith("明天") && !edtime.getText().toString().startsWith("后天")) {//判断发货时间是否带有今天、明天、后天前缀
					fahuotime = edtime.getText().toString();
				} else {
					fahuotime = edtime.getText().toString().substring(2);
				}
				String xiehuoatime;
				if (!edxiehuo_time.getText().toString().startsWith("今天") && !edxiehuo_time.getText().toString().startsWith("明天") && !edxiehuo_time.getText().toString().startsWith("后天")) {//判断卸货时间是否带有今天、明天、后天前缀
					xiehuoatime = edxiehuo_time.getText().toString();
				} else {
					xiehuoatime = edxiehuo_time.getText().toString().substring(2);
				}
				String jiezhitime;
				if (!edjiezhi_times.getText().toString().startsWith("今天") && !edjiezhi_times.getText().toString().startsWith("明天") && !edjiezhi_times.getText().toString().startsWith("后天")) {//判断截止时间是否带有今天、明天、后天前缀
					jiezhitime = edjiezhi_times.getText().toString();
				} else {
					jiezhitime = edjiezhi_times.getText().toString().substring(2);
				}
				final String length= edchang.getText().toString();//长
				final String width= edkuan.getText().toString();//宽
				final String height= edgao.getText().toString();//高
				final String zhijing= edzhijing.getText().toString();//直径
				final String zhongliang= edzhongliang.getText().toString();//重量
				final String carlength=edtype_chang.getText().toString();//车长
				final String youka= edyouka.getText().toString();//油卡
				final String xianjin= edxianjin.getText().toString();//现金
				final String remarks= et_beizhu.getText().toString();//备注
				final String price = ed_huowujiage.getText().toString();//货物价格
				final String yiprice = ed_yixiangjiage.getText().toString();//意向价格
				preference=getSharedPreferences("Location",Context.MODE_PRIVATE);				
				// Only the two addresses, the three dates, the weight, the vehicle length and the
				// payment type are checked here; each must be non-null and non-empty, and any
				// other field may be empty.
				if(zhuanghuoaddress != null && ! zhuanghuoaddress.equals("")
						&& xiehuoadress != null && ! xiehuoadress.equals("")
					&& fahuotime != null && ! fahuotime.equals("")
					&& xiehuoatime != null && ! xiehuoatime.equals("")
					&& jiezhitime != null && ! jiezhitime.equals("")
					&& zhongliang != null && ! zhongliang.equals("")
					&& carlength != null && ! carlength.equals("")
					&& fukuantype2 != null && ! fukuantype2.equals("")){
				String url = "http://logistics.example/wcf/goods/new";
				AbRequestParams params=new AbRequestParams();
				// The user id comes from the userInfo preferences, defaulting to 0, and is sent as
				// a string.
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("goodsname", goodsname);
				params.put("starting", zhuanghuoaddress);
				params.put("destination", xiehuoadress);
				params.put("zhuangtime", fahuotime);
				params.put("xietime", xiehuoatime);
				params.put("weight", zhongliang);//货物重量
				params.put("length", length);
				params.put("width", width);
				params.put("height", height);
				params.put("diameter", zhijing);
				params.put("uselength", carlength);//车长
				params.put("price", price);//货物价格
				// The flag ints go out as "0", "1" or, for isprice, "2".
				params.put("isprice", isprice+"");//是否设置精温
				params.put("ispiao", isfapiao+"");//是否发票
				params.put("ishuidan", ishuidan+"");//是否回单
				params.put("isshoudan", isdaishouhuidan+"");//是否代收回单
				params.put("isshoukuan", isdaishoudaikuan+"");//是否代收货款
				params.put("updatetime", jiezhitime);//截止时间
				params.put("remark", remarks);//备注
				params.put("fuprice", xianjin);//现金
				params.put("youprice", youka);//油卡
				params.put("pricetype", fukuantype2);//付款类型
				// Holds the value returned by the photo upload, or remains unset when no upload
				// response was parsed.
				params.put("goodspic", good_photo);//图片
				params.put("yiprice", yiprice);//意向价格
				params.put("vioceurl", "");//语音地址
				// The goods-type parameter is always "1"; the label picked from the goods grid
				// travels as goodsname.
				params.put("goodstype", "1");//货物类型
				params.put("CarType", cartypeid+"");
				// Coordinates come from the Location preferences as floats defaulting to 0.0f, so
				// a missing fix is sent as "0.0".
				params.put("Lon", preference.getFloat("jingdu", 0.0f)+"");
				params.put("Lat", preference.getFloat("weidu", 0.0f)+"");
				params.put("FaAddress", "");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							// Any positive result counts as success and closes the form; zero, a
							// negative value or an unparsable body shows the failure toast and
							// keeps the form open.
							int result=jo.getInt("result");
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
						// The progress dialog shown here is removed in onFinish.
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
			else{
				showToast("装卸货地址、发卸货和截止时间、货物重量、车型和车长必须填写！付款方式必须选择！");
			}
		}
	});
	}
	
	/**
	 * Attaches a date picker to the given field; each picker opens on the date captured in
	 * onCreate, not on the date last chosen. The chosen date is built as year-month-day without
	 * zero padding, matching the "yyyy-M-d" pattern of settingTime, so comparing it with
	 * settingTime(0), (1) and (2) decides whether the prefix 今天, 明天 or 后天 is added. A date more
	 * than two days ahead gets no prefix.
	 */
	public void getTime(final TextView textview) {
		textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Dialog dialog = new DatePickerDialog(ZhengChePuHuo.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
								if (settingTime(0).equals(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth)) {
									textview.setText("今天"+ year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
								} else if (settingTime(1).equals(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth)) {
									textview.setText("明天"+ year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
								} else if (settingTime(2).equals(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth)) {
									textview.setText("后天"+ year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
								} else {
									textview.setText(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth);
								}
							}
						}, years, v_month, v_day);
				dialog.show();
			}
		});
	}

	/**
	 * Closes the form without posting anything.
	 */
	public void onBack(View v) {finish();}
	/**
	 * 省市区三级联动
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}
	/**
	 * 设置省市区的值
	 */
	private void setUpData() {
		// The province wheel takes the array built in the handler; the city and district adapters
		// are set by the update calls below.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		// updateCities already ends by calling updateAreas, so the districts of city 0 are built
		// twice here, with the same result.
		updateCities();
		updateAreas();
	}
	
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the cities, and with them the districts; a city change
		// rebuilds only the districts; a district change needs no further work.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			
		}
	}
	
	/**
	 * 根据城市改变地区
	 */
	private void updateAreas() {
		// Looks up the districts by the current city name in diquMap, which updateCities must have
		// built first for the selected province.
		int pCurrent = mViewCity.getCurrentItem();
		List<ListDiQu> DiQus=new ArrayList<ListDiQu>();
		DiQus=diquMap.get(cities[pCurrent]);
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i]=DiQus.get(i).getAreaName();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// The district wheel returns to its first item, so areas[0] is what confirm shows until
		// the user scrolls.
		mViewDistrict.setCurrentItem(0);
	}
	/**
	 * 根据省份改变城市
	 */
	private void updateCities() {
		// The province wheel position indexes list, which holds that province's CityListContent
		// entries under "citycontent".
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, List<CityListContent>> mapcitys = new HashMap<String, List<CityListContent>>();
		citycontent=(List<CityListContent>) list.get(pCurrent).get("citycontent");
		List<Map<String, Object>> lists=new ArrayList<Map<String,Object>>();
		for (CityListContent city : citycontent) {
			Map<String, Object> maps=new HashMap<String,Object>();
			maps.put("citys", city.getAreaName());
			maps.put("diqu", city.getAreaList());
			lists.add(maps);
		}
		// cities and diquMap are rebuilt together, so each city name at a wheel position has its
		// district list in the map.
		cities=new String[lists.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();
		for (int i = 0; i < lists.size(); i++) {
			cities[i]=(String) lists.get(i).get("citys");
			diquMap.put(cities[i], (List<ListDiQu>) lists.get(i).get("diqu"));
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city wheel returns to its first item before the districts are refreshed, so the
		// districts shown always belong to a visible city.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	
	/**
	 * Returns today plus i days as "yyyy-M-d"; Calendar.add carries over month and year ends, so
	 * i=1 on the last day of a month gives day 1 of the next month.
	 */
	public String settingTime(int i) {
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
		ca.setTime(new Date()); // 设置时间为当前时间
		ca.add(Calendar.DATE, i); // 日期加i天
		Date lastMonth = ca.getTime(); // 结果
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String data = format.format(lastMonth);
		return data;
	}
	
	/**
	 * Reads the whole file at the given path into memory in 1024-byte chunks and returns the
	 * bytes, or null if any exception occurs.
	 */
	public byte[] readStream(String inStream) {  
		byte[] buffer = null;
	    try {  
	        FileInputStream in = new FileInputStream(new File(inStream)); 
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	        byte[] data = new byte[1024];  
	        int count = -1;  
	        while((count = in.read(data))!= -1)  
	        outStream.write(data, 0, count);  
	        data = null;
	        outStream.close();
	        in.close();
	        return outStream.toByteArray();  
	        } catch (Exception e) {  
		return buffer;   
	}  
}
	/**
	 * The button label is the recording state: the idle label starts a recording and any other
	 * label stops it, so the label text must match the one set in onCreate.
	 */
	public class OnClickListenerImp implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (yuyinliuyan.getText().toString().equals("点击语音留言")) {
				startRecorder();                    
				yuyinliuyan.setText("正在语音留言");
			} else {
				stopRecorder();
				yuyinliuyan.setText("点击语音留言");
			}
		}
	}

	//开始录音
	private void startRecorder() {

		// recAudioFile is null when storage was not mounted at creation, so recording is refused
		// with a toast.
		if (recAudioFile == null) {
			Toast.makeText(ZhengChePuHuo.this, "sd卡不存在", Toast.LENGTH_LONG).show();
			return;
		}
		mMediaRecorder = new MediaRecorder();
		// The fixed output file is deleted first, so each recording starts from an empty file.
		if (recAudioFile.exists()) {
			recAudioFile.delete();
	}
		// MediaRecorder requires the source, format, encoder and output file to be set in this
		// order before prepare is called.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());

	try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			// Releasing and clearing the recorder on failure makes a later stop report that no
			// recording was started.
			mMediaRecorder.release();
			mMediaRecorder = null;
			Toast.makeText(ZhengChePuHuo.this, "录音失败", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(ZhengChePuHuo.this, "正在录音", Toast.LENGTH_LONG).show();
	}

	//停止录音
	private void stopRecorder() {
		// stop throws a RuntimeException when no valid audio was captured, for example when it is
		// called right after start; the recorder is released whether or not stop succeeded.
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
				Toast.makeText(ZhengChePuHuo.this, "停止录音", Toast.LENGTH_LONG).show();
			} catch (RuntimeException e) {
				Toast.makeText(ZhengChePuHuo.this, "录音失败", Toast.LENGTH_LONG).show();
			}
		mMediaRecorder.release();
		mMediaRecorder = null;
		} else {
		Toast.makeText(ZhengChePuHuo.this, "你还没有开始录音", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation; onCreate restores it only when the
		// static copy is null.
		outState.putString("mUploadPhotoPath", mUploadPhotoPath);
	}

	@Override
	protected void onDestroy() {
		// Releases the microphone if the screen closes while a recording is still running.
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 7 is the camera capture, 8 the gallery pick and 9 the crop; both 7 and 8
		// lead into the crop, and the crop result is uploaded.
		switch (requestCode) {
			case 7:if (resultCode == Activity.RESULT_OK) {
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					File file = new File(mUploadPhotoPath);
					startPhotoZoom(Uri.fromFile(file));
					showDialog("拍照",mUploadPhotoPath);
				} else {
					Toast.makeText(ZhengChePuHuo.this, "SD不可用",Toast.LENGTH_SHORT).show();
				}
				} else {Toast.makeText(ZhengChePuHuo.this, "取消上传",Toast.LENGTH_SHORT).show();}
			break;
			// A gallery pick with no returned intent returns before the result code is checked.
			case 8:if (null == data) {Toast.makeText(ZhengChePuHuo.this, "取消上传",Toast.LENGTH_SHORT).show();return;}
				if (resultCode == Activity.RESULT_OK) {
					if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					uri = data.getData();
					startPhotoZoom(uri);
				} else {Toast.makeText(ZhengChePuHuo.this, "SD不可用",Toast.LENGTH_SHORT).show();}	
				} else { Toast.makeText(ZhengChePuHuo.this, "照片获取失败",Toast.LENGTH_SHORT).show();}
			break;
			case 9:
				// A crop that returns no intent also ends the handling early with the cancel
				// toast.
				if (null == data) {Toast.makeText(ZhengChePuHuo.this, "取消上传",Toast.LENGTH_SHORT).show();return;}
				saveCropPhoto(data);
				break;
			default:break;
			}
		}
	/**
	 * Because the crop asks for return-data, the cropped image comes back as a Bitmap in the
	 * "data" extra; it is encoded and posted with img_type "user", and if the extras are null
	 * nothing happens.
	 */
	private void saveCropPhoto(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				String bi = bitmaptoString(bitmap);
				String url="http://logistics.example/wcf/sys/upfile";
				AbRequestParams params=new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							// If "result" is absent, getString throws, the exception is caught,
							// and good_photo keeps its earlier value.
							good_photo=jo.getString("result");
							if (good_photo!=null && good_photo.length()>0) {
								showToast("货物照片上传成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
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
				Toast.makeText(ZhengChePuHuo.this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * PNG is lossless, so the quality value 100 has no effect; flag 0 is Base64.DEFAULT, which
	 * inserts line breaks into the encoded text.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, 0);
		return string;
	}
	/**
	 * Asks the system crop activity for a square 260 by 260 image returned inline as a Bitmap,
	 * under request code 9.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 260);
		intent.putExtra("outputY", 260);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}
	
	/**
	 * Fetches the vehicle types as a JSON array of objects with CodeID, Code and Text, and builds
	 * the CarStyle list, the parallel label and id arrays, and the label list used by the grid.
	 */
	private void getcartype(){
		String url="http://logistics.example/wcf/sys/cartype";
		mAbHttpUtil.get(url,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONArray data;
				try {
					// The static list is replaced before parsing starts, so a parse error partway
					// through leaves only the entries read up to that point.
					cartyplelist = new ArrayList<CarStyle>();
					data = new JSONArray(content);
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
					typetext=new String[cartyplelist.size()];
					typeid=new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i]=cartyplelist.get(i).getText();
						typeid[i]=cartyplelist.get(i).getCodeID();
					}
					cartypeList=new ArrayList<String>();
					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A list from an earlier successful response is kept; otherwise an empty list
					// is created, so the vehicle-type grid still has a list to show.
					if (cartypeList == null) {
						cartypeList = new ArrayList<String>();
					}
					showToast("车型获取失败");
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
