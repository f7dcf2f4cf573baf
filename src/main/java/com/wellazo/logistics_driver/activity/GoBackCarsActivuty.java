/*
 * Reads "city" and "province" from the launching intent and passes both unchanged to one of two
 * follow-on screens, chosen by which of two layout buttons the user taps. A third image button
 * closes this screen.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.wellazo.logistics_driver.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class GoBackCarsActivuty extends Activity {
    private LinearLayout btn_huicheng;//回程货
    private LinearLayout btn_daihuo;//带货车
    Context context = null;
    LocalActivityManager manager = null;
    TabHost tabHost = null;
    private ViewPager pager = null;
    List<View> listViews;
    private String city;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobackcars);

        ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Both extras may be null if the caller did not set them. They are stored as they are and
        // forwarded the same way, so the target screens must cope with null.
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        province = intent.getStringExtra("province");
        System.out.println(province + ";" + city );
        // The btn_huicheng and btn_daihuo listeners below differ only in the target activity. Each
        // reads the city and province fields at click time, which still hold the values captured
        // in onCreate.
        btn_huicheng = (LinearLayout) findViewById(R.id.btn_huicheng);
        btn_huicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The application context only names the target component here. The start itself
                // goes through this activity's startActivity, so the new screen joins this task.
                Intent intent = new Intent(getApplicationContext(), HuiChengActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("province", province);
                startActivity(intent);

            }
        });
        btn_daihuo = (LinearLayout) findViewById(R.id.btn_daihuo);
        btn_daihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), DaiHuoCheActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("province", province);
                startActivity(intent);
            }
        });
    }
}
