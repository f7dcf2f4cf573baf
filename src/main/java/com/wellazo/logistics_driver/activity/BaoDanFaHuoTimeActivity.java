/*
 * Lets the user pick a shipping date and time and returns them, joined into one string, to the
 * screen that started this one. onCreate reads the current date and time once into the fields.
 * getDate and getTime make the two text views open picker dialogs that start at those values and
 * write the chosen value back into the view. settingTime builds today, tomorrow and the day after
 * in the same unpadded form as the picked date, so a matching date gets a 今天, 明天 or 后天 prefix. The
 * save button sends the joined string back under "fahuotime" with result code 3.
 */
package com.wellazo.logistics_driver.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaoDanFaHuoTimeActivity extends AbActivity{

	private SharedPreferences.Editor editor;
	private SharedPreferences goodsPreferences;

	
	private TextView edtime;
	private TextView fatime;
	private TextView edjiezhi_times;
	private TextView edxiehuo_time;
	private TextView jiezhitime;
	private TextView xietime;
	private Button save;
	
	private int years;
	private int v_month;
	private int v_day;
	private int hourOfDay;
	private int minute;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baodanfahuotime);

		goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
		editor = goodsPreferences.edit();
		
		edtime = (TextView) findViewById(R.id.edtime);
		fatime = (TextView) findViewById(R.id.fatime);
		
		// Read only here, so every dialog opens at the moment this screen was created, not at the
		// last value picked; the picker callbacks never write back to these fields.
		Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	    years = dateAndTime.get(Calendar.YEAR);
	    v_month = dateAndTime.get(Calendar.MONTH);
	    v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
	    
	    hourOfDay=dateAndTime.get(Calendar.HOUR_OF_DAY);
		minute = dateAndTime.get(Calendar.MINUTE);
		
		getDate(edtime);
		getTime(fatime);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both views must hold text. Otherwise a toast asks for a shipping time and the
				// screen stays open.
				if(!edtime.getText().toString().equals("") && !fatime.getText().toString().equals("")){
					// The date part keeps any 今天/明天/后天 prefix and the time is unpadded, so the
					// string can read like "明天<date> 9:5".
					String fahuotime = edtime.getText().toString() + " "
							+ fatime.getText().toString();
					
					Intent intent = new Intent(BaoDanFaHuoTimeActivity.this,AddBaoDanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fahuotime", fahuotime);
					intent.putExtras(bundle);
					// Result code 3 with the "fahuotime" extra is what the caller receives;
					// finish() must follow so control returns to it.
					setResult(3, intent);
					finish();
				}else{
					showToast("请选择发货时间");
				}
			}
		});
		
		
	}
	
	public void getDate(final TextView textview){
		textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(BaoDanFaHuoTimeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								
								// DatePicker months are zero-based, hence monthOfYear+1. The
								// string has no zero padding, matching settingTime's "yyyy-M-d",
								// so a picked month of 3 compares as "3", not "03". Each branch
								// builds a fresh settingTime value.
								if(settingTime(0).equals(year + "-"+(monthOfYear+1)+"-"+dayOfMonth) ){
									textview.setText("今天" +year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
								}else if(settingTime(1).equals(year + "-"+(monthOfYear+1)+"-"+dayOfMonth)  ){
									textview.setText("明天" +year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
								}else if(settingTime(2).equals(year + "-"+(monthOfYear+1)+"-"+dayOfMonth)   ){
									textview.setText("后天" +year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
								}else{
									textview.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
								}
							}
							
						}, years, v_month, v_day);
				dialog.show();
			}
		});
	}
	
	public void getTime(final TextView textview){
		textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimePickerDialog time = new TimePickerDialog(
						BaoDanFaHuoTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// The parameters shadow the fields, so the fields keep their start
								// values. Unpadded output: 9 hours and 5 minutes shows "9:5".
								textview.setText(hourOfDay+":"+minute);
							}
						}, hourOfDay, minute, true);
				time.show();
			}
		});
	}
	
	
	/**
	 * Closes without calling setResult, so the caller gets no "fahuotime" extra.
	 */
	public void onBack(View view){
		finish();
	}
	
	/**
	 * 
	 * @param day 设置今天或明天时间  
	 */
	public String settingTime(int day){
		Calendar ca = Calendar.getInstance();  
		ca.setTime(new Date());
		// Calendar.add rolls across month and year ends, so adding 1 on the last day of a month
		// gives day 1 of the next month.
		ca.add(Calendar.DATE, day);
		Date lastMonth=ca.getTime();
        // Single M and d leave month and day unpadded, which keeps the output equal to the
        // picker-built string for the same day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        String data=format.format(lastMonth);
        return data;
	}
}
