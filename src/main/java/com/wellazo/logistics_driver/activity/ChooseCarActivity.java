/*
 * Lets a user arrange a car on an order: it fills a form, can look up another car by plate or
 * phone, and posts the choice to the ancar endpoint. onCreate reads UserID and orderid from two
 * preference files and starts four requests: the user's own car info, the type list, the length
 * list, and, later, the lookups started by the text watchers. The network callbacks only store
 * results in fields and send a message code to handler (1 type list ready, 2 length list ready, 3
 * lookup result, 4 own car info), and handleMessage then writes those fields into the views and
 * dialogs. The text watchers, handler case 3 and the save button all read and set choose and the
 * car fields, so a lookup result, a field edit and a save depend on each other's order.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.util.Exit;
import com.wellazo.logistics_driver.util.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for arranging a car on an order. It prefills the form from the user's own car info, can
 * look up another car by plate or phone, and submits to the ancar endpoint. The field choose
 * decides the save path: 0 means no lookup result yet (or the plate or phone was edited since), 1
 * means a car was matched by plate or phone, and 2 means a lookup result matched neither field.
 */
public class ChooseCarActivity extends AbActivity {
	private static final String TAG = "WanShanZiLiaoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carwanshanziliao);
		
		
		// Registers this screen with Exit, whose exit() both save callbacks call after the server
		// reports success.
		Exit.getInstance().addActivity(this);
		
		fb = FinalBitmap.create(this);
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		//设置debug模式，方便定位axx错误.
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		choosepreferences  = getSharedPreferences("choose", Context.MODE_PRIVATE);
		// orderid comes from the "choose" preferences and is 0 when the key is absent; both save
		// paths send it as the order to arrange on.
		orderid = choosepreferences.getInt("orderid", 0);
		userid = preferences.getInt("UserID",0);
		carjiqiaoList = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			carjiqiaoList.add(strs[i]);
		}
		
		back = (ImageButton)findViewById(R.id.ibtn);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Asks for the user's own car by Userid to prefill the form; the reply reaches the views
		// only through handler message 4.
		String cheinfo_url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params1=new AbRequestParams();
		params1.put("Userid",preferences.getInt("UserID", 0)+"");
		Log.e("WanShanZiLiaoActivity", "Userid:"+preferences.getInt("UserID", 0));
		
		mAbHttpUtil.post(cheinfo_url,params1,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {	
					Log.e("WanShanZiLiaoActivity", "onSuccess");
					// Each getString throws JSONException when its key is missing, so one absent
					// field skips message 4 and leaves the form empty. The own phone goes into
					// phone, not tel, so tel stays null until a lookup answers.
					JSONObject jo = new JSONObject(content);
					car_no1 = jo.getString("CarNo1");
					car_no2 = jo.getString("CarNo2");
					carnum = jo.getString("CarNo3");
					drivername = jo.getString("DriverName");
					phone = jo.getString("Tel");
					cartypes = jo.getString("CarType");
					CodeTypeName = jo.getString("CodeTypeName");
					carlength = jo.getString("CarLength");
					
					handler.sendEmptyMessage(4);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A failed request only shows the error text; the form stays as the user left it.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}			
		});
		
		car_length = (TextView)findViewById(R.id.car_length);
		car_type = (TextView)findViewById(R.id.car_type);
		
		// Each selection overwrites car_no1, the first plate part that the plate lookup and the
		// full-form save both use. Handler cases 3 and 4 later swap in a new adapter and attach an
		// equivalent listener.
		sp_careare = (Spinner)findViewById(R.id.sp_careare);
		sp_careare.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				car_no1 = parent.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Same as the first spinner, for car_no2, the second plate part.
		sp_careareen = (Spinner)findViewById(R.id.sp_careareen);
		sp_careareen.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				car_no2 = parent.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		et_carnum = (EditText)findViewById(R.id.et_carnum);
		et_carnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// carnum follows every edit, so save uses the typed plate even when no lookup
				// runs. An edit away from the matched car's plate drops that match.
				if(!et_carnum.getText().toString().equals(carnum)){
					choose = 0;
				}
				carnum = et_carnum.getText().toString();
				// A lookup starts only when the typed part is exactly 5 characters and no match is
				// held. Typing the fifth character of "12345" sends car_no1 + car_no2 + "12345"; a
				// sixth character gives length 6 and sends nothing.
				if(carnum.length() == 5&&choose==0){
					
					String url = "http://logistics.example/wcf/car/carno";
					AbRequestParams params=new AbRequestParams();
				    params.put("carno",car_no1+car_no2+carnum);
					// The plate lookup sends orderid "0" and the phone lookup sends "1" to the
					// same carno endpoint.
					params.put("orderid", "0");
					params.put("userid",preferences.getInt("UserID", 0)+"");
					mAbHttpUtil.post(url,params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							try {	
								Log.e("WanShanZiLiaoActivity", "onSuccess");
								JSONObject jo = new JSONObject(content);
								// The found plate parts go into foundCarNo1 and foundCarNo2, not
								// car_no1 and car_no2, so the spinner values change only if
								// handler case 3 accepts the match.
								foundCarNo1 = jo.getString("CarNo1");
								foundCarNo2 = jo.getString("CarNo2");
								// carnum now holds the found car's plate, which handler case 3
								// compares with what the plate field shows.
								carnum = jo.getString("CarNo3");
								drivername = jo.getString("DriverName");
								tel = jo.getString("Tel");
								carid = jo.getInt("CarID");
								foundCartypes = jo.getString("CarType");
								CodeTypeName = jo.getString("CodeTypeName");
								carlength = jo.getString("CarLength");
								handler.sendEmptyMessage(3);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							
							showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
						}		
						
						@Override
						public void onStart() {
							// The dialog stays up for the lookup and is removed in onFinish.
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
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// phone follows every edit, so the full-form save sends whatever the field holds.
				phone = et_phone.getText().toString();
				// An edit away from the matched car's phone drops that match.
				if(!phone.equals(tel)){
					choose = 0;
				}
				// With no match held, the lookup starts once Utils.checkPhone accepts the text;
				// the phone itself is sent as carno.
				if(Utils.checkPhone(phone)&&choose==0){					
				 	String url = "http://logistics.example/wcf/car/carno";
					AbRequestParams params=new AbRequestParams();
					params.put("carno",phone);
					params.put("orderid", "1");
					params.put("userid",preferences.getInt("UserID", 0)+"");
					mAbHttpUtil.post(url,params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e("WanShanZiLiaoActivity", "content:P"+content);
							try {	
								Log.e("WanShanZiLiaoActivity", "onSuccess");
								JSONObject jo = new JSONObject(content);
								// Both lookups read CarID. That carid is what the choose 1 save
								// sends.
								carid = jo.getInt("CarID");
								foundCarNo1 = jo.getString("CarNo1");
								foundCarNo2 = jo.getString("CarNo2");
								carnum = jo.getString("CarNo3");
								foundCartypes = jo.getString("CarType");
								drivername = jo.getString("DriverName");
								tel = jo.getString("Tel");
								CodeTypeName = jo.getString("CodeTypeName");
								carlength = jo.getString("CarLength");
								handler.sendEmptyMessage(3);						
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							
							showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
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
		et_drivername = (EditText)findViewById(R.id.et_drivername);
		
		// Fetches the type list (codetype=2); once parsed, message 1 makes car_type clickable, and
		// before that the shown code gives car_type no click handler.
		String typr_url = "http://logistics.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(typr_url, new AbStringHttpResponseListener() {		
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {								
					 // Each entry becomes a CarStyle from its CodeID, Code and Text; a missing key
					 // throws JSONException, and then neither the lists nor message 1 are set.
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
					 // typetext, typeid and cartypeList share indices, so a grid position picks
					 // both a label and its CodeID.
					 typetext = new String [cartyplelist.size()];
					 typeid = new int [cartyplelist.size()];
					 for (int i = 0; i < cartyplelist.size(); i++) {
						 
						 typetext[i] = cartyplelist.get(i).getText();
						 typeid[i] = cartyplelist.get(i).getCodeID();
						 Log.e("WanShanZiLiaoActivity", "typetext:"+typetext);
					 }					 
					 cartypeList = new ArrayList<String>();
					 for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					} 
					 handler.sendEmptyMessage(1);

				 }catch (JSONException e) {
					e.printStackTrace();
				 }
			}	
			
			@Override
			public void onFinish() {			
				super.onFinish();
			}
		});
		
		// Fetches the length list (codetype=3); only labels are kept, so the saved length is
		// display text and not an id.
		String carlength_url = "http://logistics.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(carlength_url, new AbStringHttpResponseListener() {	
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {								
					carlegthlist = new ArrayList<CarStyle>();
					 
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
					 	
					 	carlegthlist.add(carstyle);
					 }								 
					 // legthtext and carlegthList keep the server's order, which is the order the
					 // length grid shows.
					 legthtext = new String [carlegthlist.size()];
					 for (int i = 0; i < carlegthlist.size(); i++) {						 
						 legthtext[i] = carlegthlist.get(i).getText();
						 Log.e("WanShanZiLiaoActivity", "legthtext:"+legthtext);
					 }					 
					 carlegthList = new ArrayList<String>();
					 for (int i = 0; i < legthtext.length; i++) {
						carlegthList.add(legthtext[i]);
					} 
					 // Message 2 installs the click handler on car_length that opens the length
					 // grid.
					 handler.sendEmptyMessage(2);
				 }catch (JSONException e) {
					e.printStackTrace();
				 }				 
			}	
			
			@Override
			public void onFinish() {			
				super.onFinish();
				removeProgressDialog();	
			}
			
			@Override
			public void onStart() {
				// This request shows the progress dialog; its onFinish and the lookups' onFinish
				// remove it.
				super.onStart();
				Log.e("WanShanZiLiaoActivity", "onStart==========");
				showProgressDialog();
			}
		});
		
		save = (Button)findViewById(R.id.btn_add);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("WanShanZiLiaoActivity", "save");
				// choose is 1 only after a plate or phone match. In that case only the matched
				// carid and the orderid are sent, and the form fields are ignored.
				if(choose==1){					
					String url = "http://logistics.example/wcf/car/ancar";
					AbRequestParams params=new AbRequestParams();
					params.put("carid", carid+"");
					params.put("orderid",orderid+"");
					mAbHttpUtil.post(url,params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// The reply must be a plain integer; a value above 0 counts as success
							// and anything else shows the failure toast.
							int result = Integer.parseInt(content);
							if(result>0){
								showToast("安排成功");
								// On success, Exit closes the screens registered with it, this one
								// included.
								Exit.getInstance().exit();
							}else{
								showToast("安排失败");
							}
						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							super.onFailure(statusCode, content, error);
						}
						@Override
						public void onStart() {
							super.onStart();
						}
					});
					
				}else{
					// Driver name and length are read from the views at save time, so values typed
					// or picked after any lookup are used.
					drivername = et_drivername.getText().toString();
					carlength = car_length.getText().toString();
					// cartype holds only the type label; the value checked and sent is cartypes,
					// the CodeID as a string.
					cartype = car_type.getText().toString();
					Log.e("WanShanZiLiaoActivity", "drivername:"+drivername);
					Log.e("WanShanZiLiaoActivity", "carlength:"+carlength);
					Log.e("WanShanZiLiaoActivity", "cartype:"+cartype);
					Log.e("WanShanZiLiaoActivity", "car_no1:"+car_no1);
					Log.e("WanShanZiLiaoActivity", "car_no2:"+car_no2);
					Log.e("WanShanZiLiaoActivity", "carnum:"+carnum);
					Log.e("WanShanZiLiaoActivity", "cartypes:"+cartypes);
					// Save needs all three plate parts, a driver name, a type id and a length to
					// be non-empty; phone is not checked. If no type was picked and neither the
					// own-car reply nor a lookup set cartypes, it is null and the toast asks to
					// complete the form.
					if((car_no1!=null&&!car_no1.equals(""))&&(car_no2!=null&&!car_no2.equals(""))&&(carnum!=null&&!carnum.equals(""))&&(drivername!=null&&!drivername.equals(""))&&(cartypes!=null&&!cartypes.equals(""))&&(carlength!=null&&!carlength.equals(""))){
						String url = "http://logistics.example/wcf/car/ancar";
						AbRequestParams params=new AbRequestParams();
						params.put("Userid",preferences.getInt("UserID", 0)+"");
						params.put("car_no1",car_no1);
						params.put("car_no2",car_no2);
						params.put("car_no3",carnum);
						params.put("tel",phone);
						params.put("driver_name",drivername);
						// cartypes comes from the type grid as a CodeID string, or from the
						// CarType of the own-car reply.
						params.put("car_type",cartypes);
						// The length is sent as display text, for example "9.6米" after a custom
						// length of 9.6 was entered.
						params.put("car_length",carlength);
						params.put("orderid", orderid+"");
						mAbHttpUtil.post(url,params,new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								int result = Integer.parseInt(content);
								if(result>0){
									showToast("安排成功");
									Exit.getInstance().exit();
								}else{
									showToast("安排失败");
								}
							}
							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								super.onFailure(statusCode, content, error);
							}
							@Override
							public void onStart() {
								super.onStart();
							}
						});
					}else{					
						showToast("请完善好资料！");
					}
				}
			}
		});		
	}
	
	private SharedPreferences choosepreferences;
	
	private AbHttpUtil mAbHttpUtil = null;
	private FinalBitmap fb;
	
	String carno;
	/**
	 * Third plate part: it follows each edit of the plate field and is replaced by a lookup's
	 * found plate.
	 */
	String carnum;
	
	/**
	 * Set by both lookups from CarID; only the choose 1 save sends it.
	 */
	int carid;
	int orderid;
	private SharedPreferences preferences;
	int userid;
	
	/**
	 * Static, so the list is shared by every instance and replaced each time the length request
	 * succeeds.
	 */
	public static List<String> carlegthList ;
	String drivername;
	String carlength;
	
	/**
	 * Static label list for the type grid, replaced each time the type request succeeds; typeid
	 * holds the matching CodeIDs at the same positions.
	 */
	public static List<String> cartypeList ;
	String cartype;
	/**
	 * Type CodeID as a string, the value validated and sent on save; cartype is only its label.
	 */
	String cartypes;
	public static List<CarStyle> cartyplelist ;
	public static List<CarStyle> carlegthlist ;
	
	int cartypeID;
	String CodeTypeName;
	
	String name;
	
	EditText et_carnum;//车牌号
	EditText et_phone;	
	EditText et_drivername;
	/**
	 * The selection dialog most recently built; grid item clicks cancel it, and each tap on
	 * car_type or car_length replaces it with a new one.
	 */
	AlertDialog builder;
	public static String mUploadPhotoPath=null;
	private Bitmap bitmap = null;
	/**
	 * tel is the phone of the car a lookup found; the phone watcher and handler case 3 compare the
	 * phone field with it.
	 */
	String shenfenzheng,tel;
	String headPic,CarPicUrl,head_pic,zhi_pic,card_pic,car_pic;
	private GridviewAdapter carheight_radio;
	private GridviewAdapter jiqiao_radio;
	private GridviewAdapter ia_radio;
	private GridviewAdapter carlegth_radio;
	
	public static List<String> carheightList ;
	public static List<CarStyle> carheightlist ;
	
	public static List<String> carjiqiaoList ;
	String carheight;
	String carjiqiao;
	
	String carweight;
	String fanggao;
	String cardiameter;
	String cardiban;
	
	private int btnId;
	
	String[] strs=new String[] {"前四后四","前四后六","前四后八","前四后十","后八轮","五轮车","单桥","双桥","四桥","五桥","六桥","七桥","八桥","九桥","全挂"};
	 
	int UserType;//申请人类型
	String TrueName;//真实姓名
	String CardPicUrl;//身份证照片地址（带签名的）
	String Address;//司机地址
	String ZhiPicUrl;//职业证照片（带签名的）
	String ComAddress,CompanyName,CardNo;//公司地址，公司名称，营业证号
	String HeadPicUrl;//头像（带签名的）
	
	/**
	 * The phone from the own-car reply and then whatever the phone field holds; the full-form save
	 * sends it as tel.
	 */
	String phone;
	int choose = 0;
	
	private String[] typetext;
	private String[] legthtext;
	private String[] heighttext;

	private GridView gridView_carlegth;
	private GridView gridView_jiqiao;
	private GridView gridView_carheight;
	private GridView gridView_radio;
	
	private EditText fang_height;
	private EditText car_diameter;
	private EditText car_diban;
	private EditText car_weight;
	
	private ImageView car_photo;
	private ImageView car_img;
	private Button paizhao;
	
	ImageButton back;
	
	/**
	 * CodeIDs parallel to typetext and cartypeList, read by grid position when a type is picked.
	 */
	private int[] typeid;
	String car_no1;
	String car_no2;
	/**
	 * Values from the last lookup, copied into car_no1, car_no2 and cartypes only when handler
	 * case 3 accepts the match.
	 */
	String foundCarNo1, foundCarNo2, foundCartypes;
	Spinner sp_careare;
	Spinner sp_careareen;
	private ImageView iv_yinyezhizhao;
	Button save;
	private Button quxiao;
	private Button xiangce;
	private EditText othercarlength;
	private EditText othercarheight;
	LinearLayout wuliu;
	TextView tv_phone;
	TextView car_length;
	TextView car_type;

	/**
	 * Built with the activity, so handleMessage runs on the thread that created it, which makes it
	 * safe to touch views that the network callbacks only reach by sending a code.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://将车辆类型写入TextView布局中
				
				car_type = (TextView) findViewById(R.id.car_type);
				car_type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View carview=ChooseCarActivity.this.getLayoutInflater().inflate(R.layout.activity_select, null);
						gridView_radio = (GridView) carview.findViewById(R.id.gv);
						// A new adapter is built from cartypeList each time the dialog opens, so
						// it shows the latest type list.
						ia_radio = new GridviewAdapter(ChooseCarActivity.this,false, cartypeList);	
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
									ia_radio.changeState(position);
									cartype = cartypeList.get(position);
									// Picks the CodeID at the same position as the label; if the
									// third grid entry had CodeID 7, cartypes would become "7".
									cartypeID = typeid[position];
									cartypes = String.valueOf(cartypeID);
									car_type.setText(cartype);
									// builder already points to this dialog, because it is
									// assigned before show() and items can only be clicked after
									// that.
									builder.cancel();									
							}
				
						});
						builder = new AlertDialog.Builder(ChooseCarActivity.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								
							}
						}).create();
						
						builder.setView(carview, 0, 0, 0, 0);
						builder.show();
						
					}
				});
				
				break;
			case 2: {//将车辆长度写入TextView布局中
				// A final local copy of the same view, so the inner listeners can use it.
				final TextView car_length=(TextView) findViewById(R.id.car_length);
				car_length.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						View carview=ChooseCarActivity.this.getLayoutInflater().inflate(R.layout.activity_select, null);
						gridView_carlegth = (GridView) carview.findViewById(R.id.gv);
						carlegth_radio = new GridviewAdapter(ChooseCarActivity.this,false, carlegthList);	
						Log.e("sssssssssss", "carlegthList:"+carlegthList);
						gridView_carlegth.setAdapter(carlegth_radio);
						gridView_carlegth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View griditem, int position, long id) {
								//将其他选项选中并获得长度
								if(carlegthList.get(position).equals("其他")){
									View	lenghview=ChooseCarActivity.this.getLayoutInflater().inflate(R.layout.item_qitachang, null);
									othercarlength=(EditText) lenghview.findViewById(R.id.et_otherlength);
									Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaolength);
									Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
									final AlertDialog build = new AlertDialog.Builder(ChooseCarActivity.this)
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
											
										}
									}).create();
									
									quedingButton.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (othercarlength.getText().toString().equals("")) {
												showToast("请输入车长");
											}else{
												String carlengths = othercarlength.getText().toString();
												// The unit is appended to the typed number: "9.6"
												// becomes "9.6米", which is the text shown and later
												// saved.
												carlength = carlengths + "米";
												car_length.setText(carlength);
												build.dismiss();
												// Closes both the entry dialog and the grid dialog
												// under it.
												builder.cancel();
											}
											
										}
									});
									xuqiaoButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Cancel closes only the entry dialog and leaves the
											// grid open for another pick.
											build.dismiss();
											
										}
									});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
															
								}else{
									carlegth_radio.changeState(position);
									carlength = carlegthList.get(position);
									car_length.setText(carlength);
									Log.e("WanShanZiLiaoActivity", "carlegthList.get(position):"+carlegthList.get(position));
									builder.cancel();
								}								
							}
				
						});
						builder = new AlertDialog.Builder(ChooseCarActivity.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								
							}
						}).create();
						
						builder.setView(carview, 0, 0, 0, 0);
						builder.show();
						
					}
				});
				
				break;
			}
			case 3:
				Log.e("WanShanZiLiaoActivity", "执行。。。");
				phone = et_phone.getText().toString();
				// Both lookups set tel and carnum from the car found. It matches when the phone
				// field shows its Tel or the plate field its plate; any other result sets choose
				// to 2.
				if(phone.equals(tel)||et_carnum.getText().toString().equals(carnum)){
					// choose is set to 1 before the setText calls below. Those calls fire the text
					// watchers with the matched car's plate and phone, which keep choose at 1, and
					// both watchers only query while choose is 0, so the fields are filled
					// without starting another lookup.
					choose = 1;
					// The plate parts and type id of the found car are taken only now that the
					// match is confirmed.
					car_no1 = foundCarNo1;
					car_no2 = foundCarNo2;
					cartypes = foundCartypes;
					
					et_carnum.setText(carnum);
					et_phone.setText(tel);
					et_drivername.setText(drivername);
					car_type.setText(CodeTypeName);
					car_length.setText(carlength);
					
					// The spinners get new adapters from the careare and careareen arrays, and
					// each found plate part is selected when it is non-empty.
					sp_careare = (Spinner)findViewById(R.id.sp_careare);
					ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(ChooseCarActivity.this, R.array.careare,
							android.R.layout.simple_spinner_item);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_careare.setAdapter(adapter1);
					if(car_no1.length()>0){
						int selectdata = adapter1.getPosition(car_no1);
						sp_careare.setSelection(selectdata);
					}
					sp_careare.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							car_no1 = parent.getItemAtPosition(position).toString();
							Log.e("WanShanZiLiaoActivity", "case 3 car_no1 :"+car_no1);
							
						}	
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
					sp_careareen = (Spinner) findViewById(R.id.sp_careareen);					
					ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(ChooseCarActivity.this, R.array.careareen, 
							android.R.layout.simple_spinner_item);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_careareen.setAdapter(adapter2);
					if(car_no2.length()>0){
						int selectdata2 = adapter2.getPosition(car_no2);
						sp_careareen.setSelection(selectdata2);
					}
					sp_careareen.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							car_no2 = parent.getItemAtPosition(position).toString();
							Log.e("WanShanZiLiaoActivity", "case 3 car_no1 :"+car_no1);
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {	
						}
					});
				}else{
					// With choose at 2, save sends the full field set instead of carid, and
					// the next edit of the plate or phone looks up again.
					carnum = et_carnum.getText().toString();
					// The lookup replaced carnum with the found car's plate, so carnum is set back
					// to what the plate field holds before a save can send it.
					choose = 2;				
				}
				break;

			case 4:
				
					// These setText calls run the text watchers while choose is 0: a 5-character
					// own plate, or an own phone accepted by Utils.checkPhone (tel is still null,
					// so it never matches), starts a lookup for the user's own car.
					et_carnum.setText(carnum);
					et_phone.setText(phone);
					et_drivername.setText(drivername);
					car_type.setText(CodeTypeName);
					car_length.setText(carlength);
					
					sp_careare = (Spinner)findViewById(R.id.sp_careare);
					ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(ChooseCarActivity.this, R.array.careare,
							android.R.layout.simple_spinner_item);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_careare.setAdapter(adapter1);
					// Selects the user's own plate parts from the own-car reply in the rebuilt
					// spinners.
					if(car_no1.length()>0){
						int selectdata = adapter1.getPosition(car_no1);
						sp_careare.setSelection(selectdata);
					}
					sp_careare.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							car_no1 = parent.getItemAtPosition(position).toString();
							Log.e("WanShanZiLiaoActivity", "case 3 car_no1 :"+car_no1);
							
						}	
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
					sp_careareen = (Spinner) findViewById(R.id.sp_careareen);					
					ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(ChooseCarActivity.this, R.array.careareen, 
							android.R.layout.simple_spinner_item);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_careareen.setAdapter(adapter2);
					// Same selection for the second plate part; an empty car_no2 leaves the
					// spinner at its default position.
					if(car_no2.length()>0){
						int selectdata2 = adapter2.getPosition(car_no2);
						sp_careareen.setSelection(selectdata2);
					}
					sp_careareen.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							car_no2 = parent.getItemAtPosition(position).toString();
							Log.e("WanShanZiLiaoActivity", "case 3 car_no1 :"+car_no1);
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {	
						}
					});	
				
				break;			
			}
		}		
	};

}
