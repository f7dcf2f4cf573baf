/*
 * Collects a cargo posting from a chain of picker screens and pushes it to a server for the driver
 * whose carid arrives with the launching intent. Each row opens a sub-activity with request code
 * 0. onActivityResult tells the replies apart by result code 1 to 7, stores the returned values in
 * fields and shows a shortened summary in the row. The publish button checks the required fields,
 * reads the weight box, builds a form post from the stored fields and the saved user and location
 * preferences, and finishes when the reply is positive. The goods preference store is cleared on
 * success, in onBack and in onDestroy.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold the last values returned by each picker. They stay null or 0 until that
 * picker returns, and a later return from the same picker overwrites them.
 */
public class TuiSongBigActivity extends AbActivity {
	/** 装货地址 */
	private RelativeLayout re_zhuangaddress;
	/** 卸货地址 */
	private RelativeLayout re_xiehuoaddress;
	/** 发货时间 */
	private RelativeLayout re_fatime;
	/** 货物信息 */
	private RelativeLayout re_huoinfo;
	/**需要车型*/
	private RelativeLayout re_needcar;
	/** 运费信息 */
	private RelativeLayout re_yunfeiinfo;
	/** 备注 */
	private RelativeLayout re_remark;
	/** 装货地址 */
	private TextView zhadr;
	/** 卸货地址 */
	private TextView xaddr;
	/** 发货时间 */
	private TextView fatime;
	/** 货物信息 */
	private TextView huoxingqing;
	/** 需要车型 */
	private TextView xuchexing;
	/** 运费信息 */
	private TextView yunfeixinxi;
	/** 备注 */
	private TextView beizhu;
	/** 发布 */
	private Button fabu;
	/** 重量 */
	private EditText edzhongliang;
	/** 装货地址 */
	private String zhuangaddress;
	/** 卸货地址 */
	private String xieaddress;
	/** 装货详细地址*/
	private String xiangxiaddress;
	/** 卸货详细地址*/
	private String xiexiangxiaddress;
	/** 完整的装货地址 */
	private String zhuanghuoaddress;
	/** 完整的卸货地址 */
	private String xiehuoadress;
	/**
	 * The userInfo store, read only for UserID when posting.
	 */
	private SharedPreferences preferences;
	/**
	 * Editor over goodsPreferences; this class uses it only to clear and commit.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * The Location store; its float entries jingdu and weidu are posted as Lon and Lat, each
	 * defaulting to 0, which is sent as "0.0".
	 */
	private SharedPreferences preference;
	/** 本地保存的货源数据每个值的集合*/
	private SharedPreferences goodsPreferences;
	/** 车主ID */
	int carid;

	/**
	 * Shared HTTP helper obtained through getInstance, switched to debug mode in onCreate and used
	 * for the single publish post.
	 */
	private AbHttpUtil mAbHttpUtil;
	private static final String TAG = "TuiSongBigActivity";
	/** 是否整车 */
	private int iszheng = 1;
	/** 拼车、整车 */
	private String zp;
	/** 车长  车宽 车高 三个临时变量*/
	private String carlength, carwidth, carheight;
	/** 备注 */
	private String remark;
	/** 常跑地区与发货时间与货物信息**/
	private String zhuangaddress1,xiangxiaddress1,xieaddress1,xiexiangxiaddress1,fahuotime,xiehuoatime,jiezhitime,goodsname,price,length,width,height,
	zhijing,zhongliang,good_photo,zhizuo ;
	/** 车型车长车高等*/
	private int cartypeid,carlengthid,carheightid,carwidthid,cardibanid,carluntaishangid,carluntaineiid;
	/** 运费信息*/
	private int isdaishoudaikuan,isprice,isfapiao,ishuidan,isdaishouhuidan,fukuantype;
	/** 轮胎上、轮胎内、底板高度、车长展*/
	private String luntaishang,luntainei,diban,zhanlength;
	/** 付款类型*/
	private String fukuantype2;
	/** 运费*/
	private String xianjin,youka,yiprice;

	/**
	 * Opens the three preference stores, reads carid (0 when the extra is absent) and wires each
	 * row to its picker. Nothing is loaded here, so every order field starts empty and is filled
	 * only by onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dajianhuoyuantuisong);
		
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		preference = getSharedPreferences("Location", MODE_PRIVATE);//jingdu weidu
		// 指定操作的配置文件名称
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		// 设置SharedPreferences.Editor处于编辑状态
		editor = goodsPreferences.edit();
		carid=getIntent().getIntExtra("carid", 0);
		
		Log.e(TAG, "carid:"+carid);
		// 初始化 AbHttpUtil
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);// 设置调试模式
		re_zhuangaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);// 装货地址
		re_zhuangaddress.setClickable(true);
		re_zhuangaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						AddressActivity.class);
				// Every picker is started with request code 0, so only the returned result code
				// decides which branch of onActivityResult applies.
				startActivityForResult(intent, 0);
			}
		});
		zhadr = (TextView) findViewById(R.id.zhadr);// 装货地址
		re_xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);// 卸货地址
		re_xiehuoaddress.setClickable(true);
		re_xiehuoaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xaddr = (TextView) findViewById(R.id.xaddr);// 卸货地址
		re_fatime = (RelativeLayout) findViewById(R.id.time);// 发货时间
		re_fatime.setClickable(true);
		re_fatime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						FaXieHuoTimeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		fatime = (TextView) findViewById(R.id.fatime);// 发货时间
		re_huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);// 货物信息
		re_huoinfo.setClickable(true);
		re_huoinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						HuoyuanInfoFabuActivity.class);
				// Only the cargo and fare pickers get daorpu set to 1; the other pickers are
				// started with no extras.
				intent.putExtra("daorpu", 1);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);// 货物信息
		re_needcar = (RelativeLayout) findViewById(R.id.needcartype);// 所需车型
		re_needcar.setClickable(true);
		re_needcar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						CarTypeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);// 所需车型
		re_yunfeiinfo = (RelativeLayout) findViewById(R.id.yunfeiinfo);// 运费信息
		re_yunfeiinfo.setClickable(true);
		re_yunfeiinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						YunFeiInfoActivity.class);
				intent.putExtra("daorpu", 1);
				startActivityForResult(intent, 0);
			}
		});
		yunfeixinxi = (TextView) findViewById(R.id.yunfeixinxi);// 运费信息
		re_remark = (RelativeLayout) findViewById(R.id.remark);// 备注
		re_remark.setClickable(true);
		re_remark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongBigActivity.this,
						RemarkActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		beizhu = (TextView) findViewById(R.id.beizhu);// 备注
		edzhongliang = (EditText) findViewById(R.id.edzhongliang);
		fabu = (Button) findViewById(R.id.fabu);// 发布
		fabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The weight box is read on every tap and overwrites any weight returned by the
				// cargo picker, so the typed value is what gets checked and posted.
				zhongliang = edzhongliang.getText().toString();
				/*
				 * 验证
				 */
				if(zhuanghuoaddress==null||zhuanghuoaddress.equals("")||xiehuoadress==null||xiehuoadress.equals("")||
						length==null||length.equals("")||width==null||width.equals("")||
						height==null||height.equals("")||
						zhongliang==null||zhongliang.equals("")||
						fukuantype2==null||fukuantype2.equals("")

						){
					// Only the full addresses, the three dimensions, the weight and the payment
					// label are required. Times, car type, fare amounts and remark may still be
					// null when the post is built.
					showToast("装卸货地址、货物长宽高重量必须填写！付款方式必须选择！");
				}else{
				// Disabled before the request so repeated taps cannot send a second post. Every
				// failure path below re-enables it, while success finishes the screen.
				fabu.setEnabled(false);
				/*
				 * 请求URL
				 */
				String url = "http://logistics.example/wcf/goods/push";
				AbRequestParams params = new AbRequestParams();
				// UserID defaults to 0 when it is not stored, which gives the string "0".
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
				// The three time parameters are added only when their picker returned a non-empty
				// value; every other parameter is always put.
				if(fahuotime!=null&&fahuotime.length()>0){
				params.put("zhuangtime", fahuotime);
				}
				if(xiehuoatime!=null&&xiehuoatime.length()>0){
				params.put("xietime", xiehuoatime);
				}
				if(jiezhitime!=null&&jiezhitime.length()>0){
				params.put("endtime", jiezhitime);
				}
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
				params.put("lunlength", "");
				params.put("price", price);
				// These flags are still 0 if the fare picker never returned, so they post as "0".
				params.put("isprice", isprice+"");
				params.put("ispiao", isfapiao+"");//发票
				params.put("ishuidan", ishuidan+"");//回单
				params.put("isshoudan", isdaishouhuidan+"");//代收回单
				params.put("isshoukuan", isdaishoudaikuan+"");//代收货款
				

				params.put("remark", remark);//货源备注
				params.put("fuprice", xianjin);
				params.put("youprice", youka);
				params.put("pricetype", fukuantype+"");
				params.put("goodspic", good_photo);
				params.put("yiprice", yiprice);
				params.put("ZhiZuo", zhizuo);
				params.put("vioceurl", "");//音频的路径
				params.put("ZhanYong", zhanlength);
				// iszheng starts at 1 and only the car-type picker changes it. goodstype is
				// therefore "0" unless that picker returned iszheng 0, which gives "2".
				if(iszheng==0){
					params.put("goodstype", "2");
				}else{
					params.put("goodstype", "0");
				}
				params.put("Lon", preference.getFloat("jingdu", 0)+"");
				params.put("Lat", preference.getFloat("weidu", 0)+"");
				
				params.put("CarType", cartypeid+"");
				params.put("iszheng", iszheng+"");
				params.put("lowlenth", diban);
				params.put("carid", carid+"");//车主ID
				
				// onSuccess only means that a response arrived; the result field in the JSON body
				// decides whether the push worked.
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject json=new JSONObject(content);
									int result=json.getInt("result");
									// Any result above 0 counts as success, for example 1; 0 or a
									// negative value shows failure. A missing or non-integer
									// result throws JSONException and is handled the same way as a
									// failure.
									if(result>0){
										showToast("推送成功！");
										// Clears the saved goods data before finishing. onDestroy
										// clears the store again afterwards, which has no further
										// effect.
										editor.clear();
										editor.commit();
										finish();
									}else{
										showToast("推送失败！");
										fabu.setEnabled(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("推送失败！");
									fabu.setEnabled(true);
								}
											
							}
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								// Shows the throwable's message and re-enables publishing, so the
								// user can retry with the same fields.
								showToast(error.getMessage());
								fabu.setEnabled(true);
							}

						});
				}
			}
		});
	}
	// 页面调转获得返回值的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return without data is ignored and leaves every field as it was.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 1) {
				zhuangaddress = bundle.getString("zhuangaddress");// 装货地址
				xiangxiaddress = bundle.getString("xiangxiaddress");// 装货详细地址
				zhuangaddress1=bundle.getString("zhuangaddress1");
				xiangxiaddress1=bundle.getString("xiangxiaddress1");
				// The row shows at most 16 characters plus "..." while zhuanghuoaddress keeps the
				// full string. For example, a 20-character address shows its first 16 characters,
				// and the full value is the one the publish check uses.
				String str = zhuangaddress + xiangxiaddress;
				if (str.length() > 16) {
					zhadr.setText(str.substring(0, 16) + "...");
					zhuanghuoaddress = str;
				}else{
					zhadr.setText(str);
					zhuanghuoaddress = str;
				}
			} else if (resultCode == 2) {
				xieaddress = bundle.getString("xieaddress");// 卸货地址
				// The detail address comes from the key xiangxiaddressx, and the second one from
				// xiangxiaddressx1.
				xiexiangxiaddress =bundle.getString("xiangxiaddressx");// 卸货详细地址
				xieaddress1=bundle.getString("xieaddress1");
				xiexiangxiaddress1=bundle.getString("xiangxiaddressx1");
				String str1 = xieaddress + xiexiangxiaddress;
				if (str1.length() > 16) {
					xaddr.setText(str1.substring(0, 16) + "...");
					xiehuoadress = str1;
				}else{
					xaddr.setText(str1);
					xiehuoadress = str1;
				}
	
			} else if (resultCode == 3) {							
				// The row shows the picker's text unchanged. Only the stored value loses a leading
				// 今天, 明天 or 后天, so "明天08:00" is stored as "08:00".
				fatime.setText(bundle.getString("fahuotime"));//装货时间				
				// A missing value, or one of two characters or fewer, keeps the previous fahuotime
				// instead of clearing it; xiehuoatime below follows the same rule.
				if(bundle.getString("fahuotime") != null&&bundle.getString("fahuotime").length()>2){	
					if("今天".equals(bundle.getString("fahuotime").substring(0,2))||"明天".equals(bundle.getString("fahuotime").substring(0,2))||"后天".equals(bundle.getString("fahuotime").substring(0,2))){			
						fahuotime = bundle.getString("fahuotime").substring(2);//现货的发货时间
					}else{
						fahuotime = bundle.getString("fahuotime");//发货时间
					}
				}				
				if(bundle.getString("xiehuotime") != null&&bundle.getString("xiehuotime").length()>2){
					if("今天".equals(bundle.getString("xiehuotime").substring(0,2))||"明天".equals(bundle.getString("xiehuotime").substring(0,2))||"后天".equals(bundle.getString("xiehuotime").substring(0,2))){
						xiehuoatime = bundle.getString("xiehuotime").substring(2);//卸货时间
					}else{
						xiehuoatime = bundle.getString("xiehuotime");//卸货时间
					}
				}
				// The deadline is a number of hours from the time screen's grid ("1".."72").
				if(bundle.getString("jiezhishijian")!=null&&bundle.getString("jiezhishijian").length()>0){
					// An empty or missing deadline keeps any earlier value rather than clearing
					// it.
					jiezhitime = bundle.getString("jiezhishijian");//截止时间
				}
			} else if (resultCode == 4) {
				// Joins six bundle strings with spaces before cutting to 16 characters, so a long
				// first value pushes the others out of view.
				String str3 = bundle.getString("length") + " "
						+ bundle.getString("width") + " "
						+ bundle.getString("height") + " "
						+ bundle.getString("zhongliang")+" "+bundle.getString("goodsname")+" "+bundle.getString("price");
				if (str3.length() > 16) {
					huoxingqing.setText(str3.substring(0, 16) + "...");
				}else{
					huoxingqing.setText(str3);
				}
				goodsname=bundle.getString("goodsname");
				price=bundle.getString("price");
				length = bundle.getString("length");//长
				width = bundle.getString("width");//宽
				height = bundle.getString("height");//高
				zhijing = bundle.getString("zhijing");//直径
				// This weight is replaced by the weight box's text when publishing.
				zhongliang = bundle.getString("zhongliang");//重量
				zhizuo = bundle.getString("zhizuo");//制作
				good_photo = bundle.getString("good_photo");//照片
			} else if (resultCode == 5) {
				// getInt returns 0 when iszheng is absent, which selects 拼车 and later goodstype
				// "2".
				iszheng = bundle.getInt("iszheng");
				// Any value other than 0 or 1 leaves zp as it was after the previous return, or
				// null on the first return.
				if (iszheng == 0) {
					zp = "拼车";
				} else if (iszheng == 1) {
					zp = "整车";
				}
				// A missing or empty car length becomes "", so carlength never holds null after
				// this branch and is posted as uselength.
				if (bundle.getString("carlength") != null
						&& bundle.getString("carlength").length() != 0) {
					carlength = bundle.getString("carlength");
				} else {
					carlength = "";
				}

				String str4 = zp + " "
						+ bundle.getString("cartype") + " "
						+ carlength+" "
						+ bundle.getString("carheight") + " "
						+ bundle.getString("carluntaishang") + " "
						+ bundle.getString("carluntainei") + " "
						+ bundle.getString("cardiban");
				if (str4.length() > 16) {
					xuchexing.setText(str4.substring(0, 16) + "...");
				}else{
					xuchexing.setText(str4);
				}
				//车型、车长、车高 id的变量
				cartypeid=bundle.getInt("cartypeid");
				carlengthid=bundle.getInt("carlengthid");
				carheightid=bundle.getInt("carheightid");
				//车高的值  轮胎上下轮胎内 底板高
				carheight=bundle.getString("carheight");
				luntaishang=bundle.getString("carluntaishang");
				luntainei=bundle.getString("carluntainei");
				diban=bundle.getString("cardiban");
				//展
				zhanlength = bundle.getString("zhanlength");//车长展
			} else if (resultCode == 6) {				
				// Unlike the other rows, this summary is not shortened.
				String str2 = bundle.getString("fukuantype2") + " "+ bundle.getString("yiprice");
				yunfeixinxi.setText(str2);
				isdaishoudaikuan = bundle.getInt("isdaishoudaikuan");//是否代收款
				isdaishouhuidan=bundle.getInt("isdaishouhuidan");//是否代收回单
				ishuidan=bundle.getInt("ishuidan");//是否回单
				isfapiao=bundle.getInt("isfapiao");//是否发票
				isprice=bundle.getInt("isprice");
				// The numeric fukuantype is posted as pricetype, while the text fukuantype2 is the
				// value the publish check requires.
				fukuantype=bundle.getInt("fukuantype");//付款方式
				System.out.println("付款方式:"+fukuantype);
				fukuantype2=bundle.getString("fukuantype2");//付款方式
				youka=bundle.getString("youka");//油卡
				xianjin=bundle.getString("xianjin");//现金
				yiprice=bundle.getString("yiprice");//一口价
			} else if(resultCode==7){
				// The car remark and the remarks are joined with a space, and the whole joined
				// text, not just the shown part, is posted as remark.
				String str5=bundle.getString("carremark")+" "+bundle.getString("remarks");
				if(str5.length()>16){
					beizhu.setText(str5.substring(0, 16)+"...");
				}else{
					beizhu.setText(str5);
				}
				remark=str5;
			}
		}
	}
	

	/**
	 * Discards the stored goods data and closes the screen without posting. It takes a View so it
	 * can serve as a click handler.
	 */
	public void onBack(View v) {
		editor.clear();
		editor.commit();
		finish();
	}
	/**
	 * The clear is committed synchronously before super.onDestroy, so leaving the screen by any
	 * path, including after a successful post, leaves the goods store empty.
	 */
	@Override
	/**
	 * onDestroy
	 * 销毁时清除本地存储的货源信息
	 */
	protected void onDestroy() {
		// 清除本地存储的货源信息
		editor.clear();
		editor.commit();
		super.onDestroy();
	}

}
