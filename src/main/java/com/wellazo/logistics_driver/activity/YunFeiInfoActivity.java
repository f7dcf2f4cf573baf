/*
 * Edits the freight terms of a goods posting: payment type, invoice, receipt and collection flags,
 * an optional price option, and the cash and fuel-card amounts. onCreate restores each choice from
 * the "goods" preferences and styles the matching buttons. It then registers listeners that keep
 * plain int fields in step with the user's taps. The payment-type group and the invoice group
 * drive each other: an invoice forces payment type 2, and types 0 and 1 force no invoice. The save
 * button writes every field back to the same preferences and returns them to the caller as extras,
 * but refuses while no payment type is chosen.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;

public class YunFeiInfoActivity extends AbActivity {
	private Button save ;
	private ToggleButton setTempBtn ;
	private String isjingzha;
	
	/**
	 * Values read from the preferences in onCreate to set the starting state; none of them is read
	 * again after startup.
	 */
	private int lastisfapiao;
	private int lastishuidan;
	private int lastisdaishouhuidan;
	private int lastisdaishoudaikuan;
	private int lastisprice;
	private int lastfukuantype;//付款方式
	
	private EditText edxianjin;
	private EditText edyouka ;
	private RadioGroup rg,group_fapiao,group_huidan,group_daihuidan,group_daihuokuan,group_sms;
	private RadioButton radio_fukuanfangshi_button1,radio_fukuanfangshi_button2,radio_fukuanfangshi_button3,radio_fukuanfangshi_button4,//付款方式
							radio_needpiao,radio_noneedpiao,//发票
							radio_needhuidan,radio_noneedhuidan,//回单
							radio_needdaihuidan,radio_noneeddaihuidan,
							radio_needdaihuokuan,radio_noneeddaihuokuan,
							radio_sms_button1,radio_sms_button2;
	/**
	 * fukuantype2 holds the label text of the chosen payment button and is saved next to the
	 * numeric fukuantype. youka and xianjin are refreshed from the edit texts only when save is
	 * pressed.
	 */
	private String youka,xianjin,fukuantype2;//油卡，现金
	/**
	 * Current choices, 1 for yes and 0 for no, except that isprice also takes 2 for the second sms
	 * option. They start at 0 and are overwritten by the restore in onCreate.
	 */
	private int isfapiao = 0;
	private int ishuidan = 0;
	private int isdaishouhuidan = 0;
	private int isdaishoudaikuan = 0;
	private int isprice = 0;
	
	private int fukuantype=10;//付款方式，10表示尚未选择

	/**
	 * Both are bound in onCreate before any read. The one editor is reused by the save button and
	 * committed there.
	 */
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunfeiinfo);
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		Intent intent = getIntent();
		// A missing "daorpu" (LingDanPeiZaiFaBu passes no extras) reads as 0, which shows
		// ll_dianhuabaojia.
		int daorpu = intent.getIntExtra("daorpu", 0);
		
		// The fukuanfangshi panel is shown only for payment type 0 and hidden for types 1 and 2.
		final LinearLayout fukuanfangshi = (LinearLayout) findViewById(R.id.fukuanfangshi);
	
		// With nothing saved, the amounts default to empty text; a stored invoice flag further
		// down clears them again.
		edxianjin = (EditText) findViewById(R.id.edxianjin);
		edxianjin.setText(goodsPreferences.getString("xianjin", ""));
		edyouka = (EditText) findViewById(R.id.edyouka);
		edyouka.setText(goodsPreferences.getString("youka", ""));
	
		// A stored isprice of 1 or 2 turns the toggle on and checks the matching sms button; any
		// other value leaves it off with both buttons unchecked. With 1 the ll_dianhuabaojia panel
		// appears only when daorpu is 0, with 2 it always appears.
		lastisprice = goodsPreferences.getInt("isprice", 0);
		final LinearLayout ll_dianhuabaojia = (LinearLayout) findViewById(R.id.ll_dianhuabaojia);
		 setTempBtn = (ToggleButton) findViewById(R.id.set_Btn);  
		group_sms = (RadioGroup) findViewById(R.id.group_sms);
		radio_sms_button1 = (RadioButton) findViewById(R.id.radio_sms_button1);
		radio_sms_button2 = (RadioButton) findViewById(R.id.radio_sms_button2);
		if (lastisprice==1) {
			setTempBtn.setChecked(true);
			setTempBtn.setBackgroundResource(R.drawable.on);
			group_sms.setVisibility(View.VISIBLE);
			if (daorpu==0) {
				ll_dianhuabaojia.setVisibility(View.VISIBLE);
			}
			radio_sms_button1.setChecked(true);
			isprice = 1;
		}else if (lastisprice==2) {
			setTempBtn.setChecked(true);
			setTempBtn.setBackgroundResource(R.drawable.on);
			group_sms.setVisibility(View.VISIBLE);
			ll_dianhuabaojia.setVisibility(View.VISIBLE);
			radio_sms_button2.setChecked(true);
			isprice = 2;
		}else{
			setTempBtn.setBackgroundResource(R.drawable.off);
			group_sms.setVisibility(View.GONE);
			radio_sms_button1.setChecked(false);
			radio_sms_button2.setChecked(false);
			isprice = 0;
		}
		
		group_fapiao = (RadioGroup) findViewById(R.id.group_fapiao);
		radio_needpiao = (RadioButton) findViewById(R.id.radio_needpiao);
		radio_noneedpiao = (RadioButton) findViewById(R.id.radio_noneedpiao);
		
		rg = (RadioGroup) findViewById(R.id.rg);
		radio_fukuanfangshi_button1 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button1);
		radio_fukuanfangshi_button2 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button2);
		radio_fukuanfangshi_button3 = (RadioButton) findViewById(R.id.radio_fukuanfangshi_button3);
		// The default of 10 leaves fukuantype unset, so save refuses until the user picks a type.
		// A stored 0, 1 or 2 only styles the matching button and never checks it in rg, so a later
		// tap on that styled button still reports a change to rg's listener.
		lastfukuantype = goodsPreferences.getInt("fukuantype", 10);
		if (lastfukuantype==0) {
			fukuantype2=radio_fukuanfangshi_button1.getText().toString();
			fukuantype =0;
			fukuanfangshi.setVisibility(View.VISIBLE);
			// radio_noneedpiao is checked before group_fapiao has a listener, so isfapiao is set
			// here by hand. The invoice styling comes from the lastisfapiao block below.
			radio_noneedpiao.setChecked(true);
			isfapiao = 0;
			
			radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1674);
			radio_fukuanfangshi_button1.setTextColor(Color.WHITE);
			radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
			radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
		}else if (lastfukuantype==1) {
			fukuantype2=radio_fukuanfangshi_button2.getText().toString();
			fukuantype =1;
			fukuanfangshi.setVisibility(View.GONE);
			xianjin="100";
			radio_noneedpiao.setChecked(true);
			isfapiao = 0;
			
			radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1674);
			radio_fukuanfangshi_button2.setTextColor(Color.WHITE);
			radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
			radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
		}else if (lastfukuantype==2) {
			fukuantype2=radio_fukuanfangshi_button3.getText().toString();
			fukuantype =2;
			fukuanfangshi.setVisibility(View.GONE);
			radio_needpiao.setChecked(true);
			isfapiao = 1;
			radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1674);
			radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
			radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
			radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
		}
		// Runs after the payment restore, so a stored invoice flag of 1 wins: it forces payment
		// type 2 and empties both amounts. Example: stored fukuantype 0 with isfapiao 1 first
		// shows the panel, then ends with type 2, the panel hidden and both amount fields blank.
		lastisfapiao = goodsPreferences.getInt("isfapiao", 0);
		if (lastisfapiao==1) {
			radio_needpiao.setBackgroundResource(R.drawable.button_background3);
			radio_needpiao.setTextColor(Color.WHITE);
			radio_noneedpiao.setBackgroundResource(R.drawable.boder2);
			radio_noneedpiao.setTextColor(Color.parseColor("#2fca6e"));
			isfapiao = 1;
			fukuantype2=radio_fukuanfangshi_button3.getText().toString();
			fukuantype =2;
			fukuanfangshi.setVisibility(View.GONE);
			radio_needpiao.setChecked(true);
			radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1674);
			radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
			radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
			radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
			radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
			edyouka.setText("");
			edxianjin.setText("");
		}else {
			radio_noneedpiao.setBackgroundResource(R.drawable.button_background2);
			radio_noneedpiao.setTextColor(Color.WHITE);
			radio_needpiao.setBackgroundResource(R.drawable.boder3);
			radio_needpiao.setTextColor(Color.parseColor("#2fca6e"));
			isfapiao = 0;
		}
		
		// The receipt, collected-receipt and collected-payment groups follow one pattern. A stored
		// 1 styles the need button, anything else styles the no-need button, and only the styling
		// and the int field change; neither button is checked here.
		group_huidan = (RadioGroup) findViewById(R.id.group_huidan);
		radio_needhuidan = (RadioButton) findViewById(R.id.radio_needhuidan);
		radio_noneedhuidan = (RadioButton) findViewById(R.id.radio_noneedhuidan);
		lastishuidan = goodsPreferences.getInt("ishuidan", 0);
		if (lastishuidan==1) {
			radio_needhuidan.setBackgroundResource(R.drawable.button_background3);
			radio_needhuidan.setTextColor(Color.WHITE);
			radio_noneedhuidan.setBackgroundResource(R.drawable.boder2);
			radio_noneedhuidan.setTextColor(Color.parseColor("#2fca6e"));
			ishuidan = 1;
		}else {
			radio_noneedhuidan.setBackgroundResource(R.drawable.button_background2);
			radio_noneedhuidan.setTextColor(Color.WHITE);
			radio_needhuidan.setBackgroundResource(R.drawable.boder3);
			radio_needhuidan.setTextColor(Color.parseColor("#2fca6e"));
			ishuidan = 0;
		}

		group_daihuidan = (RadioGroup) findViewById(R.id.group_daihuidan);
		radio_needdaihuidan = (RadioButton) findViewById(R.id.radio_needdaihuidan);
		radio_noneeddaihuidan = (RadioButton) findViewById(R.id.radio_noneeddaihuidan);
		lastisdaishouhuidan = goodsPreferences.getInt("isdaishouhuidan", 0);
		if (lastisdaishouhuidan==1) {
			radio_needdaihuidan.setBackgroundResource(R.drawable.button_background3);
			radio_needdaihuidan.setTextColor(Color.WHITE);
			radio_noneeddaihuidan.setBackgroundResource(R.drawable.boder2);
			radio_noneeddaihuidan.setTextColor(Color.parseColor("#2fca6e"));
			isdaishouhuidan = 1;
		}else {
			radio_noneeddaihuidan.setBackgroundResource(R.drawable.button_background2);
			radio_noneeddaihuidan.setTextColor(Color.WHITE);
			radio_needdaihuidan.setBackgroundResource(R.drawable.boder3);
			radio_needdaihuidan.setTextColor(Color.parseColor("#2fca6e"));
			isdaishouhuidan = 0;
		}
		
		group_daihuokuan = (RadioGroup) findViewById(R.id.group_daihuokuan);
		radio_needdaihuokuan = (RadioButton) findViewById(R.id.radio_needdaihuokuan);
		radio_noneeddaihuokuan = (RadioButton) findViewById(R.id.radio_noneeddaihuokuan);
		lastisdaishoudaikuan = goodsPreferences.getInt("isdaishoudaikuan", 0);
		if (lastisdaishoudaikuan==1) {
			radio_needdaihuokuan.setBackgroundResource(R.drawable.button_background3);
			radio_needdaihuokuan.setTextColor(Color.WHITE);
			radio_noneeddaihuokuan.setBackgroundResource(R.drawable.boder2);
			radio_noneeddaihuokuan.setTextColor(Color.parseColor("#2fca6e"));
			isdaishoudaikuan = 1;
		}else {
			radio_noneeddaihuokuan.setBackgroundResource(R.drawable.button_background2);
			radio_noneeddaihuokuan.setTextColor(Color.WHITE);
			radio_needdaihuokuan.setBackgroundResource(R.drawable.boder3);
			radio_needdaihuokuan.setTextColor(Color.parseColor("#2fca6e"));
			isdaishoudaikuan = 0;
		}
		
		// The two sms buttons clear each other by hand on click and set isprice to 1 or 2. After
		// startup only these clicks and the toggle change isprice.
		radio_sms_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_sms_button2.setChecked(false);
				isprice = 1;
			}
		});
		radio_sms_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_sms_button1.setChecked(false);
				isprice = 2;
			}
		});
		// Repeats the earlier daorpu check, so the panel shows for daorpu 0 whatever isprice was
		// restored. No code in this class ever hides it.
		if (daorpu==0) {
			ll_dianhuabaojia.setVisibility(View.VISIBLE);
		}
		// Switching on only reveals the sms group and leaves isprice as it was. If the toggle
		// started off, a save right after switching on still stores 0 until an sms button is
		// clicked. Switching off unchecks both buttons and resets isprice to 0.
		setTempBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {        
				if(setTempBtn.isChecked()) {
					setTempBtn.setBackgroundResource(R.drawable.on);
					group_sms.setVisibility(View.VISIBLE);
		
				}else{            
					setTempBtn.setBackgroundResource(R.drawable.off);       
					group_sms.setVisibility(View.GONE);
					radio_sms_button1.setChecked(false);
					radio_sms_button2.setChecked(false);
					isprice = 0;
				}        
			}
		});
		
		// Types 0 and 1 check radio_noneedpiao and type 2 checks radio_needpiao, which also runs
		// the group_fapiao listener registered below. A RadioGroup reports only a real change, so
		// the two listeners stop after one round. Example: picking type 2 checks need-invoice,
		// whose listener re-checks button3; button3 is already checked, so nothing more fires.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_fukuanfangshi_button1.getId()) {
					fukuantype2=radio_fukuanfangshi_button1.getText().toString();
					fukuantype =0;
					fukuanfangshi.setVisibility(View.VISIBLE);
					radio_noneedpiao.setChecked(true);
					isfapiao = 0;
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button1.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button2.getId()) {
					fukuantype2=radio_fukuanfangshi_button2.getText().toString();
					fukuantype =1;
					fukuanfangshi.setVisibility(View.GONE);
					xianjin="100";
					radio_noneedpiao.setChecked(true);
					isfapiao = 0;
					
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1674);
				    radio_fukuanfangshi_button2.setTextColor(Color.WHITE);
				    radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
				    radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
				    radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1704);
				    radio_fukuanfangshi_button3.setTextColor(Color.BLACK);
				} else if (checkedId == radio_fukuanfangshi_button3.getId()) {
					fukuantype2=radio_fukuanfangshi_button3.getText().toString();
					fukuantype =2;
					fukuanfangshi.setVisibility(View.GONE);
					radio_needpiao.setChecked(true);
					isfapiao = 1;
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
				}

			}
		});
		
		// Choosing an invoice forces payment type 2, checks its button in rg and empties both
		// amount fields. Choosing no invoice only restyles the buttons and sets isfapiao to 0,
		// leaving the payment type as it was.
		group_fapiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_needpiao.getId()) {
					radio_needpiao.setBackgroundResource(R.drawable.button_background3);
					radio_needpiao.setTextColor(Color.WHITE);
					radio_noneedpiao.setBackgroundResource(R.drawable.boder2);
					radio_noneedpiao.setTextColor(Color.parseColor("#2fca6e"));
					isfapiao = 1;
					fukuantype2=radio_fukuanfangshi_button3.getText().toString();
					fukuantype =2;
					fukuanfangshi.setVisibility(View.GONE);
					radio_needpiao.setChecked(true);
					radio_fukuanfangshi_button3.setChecked(true);
					radio_fukuanfangshi_button3.setBackgroundResource(R.drawable.u1674);
					radio_fukuanfangshi_button3.setTextColor(Color.WHITE);
					radio_fukuanfangshi_button1.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button1.setTextColor(Color.BLACK);
					radio_fukuanfangshi_button2.setBackgroundResource(R.drawable.u1704);
					radio_fukuanfangshi_button2.setTextColor(Color.BLACK);
					edyouka.setText("");
					edxianjin.setText("");
				} else if (checkedId == radio_noneedpiao.getId()) {
					radio_noneedpiao.setBackgroundResource(R.drawable.button_background2);
					radio_noneedpiao.setTextColor(Color.WHITE);
					radio_needpiao.setBackgroundResource(R.drawable.boder3);
					radio_needpiao.setTextColor(Color.parseColor("#2fca6e"));
					isfapiao = 0;
				}

			}
		});
		
		// Maps the two buttons to ishuidan 1 or 0. The next two groups do the same for
		// isdaishouhuidan and isdaishoudaikuan.
		group_huidan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_needhuidan.getId()) {
					radio_needhuidan.setBackgroundResource(R.drawable.button_background3);
					radio_needhuidan.setTextColor(Color.WHITE);
					radio_noneedhuidan.setBackgroundResource(R.drawable.boder2);
					radio_noneedhuidan.setTextColor(Color.parseColor("#2fca6e"));
					ishuidan = 1;
				} else if (checkedId == radio_noneedhuidan.getId()) {
					radio_noneedhuidan.setBackgroundResource(R.drawable.button_background2);
					radio_noneedhuidan.setTextColor(Color.WHITE);
					radio_needhuidan.setBackgroundResource(R.drawable.boder3);
					radio_needhuidan.setTextColor(Color.parseColor("#2fca6e"));
					ishuidan = 0;
				}

			}
		});
		
		group_daihuidan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_needdaihuidan.getId()) {
					radio_needdaihuidan.setBackgroundResource(R.drawable.button_background3);
					radio_needdaihuidan.setTextColor(Color.WHITE);
					radio_noneeddaihuidan.setBackgroundResource(R.drawable.boder2);
					radio_noneeddaihuidan.setTextColor(Color.parseColor("#2fca6e"));
					isdaishouhuidan = 1;
				} else if (checkedId == radio_noneeddaihuidan.getId()) {
					radio_noneeddaihuidan.setBackgroundResource(R.drawable.button_background2);
					radio_noneeddaihuidan.setTextColor(Color.WHITE);
					radio_needdaihuidan.setBackgroundResource(R.drawable.boder3);
					radio_needdaihuidan.setTextColor(Color.parseColor("#2fca6e"));
					isdaishouhuidan = 0;
				}

			}
		});
		
		group_daihuokuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_needdaihuokuan.getId()) {
					radio_needdaihuokuan.setBackgroundResource(R.drawable.button_background3);
					radio_needdaihuokuan.setTextColor(Color.WHITE);
					radio_noneeddaihuokuan.setBackgroundResource(R.drawable.boder2);
					radio_noneeddaihuokuan.setTextColor(Color.parseColor("#2fca6e"));
					isdaishoudaikuan = 1;
				} else if (checkedId == radio_noneeddaihuokuan.getId()) {
					radio_noneeddaihuokuan.setBackgroundResource(R.drawable.button_background2);
					radio_noneeddaihuokuan.setTextColor(Color.WHITE);
					radio_needdaihuokuan.setBackgroundResource(R.drawable.boder3);
					radio_needdaihuokuan.setTextColor(Color.parseColor("#2fca6e"));
					isdaishoudaikuan = 0;
				}

			}
		});
		
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fukuantype is still 10 only when nothing was restored and no type was tapped. In
				// that case a toast asks for a payment method, and nothing is written or returned.
				if (fukuantype!=10) {
					// The amounts are read from the edit texts at save time, so text typed after
					// an invoice cleared the fields is what gets stored.
					youka = edyouka.getText().toString();
					xianjin = edxianjin.getText().toString();
					editor.putString("fukuantype2", fukuantype2);
					editor.putString("youka", youka);
					editor.putString("xianjin", xianjin);
					editor.putInt("isdaishoudaikuan", isdaishoudaikuan);
					editor.putInt("isdaishouhuidan", isdaishouhuidan);
					editor.putInt("ishuidan", ishuidan);					
					editor.putInt("isfapiao", isfapiao);						
					editor.putInt("isprice", isprice);
					editor.putInt("fukuantype", fukuantype);//付款方式
					// commit writes before it returns, so the values are in place when this screen
					// next opens and restores from them.
					editor.commit();
					// This intent only carries data back through setResult; it is never passed to
					// startActivity here.
					Intent intent = new Intent(YunFeiInfoActivity.this,DaJianHuoYuanFaBu.class);
					Bundle extras = new Bundle();
					extras.putInt("isdaishoudaikuan", isdaishoudaikuan);
					extras.putInt("isdaishouhuidan", isdaishouhuidan);
					extras.putInt("ishuidan", ishuidan);					
					extras.putInt("isfapiao", isfapiao);						
					extras.putInt("isprice", isprice);					
					extras.putInt("fukuantype", fukuantype);	
					extras.putString("fukuantype2", fukuantype2);
					extras.putString("youka", youka);
					extras.putString("xianjin", xianjin);
					// yiprice is read straight from ed_yixiangjiage and is returned but not
					// written to preferences, so this screen does not restore it next time.
					extras.putString("yiprice", ((EditText) findViewById(R.id.ed_yixiangjiage)).getText().toString());
					intent.putExtras(extras);
					// Result code 6 marks this screen's result for the caller. The extras copy the
					// values just written to preferences, under the same keys, and the intended price.
					setResult(6, intent);
					YunFeiInfoActivity.this.finish();
				} else {
					showToast("请选择付款方式");
				}
			}
		});
	}
	
	/**
	 * Finishes without setResult and without saving, so edits made since the screen opened are
	 * dropped and the caller gets the default cancelled result.
	 */
	public void onBack(View view){
		YunFeiInfoActivity.this.finish();
	}
}
