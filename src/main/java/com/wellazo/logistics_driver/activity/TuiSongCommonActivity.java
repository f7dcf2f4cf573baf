/*
 * Builds a goods listing for the driver to publish. Each row opens a child screen with the same
 * request code, and onActivityResult tells the replies apart by result code 1 to 7. Each reply is
 * stored in fields and shown as a short summary. The publish button reads those fields and the two
 * EditTexts, checks four required values and posts everything as form parameters through
 * AbHttpUtil. The "goods" preferences editor is cleared on back, on destroy and after a successful
 * post.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TuiSongCommonActivity extends AbActivity {
	/**
	 * Read from the "carid" intent extra, defaulting to 0, and sent unchanged as the "carid"
	 * parameter.
	 */
	int carid;
	/**
	 * Starts at 1, so goodstype "1" is posted unless the car type screen returns iszheng 0.
	 */
	private int iszheng = 1;
	private AbHttpUtil mAbHttpUtil;
	private TextView zhadr, xaddr, fatime, huoxingqing, xuchexing, yunfeixinxi,
			beizhu, huoyuan;
	private SharedPreferences preferences;
	private SharedPreferences preference;
	private String zhuangaddress, xiangxiaddress, xieaddress, xiexiangxiaddress,
			zhuanghuoaddress, xiehuoadress, fahuotime, xiehuoatime, goodsname,
			price, carlength, length, width, height, zp, zhongliang,
			jiezhitime, luntaishang, luntainei, carwidth, carheight, xianjin,
			youka, fukuantype2, yiprice, good_photo, diban, zhijing, remark,zhizuo,
			zhanlength,xiangxiaddress1,zhuangaddress1,xieaddress1,xiexiangxiaddress1;
	private EditText edzhongliang, et_beizhu;
	private SharedPreferences goodsPreferences;
	/**
	 * Editor for the "goods" preferences file; this class only ever clears and commits it, never
	 * writes keys.
	 */
	private SharedPreferences.Editor editor;
	private Button fabu;
	private int carluntaishangid, carluntaineiid, carwidthid, carlengthid, carheightid;
	private int isdaishoudaikuan, isdaishouhuidan, ishuidan, isfapiao, isprice,
			cartypeid, fukuantype;
	private static final String TAG = null;
	private int cardibanid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puhuohuoyuantuisong);

		Intent intent = getIntent();
		// Only a value of 1 replaces the title text; any other value keeps the layout's own title.
		int zhengorduan = intent.getExtras().getInt("zhengorduan");
		if (zhengorduan == 1) {
			huoyuan = (TextView) findViewById(R.id.huoyuan);
			huoyuan.setText("整车普货货源发布");
		}

		carid = getIntent().getIntExtra("carid", 0);
		Log.e(TAG, "carid:" + carid);
		// Three preference files are used: "userInfo" supplies UserID, "Location" supplies the
		// jingdu/weidu floats sent as Lon/Lat, and "goods" is only cleared.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		preference = getSharedPreferences("Location", Context.MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
		editor = goodsPreferences.edit();

		// 获取实例
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		/**
		 * 装货地址
		 */
		RelativeLayout re_zhuangaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		re_zhuangaddress.setClickable(true);
		re_zhuangaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						AddressActivity.class);
				// Every child screen is started with request code 0, so onActivityResult relies
				// only on each child returning its own result code (1 to 7).
				startActivityForResult(intent, 0);
			}
		});
		zhadr = (TextView) findViewById(R.id.zhadr);

		/**
		 * 卸货地址
		 */
		RelativeLayout re_xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		re_xiehuoaddress.setClickable(true);
		re_xiehuoaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						com.wellazo.logistics_driver.activity.XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xaddr = (TextView) findViewById(R.id.xaddr);

		/**
		 * 发卸时间
		 */
		RelativeLayout time = (RelativeLayout) findViewById(R.id.time);
		time.setClickable(true);
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						FaXieHuoTimePuActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		fatime = (TextView) findViewById(R.id.fatime);

		/**
		 * 货物重量
		 */
		edzhongliang = (EditText) findViewById(R.id.edzhongliang);

		/**
		 * 货物规格
		 */
		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						HuoyuanInfoPuFabuActivity.class);
				// Passes daorpu 0 to the goods detail screen; the freight screen below gets the
				// same extra.
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);

		/**
		 * 所需车型
		 */
		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						CarTypePuHuoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);

		/**
		 * 运费信息
		 */
		RelativeLayout yunfeiinfo = (RelativeLayout) findViewById(R.id.yunfeiinfo);
		yunfeiinfo.setClickable(true);
		yunfeiinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TuiSongCommonActivity.this,
						YunFeiInfoActivity.class);
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		yunfeixinxi = (TextView) findViewById(R.id.yunfeixinxi);

		/**
		 * 备注
		 */
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);

		/**
		 * 发布
		 */
		fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				zhongliang = edzhongliang.getText().toString();

				remark = et_beizhu.getText().toString();

				// Requires a load address and unload address (built only in result codes 1 and 2),
				// a weight and a car length. Code 5 turns a missing length into "", so it also
				// fails here.
				if (zhuanghuoaddress == null || zhuanghuoaddress.equals("")
						|| xiehuoadress == null || xiehuoadress.equals("")
						|| zhongliang == null || zhongliang.equals("")
						|| carlength == null || carlength.equals("")) {
					showToast("装卸货地址、货物重量、所需车长必须填写！");
				} else {
					// Disabled for the duration of the request so repeated taps cannot post twice;
					// every failure path below re-enables it.
					fabu.setEnabled(false);
					String url = "http://logistics.example/wcf/goods/push";
					AbRequestParams params = new AbRequestParams();
					// A missing UserID is sent as "0".
					params.put("userid",
							preferences.getInt("UserID", 0) + "");
					params.put("goodsname", goodsname);
					params.put("starting", zhuangaddress);
					params.put("StartingInfo", xiangxiaddress);
					params.put("Starting1",zhuangaddress1);
					params.put("StartingInfo1",xiangxiaddress1);
					params.put("destination", xieaddress);
					params.put("DestinationInfo", xiexiangxiaddress);
					params.put("Destination1", xieaddress1);
					params.put("DestinationInfo1", xiexiangxiaddress1);
					// The three time fields are added only when non-empty, while the other fields
					// below are put even when they were never set.
					if (fahuotime != null && fahuotime.length() > 0) {
						params.put("zhuangtime", fahuotime);
					}
					if (xiehuoatime != null && xiehuoatime.length() > 0) {
						params.put("xietime", xiehuoatime);
					}
					if (jiezhitime != null && jiezhitime.length() > 0) {
						params.put("endtime", jiezhitime);
					}
					params.put("weight", zhongliang);
					params.put("length", length);
					params.put("width", width);
					params.put("height", height);
					params.put("diameter", zhijing);
					params.put("uselength", carlength + "");
					params.put("usewidth", carwidth);
					params.put("useheight", carheight);
					params.put("lunheight", luntaishang);
					params.put("lundiameter", luntainei);
					// lunlength, vioceurl and FaAddress are always sent as empty strings.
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
					params.put("pricetype", fukuantype + "");
					params.put("goodspic", good_photo);
					params.put("yiprice", yiprice);
					params.put("ZhiZuo", zhizuo);
					params.put("ZhanYong", zhanlength);
					params.put("vioceurl", "");
					//拼车时货源类型为2，否则为1
					if (iszheng == 0) {
						params.put("goodstype", "2");
					} else {
						params.put("goodstype", "1");
					}
					// A missing location float defaults to 0 and is sent as the text "0.0".
					params.put("Lon",
							preference.getFloat("jingdu", 0) + "");
					params.put("Lat",
							preference.getFloat("weidu", 0) + "");
					params.put("FaAddress", "");
					params.put("CarType", cartypeid + "");
					params.put("iszheng", iszheng + "");
					params.put("lowlenth", diban);
					params.put("carid", carid + "");
					// The post is asynchronous; this click handler returns at once and the
					// listener below finishes the flow.
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {
								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject json = new JSONObject(
												content);
										// Any result above 0 counts as success. A missing "result"
										// key throws into the catch below, which shows the failure toast.
										int result = json.getInt("result");
										// Only a positive result clears the stored goods data and
										// closes the screen; zero or negative keeps the form so
										// the user can retry.
										if (result > 0) {
											showToast("货物添加成功！");
											editor.clear();
											editor.commit();
											finish();
										} else {
											showToast("货物添加失败！");
											fabu.setEnabled(true);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("货物添加失败！");
										fabu.setEnabled(true);
									}
								};

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									// Shows the throwable's message text directly as the toast.
									showToast(error.getMessage());
									fabu.setEnabled(true);
								}
							});
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, such as a child closed without returning anything, leaves all fields
		// unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			//装货地址
			if (resultCode == 1) {
				zhuangaddress = bundle.getString("zhuangaddress");

				xiangxiaddress = bundle.getString("xiangxiaddress");
				
				zhuangaddress1 = bundle.getString("zhuangaddress1");

				xiangxiaddress1 = bundle.getString("xiangxiaddress1");

				// The summary is cut to 16 characters plus "...", so a 20-character address shows
				// its first 16 characters and the ellipsis.
				zhuanghuoaddress = zhuangaddress + xiangxiaddress;
				if (zhuanghuoaddress.length() > 16) {
					zhadr.setText(zhuanghuoaddress.substring(0, 16) + "...");
				} else {
					zhadr.setText(zhuanghuoaddress);
				}
			}
			//卸货地址
			else if (resultCode == 2) {
				xieaddress = bundle.getString("xieaddress");
				// The detail address comes back under the key "xiangxiaddressx", not
				// "xiangxiaddress" as in code 1.
				xiexiangxiaddress = bundle.getString("xiangxiaddressx");
				
				xieaddress1 = bundle.getString("xieaddress1");
				xiexiangxiaddress1 = bundle.getString("xiangxiaddressx1");
				
				xiehuoadress = xieaddress + xiexiangxiaddress;
				if (xiehuoadress.length() > 16) {
					xaddr.setText(xiehuoadress.substring(0, 16) + "...");
				} else {
					xaddr.setText(xiehuoadress);
				}
			}
			//发卸时间和截止时间
			else if (resultCode == 3) {
				// The label shows the full text, but the stored value below may have its first two
				// characters removed.
				fatime.setText(bundle.getString("fahuotime"));

				// If the text is longer than 2 characters and begins with 今天, 明天 or 后天, those two
				// characters are dropped, so "明天10:00" is stored as "10:00". A text of 2
				// characters or fewer leaves the previous fahuotime in place.
				if (bundle.getString("fahuotime") != null
						&& bundle.getString("fahuotime").length() > 2) {
					if ("今天".equals(bundle.getString("fahuotime").substring(0,
							2))
							|| "明天".equals(bundle.getString("fahuotime")
									.substring(0, 2))
							|| "后天".equals(bundle.getString("fahuotime")
									.substring(0, 2))) {
						fahuotime = bundle.getString("fahuotime").substring(2);
					} else {
						fahuotime = bundle.getString("fahuotime");
					}
				}

				if (bundle.getString("xiehuotime") != null
						&& bundle.getString("xiehuotime").length() > 2) {
					if ("今天".equals(bundle.getString("xiehuotime").substring(0,
							2))
							|| "明天".equals(bundle.getString("xiehuotime")
									.substring(0, 2))
							|| "后天".equals(bundle.getString("xiehuotime")
									.substring(0, 2))) {
						xiehuoatime = bundle.getString("xiehuotime").substring(
								2);
					} else {
						xiehuoatime = bundle.getString("xiehuotime");
					}
				}

				// An empty or missing deadline keeps any earlier jiezhitime instead of clearing
				// it.
				if (bundle.getString("jiezhishijian") != null
						&& bundle.getString("jiezhishijian").length() > 0) {
					jiezhitime = bundle.getString("jiezhishijian");
				}
			}
			// 货物信息
			else if (resultCode == 4) {
				// Values are joined with single spaces; absent extras appear as the text "null" in
				// the summary.
				String xiangqing = bundle.getString("length") + " "
						+ bundle.getString("width") + " "
						+ bundle.getString("height") + " "
						+ bundle.getString("goodsname") + " "
						+ bundle.getString("price");
				if (xiangqing.length() > 16) {
					huoxingqing.setText(xiangqing.substring(0, 16) + "...");
				} else {
					huoxingqing.setText(xiangqing);
				}

				goodsname = bundle.getString("goodsname");
				price = bundle.getString("price");
				length = bundle.getString("length");
				width = bundle.getString("width");
				height = bundle.getString("height");
				good_photo = bundle.getString("good_photo");

			}
			//所需车型
			else if (resultCode == 5) {
				// getInt returns 0 for a missing key, which selects the shared-load label. For any
				// value other than 0 or 1, zp keeps its previous text.
				iszheng = bundle.getInt("iszheng");
				if (iszheng == 0) {
					zp = "拼车";
				} else if (iszheng == 1) {
					zp = "整车";
				}
				if (bundle.getString("carlength") == null
						|| bundle.getString("carlength").length() == 0) {
					// Turns a null length into "", so the publish check's equals("") test catches
					// both cases.
					carlength = "";
				} else {
					carlength = bundle.getString("carlength");
				}
				String car = zp + " " + bundle.getString("cartype") + " "
						+ carlength;
				if (car.length() > 16) {
					xuchexing.setText(car.substring(0, 16) + "...");
				} else {
					xuchexing.setText(car);
				}

				cartypeid = bundle.getInt("cartypeid");
				carlengthid = bundle.getInt("carlengthid");
				zhanlength = bundle.getString("zhanlength");
			}
			//运费信息
			else if (resultCode == 6) {
				// The freight screen sends flags as ints and amounts as strings; they are posted
				// as isprice, ispiao, ishuidan, isshoudan, isshoukuan, fuprice, youprice, yiprice
				// and pricetype.
				yunfeixinxi.setText(bundle.getString("fukuantype2") + " "
						+ bundle.getString("yiprice"));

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
			//备注信息
			else if (resultCode == 7) {
				String remarks = bundle.getString("carremark") + " "
						+ bundle.getString("remarks");
				if (remarks.length() > 16) {
					beizhu.setText(remarks.substring(0, 16) + "...");
				} else {
					beizhu.setText(remarks);
				}
				// remark is reassigned from et_beizhu each time publish is clicked, so this value
				// is replaced before it is sent.
				remark = remarks;
			}
		}

	}
	/**
	 * Clears the stored goods data before leaving, like a successful post.
	 */
	public void onBack(View v){
		editor.clear();
		editor.commit();
		finish();
	};


	@Override
	protected void onDestroy() {
		// Runs on every teardown, so the "goods" preferences are empty whenever this screen ends,
		// including after onBack or success.
		editor.clear();
		editor.commit();
		super.onDestroy();
	}

}
