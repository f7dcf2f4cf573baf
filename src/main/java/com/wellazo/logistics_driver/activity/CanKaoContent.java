/*
 * Shows one freight price reference, passed in the intent as the serializable extra "yunfei".
 * Route, price and shipper contact are always written. Each cargo size, weight, vehicle type and
 * vehicle length or height field is written and made visible only when it holds real text. The
 * back button and the confirm button both just close the activity.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellazo.logistics_driver.mode.YunFeiCanKaoInfo;

public class CanKaoContent extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cankaocontent);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra must be present, since every getter below is called on it with no null check.
		YunFeiCanKaoInfo yunfei = (YunFeiCanKaoInfo) getIntent().getSerializableExtra("yunfei");
		String starting = yunfei.getStarting();
		String destination = yunfei.getDestination();
		String huochang = yunfei.getLength();
		String huokuan = yunfei.getWidth();
		String huogao = yunfei.getHeight();
		String huozhong= yunfei.getWeight();
		String chexing= yunfei.getCarTypeName();
		String chechang = yunfei.getUseLength();
		String chegao = yunfei.getUseHeight();
		String baojia = yunfei.getPrice();
		String xingming = yunfei.getFaHuoName();
		String lianxi = yunfei.getFaHuoTel();
		TextView from = (TextView) findViewById(R.id.from);
		from.setText(starting);
		TextView to = (TextView) findViewById(R.id.to);
		to.setText(destination);
		TextView length = (TextView) findViewById(R.id.length);
		// A value counts as present only when it is non-null, non-empty and not the literal
		// "null"; otherwise the view keeps its layout visibility. For example, huochang "4.2"
		// shows "长4.2米", while "null" leaves the view untouched.
		if(null != huochang && huochang.length() > 0 && !huochang.equals("null")){
			length.setVisibility(View.VISIBLE);
			length.setText("长"+huochang+"米");
		}
		TextView width = (TextView) findViewById(R.id.width);
		if(null != huokuan && huokuan.length() > 0 && !huokuan.equals("null")){
			width.setVisibility(View.VISIBLE);
			width.setText("宽"+huokuan+"米");
		}
		TextView height = (TextView) findViewById(R.id.height);
		if(null != huogao && huogao.length() > 0 && !huogao.equals("null")){
			height.setVisibility(View.VISIBLE);
			height.setText("高"+huogao+"米");
		}
		TextView carlength = (TextView) findViewById(R.id.carlength);
		// Vehicle dimensions get no unit suffix, unlike the cargo dimensions, which are given in
		// metres.
		if(null != chechang && chechang.length() > 0 && !chechang.equals("null")){
			carlength.setVisibility(View.VISIBLE);
			carlength.setText("长"+chechang);
		}
		TextView carheight = (TextView) findViewById(R.id.carheight);
		if(null != chegao && chegao.length() > 0 && !chegao.equals("null")){
			carheight.setVisibility(View.VISIBLE);
			carheight.setText("高"+chegao);
		}
		TextView weight = (TextView) findViewById(R.id.weight);
		if(null != huozhong && huozhong.length() > 0 && !huozhong.equals("null")){
			weight.setVisibility(View.VISIBLE);
			weight.setText(huozhong+"吨");
		}
		TextView cartype = (TextView) findViewById(R.id.cartype);
		if(null != chexing && chexing.length() > 0 && !chexing.equals("null")){
			cartype.setVisibility(View.VISIBLE);
			cartype.setText(chexing);
		}
		TextView price = (TextView) findViewById(R.id.price);
		// Price has no presence check, so a null price shows as "null元".
		price.setText(baojia+"元");
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(xingming);
		TextView tel = (TextView) findViewById(R.id.tel);
		tel.setText(lianxi);
		Button queding = (Button) findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
