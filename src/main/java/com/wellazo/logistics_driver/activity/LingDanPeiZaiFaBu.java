/*
 * Collects a freight posting from a chain of picker screens and sends it to the server as a new
 * goods record. Each clickable row opens a picker with startActivityForResult, and the picker's
 * result code (1 to 7) tells onActivityResult which section came back. That method copies the
 * returned extras into fields and shows a short summary in the row's TextView. The publish button
 * checks the required fields, builds form parameters from the fields and from two
 * SharedPreferences files, and posts them. A positive "result" in the JSON reply closes the
 * screen.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LingDanPeiZaiFaBu extends AbActivity
{
	private TextView zhadr;
	private TextView xaddr;
	private TextView fatime;
	private TextView huoxingqing;
	private TextView xuchexing;
	private TextView yunfeixinxi;
	private TextView beizhu;
	private Button fabu;
	/**
	 * These strings are filled only by onActivityResult and stay null until the matching picker
	 * returns, which is why the publish check tests for null before testing for empty.
	 */
	private String goodsname,zhuanghuoaddress,xiehuoadress,fahuotime,xiehuoatime, jiezhitime;
	private String price,length,width,height,zhijing,zhongliang,  luntaishang,luntainei,diban;
	private String zhizuo,good_photo,carlength,carwidth,carheight;
	private String fukuantype2,youka,xianjin,yiprice,remark;
	/**
	 * These int flags keep Java's default of 0 until their picker returns, so an untouched section
	 * is posted as "0".
	 */
	private int isdaishoudaikuan,isdaishouhuidan,ishuidan,isfapiao,isprice,carluntaishangid,carluntaineiid;
	private int carlengthid,cartypeid,carwidthid,carheightid,cardibanid;
	private int iszheng;
	/**
	 * preferences reads the "userInfo" file for the user ID, and preference reads the "Location"
	 * file for the coordinates.
	 */
	private SharedPreferences preferences,preference;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Holds the car-usage label built from iszheng in the result code 5 branch.
	 */
	private String zp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dajianhuoyuanfabu);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		preference = getSharedPreferences("Location", Context.MODE_PRIVATE);
		mAbHttpUtil = AbHttpUtil.getInstance(this);

		mAbHttpUtil.setDebug(true);// 设置调试模式
		RelativeLayout zhuangaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		zhuangaddress.setClickable(true);
		zhuangaddress.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						AddressActivity.class);
				// Every row uses request code 0, so onActivityResult cannot tell the pickers apart
				// by request code and relies only on the result code each one returns.
				startActivityForResult(intent, 0);
			}
		});
		zhadr = (TextView) findViewById(R.id.zhadr);

		RelativeLayout xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		xiehuoaddress.setClickable(true);
		xiehuoaddress.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xaddr = (TextView) findViewById(R.id.xaddr);

		RelativeLayout time = (RelativeLayout) findViewById(R.id.time);
		time.setClickable(true);
		time.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						FaXieHuoTimeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		fatime = (TextView) findViewById(R.id.fatime);

		RelativeLayout huoinfo = (RelativeLayout) findViewById(R.id.huoinfo);
		huoinfo.setClickable(true);
		huoinfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						HuoyuanInfoFabuActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		huoxingqing = (TextView) findViewById(R.id.huoxingqing);

		RelativeLayout needcartype = (RelativeLayout) findViewById(R.id.needcartype);
		needcartype.setClickable(true);
		needcartype.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						CarTypePuHuoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		xuchexing = (TextView) findViewById(R.id.xuchexing);

		RelativeLayout yunfeiinfo = (RelativeLayout) findViewById(R.id.yunfeiinfo);
		yunfeiinfo.setClickable(true);
		yunfeiinfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						YunFeiInfoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		yunfeixinxi = (TextView) findViewById(R.id.yunfeixinxi);

		RelativeLayout remarks = (RelativeLayout) findViewById(R.id.remark);
		remarks.setClickable(true);
		remarks.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanPeiZaiFaBu.this,
						RemarkActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		beizhu = (TextView) findViewById(R.id.beizhu);

		fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the two addresses, the three times, length, width, height, weight and
				// payment type are required. goodsname, price, diameter, car size, remark and the
				// other values are posted as they stand, null included.
				if (zhuanghuoaddress != null
						&& !zhuanghuoaddress.equals("")
						&& xiehuoadress != null
						&& !xiehuoadress.equals("")
						&& fahuotime != null
						&& !fahuotime.equals("")
						&& xiehuoatime != null
						&& !xiehuoatime.equals("")
						&& jiezhitime != null
						&& !jiezhitime.equals("")

						&& length != null
						&& !length.equals("")
						&& width != null
						&& !width.equals("")
						&& height != null
						&& !height.equals("")
						&& zhongliang != null
						&& !zhongliang.equals("")

						&& fukuantype2 != null && !fukuantype2.equals(""))
				{
					String url = "http://logistics.example/wcf/goods/new";
					AbRequestParams params = new AbRequestParams();
					// Falls back to user ID 0 when no "UserID" is saved, and the int is turned
					// into a string for the form.
					params.put("userid", preferences.getInt("UserID", 0) + "");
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
					params.put("usewidth", carwidth);
					params.put("useheight", carheight);
					params.put("lunheight", luntaishang);
					params.put("lundiameter", luntainei);
					// lunlength, vioceurl and FaAddress are always sent empty, and goodstype is
					// always the constant "2".
					params.put("lunlength", "");
					params.put("price", price);
					params.put("isprice", isprice + "");
					params.put("ispiao", isfapiao + "");
					params.put("ishuidan", ishuidan + "");
					params.put("isshoudan", isdaishouhuidan + "");
					params.put("isshoukuan", isdaishoudaikuan + "");
					params.put("endtime", jiezhitime);
					params.put("remark", remark);
					params.put("fuprice", xianjin);
					params.put("youprice", youka);

					params.put("pricetype", fukuantype2);
					params.put("goodspic", good_photo);
					params.put("yiprice", yiprice);
					params.put("ZhiZuo", zhizuo);
					params.put("vioceurl", "");
					params.put("goodstype", "2");
					// Coordinates default to 0.0f when absent, so an unset location is posted as
					// "0.0" for both Lon and Lat.
					params.put("Lon",
							preference.getFloat("jingdu", (float) 0.0) + "");
					params.put("Lat",
							preference.getFloat("weidu", (float) 0.0) + "");
					params.put("FaAddress", "");
					// cartypeid stays 0 until the car-type picker (result code 5) returns.
					params.put("CarType", cartypeid + "");
					params.put("iszheng", iszheng + "");
					params.put("lowlenth", diban);

					// The listener opens a progress dialog in onStart and removes it in onFinish,
					// so the dialog is cleared after either onSuccess or onFailure.
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener()
							{
								@Override
								public void onSuccess(int statusCode,
										String content)
								{
									try
									{
										JSONObject jObject = new JSONObject(
												content);
										// Only a positive result counts as success and closes the
										// screen. A missing "result" key or a non-JSON body throws
										// JSONException, which is logged and shows the failure toast.
										int result = jObject.getInt("result");
										if (result > 0)
										{
											showToast("货物添加成功！");
											finish();
										}
										else
										{
											showToast("货物添加失败！");
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
										showToast("货物添加失败！");
									}
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error)
								{
									// On a transport failure the user sees only the message of the
									// thrown error.
									showToast(error.getMessage());
								}

								@Override
								public void onStart()
								{
									showProgressDialog("请稍等...");
									super.onStart();
								}

								@Override
								public void onFinish()
								{
									super.onFinish();
									removeProgressDialog();

								}
							});
				}
				else
				{
					showToast("装卸货地址、发卸货和截止时间、货物长宽高重量必须填写！付款方式必须选择！");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When a picker closes without returning data, data is null and no field or label changes.
		if (data != null)
		{
			Bundle bundle = data.getExtras();
			if (resultCode == 1)
			{
				zhuanghuoaddress = bundle.getString("zhuangaddress");
				// Labels are cut to 12 characters plus "...", so a 20-character address shows its
				// first 12 characters. The field still keeps the full text for posting.
				if (zhuanghuoaddress.length() > 12)
				{
					zhadr.setText(zhuanghuoaddress.substring(0, 12) + "...");
				}
				else
				{
					zhadr.setText(zhuanghuoaddress);
				}
			}
			else if (resultCode == 2)
			{
				xiehuoadress = bundle.getString("xieaddress");
				if (xiehuoadress.length() > 12)
				{
					xaddr.setText(xiehuoadress.substring(0, 12) + "...");
				}
				else
				{
					xaddr.setText(xiehuoadress);
				}
			}
			else if (resultCode == 3)
			{
				// The label shows the departure time exactly as returned, day prefix included.
				// Only the posted field is stripped below.
				fatime.setText(bundle.getString("fahuotime"));

				// 去掉“今天/明天/后天”前缀
				if ("今天".equals(bundle.getString("fahuotime").substring(0, 2))
						|| "明天".equals(bundle.getString("fahuotime").substring(
								0, 2))
						|| "后天".equals(bundle.getString("fahuotime").substring(
								0, 2)))
				{
					fahuotime = bundle.getString("fahuotime").substring(2);
				}
				else
				{
					fahuotime = bundle.getString("fahuotime");
				}

				// The unloading time and the deadline go through the same two-character prefix
				// stripping as the departure time.
				if ("今天".equals(bundle.getString("xiehuotime").substring(0, 2))
						|| "明天".equals(bundle
								.getString("xiehuotime").substring(0, 2))
						|| "后天".equals(bundle
								.getString("xiehuotime").substring(0, 2)))
				{
					xiehuoatime = bundle.getString("xiehuotime").substring(2);
				}
				else
				{
					xiehuoatime = bundle.getString("xiehuotime");
				}

				if ("今天".equals(bundle.getString("jiezhishijian").substring(0, 2))
						|| "明天".equals(bundle.getString("jiezhishijian")
								.substring(0, 2))
						|| "后天".equals(bundle.getString("jiezhishijian")
								.substring(0, 2)))
				{
					jiezhitime = bundle.getString("jiezhishijian").substring(2);
				}
				else
				{
					jiezhitime = bundle.getString("jiezhishijian");
				}
			}
			else if (resultCode == 4)
			{
				// The label joins the goods name and price with a space before truncating. The
				// full goods details follow into fields that the publish request reads.
				String xiangqing = bundle.getString("goodsname") + " "
						+ bundle.getString("price");
				if (xiangqing.length() > 12)
				{
					huoxingqing.setText(xiangqing.substring(0, 12) + "...");
				}
				else
				{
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
			}
			else if (resultCode == 5)
			{

				// An iszheng of 0 gives 拼车 and 1 gives 整车. Any other value leaves zp as it was
				// before building the label.
				iszheng = bundle.getInt("iszheng");
				if (iszheng == 0)
				{
					zp = "拼车";
				}
				else if (iszheng == 1)
				{
					zp = "整车";
				}
				String car = zp + "," + bundle.getString("cartype") + ","
						+ bundle.getString("carlength");
				if (car.length() > 12)
				{
					xuchexing.setText(car.substring(0, 12) + "...");
				}
				else
				{
					xuchexing.setText(car);
				}

				// This branch keeps the type ID and length, which are posted as CarType and
				// uselength.
				cartypeid = bundle.getInt("cartypeid");
				carlengthid = bundle.getInt("carlengthid");
				carlength = bundle.getString("carlength");
			}
			else if (resultCode == 6)
			{
				// This section supplies fukuantype2, the last value the publish check requires,
				// together with the fee flags and the amounts posted as fuprice, youprice and
				// yiprice.
				yunfeixinxi.setText(bundle.getString("yiprice") + " "
						+ bundle.getString("fukuantype2"));
				isdaishoudaikuan = bundle.getInt("isdaishoudaikuan");
				isdaishouhuidan = bundle.getInt("isdaishouhuidan");
				ishuidan = bundle.getInt("ishuidan");
				isfapiao = bundle.getInt("isfapiao");
				isprice = bundle.getInt("isprice");

				fukuantype2 = bundle.getString("fukuantype2");
				youka = bundle.getString("youka");
				xianjin = bundle.getString("xianjin");
				yiprice = bundle.getString("yiprice");
			}
			else if (resultCode == 7)
			{
				// The remark posted is the car remark and the free remark joined by a space, and
				// the label shows the truncated form.
				String remarks = bundle.getString("carremark") + " "
						+ bundle.getString("remarks");
				if (remarks.length() > 12)
				{
					beizhu.setText(remarks.substring(0, 12) + "...");
				}
				else
				{
					beizhu.setText(remarks);
				}

				remark = remarks;
			}

		}
	}

	/**
	 * Closes the screen without posting anything.
	 */
	public void onBack(View v)
	{
		finish();
	}
}
