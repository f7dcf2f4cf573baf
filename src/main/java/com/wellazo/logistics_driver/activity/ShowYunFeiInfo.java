/*
 * Shows freight charges and payment terms passed in as Intent extras. onCreate copies eight string
 * extras into TextViews as given, while the payment method arrives as a numeric code that is
 * turned into a label before display. onBack closes the screen.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;

/**
 * 运费信息显示界面
 * 
 */
public class ShowYunFeiInfo extends AbActivity{

	private TextView chezhu_jingjia;
	private TextView ed_yixiangjiage;
	private TextView edxianjin;
	private TextView edyouka;
	private TextView daishoudaikuan_text;
	private TextView fukuanfangshi_text;
	private TextView fapiao_text;
	private TextView huidan_text;
	private TextView daili_huidan_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showyunfeiinfo);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		chezhu_jingjia = (TextView)findViewById(R.id.chezhu_jingjia);
		chezhu_jingjia.setText(bundle.getString("isprice"));
		
		ed_yixiangjiage = (TextView)findViewById(R.id.ed_yixiangjiage);
		ed_yixiangjiage.setText(bundle.getString("yixiangjiage"));
		
		edxianjin = (TextView)findViewById(R.id.edxianjin);
		edxianjin.setText(bundle.getString("xianjin"));
		
		edyouka = (TextView)findViewById(R.id.edyouka);
		// This key keeps the ed prefix of the view id, unlike the other keys, so the sender must
		// put edyouka.
		edyouka.setText(bundle.getString("edyouka"));
		
		fapiao_text = (TextView)findViewById(R.id.fapiao_text);
		fapiao_text.setText(bundle.getString("fapiao"));
		
		huidan_text = (TextView)findViewById(R.id.huidan_text);
		huidan_text.setText(bundle.getString("huidan"));
		
		daili_huidan_text = (TextView)findViewById(R.id.daili_huidan_text);
		daili_huidan_text.setText(bundle.getString("daili_huidan"));
		
		daishoudaikuan_text = (TextView)findViewById(R.id.daishoudaikuan_text);
		daishoudaikuan_text.setText(bundle.getString("daishoudaikuan"));
		
		fukuanfangshi_text = (TextView)findViewById(R.id.fukuanfangshi_text);
		// Codes map as 0 pay on pickup, 1 pay on delivery, 2 platform payment and 3 monthly
		// settlement; any other code leaves the layout's own text. The extra must be present,
		// since equals is called on the returned string and null would throw.
		if(bundle.getString("fukuanfangshi").equals("0")){
			fukuanfangshi_text.setText("现付");
		}else if(bundle.getString("fukuanfangshi").equals("1")){
			fukuanfangshi_text.setText("到付");
		}else if(bundle.getString("fukuanfangshi").equals("2")){
			fukuanfangshi_text.setText("平台支付");
		}else if(bundle.getString("fukuanfangshi").equals("3")){
			fukuanfangshi_text.setText("月结");
		}
		
	}
	
	/**
	 * Finishes the activity; the View argument only gives it the shape of a click handler.
	 */
	public void onBack(View v){
		finish();
	}
}
