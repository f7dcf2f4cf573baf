/*
 * Lets the user pick a ship date and time, an unload date and time and a deadline in hours, then
 * hands them back to the calling screen as the activity result. onCreate fills every field from
 * the "goods" preferences, attaches date pickers, time pickers and an hour-grid dialog to the
 * fields, and wires the save button. A picked date gets a today, tomorrow or day-after prefix when
 * it matches what settingTime returns. On save the field texts are written back under the same
 * preference keys and returned as extras with result code 3, so the next visit starts from the
 * last saved values.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//发卸货页面

public class FaXieHuoTimeActivity extends AbActivity {
    //发货日期
    private TextView edtime;
    /**
     * Holds the ship time as unpadded "H:m" text from getTime; on save it is joined after the ship
     * date with one space.
     */
    private TextView fatime;
    private TextView xietime;
    //卸货日期
    private TextView edxiehuo_time;
    //截止时间
    private TextView edjiezhi_times;
    private TextView jiezhitime;
    /**
     * Deadline choices in hours, eleven of them from 1 to 72, copied into jlist in onCreate; the
     * chosen string is stored and returned unchanged.
     */
    private String jiezhi[] = new String[]{"1", "2","3", "4","5", "6","12", "24","36", "48","72"};

    private Button save;                                        //保存
    /**
     * Current year, month (zero-based, as Calendar gives it), day, hour and minute, read once in
     * onCreate; every picker opens at this moment, not at the value already shown in its field.
     */
    private int years;
    private int v_month;
    private int v_day;
    private int hourOfDay;
    private int minute;
    private GridviewAdapter ia_radio;
    private GridView gridView_radio;
    /**
     * Shared by the save handler, which writes through it and commits before finishing.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences goodsPreferences;
    /**
     * The deadline dialog now open; the grid item handler cancels it through this field, which is
     * assigned before show, so it is set by the time an item can be tapped.
     */
    private AlertDialog builder;
    /**
     * Each field is filled from preferences before its listener is attached; a missing key gives
     * an empty string, so an unsaved field shows blank.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxiehuotimepu);

        goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
        editor = goodsPreferences.edit();
        final List<String> jlist = new ArrayList<>();
        // The grid adapter and the item handler both index this list, so its order fixes which
        // value each grid cell returns.
        for (int i = 0; i <jiezhi.length; i++) {
            jlist.add(jiezhi[i]);
        }
        edtime = (TextView) findViewById(R.id.edtime);
        edtime.setText(goodsPreferences.getString("fahuodate", ""));
        edxiehuo_time = (TextView) findViewById(R.id.edxiehuo_time);
        edxiehuo_time.setText(goodsPreferences.getString("xiehuodate",""));
        edjiezhi_times=(TextView)findViewById(R.id.edjiezhi_times);
        edjiezhi_times.setText(goodsPreferences.getString("jiezhidate",""));
        edjiezhi_times.setClickable(true);
        edjiezhi_times.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new view, adapter and dialog are built on every tap, so nothing from an
                // earlier dialog is reused.
                View carView = getLayoutInflater().inflate(R.layout.activity_selecttime, null);
                gridView_radio = (GridView) carView.findViewById(R.id.gv);
                ia_radio = new GridviewAdapter(FaXieHuoTimeActivity.this, false, jlist);
                gridView_radio.setAdapter(ia_radio);
                gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View griditem,int position, long id) {
                        // position follows the list order given to the adapter, so the seventh
                        // cell yields "12".
                        edjiezhi_times.setText((CharSequence) jlist.get(position));
                        builder.cancel();

                    }
                });
                builder = new AlertDialog.Builder(FaXieHuoTimeActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                builder.setView(carView, 0, 0, 0, 0);
                builder.show();
            }
        });
        fatime = (TextView) findViewById(R.id.fatime);
        fatime.setText(goodsPreferences.getString("fahuotime", ""));
        xietime=  (TextView) findViewById(R.id.xietime);
        xietime.setText(goodsPreferences.getString("xiehuotime", ""));

        //得到当前时间
        Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
        // These values only seed the pickers; picking a date or time does not update them.
        years = dateAndTime.get(Calendar.YEAR);
        v_month = dateAndTime.get(Calendar.MONTH);
        v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
        hourOfDay = dateAndTime.get(Calendar.HOUR_OF_DAY);
        minute = dateAndTime.get(Calendar.MINUTE);
        // Only attaches click listeners; no dialog opens until a field is tapped.
        getDate(edtime);
        getDate(edxiehuo_time);
        getTime(fatime);
        getTime(xietime);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the ship date is required; a value filled from preferences passes without
                // picking again.
                if (edtime.getText().toString().equals("")) {
                    showToast("请选择发货日期");
                } else {
                    // The unload date and deadline must both be set for the full result; if either
                    // is empty, the else branch returns only the ship time.
                    if(!edxiehuo_time.getText().toString().equals("")&&!edjiezhi_times.getText().toString().equals("")){
                        // Any today/tomorrow prefix in the date text is kept, and an empty time
                        // field leaves the joined string ending in a single space.
                        final String fahuotime = edtime.getText().toString()+" "+fatime.getText().toString();
                        final String xiehuotime =edxiehuo_time.getText().toString()+" "+xietime.getText().toString();
                        final String jiezhishijian=edjiezhi_times.getText().toString();
                        editor.putString("fahuodate",edtime.getText().toString());
                        editor.putString("fahuotime",fatime.getText().toString());
                        editor.putString("xiehuodate",edxiehuo_time.getText().toString());
                        editor.putString("xiehuotime",xietime.getText().toString());
                        editor.putString("jiezhidate",edjiezhi_times.getText().toString());
                        // commit writes synchronously, so the values are stored before finish
                        // hands the result to the caller.
                        editor.commit();
                        Intent intent = new Intent(FaXieHuoTimeActivity.this, DaJianHuoYuanFaBu.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fahuotime", fahuotime);
                        bundle.putString("xiehuotime",xiehuotime);
                        bundle.putString("jiezhishijian",jiezhishijian);
                        intent.putExtras(bundle);
                        // The caller reads code 3 and the keys fahuotime, xiehuotime and
                        // jiezhishijian.
                        setResult(3, intent);
                        finish();

                    }else{
                        // The unload and deadline preference keys keep whatever they held before,
                        // while the result carries empty strings for them.
                        final String fahuotime = edtime.getText().toString()+" "+fatime.getText().toString();
                        editor.putString("fahuodate",edtime.getText().toString());
                        editor.putString("fahuotime",fatime.getText().toString());
                        editor.commit();
                        Intent intent = new Intent(FaXieHuoTimeActivity.this, DaJianHuoYuanFaBu.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fahuotime", fahuotime);
                        bundle.putString("xiehuotime","");
                        bundle.putString("jiezhishijian","");
                        intent.putExtras(bundle);
                        setResult(3, intent);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Attaches a listener that opens a date picker at the onCreate date and writes the pick as
     * unpadded "y-M-d". The picker month is zero-based, hence month+1: index 2 becomes "3". The
     * built string is compared with settingTime(0), (1) and (2) in turn, and the first match puts
     * 今天, 明天 or 后天 in front; any other date gets no prefix.
     */
    public void getDate(final TextView textview) {
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new DatePickerDialog(FaXieHuoTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        if(settingTime(0).equals(year +"-"+(month+1)+"-"+dayOfMonth)){
                            textview.setText("今天" + year + "-" + (month+1) + "-" + dayOfMonth);
                        }
                        else if(settingTime(1).equals(year +"-"+(month+1)+"-"+dayOfMonth)){
                            textview.setText("明天" + year + "-" + (month+1) + "-" + dayOfMonth);
                        }
                        else if(settingTime(2).equals(year +"-"+(month+1)+"-"+dayOfMonth)){
                            textview.setText("后天" + year + "-" + (month+1) + "-" + dayOfMonth);
                        }else {
                            textview.setText(year + "-" + (month+1) + "-" + dayOfMonth);
                        }

                    }
                }, years, v_month, v_day);
                dialog.show();
            }
        });
    }

    /**
     * Attaches a listener that opens a 24-hour picker at the onCreate time; the callback
     * parameters shadow the fields, and the pick is written unpadded, so hour 9 and minute 5 give
     * "9:5".
     */
    public void getTime(final TextView textview) {
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(FaXieHuoTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                textview.setText(hourOfDay + ":" + minute);
                            }
                        }, hourOfDay, minute, true);
                timePickerDialog.show();
            }
        });
    }

    /**
     * Closes without setResult, so the caller gets no extras and preferences are not written.
     */
    public void onBack(View v) {
        finish();
    }
    /**
     * Returns the date `one` days from now as "yyyy-M-d", the same unpadded shape getDate builds,
     * which is what lets the string comparison match. The clock is read anew on each call.
     */
    public String settingTime(int one){
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(new Date()); //设置时间为当前时间
        // Calendar rolls across month and year ends, so one day past the month's last day gives
        // the first of the next month.
        ca.add(Calendar.DATE, one);
        Date lastMonth = ca.getTime(); //结果
        SimpleDateFormat format = new  SimpleDateFormat("yyyy-M-d");
        String data=format.format(lastMonth);
        return data;
    }
}
