/*
 * Form for publishing a less-than-truckload offer. The driver picks loading and unloading
 * addresses through ShiList2, types prices, chooses a validity period from a grid dialog and can
 * add remarks through ZhuanXianIntroActivity. onActivityResult fills the address fields for
 * request codes 1 and 2 and the remarks for result code 7. The add button posts every field with
 * the stored user ID; on a positive result it clears the "zhuanxianintro" preferences, returns
 * result code 0 and finishes.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLingdanActivity extends AbActivity {
	LinearLayout addbankcard;
	private TextView beizhu;
	/**
	 * Full remarks text that is posted. It starts empty, so "" is sent unless the intro screen
	 * returned remarks, while beizhu may show only a shortened form.
	 */
	private String remark = "";
	ImageButton ibtn;
	private TextView zhadr;
	private TextView xaddr;
	private EditText zhongprice;
	private EditText lowprice;
	private EditText paoprice;
	private TextView yunshixiao;
	/**
	 * Choices for the validity dialog; onCreate copies them into jlist, which the grid shows and
	 * reads back by position.
	 */
	private String[] shixiao={"1天","2天","3天","4天","5天","6天"};

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	/**
	 * Holds the current dialog so that the grid's item listener can cancel it after a pick.
	 */
	private AlertDialog builder;
	private GridviewAdapter ia_radio;
	private GridView gridView_radio;
	/**
	 * Cleared through editor only after a successful publish.
	 */
	private SharedPreferences zhxPreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlingdan);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		zhxPreferences = getSharedPreferences("zhuanxianintro",MODE_PRIVATE);
		editor = zhxPreferences.edit();
		
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		final List<String> jlist = new ArrayList<String>();
		for (int i = 0; i < shixiao.length; i++) {
			jlist.add(shixiao[i]);
		}
		
		RelativeLayout zhuanghuoaddress = (RelativeLayout) this.findViewById(R.id.zhuanghuoaddress);
		zhadr = (TextView) this.findViewById(R.id.zhadr);
		zhuanghuoaddress.setClickable(true);
		zhuanghuoaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList2.class);
				intent.putExtra("from_to", 0);
				// Request code 1 routes the result to zhadr; the unloading picker below uses 2 for
				// xaddr.
				startActivityForResult(intent, 1);
			}
		});
		
		RelativeLayout xiehuoaddress = (RelativeLayout) this.findViewById(R.id.xiehuoaddress);
		xaddr = (TextView) this.findViewById(R.id.xaddr);
		xiehuoaddress.setClickable(true);
		xiehuoaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList2.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		
		// The add button's listener reads these locals, not the same-named fields.
		final EditText paoprice=(EditText) findViewById(R.id.paoprice);
		final EditText zhongprice=(EditText) findViewById(R.id.zhongprice);
		final EditText lowprice=(EditText) findViewById(R.id.lowprice);
		
		RelativeLayout re_yunshixiao = (RelativeLayout)findViewById(R.id.re_yunshixiao);
		yunshixiao = (TextView)findViewById(R.id.yunshixiao);
		re_yunshixiao.setClickable(true);
		re_yunshixiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Each tap inflates a new layout and builds a new adapter and dialog, and builder
				// is replaced with the new dialog.
				View carView = getLayoutInflater().inflate(R.layout.activity_selecttime, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(AddLingdanActivity.this, false,
						jlist);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View item,
							int position, long id) {
						// The chosen label, e.g. "3天" at position 2, becomes the period text that
						// the add button sends.
						yunshixiao.setText(jlist.get(position));
						builder.cancel();
					}
				});
				builder = new AlertDialog.Builder(AddLingdanActivity.this)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				// The grid view is set as the dialog content with zero spacing on all four sides.
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		
		RelativeLayout jieshao = (RelativeLayout)findViewById(R.id.jieshao);
		jieshao.setClickable(true);
		jieshao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ZhuanXianIntroActivity.class);
				// Request code 0 matches neither address branch, so onActivityResult picks up this
				// screen's remarks by result code 7.
				startActivityForResult(intent, 0);
			}
		});
	
		
		beizhu = (TextView)findViewById(R.id.beizhu);
		
		
		Button btn_add = (Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Values are taken from the views as typed, with no check in this method, so an
				// empty field is posted as an empty string.
				String low = lowprice.getText().toString();
				String weight= zhongprice.getText().toString();
				String volume = paoprice.getText().toString();
				String period = yunshixiao.getText().toString();
				String starting= zhadr.getText().toString();
				String des = xaddr.getText().toString();
				
				String url = "http://logistics.example/wcf/lea/new";
				AbRequestParams params = new AbRequestParams();
				params.put("userid", preferences.getInt("UserID", 0)+"");
				params.put("starting", starting);
				params.put("destination", des);
				params.put("weight", weight);
				params.put("volume", volume);
				params.put("lowprice", low);
				params.put("shixiao", period);
				params.put("remark", remark);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject object = new JSONObject(content);
							// A positive "result" means success; zero or below, a non-JSON body or
							// a missing key all show the failure toast.
							int result = object.getInt("result");
							if (result > 0) {
								showToast("零担发布成功！");
								Intent intent = new Intent(AddLingdanActivity.this, MyLingDanActivity.class);
								setResult(0, intent);
								// The "zhuanxianintro" preferences are cleared only once the offer
								// is published; commit writes them synchronously before finish.
								editor.clear();
								editor.commit();
								finish();
							} else {
								showToast("零担发布失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("零担发布失败！");
						}
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}
					
					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog is shown in onStart and removed in onFinish, so it
						// covers the whole request.
						showProgressDialog("请稍等...");
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(data!=null){
			Bundle bundle = data.getExtras();
			// Address results are shown as "province-address", e.g. province P and address A give
			// "P-A".
			if (requestCode == 1) {
				zhadr.setText(bundle.getString("province") + "-"
						+ bundle.getString("address"));
			} else if (requestCode ==2) {
				xaddr.setText(bundle.getString("province") + "-"
						+ bundle.getString("address"));
			}else if(resultCode==7){
				String temp = bundle.getString("remarks");
				// Remarks longer than 16 characters show their first 12 plus "..."; a 20-character
				// text shows 12 characters and the ellipsis, and a 16-character text is shown
				// whole.
				if (temp.length() > 16) {
					beizhu.setText(temp.substring(0, 12) + "...");
				} else {
					beizhu.setText(temp);
				}
				remark=temp;
			}
		}
	}
}
