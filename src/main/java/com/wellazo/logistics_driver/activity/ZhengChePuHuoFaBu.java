/*
 * Builds a freight listing from a chain of sub-screens and posts it to a server. Each clickable
 * row opens a sub-screen with request code 0, and onActivityResult tells the returns apart by
 * result code 1 to 7, stores the returned values in fields and shows a summary cut to 16
 * characters. The publish button checks four required values, then sends every stored field as one
 * form post through AbHttpUtil, adding the user id and coordinates read from SharedPreferences.
 * Sub-screen values must arrive before publishing; until then, string fields stay null and int
 * fields stay 0. A positive "result" in the reply, a back press or destruction of the activity
 * each clear the "goods" preferences.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

//整车普货货源发布
public class ZhengChePuHuoFaBu extends AbActivity {

	/**
	 * Clickable rows; each one opens a single sub-screen whose reply comes back through
	 * onActivityResult.
	 */
	private RelativeLayout re_zhuangaddress,re_xiehuoaddress,time,rehuoinfo,neeexartype,yunfeiinfo;
	/**
	 * Taken from the launching intent; only the value 1 replaces the title text.
	 */
	private int zhengorduan;
	/**
	 * Load address parts from result code 1; each part is sent as its own parameter, and the parts
	 * are joined into zhuanghuoaddress for the check and the display.
	 */
	private String zhuangaddress,xiangxiaddress;
	/**
	 * Unload address parts from result code 2, handled the same way as the load address.
	 */
	private String xieaddress,xiexiangxiaddress;
	private TextView zhadr,xaddr,huoyuan,fatime,huoxingqing,xuchexing,beizhu,yunfeixinxi;
	/**
	 * Filled by result codes 5 and 6 and sent as strings with +"", so a value that was never set
	 * is sent as "0".
	 */
	private int cartypeid,carlengthid,ishuidan,isdaishoudaikuan,isdaishouhuidan,isfapiao,isprice,fukuantype;
	private String zp,carlength,remark,youka,xianjin,yiprice,zhanlength;
	/**
	 * preferences ("userInfo") supplies UserID; preference ("Location") supplies the jingdu and
	 * weidu floats.
	 */
	private SharedPreferences preferences,preference;
	/**
	 * Starts at 1, so goodstype is "1" unless the car screen returns 0.
	 */
	private int iszheng=1;
	private AbHttpUtil mAbHttpUtil;
	private EditText edzhongliang,et_beizhu;//重量，备注
	/**
	 * Filled by onActivityResult; zhuanghuoaddress and xiehuoadress are used only for the
	 * required-field check and the display, not sent.
	 */
	private String goodsname,price,length,width,height,carwidth,carheight,luntainei,luntaishang,diban,zhongliang,zhuanghuoaddress,xiehuoadress,fahuotime,xiehuoatime,jiezhitime,zhijing,fukuantype2,good_photo;	
	private int carwidthid,carheightid,carluntaishangid,carluntaineiid,cardibanid;
	private Button fabu;
	private String xiangxiaddress1 ,xieaddress1 ;
	private String xiexiangxiaddress1 ;
	private String zhuangaddress1 ;
	/**
	 * The "goods" preferences file; every key in it is removed after a successful publish, on back
	 * and on destroy.
	 */
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	private String zhizuo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puhuohuoyuanfabu);
		Intent intent = getIntent();	
		// Bundle.getInt gives 0 when the key is absent, and in that case the layout's own title
		// stays.
		zhengorduan = intent.getExtras().getInt("zhengorduan");
		if(zhengorduan==1){
			huoyuan = (TextView) findViewById(R.id.huoyuan);
			huoyuan.setText("整车普货货源发布");
		}
		preferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		preference = getSharedPreferences("Location",Context.MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", android.content.Context.MODE_PRIVATE);
		editor = goodsPreferences.edit();
		
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
        re_zhuangaddress=(RelativeLayout) findViewById(R.id.zhuanghuoaddress);
        re_zhuangaddress.setClickable(true);
        re_zhuangaddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,AddressActivity.class);
				// Every sub-screen uses request code 0, so onActivityResult ignores requestCode
				// and relies on the result code each sub-screen sets.
				startActivityForResult(intent, 0);	
							
			}
		});
        zhadr = (TextView) findViewById(R.id.zhadr);
        
       re_xiehuoaddress=(RelativeLayout) findViewById(R.id.xiehuoaddress);
        re_xiehuoaddress.setClickable(true);
        re_xiehuoaddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,XiehuoAddressActivity.class);
				startActivityForResult(intent, 0);
				
			}
		});
        xaddr = (TextView) findViewById(R.id.xaddr);
        
        time=(RelativeLayout) findViewById(R.id.time);
        time.setClickable(true);
        time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,FaXieHuoTimePuActivity.class);
				startActivityForResult(intent, 0);	
				
			}
		});
        fatime=(TextView) findViewById(R.id.fatime);
        edzhongliang=(EditText) findViewById(R.id.edzhongliang);
        
        rehuoinfo=(RelativeLayout) findViewById(R.id.huoinfo);
        rehuoinfo.setClickable(true);
        rehuoinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,HuoyuanInfoPuFabuActivity.class);
				// daorpu 0 is passed to this screen and to the freight screen.
				intent.putExtra("daorpu",0);
				startActivityForResult(intent, 0);	
				
			}
		});
        huoxingqing=(TextView) findViewById(R.id.huoxingqing);
        
        neeexartype=(RelativeLayout) findViewById(R.id.needcartype);
        neeexartype.setClickable(true);
        neeexartype.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,CarTypePuHuoActivity.class);
				startActivityForResult(intent, 0);		
			}
		});
        xuchexing=(TextView) findViewById(R.id.xuchexing);
        
        yunfeiinfo=(RelativeLayout) findViewById(R.id.yunfeiinfo);
        yunfeiinfo.setClickable(true);
        yunfeiinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(ZhengChePuHuoFaBu.this,YunFeiInfoActivity.class);
			    intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);	
				
			}
		});
        yunfeixinxi=(TextView) findViewById(R.id.yunfeixinxi);
        
        et_beizhu=(EditText) findViewById(R.id.et_beizhu);
        fabu=(Button) findViewById(R.id.fabu);
        fabu.setOnClickListener(new OnClickListener() {
			
			private String url;

			@Override
			public void onClick(View arg0) {
				
				
				// Weight and remark are read when the button is clicked, so the text in et_beizhu
				// replaces any remark stored from result code 7.
				zhongliang = edzhongliang.getText().toString();//重量编辑				
				remark = et_beizhu.getText().toString();
								
				// Checks run in order: load address, unload address, car length, weight; the first
				// empty one shows its toast and nothing is sent. For example, with both addresses
				// set but carlength "" the toast asks for the vehicle length.
				if(zhuanghuoaddress==null||zhuanghuoaddress.equals("")){				
					showToast("装货地址必须填写");
				}else{
					if(xiehuoadress==null||xiehuoadress.equals("")){			
						showToast("卸货地址必须填写");
					}else{
						if(carlength==null||carlength.equals("")){				
							showToast("车辆长度必须填写");
						}else{
							if(zhongliang==null||zhongliang.equals("")){				
								showToast("货物重量必须填写");
							}else{
								
								//提交货源信息
								url = "http://freight.example/wcf/goods/new";
						       
						        AbRequestParams params = new AbRequestParams();
						        // UserID defaults to 0 when it is absent from "userInfo".
						        params.put("userid", preferences.getInt("UserID", 0)+"");
						        params.put("goodsname", goodsname);				        
						        params.put("starting",zhuangaddress);
						        params.put("StartingInfo", xiangxiaddress);
						        params.put("Starting1",zhuangaddress1);
						        params.put("StartingInfo1", xiangxiaddress1);  
								params.put("destination",xieaddress);
						        params.put("DestinationInfo", xiexiangxiaddress);
						        params.put("Destination1",xieaddress1);
						        params.put("DestinationInfo1", xiexiangxiaddress1);  
						        // The three time values are added only when non-empty; the other
						        // string fields are added whether or not they were filled.
						        if (fahuotime != null && fahuotime.length() > 0) {
						        	params.put("zhuangtime", fahuotime);	
						        }						       
						        if (xiehuoatime != null && xiehuoatime.length() > 0) {
						        	params.put("xietime", xiehuoatime);					        	
						        }
						    	if (jiezhitime != null && jiezhitime.length() > 0) {
						    		params.put("endnum", jiezhitime);					        	
						        }						        
						        params.put("weight", zhongliang);//重量
						        params.put("length", length);
						        params.put("width", width);
						        params.put("height", height);
						        params.put("diameter", zhijing);
						        params.put("uselength", carlength);
						        params.put("usewidth", carwidth);
						        params.put("useheight", carheight);						        
						        params.put("lunheight", luntaishang);						        						        
						        params.put("lundiameter",luntainei);
						        params.put("lunlength",  "");
						        params.put("price", price);
						        // Int flags from the freight screen become strings, for example
						        // isprice 1 becomes "1".
						        params.put("isprice",  isprice + "");
						        params.put("ispiao", isfapiao + "");
						        params.put("ishuidan", ishuidan + "");
						        params.put("isshoudan", isdaishouhuidan + "");
						        params.put("isshoukuan", isdaishoudaikuan + "");
						        params.put("remark", remark);
						        params.put("fuprice", xianjin);
						        params.put("youprice", youka);
						        params.put("pricetype",fukuantype+"");
						        params.put("goodspic", good_photo);
						        params.put("yiprice", yiprice);						        						        
						        params.put("ZhiZuo",zhizuo);					       
						        params.put("ZhanYong", zhanlength);
						        params.put("vioceurl", "");
						        // Only iszheng 0 maps to goodstype "2"; 1 and any other value map
						        // to "1".
						        if(iszheng==0){
						            params.put("goodstype", "2");
						        }else{
						        	params.put("goodstype", "1");
						        }
						        // Float coordinates from "Location" default to 0.0 and are sent as
						        // text such as "0.0".
						        params.put("Lon", preference.getFloat("jingdu", 0.0f) + "");
								params.put("Lat", preference.getFloat("weidu", 0.0f) + "");
								params.put("FaAddress", "");
								params.put("CarType", cartypeid + "");
								params.put("iszheng", iszheng+"");
								params.put("lowlenth", diban);
								// The post runs asynchronously; onStart shows the progress dialog
								// and onFinish removes it, so the dialog lasts for the whole
								// request.
								mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {	
									
									@Override
								    public void onSuccess(int statusCode, String content) {
								        JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(content);
									        // getInt throws JSONException when "result" is
									        // missing, and that is handled by the same failure
									        // toast as a result of 0 or less.
									        int result = jsonObject.getInt("result");
									        if(result > 0){
									        	showToast("货物发布成功！");
									        	// 当货物发布成功之后，临时字段应该都为空
									        	editor.clear();
									        	editor.commit();
									        	// 关闭当前页面
									        	ZhengChePuHuoFaBu.this.finish();
									        }else{
									        	showToast("货物发布失败！");
									        }
										} catch (JSONException e) {
											e.printStackTrace();
											showToast("货物发布失败！");
										}
								       
								    }
									
								    @Override
								    public void onStart() {
								        super.onStart();
								        ZhengChePuHuoFaBu.this.showProgressDialog("请稍等...");
								    }
								    @Override
								    public void onFailure(int statusCode, String content, Throwable error) {
								        // Shows the message of the throwable passed to onFailure.
								        showToast(error.getMessage());
								    }
								    @Override
								    public void onFinish() {
								        super.onFinish();
								        ZhengChePuHuoFaBu.this.removeProgressDialog();
								    }
								});
							}
						}
								
					}
				}
								 				
			}
		});
       
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // data is null when a sub-screen closes without returning an intent, and then no field
        // changes.
        if(data != null){
			Bundle bundle = data.getExtras();
			if(resultCode==1){//装货地址页二级页面				
				zhuangaddress = bundle.getString("zhuangaddress");
				xiangxiaddress = bundle.getString("xiangxiaddress");
				zhuangaddress1 = bundle.getString("zhuangaddress1");
				xiangxiaddress1 = bundle.getString("xiangxiaddress1");
				
				// The summary keeps at most 16 characters; for example, a 10-character city and a
				// 9-character detail make 19 characters, so the row shows the first 16 followed by
				// "...".
				zhuanghuoaddress = zhuangaddress + xiangxiaddress;
				if(zhuanghuoaddress.length()>16){
					zhadr.setText(zhuanghuoaddress.substring(0, 16) + "...");
				}else{
					zhadr.setText(zhuanghuoaddress);
				}
				
				
			}else{
				
			
				if(resultCode==2){//卸货地址页二级页面
					xieaddress = bundle.getString("xieaddress");
					// The unload screen returns its detail under the keys "xiangxiaddressx" and
					// "xiangxiaddressx1".
					xiexiangxiaddress = bundle.getString("xiangxiaddressx");
					xieaddress1 = bundle.getString("xieaddress1");
					xiexiangxiaddress1 = bundle.getString("xiangxiaddressx1");
					
					xiehuoadress = xieaddress + xiexiangxiaddress;
					
					if(xiehuoadress.length()>16){
						xaddr.setText(xiehuoadress.substring(0, 16) + "...");
						}else{
							xaddr.setText(xiehuoadress);
						}
				}else{				
					// The label shows the raw text, but the stored time drops a leading 今天, 明天 or
					// 后天; for example "明天08:00" is stored as "08:00". Text of two characters or
					// fewer leaves the previous fahuotime in place.
					if(resultCode==3){//时间页二级页面
						fatime.setText(bundle.getString("fahuotime"));
						if (bundle.getString("fahuotime") != null && bundle.getString("fahuotime").length() > 2){
							if ("今天".equals(bundle.getString("fahuotime").substring(0, 2))
									|| "明天".equals(bundle.getString("fahuotime").substring(0, 2))
									|| "后天".equals(bundle.getString("fahuotime").substring(0, 2))) {
								fahuotime=bundle.getString("fahuotime").substring(2);
							}else{
								fahuotime=bundle.getString("fahuotime");
							}
						}
						if (bundle.getString("xiehuotime") != null && bundle.getString("xiehuotime").length() > 2){
							if ("今天".equals(bundle.getString("xiehuotime").substring(0, 2))
									|| "明天".equals(bundle.getString("xiehuotime").substring(0, 2))
									|| "后天".equals(bundle.getString("xiehuotime").substring(0, 2))) {
								xiehuoatime=bundle.getString("xiehuotime").substring(2);
							}else{
								xiehuoatime=bundle.getString("xiehuotime");
							}
						}
						// An empty or missing deadline leaves the earlier jiezhitime unchanged.
						if(bundle.getString("jiezhishijian")!=null&&bundle.getString("jiezhishijian").length()>0){
							jiezhitime=bundle.getString("jiezhishijian");
						}
						
					}else{
						
						if(resultCode==4){//货物信息页二级页面
							// The summary joins dimensions, name and price with spaces and is cut
							// at 16 characters.
							String xiangqing = bundle.getString("length")+" "+bundle.getString("width")+" "+bundle.getString("height")+" "+bundle.getString("goodsname")+" "+bundle.getString("price");//信息
							if(xiangqing.length()>16){
								huoxingqing.setText(xiangqing.substring(0, 16) + "...");								
							}else{
								huoxingqing.setText(xiangqing);
							}
							goodsname = bundle.getString("goodsname");
							price = bundle.getString("price");
							length = bundle.getString("length");
							width = bundle.getString("width");
							height = bundle.getString("height");
							good_photo = bundle.getString("good_photo");
							
						}else{

							if(resultCode==5){//选车页二级页面 zhanyong
								// Only 0 and 1 set zp; any other value keeps the previous zp,
								// which is null before the first return.
								iszheng = bundle.getInt("iszheng");
								if(iszheng==0){
									zp = "拼车";
								}else if(iszheng==1){
									zp = "整车";
								}
								// A missing car length becomes "", which the publish check then
								// rejects.
								if(bundle.getString("carlength")==null||bundle.getString("carlength").length()==0){
									carlength = "";
								}else{
									carlength=bundle.getString("carlength");
								}
								
								String car = zp+" "+bundle.getString("cartype")+" "+carlength;									
								if(car.length()>16){
									xuchexing.setText(car.substring(0, 16)+"...");
								}else{
									xuchexing.setText(car);
								}
								
								// cartypeid is sent as CarType and zhanlength as ZhanYong.
								cartypeid = bundle.getInt("cartypeid");
								carlengthid = bundle.getInt("carlengthid");					
								zhanlength = bundle.getString("zhanlength");							

							}else{
								
								if(resultCode==6){//运费信息二级页面 	
									// The row shows the payment type text and price; the int
									// fukuantype is sent as pricetype.
									yunfeixinxi.setText(bundle.getString("fukuantype2")+" "+bundle.getString("yiprice"));
									isdaishoudaikuan= bundle.getInt("isdaishoudaikuan");
									isdaishouhuidan= bundle.getInt("isdaishouhuidan");
									ishuidan= bundle.getInt("ishuidan");
									isfapiao= bundle.getInt("isfapiao");
									isprice= bundle.getInt("isprice");
									fukuantype2 = bundle.getString("fukuantype2");
									youka = bundle.getString("youka");
									xianjin = bundle.getString("xianjin");
									yiprice = bundle.getString("yiprice");
									fukuantype = bundle.getInt("fukuantype");					

								}else{								
									if(resultCode==7){//备注页二级页面
																													
										// Vehicle remark and free remark are joined with a space,
										// and the display is cut at 16 characters.
										String remarks = bundle.getString("carremark")+" "+ bundle.getString("remarks");
										if(remarks.length()>16){
											beizhu.setText(remarks.substring(0, 16)+"...");
										}else{
											beizhu.setText(remarks);
										}
										remark = remarks;
										
									}}}}}}}
		}
	}
	/**
	 * Clears the "goods" preferences before finishing; onDestroy clears them again, which has no
	 * further effect on an already empty file.
	 */
	public void onBack(View v) {
		editor.clear();
    	editor.commit();
		this.finish();
	}
	@Override
	protected void onDestroy() {
		// 点击退出的时候，临时字段应该清空 
		editor.clear();
    	// commit blocks until the cleared file is written, before the parent onDestroy runs.
    	editor.commit();
		super.onDestroy();
	}
}
