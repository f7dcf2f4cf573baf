/*
 * Displays the details of one cargo item passed in as Intent extras. onCreate creates a
 * FinalBitmap loader, copies eight string extras into TextViews as given, then hands the
 * image_picture extra to the loader for the picture view. onBack closes the screen.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;

import net.tsz.afinal.FinalBitmap;

public class ShowHuoYuanInfo extends AbActivity{

	private TextView goodsname;
	private TextView edchang;
	private TextView edkuan;
	private TextView edgao;
	private TextView edzhijing;
	private TextView edzhongliang;
	private TextView edhuowujiazhi;
	private TextView edzhizuo;
	
	private ImageView image_picture;//图片显示控件
	private FinalBitmap fb;//FinalBitmap图片加载模块
	
	@SuppressWarnings("unused")
	private ImageView head_pic;
	@SuppressWarnings("unused")
	private TextView tv_name;
	@SuppressWarnings("unused")
	private TextView tv_cartype;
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
	private TextView huoyuanremarks;
	@SuppressWarnings("unused")
	private TextView techufuwu_text;
	@SuppressWarnings("unused")
	private TextView chezhu_jingjia;
	@SuppressWarnings("unused")
	private TextView ed_yixiangjiage;
	@SuppressWarnings("unused")
	private TextView daishoudaikuan_text;
	@SuppressWarnings("unused")
	private TextView fukuanfangshi_text;
	@SuppressWarnings("unused")
	private TextView fapiao_text;
	@SuppressWarnings("unused")
	private TextView huidan_text;
	@SuppressWarnings("unused")
	private TextView daili_huidan_text;
	@SuppressWarnings("unused")
	private TextView edtime;
	@SuppressWarnings("unused")
	private TextView edxianjin;
	@SuppressWarnings("unused")
	private TextView edxiehuo_time;
	@SuppressWarnings("unused")
	private TextView edyouka;
	@SuppressWarnings("unused")
	private TextView edjiezhi_times;
	@SuppressWarnings("unused")
	private TextView edtype_chang;
	@SuppressWarnings("unused")
	private TextView edtype_gao;
	@SuppressWarnings("unused")
	private TextView edtype_chang_luntai;
	@SuppressWarnings("unused")
	private TextView edtype_gao_luntai;
	@SuppressWarnings("unused")
	private TextView edtype_diban;
	@SuppressWarnings("unused")
	private TextView edtype_kuan;
	@SuppressWarnings("unused")
	private TextView edtiji;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showhuoyuaninfo);
		
		// Created before any view is filled, because the display call at the end of onCreate needs
		// this instance; the field keeps it for the life of the activity.
		fb = FinalBitmap.create(this);//实例化FinalBitmap
		
		Intent intent = this.getIntent();
		// A null bundle throws at the first getString, and a missing key shows as empty text.
		Bundle bundle = intent.getExtras();
		
		// Key names do not follow the view ids: goodsname reads name, edchang reads length, edkuan
		// width and edgao height, while the other views use their id without the ed prefix.
		goodsname = (TextView)findViewById(R.id.goodsname);
		goodsname.setText(bundle.getString("name"));
		
		edhuowujiazhi = (TextView)findViewById(R.id.edhuowujiazhi);
		edhuowujiazhi.setText(bundle.getString("huowujiazhi"));
		
		edchang = (TextView)findViewById(R.id.edchang);
		edchang.setText(bundle.getString("length"));
		
		edkuan = (TextView)findViewById(R.id.edkuan);
		edkuan.setText(bundle.getString("width"));
		
		edgao = (TextView)findViewById(R.id.edgao);
		edgao.setText(bundle.getString("height"));
		
		edzhijing = (TextView)findViewById(R.id.edzhijing);
		edzhijing.setText(bundle.getString("zhijing"));
		
		edzhongliang = (TextView)findViewById(R.id.edzhongliang);
		edzhongliang.setText(bundle.getString("zhongliang"));
		
		edzhizuo = (TextView)findViewById(R.id.edzhizuo);
		edzhizuo.setText(bundle.getString("zhizuo"));
		
		// The view must be bound before display is called; display receives the image_picture
		// extra as its source string.
		image_picture = (ImageView)findViewById(R.id.image_picture);
		//显示图片--加载图片
		fb.display(image_picture, bundle.getString("image_picture"));
	}

	/**
	 * Finishes the activity; the View argument only gives it the shape of a click handler.
	 */
	public void onBack(View v) {
		finish();
	}
}
