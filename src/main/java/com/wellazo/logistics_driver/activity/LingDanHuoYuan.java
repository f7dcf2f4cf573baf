/*
 * Builds and submits a goods-posting form. On create, the activity reads city JSON from
 * MyTabCursor and posts it to its own handler. The handler builds the province list and wires the
 * origin and destination fields to a three-wheel province, city and district picker. Toggle
 * buttons keep 0/1 flags, and the three date fields open date pickers whose relative-day prefix is
 * stripped before posting. A photo goes through camera or gallery, then crop, then a Base64
 * upload, whose returned id is kept in good_photo and sent with the form. A button starts and
 * stops a MediaRecorder writing to a fixed file. postBtn checks the required fields and posts
 * everything through AbHttpUtil, closing the activity when the server reports a positive result.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Implements OnWheelChangedListener so the three picker wheels report position changes to
 * onChanged, which rebuilds the dependent city and district lists.
 */
public class LingDanHuoYuan extends AbActivity implements OnWheelChangedListener{
	private EditText ed_huowujiage;
	private EditText edchang;
	private EditText edkuan;
	private EditText edgao;
	private EditText edtiji;
	private EditText edxianjin;
	private EditText ed_yixiangjiage;
	private EditText edyouka;
	private EditText et_beizhu;
	private EditText edzhongliang;
	private Spinner tv_shifadi;
	private Spinner tv_zhongdiandi;
	private TextView tv_from;
	private TextView tv_to;
	private Button shangchuanhuowuphoto;
	private Button yuyinliuyan;
	private TextView edtime;
	private TextView edxiehuo_time;
	private TextView edjiezhi_times;
	private RadioGroup group_sms;
	private RadioGroup group;
	private RadioButton radio_sms_button1;
	private RadioButton radio_sms_button2;
	 LinearLayout car_type; 
    private Spinner ed_content;
    private Spinner ed_content_qishidi;
	private Spinner ed_content_zhongdiandidiqu;
	private ToggleButton clickxiangxi;
	private ToggleButton setTempBtn;
	private ToggleButton keya_Btn;
	private ToggleButton fapiao_Btn;
	private ToggleButton huidan_Btn;
	private ToggleButton daishouhuidan_Btn;
	private ToggleButton daishoudaikuan_Btn;
	private ToggleButton techufuwu_Btn;
	private ToggleButton down;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private MediaRecorder mMediaRecorder;
    private File recAudioFile;
    private Button postBtn;
    /**
     * Holds the text of whichever price radio button was last checked.
     */
    private String isjingzha;
    /**
     * 0 while the price toggle is off, otherwise 1 or 2 depending on which radio button was
     * checked; posted as "isprice".
     */
    private int isprice;
    private int iskeya;
    /**
     * isfapiao, ishuidan, isdaishouhuidan and isdaishoudaikuan are 0/1 flags set by their toggles
     * and posted as the strings "0" or "1".
     */
    private int isfapiao;
    private int ishuidan;
    private int isdaishouhuidan;
    private int isdaishoudaikuan;
	/**
	 * Today's date captured once in onCreate and used as the initial date of every date picker;
	 * v_month is zero-based, as Calendar.MONTH and DatePickerDialog both expect.
	 */
	int v_day;
	int v_month;
	int years;
	
	private EditText edzhizuo;
    private EditText edzhijing;
    private EditText edtype_chang;
    private EditText edtype_kuan;
    private EditText edtype_gao;
    private EditText edtype_chang_luntai;
    private EditText edtype_gao_luntai;
    private EditText edtype_diban;
    private EditText edname;
    private Spinner ed_content_zhongdiandi;
    private ImageView image_picture;
    private PhotoViewAttacher attacher;
    /**
     * Server id returned by the last successful crop upload; stays null until an upload succeeds
     * and is posted as "goodspic".
     */
    private String good_photo;
    private GridView fukuangridView_radio;
    private String fukuantype2;
    private String path;
    private SharedPreferences preferences;
	private String []length={"1","2","3","4","5","6","7","8","9"};
	private Bitmap bitmap = null;
	private String[] typetext;
	private int[] typeid;
	private int cartypeid;
	private Uri uri = null;
	private String[] fukuantype={"现付","到付","平台支付","月结"};
	/**
	 * Static path of the file the camera is told to write to; set just before the capture intent
	 * starts and read again in onActivityResult request 7.
	 */
	public static String mUploadPhotoPath = null;
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;
	private AbHttpUtil mAbHttpUtil = null;
	//省市县
	
	private List<Map<String, Object>> list;
	
	/**
	 * District names for the city currently selected on the city wheel, rebuilt by updateAreas.
	 */
	private String[] areas;
	
	/**
	 * Maps each city name of the current province to its districts; rebuilt on every province
	 * change. Because it is keyed by name, two cities with the same name in one province keep only
	 * the last one's districts.
	 */
	private Map<String,List<ListDiQu>> diquMap;
    private String[] cities;
    private String[] provinces;
    private List<CityListContent> citycontent;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    //定位信息
    private SharedPreferences preference;
    
    /**
     * Decides between start and stop by comparing the button label. The label only switches to the
     * recording text when startRecorder left a non-null recorder, so a failed start keeps the idle
     * label and the next tap tries to start again.
     */
    public class OnClickListenerImp implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (yuyinliuyan.getText().toString().equals("点击语音留言")) {
                    startRecorder();
                    if (mMediaRecorder != null) {
                        yuyinliuyan.setText("正在语音留言");
                    }
            } else {
                    stopRecorder();
                    yuyinliuyan.setText("点击语音留言");
            }
        }
}
    private AlertDialog builder;
    /**
     * SHOW_SQL is the message code onCreate uses to hand over the city JSON.
     */
    public static final int SHOW_RESPONSE = 0,SHOW_SQL = 1;
   
    private MyTabCursor cursor;
    private SQLiteDatabase db;
    private SQLiteOpenHelper helper;

    //收到城市数据后填充省市县列表，并设置起止地点的选择
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread after onCreate posts the city JSON. It converts the JSON
            // into the province list, then attaches the picker dialogs to tv_from and tv_to, so
            // those fields only react to taps once this message has been handled.
            switch (msg.what) {
            case SHOW_SQL:
                String response = (String) msg.obj;
                // The TypeToken keeps the full generic type LinkedList<ListCity>, so Gson builds
                // ListCity objects rather than plain maps, which the loop below relies on for
                // getAreaName and getCityList.
                Type type = new TypeToken<LinkedList<ListCity>>() {}.getType();
                Gson gson = new Gson();
                LinkedList<ListCity> listcitys = gson.fromJson(response, type);
                list = new ArrayList<Map<String, Object>>();
                for (ListCity city : listcitys) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("city", city.getAreaName());
                    map.put("citycontent", city.getCityList());
                    list.add(map);
                }
                // Province names are copied in the same order as list, so the province wheel
                // position can index both arrays directly.
                provinces = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    provinces[i] = (String) list.get(i).get("city");
                }
                tv_from = (TextView) findViewById(R.id.tv_from);
                tv_from.setClickable(true);
                tv_from.setFocusable(true);
                tv_from.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each tap inflates a fresh picker and points the shared wheel fields at
                        // it, so onChanged, updateCities and updateAreas act on the dialog
                        // currently open. setUpData then fills the wheels starting from the first
                        // province, city and district.
                        View carView = mInflater.inflate(R.layout.activity_selectshengshiqu, null);
                        mViewProvince = (WheelView) carView.findViewById(R.id.id_province);
                        mViewCity = (WheelView) carView.findViewById(R.id.id_city);
                        mViewDistrict = (WheelView) carView.findViewById(R.id.id_district);
                        setUpListener();
                        setUpData();
                        AlertDialog builder = new AlertDialog.Builder(LingDanHuoYuan.this)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Joins the three names with "-" to form
                                        // province-city-district. It reads cities and areas as
                                        // last rebuilt for the current wheel positions, which is
                                        // why every wheel change must rebuild them.
                                        tv_from.setText(provinces[mViewProvince.getCurrentItem()] + "-"
                                                + cities[mViewCity.getCurrentItem()] + "-"
                                                + areas[mViewDistrict.getCurrentItem()]);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                }).create();
                        // The picker view is set with zero padding on all four sides.
                        builder.setView(carView, 0, 0, 0, 0);
                        builder.show();
                    }
                });
                // Same picker as the origin field, but the confirmed text goes into tv_to.
                tv_to = (TextView) findViewById(R.id.tv_to);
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
                        AlertDialog builder = new AlertDialog.Builder(LingDanHuoYuan.this)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        tv_to.setText(provinces[mViewProvince.getCurrentItem()] + "-"
                                                + cities[mViewCity.getCurrentItem()] + "-"
                                                + areas[mViewDistrict.getCurrentItem()]);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(carView, 0, 0, 0, 0);
                        builder.show();
                    }
                });
                break;
            default:
                break;
            }
        }
    };
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingdanhuoyuan);
		// The city JSON is read synchronously and queued to the handler. The message is processed
		// only after onCreate returns, so the views looked up below already exist when the handler
		// attaches its listeners.
		handler.obtainMessage(SHOW_SQL, new MyTabCursor(this).getCityJson()).sendToTarget();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// "userInfo" supplies the UserID posted with the goods; a missing id is sent as "0".
		preferences=this.getSharedPreferences("userInfo", MODE_PRIVATE);
		ed_huowujiage=(EditText)findViewById(R.id.ed_huowujiage);
		edchang=(EditText)findViewById(R.id.edchang);
		edkuan=(EditText)findViewById(R.id.edkuan);
		edgao=(EditText)findViewById(R.id.edgao);
		edzhongliang=(EditText)findViewById(R.id.edzhongliang);
		edtiji=(EditText)findViewById(R.id.edtiji);
		ed_yixiangjiage=(EditText)findViewById(R.id.ed_yixiangjiage);
		et_beizhu=(EditText)findViewById(R.id.et_beizhu);
		edname=(EditText)findViewById(R.id.edname);
		postBtn=(Button)findViewById(R.id.postBtn);
	
	 	edtime=(TextView)findViewById(R.id.edtime);
		edxiehuo_time=(TextView)findViewById(R.id.edxiehuo_time);
		edjiezhi_times=(TextView)findViewById(R.id.edjiezhi_times);
		shangchuanhuowuphoto=(Button)findViewById(R.id.shangchuanhuowuphoto);
		yuyinliuyan=(Button)findViewById(R.id.yuyinliuyan);
		// This exact label is the idle state: OnClickListenerImp and onDestroy compare against it
		// and the recording label to decide what the recorder is doing.
		yuyinliuyan.setText("点击语音留言");
		group_sms = (RadioGroup)findViewById(R.id.group_sms);
		radio_sms_button1 = (RadioButton)findViewById(R.id.radio_sms_button1);
		radio_sms_button2 = (RadioButton)findViewById(R.id.radio_sms_button2);
		car_type = (LinearLayout) this.findViewById(R.id.car_type); 
		setTempBtn=(ToggleButton)findViewById(R.id.set_Btn);
		setTempBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When checked, the radio group is shown and a check listener is installed,
				// replacing any earlier one; isprice becomes 1 or 2 only when a radio check event
				// arrives. Unchecking hides the group and resets isprice to 0.
				if(setTempBtn.isChecked()){  
					setTempBtn.setBackgroundResource(R.drawable.on);
				    group_sms.setVisibility(View.VISIBLE);
				    group_sms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {   
				    	//选择单选按钮的监听器                  
				        public void onCheckedChanged(RadioGroup group, int checkedId) {  
				          if(checkedId==radio_sms_button1.getId()){  
				        	  isjingzha=radio_sms_button1.getText().toString();
				        	  isprice=1;                  
				          }else if(checkedId==radio_sms_button2.getId()){ 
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
				
		// Every toggle below follows the same pattern: the background is swapped between on and
		// off drawables and its flag is set to 1 when checked or 0 when unchecked.
		keya_Btn=(ToggleButton)findViewById(R.id.keya_Btn);
		keya_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(keya_Btn.isChecked()){  
					keya_Btn.setBackgroundResource(R.drawable.on);
					iskeya=1;
				}else{  
					keya_Btn.setBackgroundResource(R.drawable.off);
					iskeya=0;
					}
			}
		});	  
		fapiao_Btn=(ToggleButton)findViewById(R.id.fapiao_Btn);
		fapiao_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(fapiao_Btn.isChecked()){  
					fapiao_Btn.setBackgroundResource(R.drawable.on);
					isfapiao=1;
				}else{  
					fapiao_Btn.setBackgroundResource(R.drawable.off); 
					isfapiao=0;
					}
			}
		});	  
		
		huidan_Btn=(ToggleButton)findViewById(R.id.huidan_Btn);
		huidan_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(huidan_Btn.isChecked()){  
					huidan_Btn.setBackgroundResource(R.drawable.on);
					ishuidan=1;
				}else{  
					huidan_Btn.setBackgroundResource(R.drawable.off); 
					ishuidan=0;
					}
			}
		});	 
		daishouhuidan_Btn=(ToggleButton)findViewById(R.id.daishouhuidan_Btn);
		daishouhuidan_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(daishouhuidan_Btn.isChecked()){  
					daishouhuidan_Btn.setBackgroundResource(R.drawable.on);
					isdaishouhuidan=1;
				}else{  
					daishouhuidan_Btn.setBackgroundResource(R.drawable.off); 
					isdaishouhuidan=0;
					}
			}
		});	  
		daishoudaikuan_Btn=(ToggleButton)findViewById(R.id.daishoudaikuan_Btn);
		daishoudaikuan_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(daishoudaikuan_Btn.isChecked()){  
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.on);
					isdaishoudaikuan=1;
				}else{  
					daishoudaikuan_Btn.setBackgroundResource(R.drawable.off); 
					isdaishoudaikuan=0;
					}
			}
		});	
		
		// The detail section starts hidden and is shown or hidden to follow the clickxiangxi
		// toggle state.
		LinearLayout xiangxicontent =(LinearLayout) findViewById(R.id.xiangxicontent);
		xiangxicontent.setVisibility(View.GONE);
		clickxiangxi=(ToggleButton)findViewById(R.id.clickxiangxi);
		clickxiangxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(clickxiangxi.isChecked()){
					xiangxicontent.setVisibility(View.VISIBLE);
				}else{
					xiangxicontent.setVisibility(View.GONE);
				}
			}
		});
		
		
		 yuyinliuyan.setOnClickListener(new OnClickListenerImp());
		    // Today's date in the China locale seeds the date pickers; these fields are never
		    // changed afterward, so pickers always open on the day the form was created.
		    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
			years = dateAndTime.get(Calendar.YEAR);
			v_month = dateAndTime.get(Calendar.MONTH);
			v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
	        // recAudioFile stays null when external storage is not mounted; startRecorder checks
	        // for that and refuses to record.
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
	        	recAudioFile = new File("/sdcard/wodeluyin.amr");
	        } else {
	            Toast.makeText(LingDanHuoYuan.this, "sd卡不存在", Toast.LENGTH_LONG).show();
	        }
		// Each of the three date fields gets its own picker whose result is written back into that
		// field.
		getTime(edtime);
		getTime(edxiehuo_time);
		getTime(edjiezhi_times);
		
		shangchuanhuowuphoto.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
					 // Dialog id 2 holds the source choice; each of the three buttons removes it
					 // before acting.
					 View view = mInflater.inflate(R.layout.xuanzedialog,null);
					 showDialog(2, view);
					   Button xiangce = (Button) view.findViewById(R.id.xiangce);
				       Button paizhao = (Button) view.findViewById(R.id.camera);
				       Button quxiao = (Button) view.findViewById(R.id.quxiao);
				     
				       xiangce.setOnClickListener(new OnClickListener() {
				    	
				    	   @Override
				    	   public void onClick(View arg0) {
				    		   removeDialog(2);
					 		   // Opens the gallery for any image type; the result comes back as
					 		   // request 8.
					 		   Intent intent = new Intent(Intent.ACTION_PICK, null);
						       intent.setDataAndType(
							   MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						       startActivityForResult(intent, 8);	    		   
				    	   }
				       });
				       
				       paizhao.setOnClickListener(new OnClickListener() {			
				    	   @Override
				    	   public void onClick(View arg0) {
				    		   	removeDialog(2);
							     Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							     // The camera is given a new UUID-named jpg under /sdcard/bitmap
							     // to write into, so the full image lands in that file rather than
							     // in the result intent. A failure to pre-create the file is
							     // ignored and capture starts anyway.
							     File dir = new File("/sdcard/bitmap/");
							     if (!dir.exists())
							         dir.mkdirs();
							     mUploadPhotoPath = "/sdcard/bitmap/" + UUID.randomUUID() + ".jpg";
							     File file = new File(mUploadPhotoPath);
							     if (!file.exists()) {
							         try {
							             file.createNewFile();
							         } catch (IOException e) {}
							     }
							     intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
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
				// Collects every form value at the moment of the tap, then validates before
				// building the request.
				String goodsname=edname.getText().toString();
				String zhuanghuoaddress=tv_from.getText().toString();
			    String xiehuoadress=tv_to.getText().toString();		
				String fahuotime;
				// The date fields may start with a two-character relative-day prefix added by
				// getTime; substring(2) removes it so only the y-M-d date is sent. Text without a
				// prefix is sent unchanged.
				if(edtime.getText().toString().startsWith("今天")||edtime.getText().toString().startsWith("明天")||edtime.getText().toString().startsWith("后天")){
					fahuotime=edtime.getText().toString().substring(2);
				}else{
					fahuotime=edtime.getText().toString();
				}
				String xiehuoatime;
				if(edxiehuo_time.getText().toString().startsWith("今天")||edxiehuo_time.getText().toString().startsWith("明天")||edxiehuo_time.getText().toString().startsWith("后天")){
					xiehuoatime=edxiehuo_time.getText().toString().substring(2);
				}else{
					xiehuoatime=edxiehuo_time.getText().toString();
				}
				String jiezhitime;
				if(edjiezhi_times.getText().toString().startsWith("今天")||edjiezhi_times.getText().toString().startsWith("明天")||edjiezhi_times.getText().toString().startsWith("后天")){
					jiezhitime=edjiezhi_times.getText().toString().substring(2);
				}else{
					jiezhitime=edjiezhi_times.getText().toString();
				}
				String length=edchang.getText().toString();
				String width=edkuan.getText().toString();
				String height=edgao.getText().toString();
				edtiji.getText().toString();
		        String   zhongliang=edzhongliang.getText().toString();
				String yiprice=ed_yixiangjiage.getText().toString();
				String remarks=et_beizhu.getText().toString();
				String price=ed_huowujiage.getText().toString();	
                //获取当前用户定位的地址，经度和纬度
                preference=getSharedPreferences("Location", MODE_PRIVATE);
				    // Only the origin, destination, three dates and weight are required; any empty
				    // one shows the toast and sends no request. Other fields may be empty and are
				    // posted as they are.
				    if (zhuanghuoaddress == null || zhuanghuoaddress.equals("") || xiehuoadress==null || xiehuoadress.equals("") || "".equals(fahuotime) ||fahuotime .equals("") ||"".equals(xiehuoatime) ||xiehuoatime .equals("") ||"".equals(jiezhitime) ||jiezhitime .equals("") ||"".equals(zhongliang) ||zhongliang .equals("")) {
				    	showToast("装卸货地址、发卸货和截止时间、货物重量必须填写！");
					}else{
						String url="http://freight.example/wcf/goods/new";	
				    	AbRequestParams params = new AbRequestParams();						
						params.put("userid", preferences.getInt("UserID", 0)+"");
						params.put("goodsname", goodsname);
						params.put("starting", zhuanghuoaddress);
						params.put("destination", xiehuoadress);
						params.put("zhuangtime", fahuotime);
						params.put("xietime", xiehuoatime);
						params.put("weight",zhongliang);
						params.put("length",length);
						params.put("width",width);
						params.put("height", height);
						params.put("TiJi", edtiji.getText().toString());
						params.put("price", price);
						params.put("yiprice", yiprice);
						// Flags go out as decimal strings; isprice may be "0", "1" or "2", the
						// other flags "0" or "1".
						params.put("isprice",isprice+"");
						params.put("ispiao",isfapiao+"");
						params.put("ishuidan", ishuidan+"");
						params.put("isshoudan", isdaishouhuidan+"");
						params.put("isshoukuan", isdaishoudaikuan+"");
						params.put("updatetime", jiezhitime);
						params.put("remark", remarks);
						// goodspic is good_photo, so it carries the id from the last successful
						// photo upload, or null when no photo was uploaded.
						params.put("goodspic", good_photo);
						params.put("vioceurl", "");
						params.put("goodstype", "2");
						params.put("Lon", preference.getFloat("jingdu", 0)+"");
						params.put("Lat", preference.getFloat("weidu", 0)+"");
						params.put("FaAddress", "");//发货详细地址

						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						    @Override
						    public void onSuccess(int statusCode, String content) {
								JSONObject object;
									try {
										object = new JSONObject(content);
									// A positive integer under "result" counts as success and
									// closes the form. Zero, a negative value, a missing key or a
									// non-JSON body all end in the failure toast, the last two
									// through the JSONException.
									int result=object.getInt("result");
					    			if(result>0){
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
							    	// The progress dialog shown in onStart is removed in onFinish,
							    	// so it disappears after both success and failure.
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
         * Attaches a date picker to the given field. The picked date is formatted as
         * year-month-day without zero padding, then compared with settingTime(0), (1) and (2), so
         * today, tomorrow and the day after get a two-character prefix that postBtn later strips.
         */
        public void getTime(TextView textview){
        	final TextView th=textview;
    		   th.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    			Dialog dialog = new DatePickerDialog(LingDanHuoYuan.this, new OnDateSetListener() {
    					
    					@Override
    					public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
    						// DatePicker months are zero-based, hence arg2+1. For example, month
    						// index 2 and day 5 give "-3-5" after the year, matching settingTime's
    						// unpadded "yyyy-M-d"; both formats must stay unpadded or the
    						// comparison never matches.
    						if(settingTime(0).equals(arg1+"-"+(arg2+1)+"-"+arg3)){
    								th.setText("今天"+arg1+"-"+(arg2+1)+"-"+arg3);
    							}else if(settingTime(1).equals(arg1+"-"+(arg2+1)+"-"+arg3)){
    								th.setText("明天"+arg1+"-"+(arg2+1)+"-"+arg3);	
    							}else if(settingTime(2).equals(arg1+"-"+(arg2+1)+"-"+arg3)){
    								th.setText("后天"+arg1+"-"+(arg2+1)+"-"+arg3);
    							}else{
    								th.setText(arg1+"-"+(arg2+1)+"-"+arg3);
    							}	
    					}
    				},years,v_month,v_day);
    				dialog.show();
    			}
    		});
        }
	
	/**
	 * Closes the form without posting anything.
	 */
	public void onBack(View v)
	{
		finish();
	}
	// 城市选择
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }
	/**
     * 初始化省市县
     */
    private void setUpData() {
    	// Only the province adapter is set here; updateCities fills the city wheel and then the
    	// district wheel, so all three start at their first entries.
    	mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
        // 设置可见条目数量
    	mViewProvince.setVisibleItems(10);
    	mViewCity.setVisibleItems(10);
    	mViewDistrict.setVisibleItems(10);
        updateCities();
        updateAreas();
    }
	@Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds cities and, through updateCities, districts; a city change
        // rebuilds only districts. A district change needs nothing because the selection is read
        // when the dialog is confirmed.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
        }
    }
	  private void updateAreas() {
	    	// Looks up the current city's name in cities and then its districts in diquMap, so
	    	// both must come from the same updateCities call. The district wheel is reset to its
	    	// first entry.
	    	int pCurrent = mViewCity.getCurrentItem();
	    	List<ListDiQu>DiQus=new ArrayList<ListDiQu>();
	        DiQus=diquMap.get(cities[pCurrent]);
	        areas = new String[DiQus.size()];
	       for (int i = 0; i < DiQus.size(); i++) {
	           areas[i]=DiQus.get(i).getAreaName(); 
	       }
	        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
	        mViewDistrict.setCurrentItem(0);
	   }
		/**
	     * 根据当前的省，更新市WheelView的信息
	     */
	    private void updateCities() {
	        // The field list is read on the next lines before the local variable of the same name,
	        // declared just below, shadows it for the rest of the method.
	        int pCurrent = mViewProvince.getCurrentItem();
	        Map<String,CityListContent>DiQuContent=new HashMap<String, CityListContent>();
	        // The cast holds because the handler stored getCityList() under "citycontent" for
	        // every province.
	        citycontent =(List<CityListContent>) list.get(pCurrent).get("citycontent");
	        List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	        for(CityListContent citycontent1:citycontent){
	        	Map<String, Object> maps=new HashMap<String, Object>();
	        	maps.put("citys", citycontent1.getAreaName());
	        	maps.put("diqu",citycontent1.getAreaList());
	            list.add(maps);
	        }
	        // cities and diquMap are rebuilt together for the chosen province, then the city wheel
	        // is reset to its first entry and districts are rebuilt for that city.
	        cities =new String[list.size()];
	        diquMap = new HashMap<String,List<ListDiQu>>();
	        for (int i = 0; i < list.size(); i++) {
	            //   添加City
	        	cities[i]=(String) list.get(i).get("citys");
		        //添加地区
	        	diquMap.put(cities[i],(List<ListDiQu>) list.get(i).get("diqu"));
	                }
	        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
	        mViewCity.setCurrentItem(0);
	        updateAreas();
	    }
        /**
         * Returns today plus i days as "yyyy-M-d" in the default time zone. Calendar.add rolls
         * over months and years, so adding 1 on the last day of a month gives the first day of the
         * next one.
         */
        public String settingTime(int i){
    		   Calendar ca=Calendar.getInstance();
    		   ca.setTime(new Date());
    		   ca.add(Calendar.DATE,i);
    		   Date lastMonth=ca.getTime();
    		   SimpleDateFormat format=new SimpleDateFormat("yyyy-M-d");
    		   String data=format.format(lastMonth);
    		return data;
    	}
        /**
         * Reads the whole file in 1024-byte chunks into memory. It returns null if opening or
         * reading throws, for example when the path does not exist.
         */
        public byte[] readStream(String path){
            byte[] data=null;
                try {
                  FileInputStream inputStream=new FileInputStream(new File(path));
                  ByteArrayOutputStream outStream=new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];  
                  int len = 0; 
                  while( (len=inputStream.read(buffer))!=-1){ 
                      outStream.write(buffer, 0, len); 
                  } 
                  outStream.close(); 
                  inputStream.close(); 
                  data=outStream.toByteArray();
                } catch (Exception e) {
                  return data;
                }  
            return data;
           }
        /**
         * Each start deletes the previous recording, so only the latest take is kept in the fixed
         * file. The MediaRecorder calls must run in this order: source, format, encoder, output
         * file, prepare, then start.
         */
        private void startRecorder() {
            if (recAudioFile == null) {
                Toast.makeText(LingDanHuoYuan.this, "sd卡不存在", Toast.LENGTH_LONG).show();
                return;
            }
            mMediaRecorder = new MediaRecorder();
 
            if (recAudioFile.exists())
                recAudioFile.delete();
             
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());
 
            try {
                // If prepare fails, the recorder is released and set to null so the click handler
                // keeps the idle label.
                mMediaRecorder.prepare();
            } catch (Exception e) {
                mMediaRecorder.release();
                mMediaRecorder = null;
                Toast.makeText(LingDanHuoYuan.this, "录音失败", Toast.LENGTH_LONG).show();
                return;
             
            }
 
            mMediaRecorder.start();  
            Toast.makeText(LingDanHuoYuan.this, "正在录音", Toast.LENGTH_LONG).show();
        }
         
        /**
         * Stops and releases the recorder; the click handler calls this only while the label shows
         * the recording state.
         */
        private void stopRecorder() {   
            if (recAudioFile != null) {
                mMediaRecorder.stop();
                Toast.makeText(LingDanHuoYuan.this, "停止录音", Toast.LENGTH_LONG).show();
                mMediaRecorder.release();
            }else{
                Toast.makeText(LingDanHuoYuan.this, "你还没有开始录音", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onDestroy() {
            // Cleanup runs only while the label shows recording. MediaRecorder.stop throws a
            // RuntimeException when no valid audio was captured, so that is swallowed and release
            // still runs.
            if (mMediaRecorder != null && "正在语音留言".equals(yuyinliuyan.getText().toString())) {
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            super.onDestroy();
        }
        
        /******************上传货物照片*****************/
        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                final Intent data) {
            // Request 7 is the camera, request 8 the gallery and request 9 the crop. Both sources
            // lead to startPhotoZoom, and only the crop result is uploaded.
            switch (requestCode) {
            case 7:// 拍照
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The camera result intent is not used here, because the image was written to
                    // the EXTRA_OUTPUT file at mUploadPhotoPath.
                    File file = new File(mUploadPhotoPath);
                    startPhotoZoom(Uri.fromFile(file));
                    showDialog("拍照", mUploadPhotoPath);
                } else {
                    Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:// 选择相册
                // A cancelled gallery pick returns null data, so that is checked before resultCode
                // to avoid calling getData on null.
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
            case 9:// 剪切图片返回
                if (data == null) {
                    Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveCropPhoto(data);
                break;
            }
        }
        
        /**
         * 上传裁剪的货物照片
         * 
         * @param data
         */
        private void saveCropPhoto(Intent data) {
            // The cropped image arrives as the "data" bitmap extra because startPhotoZoom asked
            // for return-data. If there are no extras, nothing happens and no message is shown.
            Bundle extras = data.getExtras();
            if(extras!=null){
                    bitmap = extras.getParcelable("data");
                    if(bitmap!=null){
                         String bi=bitmaptoString(bitmap);
                         String url="http://freight.example/wcf/sys/upfile";	     						     						
					  	AbRequestParams params = new AbRequestParams();						
						params.put("byte_str", bi);
						params.put("img_type", "user");
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						    @Override
						    public void onSuccess(int statusCode, String content) {
								JSONObject object;
									try {
										object = new JSONObject((content));
										// good_photo is replaced only when "result" parses. A
										// missing key throws before the assignment, so the
										// previous id is kept.
										good_photo=object.getString("result");
										if(good_photo!=null&&good_photo.length()>0){								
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
                    }else{
                        Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
                    }
            }
           
        }
        /**
         * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
         * lossless, then as Base64.DEFAULT, which inserts line breaks into the string.
         */
        public String bitmaptoString(Bitmap bitmap){
               String string=null;
               ByteArrayOutputStream bStream = new ByteArrayOutputStream();
               bitmap.compress(CompressFormat.PNG, 100, bStream);
               byte[] bytes = bStream.toByteArray();
               string = Base64.encodeToString(bytes, Base64.DEFAULT);
               return string; 
        }
        
        
        /**
         * 裁剪图片
         * 
         * @param uri
         */
		private void startPhotoZoom(Uri uri) {
           // Asks a crop activity for a square 1:1 crop scaled to 260 by 260 pixels and returned
           // inline as a bitmap, so the result arrives as request 9 and saveCropPhoto reads it
           // from the extras.
           Intent intent = new Intent("com.android.camera.action.CROP");
           intent.setDataAndType(uri, "image/*");
           // crop为true是设置在开启的intent中设置显示的view可以剪裁
           intent.putExtra("crop", "true");
           // aspectX aspectY 是宽高的比例
           intent.putExtra("aspectX", 1);
           intent.putExtra("aspectY", 1);
           // outputX,outputY 是剪裁图片的宽高
           intent.putExtra("outputX", 260);
           intent.putExtra("outputY", 260);
           intent.putExtra("scale", true);
           intent.putExtra("noFaceDetection", true);
           intent.putExtra("return-data", true);
           startActivityForResult(intent, 9);
        }
        
        //获取车型信息
        private void getcartype() {
    		// Fetches a JSON array of car types and fills the static cartyplelist with CodeID,
    		// Code and Text for each element. It then builds typetext and typeid as parallel
    		// arrays with the same index, plus cartypeList holding the same texts.
    		String url="http://freight.example/wcf/sys/cartype";
    		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
    		    @Override
    		    public void onSuccess(int statusCode, String content) {
    		    	super.onSuccess(statusCode,content);
    		    	int carid;
    		    	String code;
    				 String text;
    				JSONArray array = null;
    				JSONObject jObject = null;
    				try {
    					// The list is replaced at the start of each parse. If a JSONException
    					// occurs partway through, it keeps only the elements read so far, and the
    					// arrays and cartypeList are not rebuilt.
    					cartyplelist=new ArrayList<CarStyle>();
    					array = new JSONArray(content);
    					for (int i = 0; i < array.length(); i++) {
    						 jObject =array.getJSONObject(i);
    					    carid = jObject.getInt("CodeID");
    					    code = jObject.getString("Code");
    					    text = jObject.getString("Text");
    					    CarStyle carstyle=new CarStyle();
    					    carstyle.setCodeID(carid);
    					    carstyle.setCode(code);
    					    carstyle.setText(text);
    					    cartyplelist.add(carstyle);

    					}
    					typetext=new String[cartyplelist.size()];
    					 typeid= new int[cartyplelist.size()];
 					    for(int j=0;j<cartyplelist.size();j++){   					    	
 					    	typetext[j]=cartyplelist.get(j).getText();
 					    	typeid[j]=cartyplelist.get(j).getCodeID();
 					    }
 					   cartypeList = new ArrayList<String>();
 					  for(int a=0;a<typetext.length;a++){
 						 cartypeList.add(typetext[a]);
 					  } 				  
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

   
      

}
