/*
 * Collects the details of a freight posting and submits them to a server. Each clickable row opens
 * a picker screen with request code 0. onActivityResult recognises the picker by its result code
 * (1–6), stores the returned values in fields and shows a summary in the row's label. The publish
 * button checks four required values and posts every field as form parameters. A positive "result"
 * in the reply clears the "goods" preferences and closes the screen. Those preferences are also
 * cleared on back and on destroy.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DuanBoHuoYuanFaBu extends AbActivity {

	private String zhuangaddress;

	private String xiangxiaddress;

	/**
	 * Loading region and detail joined together, set only when result code 1 arrives; publishing
	 * is refused while it is null or empty.
	 */
	private String zhuanghuoaddress;

	private String xieaddress;

	private String xiexiangxiaddress;

	/**
	 * Unloading region and detail joined together, set only by result code 2; it is the second
	 * publish check.
	 */
	private String xiehuoadress;

	/**
	 * Pickup time with any leading 今天/明天/后天 removed; a return of two characters or fewer leaves
	 * the previous value in place.
	 */
	private String fahuotime;

	private String xiehuoatime;

	private String jiezhitime;

	private TextView zhadr;

	private TextView xaddr;

	private TextView fatime;

	private EditText edzhongliang;

	private TextView huoxingqing;

	private TextView huoyuan;

	private TextView beizhu;

	private String goodsname;

	private String price;

	private String length;

	private String width;

	private String height;

	private TextView xuchexing;

	private TextView yunfeixinxi;

	/**
	 * Set to "" when the vehicle screen returns no length, so the third publish check fails in
	 * that case.
	 */
	private String carlength;

	private String carheight;

	private String carwidth;

	private int carlengthid;

	private String luntaishang;

	private String luntainei;

	private String zhijing;

	private String remark;

	private String zhongliang;

	private int carwidthid;

	/**
	 * These flags stay 0 until result code 6 arrives and are sent as decimal strings.
	 */
	private int isdaishoudaikuan;

	private int isdaishouhuidan;

	private int ishuidan;

	private int isfapiao;

	private int isprice;

	private int cartypeid;

	private int carheightid;

	private int cardibanid;

	private int fukuantype;

	private String youka;

	private String xianjin;

	private String yiprice;

	private EditText et_beizhu;

	private Button fabu;

	private AbHttpUtil mAbHttpUtil;

	private SharedPreferences preferences;

	private String fukuantype2;

	private String xieaddress1;

	private String xiangxiaddress1;

	private String xiexiangxiaddress1;

	private String zhuangaddress1;

	private int carluntaishangid;

	private int carluntaineiid;

	private String good_photo;

	/**
	 * Starts at 1, so a posting made before the vehicle screen returns goes out with iszheng "1"
	 * and goodstype "3".
	 */
	private int iszheng = 1;

	private String zp;

	private String zhizuo;

	private String diban;

	private String zhanlength;

	/**
	 * Editor over the "goods" preferences; every clear() through it wipes all entries in that
	 * file.
	 */
	private Editor editor;

	private SharedPreferences goodsPreferences;

	private SharedPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puhuohuoyuanfabu);
		
		Intent intent = getIntent();
		// Only the value 2 changes the heading text; any other value keeps the layout's title.
		if (intent.getExtras().getInt("zhengorduan")==2) {
			huoyuan = (TextView) findViewById(R.id.huoyuan);
			huoyuan.setText("短驳货源发布");
		}
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Location preferences supply the longitude and latitude sent with the posting.
		preference = getSharedPreferences("Location", MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		RelativeLayout re_zhuangaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		re_zhuangaddress.setClickable(true);
		re_zhuangaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						AddressActivity.class);
				// Every picker uses request code 0, so requestCode cannot tell them apart;
				// onActivityResult switches on resultCode instead.
				startActivityForResult(intent, 0);
			}
		});
		zhadr = (TextView) findViewById(R.id.zhadr);

		RelativeLayout re_xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		re_xiehuoaddress.setClickable(true);
		re_xiehuoaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xaddr = (TextView) findViewById(R.id.xaddr);

		RelativeLayout time = (RelativeLayout) findViewById(R.id.time);
		time.setClickable(true);
		time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						FaXieHuoTimeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		fatime = (TextView) findViewById(R.id.fatime);

		edzhongliang = (EditText) findViewById(R.id.edzhongliang);

		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						HuoyuanInfoPuFabuActivity.class);
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);

		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						CarTypePuHuoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);

		RelativeLayout yunfeiinfo = (RelativeLayout) findViewById(R.id.yunfeiinfo);
		yunfeiinfo.setClickable(true);
		yunfeiinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuanBoHuoYuanFaBu.this,
						YunFeiInfoActivity.class);
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		yunfeixinxi = (TextView) findViewById(R.id.yunfeixinxi);

		et_beizhu = (EditText) findViewById(R.id.et_beizhu);

		fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Weight and remark are read when the button is clicked, so edits made after the
				// pickers return are included.
				zhongliang = edzhongliang.getText().toString();
				remark = et_beizhu.getText().toString();

				// Checks run in order and stop at the first missing value: only its toast shows
				// and nothing is sent.
				if (zhuanghuoaddress==null || zhuanghuoaddress.equals("")) {
					showToast("装货地址必须填写");
				}else if(xiehuoadress==null || xiehuoadress.equals("")){
					showToast("卸货地址必须填写");
				}else if (carlength==null || carlength.equals("")) {
					showToast("车辆长度必须填写");
				}else if(zhongliang==null || zhongliang.equals("")){
					showToast("货物重量必须填写");
				}else{

					String url = "http://logistics.example/wcf/goods/new";
					AbRequestParams params = new AbRequestParams();
					// A missing UserID is sent as "0".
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
					// Optional times are sent only when the picker returned them (dates longer than
					// two characters, see onActivityResult).
					if (fahuotime!=null && fahuotime.length()>0) {
						params.put("zhuangtime", fahuotime);
					}
					if (xiehuoatime!=null && xiehuoatime.length()>0) {
						params.put("xietime", xiehuoatime);
					}
					if (jiezhitime!=null && jiezhitime.length()>0) {
						params.put("endnum", jiezhitime);
					}
					params.put("weight", zhongliang);
					params.put("length", length);
					params.put("width", width);
					params.put("height",height);
					params.put("diameter", zhijing);
					params.put("uselength", carlength);
					params.put("usewidth", carwidth);
					params.put("useheight", carheight);
					params.put("lunheight", luntaishang);
					params.put("lundiameter", luntainei);
					// Always sent, and always empty.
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
					params.put("ZhanYong", zhanlength);
					// iszheng 0 maps to goodstype "2"; any other value, including the default 1,
					// maps to "3".
					if (iszheng==0) {
						params.put("goodstype", "2");
					}else{
						params.put("goodstype", "3");
					}
					// The float is turned into text, so an unset coordinate is sent as "0.0".
					params.put("Lon", preference.getFloat("jingdu", 0)+"");
					params.put("Lat", preference.getFloat("weidu", 0)+"");
					params.put("FaAddress", "");
					params.put("CarType", cartypeid+"");
					params.put("iszheng", iszheng+"");
					params.put("lowlenth", diban);

					// The post runs asynchronously. onStart shows a progress dialog and onFinish
					// removes it around the success or failure callback.
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int result = jsonObject.getInt("result");
								// Any result above 0 counts as success. 0 or a negative value
								// shows the failure toast and leaves the form filled in for
								// another try.
								if (result>0) {
									showToast("货物发布成功！");
									editor.clear();
									editor.commit();
									finish();
								}else {
									showToast("货物发布失败！");
								}

							} catch (JSONException e) {
								// A reply that is not JSON, or that has no integer "result", is
								// only logged, so the user sees no toast and the screen stays
								// open.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// Shows the error message carried by the failure's Throwable.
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
	 * 接收各选择页面返回的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without setting data sends null here, and that return is ignored.
		if (data!=null) {
			Bundle bundle = data.getExtras();
			if (resultCode==1) {
				zhuangaddress = bundle.getString("zhuangaddress");
				xiangxiaddress = bundle.getString("xiangxiaddress");

				zhuangaddress1 = bundle.getString("zhuangaddress1");
				xiangxiaddress1 = bundle.getString("xiangxiaddress1");

				// The summary is cut at 16 characters: a 20-character address shows its first 16
				// characters plus "...".
				zhuanghuoaddress = zhuangaddress + xiangxiaddress;
				if (zhuanghuoaddress.length()>16) {
					zhadr.setText(zhuanghuoaddress.substring(0, 16)+"...");
				}else {
					zhadr.setText(zhuanghuoaddress);
				}
			}else if (resultCode==2) {
				xieaddress = bundle.getString("xieaddress");
				// The detail lines come back under the keys "xiangxiaddressx" and
				// "xiangxiaddressx1", which differ from the loading keys.
				xiexiangxiaddress = bundle.getString("xiangxiaddressx");

				xieaddress1 = bundle.getString("xieaddress1");
				xiexiangxiaddress1 = bundle.getString("xiangxiaddressx1");
				xiehuoadress = xieaddress + xiexiangxiaddress;
				if (xiehuoadress.length()>16) {
					xaddr.setText(xiehuoadress.substring(0, 16)+"...");
				}else {
					xaddr.setText(xiehuoadress);
				}
			}else if (resultCode==3) {
				fatime.setText(bundle.getString("fahuotime"));//装货时间
				// 去掉“今天/明天/后天”前缀
				if (bundle.getString("fahuotime")!=null && bundle.getString("fahuotime").length()>2) {
					// For example, "明天08:00" becomes "08:00", while "08:00" is kept unchanged.
					if ("今天".equals(bundle.getString("fahuotime").substring(0, 2)) || "明天".equals(bundle.getString("fahuotime").substring(0, 2))||"后天".equals(bundle.getString("fahuotime").substring(0, 2))) {
						fahuotime = bundle.getString("fahuotime").substring(2);
					}else {
						fahuotime = bundle.getString("fahuotime");					
					}
				}
				if (bundle.getString("xiehuotime")!=null && bundle.getString("xiehuotime").length()>2) {
					if ("今天".equals(bundle.getString("xiehuotime").substring(0, 2)) || "明天".equals(bundle.getString("xiehuotime").substring(0, 2))||"后天".equals(bundle.getString("xiehuotime").substring(0, 2))) {
						xiehuoatime = bundle.getString("xiehuotime").substring(2);
					}else {
						xiehuoatime = bundle.getString("xiehuotime");					
					}
				}
				// The deadline is a number of hours from the time screen's grid ("1".."72"), with no
				// day word to strip.
				if (bundle.getString("jiezhishijian")!=null && bundle.getString("jiezhishijian").length()>0) {
					jiezhitime = bundle.getString("jiezhishijian");
				}
			}else if (resultCode==4) {
				// The label joins length, width, height, name and price with spaces, then
				// truncates the result at 16 characters like the address labels.
				String xiangqing = bundle.getString("length")+" "+bundle.getString("width")+" "+bundle.getString("height")+" "
						+bundle.getString("goodsname")+" "+bundle.getString("price");
				if (xiangqing.length()>16) {
					huoxingqing.setText(xiangqing.substring(0, 16)+"...");
				}else {
					huoxingqing.setText(xiangqing);
				}
				goodsname = bundle.getString("goodsname");
				price = bundle.getString("price");
				length = bundle.getString("length");
				width = bundle.getString("width");
				height = bundle.getString("height");
				good_photo = bundle.getString("good_photo");
			}else if (resultCode==5) {
				// Only 0 and 1 set the 拼车/整车 word; any other value leaves zp as it was, which is
				// null before the first return.
				iszheng = bundle.getInt("iszheng");
				if (iszheng==0) {
					zp = "拼车";
				}else if(iszheng==1){
					zp = "整车";
				}
				// A null or empty length is stored as "" so that the publish check can treat both
				// the same way.
				if (bundle.getString("carlength")==null || bundle.getString("carlength").length()==0) {
					carlength = "";
				}else {
					carlength = bundle.getString("carlength");
				}

				String car = zp+" "+bundle.getString("cartype")+" "+carlength;
				if (car.length()>16) {
					xuchexing.setText(car.substring(0, 16)+"...");
				}else {
					xuchexing.setText(car);
				}
				cartypeid = bundle.getInt("cartypeid");
				carlengthid = bundle.getInt("carlengthid");
				zhanlength = bundle.getString("zhanlength");
			}else if (resultCode==6) {
				// Only the payment type text and the agreed price are shown; the flags and the
				// fuel-card and cash amounts are just stored for the post.
				yunfeixinxi.setText(bundle.getString("fukuantype2")+" "+bundle.getString("yiprice"));

				isdaishoudaikuan = bundle.getInt("isdaishoudaikuan");
				isdaishouhuidan = bundle.getInt("isdaishouhuidan");
				ishuidan = bundle.getInt("ishuidan");
				isfapiao = bundle.getInt("isfapiao");
				isprice = bundle.getInt("isprice");
				fukuantype2 = bundle.getString("fukuantype2");
				youka = bundle.getString("youka");
				xianjin = bundle.getString("xianjin");
				yiprice = bundle.getString("yiprice");
				fukuantype = bundle.getInt("fukuantype");
			}
		}
	}


	/** 
	 *点击返回
	 */
	public void onBack(View v){
		// Draft goods data is wiped before leaving, so it is not offered again the next time this
		// screen opens.
		editor.clear();
		editor.commit();
		finish();
	}


	@Override
	protected void onDestroy() {
		// Clears the "goods" preferences again, which also covers closes that bypass onBack and
		// the success path.
		editor.clear();
		editor.commit();
		super.onDestroy();
	}

}
