/*
 * Shows one used vehicle's details, fetched by its carid extra, and lets the driver send a price
 * offer for it. onCreate posts the carid to the detail endpoint, fills a banner carousel from
 * bundled drawables, wires the expand and offer buttons, and then looks up the TextViews. The
 * response callback copies each JSON field into a String field and signals the handler. The
 * handler writes those strings into the views and hides layout sections according to the vehicle
 * type. The offer dialog posts the user id, car id and typed price to a second endpoint.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.sliding.AbSlidingPlayView;
import com.wellazo.logistics_driver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedcarDetailsActivity extends AbActivity {
	private TextView pinpai;//品牌
	private TextView shangpai;//上牌时间
	private TextView mali;//马力
	private TextView licheng;//里程
	private TextView paifang;//排放
	private TextView tuogua;//拖挂
	private TextView jiaoqiang;
	private TextView weight;//整车装载
	private TextView length;//整车长度
	private TextView carlength;
	private TextView carweight;
	private TextView brand;//品牌
	private TextView nianjian;//年检
	private TextView fadongji;//发动机
	private TextView chebanchang;//车板长度
	private TextView chebankuan;//车板宽度
	private TextView chebangao;//车板高度
	private TextView chebanweight;//车板重量
	private TextView zishu;
	private TextView guishudi;//归属地
	private TextView chebantuogua;//车板拖挂
	private TextView type;
	private TextView price;
	private AbSlidingPlayView playview;
	/**
	 * Starts empty and is set to CarType only when the handler runs, so a type check made before
	 * then matches none of the listed types.
	 */
	private String sellcartype = "";
	private AbHttpUtil mAbHttpUtil;
	
	
	/**
	 * Filled from the detail response in onSuccess and read only by handler case 1; they stay null
	 * until a response parses.
	 */
	String Brand;
	String CarType;
	String Weight;//整车装载
	String Length;//整车长度
	String Mileage;
	String Hopeprice;
	String HorsePower;
	String Engine;
	String EmissionStand;
	String Boardwidth;//车板宽度
	String BoardLength;//车板长度
	int carid;
	String Boardheight;//车板高度
	String Boardweigth;//车板重量
	String Wheel;
	String OwnerShip;
	String CardTime;
	String Carwheel;
	String Nianendtime;
	String Jiaoendtime;
	String Reamrk;
	Button baojiaBtn;
	private SharedPreferences preferences;
	
	/**
	 * Banner images for the carousel; one slidview page is inflated per entry, so adding a
	 * drawable id here adds a slide.
	 */
	private int[] data = new int[]{R.drawable.banner1,R.drawable.banner2,R.drawable.banner3,R.drawable.banner4};
	protected static final String TAG = "UsedcarDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcardetails);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences =getSharedPreferences("userInfo", MODE_PRIVATE);
		playview= (AbSlidingPlayView) findViewById(R.id.slidingview);
		// Defaults to 0 when the launching intent has no carid extra, and that 0 is then sent to
		// the server unchanged.
		carid = getIntent().getIntExtra("carid",0);
		Log.e(TAG, "carid:"+carid);
		String url = "http://logistics.example/wcf/oldcar/datail";
		AbRequestParams params = new AbRequestParams();
		params.put("carid", carid+"");
		// The request runs asynchronously; onStart and onFinish bracket it with the progress
		// dialog, so the dialog is removed whether the call succeeds or fails.
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
					try {
						// Each getString throws JSONException if its key is absent, which skips
						// the remaining fields and the handler message and leaves the views as the
						// layout defines them.
						JSONObject jo = new JSONObject(content);
						Brand = jo.getString("Brand");
						Log.e(TAG, "Brand:"+Brand);
						CarType = jo.getString("CarType");
						Log.e(TAG, "CarType:"+CarType);
						Weight = jo.getString("Weight");
						Log.e(TAG, "Weight:"+Weight);
						Length = jo.getString("Length");
						Log.e(TAG, "Length:"+Length);
						Mileage = jo.getString("Mileage");
						Log.e(TAG, "Mileage:"+Mileage);
						Hopeprice = jo.getString("HopePrice");
						Log.e(TAG, "Hopeprice:"+Hopeprice);
						HorsePower = jo.getString("HorsePower");
						Log.e(TAG, "HorsePower:"+HorsePower);
						Engine = jo.getString("Engine");
						Log.e(TAG, "Engine:"+Engine);
						EmissionStand = jo.getString("EmissionStand");
						Log.e(TAG, "EmissionStand:"+EmissionStand);
						BoardLength = jo.getString("BoardLength");
						Log.e(TAG, "BoardLength:"+BoardLength);
						Boardwidth = jo.getString("BoardWidth");
						Log.e(TAG, "Boardwidth:"+Boardwidth);
						Boardheight = jo.getString("BoardHeight");
						Log.e(TAG, "Boardheight:"+Boardheight);
						Boardweigth = jo.getString("BoardWeight");
						Log.e(TAG, "Boardweigth:"+Boardweigth);
						Wheel = jo.getString("Wheel");
						Log.e(TAG, "Wheel:"+Wheel);
						OwnerShip = jo.getString("OwnerShip");
						Log.e(TAG, "OwnerShip:"+OwnerShip);
						CardTime = jo.getString("CardTimeStr");
						Log.e(TAG, "CardTime:"+CardTime);
						
						Carwheel = jo.getString("CarWheel");
						Log.e(TAG, "Carwheel:"+Carwheel);
						
						Nianendtime = jo.getString("NianEndTime");
						Log.e(TAG, "Nianendtime:"+Nianendtime);
						
						Jiaoendtime = jo.getString("JiaoEndTime");
						Log.e(TAG, "Jiaoendtime:"+Jiaoendtime);
						
						Reamrk = jo.getString("Reamrk");
						Log.e(TAG, "Brand:"+Brand);
						// The views are updated through the handler, whose messages run on the
						// main looper after onCreate has assigned every TextView.
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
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
		LayoutInflater factory=LayoutInflater.from(this);
		// Each drawable gets its own inflated page; startPlay is called only after all pages are
		// added.
		for(int i=0;i<data.length;i++){
			View view = factory.inflate(R.layout.slidview, null);
			ImageView imagess=(ImageView) view.findViewById(R.id.imagess);
			imagess.setBackgroundResource(data[i]);
			playview.addView(view);
			playview.setPageLineHorizontalGravity(8);
		}
		playview.startPlay();
		
		LinearLayout ll_chebanxinxi = (LinearLayout) findViewById(R.id.ll_chebanxinxi);
		LinearLayout ll_chetouxinxi = (LinearLayout) findViewById(R.id.ll_chetouxinxi);
		LinearLayout ll_chexianxinxi = (LinearLayout) findViewById(R.id.ll_chexianxinxi);
		final LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		final LinearLayout ll_moreinfo = (LinearLayout) findViewById(R.id.ll_moreinfo);
		// Tapping the more row reveals ll_moreinfo and hides the row itself, so the expansion is
		// one-way, with no collapse.
		ll_more.setClickable(true);
		ll_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ll_moreinfo.setVisibility(View.VISIBLE);
				ll_more.setVisibility(View.GONE);
			}
		});
		baojiaBtn = (Button) findViewById(R.id.baojiaBtn);
		baojiaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A fresh dialog and layout are built on every tap, so a typed price is not kept
				// between openings.
				final AlertDialog builders = new AlertDialog.Builder(UsedcarDetailsActivity.this).create();
				final View yuyue = getLayoutInflater().inflate(R.layout.activity_yuyue, null);
				final EditText hope_price = (EditText) yuyue.findViewById(R.id.hope_price);
				Button btn_sure = (Button) yuyue.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						String price = hope_price.getText().toString();
						String url = "http://logistics.example/wcf/oldcar/yue";
						AbRequestParams params = new AbRequestParams();
						// UserID falls back to 0 when the userInfo preferences lack it.
						params.put("userid", preferences.getInt("UserID", 0)+"");
						params.put("carid", carid+"");
						params.put("Hopeprice", price);
						mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
							
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									int result = new JSONObject(content).getInt("result");
									// A result above 0 counts as accepted and closes the dialog;
									// any other value leaves it open so the user can retry or
									// cancel.
									if(result>0){
										showToast("成功");
										builders.dismiss();
									}else{
										showToast("失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								showToast(error.getMessage());
							}
						});
						
						
						
					}
				});
				Button btn_cancle = (Button) yuyue.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						builders.dismiss();
					}
				});
				// Zero spacing lets the inflated layout fill the dialog; with
				// setCancelable(false), it closes only through btn_cancle or a successful offer.
				builders.setView(yuyue, 0, 0, 0, 0);
				builders.setCancelable(false);
				builders.show();
			}
		});
		brand = (TextView) findViewById(R.id.brand);
		type = (TextView) findViewById(R.id.type);
		weight = (TextView) findViewById(R.id.weight);
		length = (TextView) findViewById(R.id.length);
		price = (TextView) findViewById(R.id.price);
		
		guishudi = (TextView) findViewById(R.id.guishudi);
		shangpai = (TextView) findViewById(R.id.shangpai);
		zishu = (TextView) findViewById(R.id.zishu);
		nianjian = (TextView) findViewById(R.id.nianjian);
		jiaoqiang = (TextView) findViewById(R.id.jiaoqiang);
		carlength = (TextView) findViewById(R.id.carlength);
		carweight = (TextView) findViewById(R.id.carweight);
		
		
		mali = (TextView) findViewById(R.id.mali);
		fadongji = (TextView) findViewById(R.id.fadongji);
		licheng = (TextView) findViewById(R.id.licheng);
		pinpai = (TextView) findViewById(R.id.pinpai);
		paifang = (TextView) findViewById(R.id.paifang);
		tuogua = (TextView) findViewById(R.id.tuogua);
		
		
		chebanchang = (TextView) findViewById(R.id.chebanchang);
		chebankuan = (TextView) findViewById(R.id.chebankuan);
		chebangao = (TextView) findViewById(R.id.chebangao);
		chebanweight = (TextView) findViewById(R.id.chebanweight);
		chebantuogua = (TextView) findViewById(R.id.chebantuogua);
		
		if("平板挂车".equals(sellcartype)||"集装箱挂车".equals(sellcartype)||"高栏挂车".equals(sellcartype)||"大件挂车".equals(sellcartype)){
			ll_chetouxinxi.setVisibility(View.GONE);
			ll_chexianxinxi.setVisibility(View.GONE);
		}else if("平板货车".equals(sellcartype)||"牵引车头".equals(sellcartype)){
			ll_chebanxinxi.setVisibility(View.GONE);
		}
		
		
		
		
	}
	
	public void onBack(View view){
		finish();
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * touch the views directly.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Brand fills both brand and pinpai, and Weight and Length each fill two views as
				// well.
				brand.setText(Brand);
				pinpai.setText(Brand);
				type.setText(CarType);
				weight.setText(Weight);
				length.setText(Length);
				carweight.setText(Weight);
				carlength.setText(Length);
				price.setText(Hopeprice);
				mali.setText(HorsePower);
				fadongji.setText(Engine);
				paifang.setText(EmissionStand);
				chebanchang.setText(BoardLength);
				chebankuan.setText(Boardwidth);
				chebangao.setText(Boardheight);
				chebanweight.setText(Boardweigth);
				
				chebantuogua.setText(Wheel);
				guishudi.setText(OwnerShip);
				shangpai.setText(CardTime);
				
				tuogua.setText(Carwheel);
				licheng.setText(Mileage);
				nianjian.setText(Nianendtime);
				jiaoqiang.setText(Jiaoendtime);
				zishu.setText(Reamrk);
				// The four listed trailer types hide ll_chetouxinxi and ll_chexianxinxi, the two
				// other listed types hide ll_chebanxinxi, and any other CarType leaves all three
				// sections visible; a hidden section is never shown again.
				sellcartype = CarType;
				if("平板挂车".equals(sellcartype)||"集装箱挂车".equals(sellcartype)||"高栏挂车".equals(sellcartype)||"大件挂车".equals(sellcartype)){
					findViewById(R.id.ll_chetouxinxi).setVisibility(View.GONE);
					findViewById(R.id.ll_chexianxinxi).setVisibility(View.GONE);
				}else if("平板货车".equals(sellcartype)||"牵引车头".equals(sellcartype)){
					findViewById(R.id.ll_chebanxinxi).setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};
	
}
