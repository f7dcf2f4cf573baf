/*
 * Displays the vehicle requirements of one listing, read from the Intent that started the screen.
 * onCreate inflates activity_showcartype, looks up seven TextViews and copies one string extra
 * into each, with no parsing or formatting. onBack closes the screen.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ShowCarType extends AbActivity {

	private TextView radio_zhengche;	
	private TextView tv_cartype;
	private TextView edtype_chang;	
	private TextView edtype_gao;
	private TextView edtype_chang_luntai;
	private TextView edtype_gao_luntai;	
	private TextView edtype_diban;
	private TextView huoyuanremarks;
	private TextView techufuwu_text;	
	@SuppressWarnings("unused")
	private TextView chezhu_jingjia;	
	private TextView ed_yixiangjiage;
	private TextView daishoudaikuan_text;
	private TextView fukuanfangshi_text;
	private TextView fapiao_text;
	private TextView huidan_text;
	private TextView daili_huidan_text;
	@SuppressWarnings("unused")
	private TextView tv_name;
	@SuppressWarnings("unused")
	private TextView start_address;
	@SuppressWarnings("unused")
	private TextView end_address;
	@SuppressWarnings("unused")
	private TextView chengjiaocount;
	@SuppressWarnings("unused")
	private TextView fahuocount;
	@SuppressWarnings("unused")
	private TextView fabutime;
	@SuppressWarnings("unused")
	private TextView goodsname;
	@SuppressWarnings("unused")
	private TextView edtype_kuan;
	@SuppressWarnings("unused")
	private TextView edchang;
	@SuppressWarnings("unused")
	private TextView edkuan;
	@SuppressWarnings("unused")
	private TextView edgao;
	@SuppressWarnings("unused")
	private TextView edtiji;
	@SuppressWarnings("unused")
	private TextView edzhongliang;
	@SuppressWarnings("unused")
	private TextView edxianjin;
	@SuppressWarnings("unused")
	private TextView edtime;
	@SuppressWarnings("unused")
	private TextView edxiehuo_time;
	@SuppressWarnings("unused")
	private TextView edhuowujiazhi;
	@SuppressWarnings("unused")
	private TextView edzhijing;
	@SuppressWarnings("unused")
	private TextView edzhizuo;
	@SuppressWarnings("unused")
	private TextView edjiezhi_times;
	@SuppressWarnings("unused")
	private TextView edyouka;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcartype);
		
		// The starting Intent must carry extras: getExtras returns null otherwise, and the first
		// getString call would throw. A key that is absent gives null, which setText shows as
		// empty text.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		// Keys read in order are iszheng, cartype, type_chang, type_gao, type_chang_luntai,
		// type_gao_luntai and type_diban; the sender must use these exact names, which differ from
		// the view ids.
		radio_zhengche = (TextView)findViewById(R.id.radio_zhengche);
		radio_zhengche.setText(bundle.getString("iszheng"));
		
		tv_cartype = (TextView)findViewById(R.id.tv_cartype);
		tv_cartype.setText(bundle.getString("cartype"));
		
		edtype_chang = (TextView)findViewById(R.id.edtype_chang);
		edtype_chang.setText(bundle.getString("type_chang"));
		
		edtype_gao = (TextView)findViewById(R.id.edtype_gao);
		edtype_gao.setText(bundle.getString("type_gao"));
		
		edtype_chang_luntai = (TextView)findViewById(R.id.edtype_chang_luntai);
		edtype_chang_luntai.setText(bundle.getString("type_chang_luntai"));
		
		edtype_gao_luntai = (TextView)findViewById(R.id.edtype_gao_luntai);
		edtype_gao_luntai.setText(bundle.getString("type_gao_luntai"));
		
		edtype_diban = (TextView)findViewById(R.id.edtype_diban);
		edtype_diban.setText(bundle.getString("type_diban"));
	}
	
	/**
	 * Takes a View so it fits the click-handler signature; it only finishes the activity,
	 * returning to whatever started it.
	 */
	public void onBack(View v){
		finish();
	}
}
