/*
 * Shows one return-trip vehicle listing passed in the Intent extra "cars" and lets the driver
 * submit a price offer on it. onCreate fills the read-only fields, wires the deposit RadioGroup
 * and installs the submit handler. Choosing the deposit option shows its panel and calls
 * getbaozhengjin, which downloads the deposit choices and builds a grid. Tapping a grid cell, or
 * confirming an amount typed in a dialog, stores the value in baozhengjin. On submit, that value,
 * the isbaozhengjin flag, the offer price and the remark are posted. The activity closes when the
 * server reports a positive result.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.HuiChengCarInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息详细内容页
 */
public class HuiChengCheContent extends AbActivity {
	private TextView fahuotime,edxiehuo_time,jiezhitime,from,to,cartype,carlength,uselength,weight,price,diban,lunta_height,carwidth,carheight,zhijing;
	private Button commit;
	private EditText et_baojia,et_otherprice,et_baojiaremark;
	private RadioGroup rg_bzj;
	private RadioButton radio_baozhengjin,radio_nobaozhengjin;
	private TextView tv_baozhengjin;

	/**
	 * Static, so shared by every instance of this activity. Both lists are replaced on each
	 * successful deposit-options download, and the grid click handler reads cartypeList by
	 * position.
	 */
	public static List<CarStyle> cartyplelist;
	private String[] typetext;
	private int[] typeid;
	private GridviewAdapter ia_radio;
	private GridView gridView_radio;
	public static List<String> cartypeList;

	/**
	 * The "userInfo" preferences supply UserID. It is used both to stop a user quoting on their
	 * own vehicle and as the userid request parameter.
	 */
	private SharedPreferences preferences;
	//声明AbHttpUtil对象
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Holds 1 while the deposit option is checked and 0 otherwise. It is sent as "isdanbao".
	 */
	private int isbaozhengjin = 0;
	/**
	 * Holds either the text of the chosen grid option or an amount typed in the dialog. It stays
	 * null until one of those sets it, and it is sent as "danbao" in every case.
	 */
	private String baozhengjin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huichengchecontent);
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		
		mAbHttpUtil.setDebug(true);
		
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		Intent intent=getIntent();
		// The extra must be present: every setText below dereferences it, and the submit handler
		// captures it as final.
		final HuiChengCarInfo cars=(HuiChengCarInfo) intent.getSerializableExtra("cars");

		fahuotime=(TextView) findViewById(R.id.fahuo_time);
		fahuotime.setText(cars.getUpdateTime());

		jiezhitime=(TextView) findViewById(R.id.edjiezhi_times);
		jiezhitime.setText(cars.getEndTime());

		from=(TextView) findViewById(R.id.from);
		from.setText(cars.getStartAddress());

		to=(TextView) findViewById(R.id.to);
		to.setText(cars.getEndAddress());

		cartype=(TextView) findViewById(R.id.cartype);
		cartype.setText(cars.getCodeTypeName());

		carlength=(TextView) findViewById(R.id.carlength);
		carlength.setText(cars.getCarLength());

		weight=(TextView) findViewById(R.id.carweight);
		weight.setText(cars.getWeight());

		price=(TextView) findViewById(R.id.price);
		price.setText(cars.getPrice());

		
		et_baojia = (EditText) findViewById(R.id.et_baojia);
		et_baojiaremark = (EditText) findViewById(R.id.et_baojiaremark);
		
		tv_baozhengjin = (TextView) findViewById(R.id.tv_baozhengjin);
		//控制保证金是否显示的布局
		final LinearLayout ll_baozhengjin = (LinearLayout) findViewById(R.id.ll_baozhengjin);
		rg_bzj=(RadioGroup)findViewById(R.id.rg_bzj);
		radio_baozhengjin = (RadioButton) findViewById(R.id.radio_baozhengjin);
		radio_nobaozhengjin = (RadioButton) findViewById(R.id.radio_nobaozhengjin);
		rg_bzj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//监听RadioGroup的变化
				if (checkedId == radio_baozhengjin.getId()) {
					
					// Swaps backgrounds and text colours so the checked option looks filled and
					// the other looks outlined. This branch then shows the deposit panel and
					// fetches the options again each time it is re-checked.
					radio_baozhengjin.setBackgroundResource(R.drawable.button_background3);
					radio_baozhengjin.setTextColor(Color.WHITE);
					radio_nobaozhengjin.setBackgroundResource(R.drawable.boder2);
					radio_nobaozhengjin.setTextColor(Color.parseColor("#2fca6e"));
					//设置选中的
					isbaozhengjin = 1;
					//设置保证金布局显示
					ll_baozhengjin.setVisibility(View.VISIBLE);
					//获取保证金类型
					getbaozhengjin();
					
				}
				else if (checkedId == radio_nobaozhengjin.getId()) {
					radio_nobaozhengjin.setBackgroundResource(R.drawable.button_background2);
					radio_nobaozhengjin.setTextColor(Color.WHITE);
					radio_baozhengjin.setBackgroundResource(R.drawable.boder3);
					radio_baozhengjin.setTextColor(Color.parseColor("#2fca6e"));
					// Hiding the panel does not clear baozhengjin. A value chosen earlier is still
					// posted, together with isdanbao 0.
					isbaozhengjin = 0;
					//设置保证金布局隐藏
					ll_baozhengjin.setVisibility(View.GONE);
				}
			}
		});
		
		commit=(Button) findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order: an empty price is rejected first, then a listing owned by
				// the current user. Because UserID defaults to 0, a listing whose owner ID is 0 is
				// also blocked when no ID is stored.
				if (et_baojia.getText().toString().equals("")) {
					showToast("请填写报价！");
				}else if (cars.getUserID()==preferences.getInt("UserID", 0)) {
					
					showToast("不能对自己的车进行报价");
				
				}else{
					//请求URL
					String targetUrl = "http://logistics.example/wcf/order/new";
					//封装请求参数
			        AbRequestParams params = new AbRequestParams();
			        // Numeric values are turned into strings by appending "". For example, car ID
			        // 42 is posted as goodsid "42".
			        params.put("goodsid", cars.getCarID()+"");
			        params.put("userid", preferences.getInt("UserID", 0)+"");
			        params.put("price", et_baojia.getText().toString());
			        params.put("isdanbao", isbaozhengjin+"");
			        params.put("danbao", baozhengjin);
			        params.put("remark", et_baojiaremark.getText().toString());
			        //执行获取数据操作
					mAbHttpUtil.post(targetUrl, params,new AbStringHttpResponseListener() {
		    			@Override
		    			public void onStart() {
		    				//开始执行前
		    				showProgressDialog("请稍等...");
		    				super.onStart();
		    			}
		    			
		    			@Override
		    			public void onSuccess(int statusCode, String content) {
		    				try {
								JSONObject json = new JSONObject(content);
								
								// A positive result, such as 1, shows success and closes the
								// screen. A result of 0 or less shows the failure toast. A body
								// that is not JSON, or has no "result" key, goes through the catch
								// and gives the same failure toast.
								int result = json.getInt("result");
								if (result > 0) {
									
									showToast("报价成功！");
									finish();
								}else {
									showToast("报价失败！");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showToast("报价失败！");
							}
		    				
		    			}
		    			
		    			@Override
		    			public void onFailure(int statusCode, String content, Throwable error) {
		    				// onFinish still runs afterwards, so the progress dialog is removed on
		    				// failure too.
		    				showToast(error.getMessage());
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
	 * Fetches the deposit options as a JSON array and rebuilds the grid from it. Selections made
	 * in the grid write straight into baozhengjin and the tv_baozhengjin label.
	 */
	private void getbaozhengjin() {
		//请求URL
		String targetUrl = "http://logistics.example/wcf/sys/cartype?codetype=" + 15;
		
		mAbHttpUtil.get(targetUrl, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
						    					// The list is replaced before parsing starts. Each
						    					// element must have CodeID, Code and Text. One bad
						    					// element throws, skips the grid setup and shows the
						    					// error toast, leaving the static list partly
						    					// filled.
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
						    					// Index i in typetext, typeid and cartypeList always
						    					// refers to the same option. This is what lets a
						    					// grid position map back to an option.
						    					typetext = new String[cartyplelist.size()];
						    					typeid = new int[cartyplelist.size()];
						    					for (int i = 0; i < cartyplelist.size(); i++) {
						    						typetext[i] = cartyplelist.get(i).getText();
						    						typeid[i] = cartyplelist.get(i).getCodeID();
												}
						    					cartypeList = new ArrayList<String>();
						    					for (int i = 0; i < typetext.length; i++) {
						    						cartypeList.add(typetext[i]);
												}
						    					// A new adapter and click listener are attached on
						    					// every fetch, so toggling the deposit option
						    					// replaces the grid contents rather than appending
						    					// to them.
						    					gridView_radio=(GridView) findViewById(R.id.gv_baozhengjin);
						    					ia_radio = new GridviewAdapter(HuiChengCheContent.this,
						    							false,cartypeList);

						    					gridView_radio.setAdapter(ia_radio);
						    					gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						    						@Override
						    						public void onItemClick(AdapterView<?> parent,
						    								View view, int position, long id) {
						    							
						    							final String selected = cartypeList.get(position);
						    							
						    							// The option "其他" opens a dialog for a custom
						    							// amount. Any other option is stored as is; for
						    							// example, "500" sets baozhengjin to "500" and the
						    							// label to "500元".
						    							if (selected.equals("其他")) {
						    								View lenghview = getLayoutInflater().inflate(R.layout.item_qitajine, null);
						    								et_otherprice = (EditText) lenghview.findViewById(R.id.et_otherprice);
						    								Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaoheight);
						    								Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
						    								
						    								// The dialog is created without content. The
						    								// inflated form is attached with zero spacing just
						    								// before show, and cancelling only dismisses it.
						    								final AlertDialog build = new AlertDialog.Builder(HuiChengCheContent.this)
						    								.setOnCancelListener(new DialogInterface.OnCancelListener() {

						    									 @Override
						    									 public void onCancel(DialogInterface dialog) {
						    										 dialog.dismiss();
						    									 }
						    								 }).create();
						    		    						
						    								quedingButton.setOnClickListener(new View.OnClickListener() {
						    									
						    									@Override
						    									public void onClick(View v) {
						    										
						    										// An empty amount only shows a toast and keeps the
						    										// dialog open, so baozhengjin keeps its earlier
						    										// value.
						    										if (et_otherprice.getText().toString().equals("")) {
																		showToast("请输入金额");
																	}
																	else{
																		
																		baozhengjin = et_otherprice.getText().toString();
																		tv_baozhengjin.setText(baozhengjin+"元");
																		
																		build.dismiss();
																		
																	}
						    										
						    									}
						    								});
						    								
						    								xuqiaoButton.setOnClickListener(new View.OnClickListener() {
						    									
						    									@Override
						    									public void onClick(View v) {
						    										
						    										build.dismiss();
						    										
						    									}
						    								});

						    								// AlertDialog对话框form表单布局
						    								build.setView(lenghview, 0, 0, 0, 0);

						    								build.show();
						    								
														}
						    							else {
						    								baozhengjin = selected;
						    								tv_baozhengjin.setText(baozhengjin+"元");
														}
						    						}
						    					});
						    					

				} catch (JSONException e1) {
					e1.printStackTrace();
					showToast("获取保证金类型失败");
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
	}
	
}
