/*
 * Lets the user pick an origin and a destination city and opens a result list for that route. Each
 * address row opens ShiList2 with a "from_to" flag and its own request code. onActivityResult uses
 * that request code to send the returned "address" to the matching label. The search button passes
 * whatever text the two labels show to LingDanZhuanXianList. The wheel helpers link a province
 * wheel to a city wheel, and they need mViewProvince, mViewCity, provinces and list to be assigned
 * before they run.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LingDanZhuanXian extends AbActivity implements
		OnWheelChangedListener
{

	public static final int SHOW_SQL = 0x001;

	TextView start_address;
	TextView end_address;
	Button seach_lingdanzhuanxian;
	String from, to;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置视图layout
		this.setContentView(R.layout.activity_lingdanzhuanxian);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LingDanZhuanXian.this.finish();
			}
		});

		RelativeLayout zhuanghuoaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		zhadr = (TextView) findViewById(R.id.zhadr);
		zhuanghuoaddress.setClickable(true);
		zhuanghuoaddress.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// from_to is 0 for the origin and 1 for the destination. Request code 1 here and 2
				// below decide which label the picked address fills.
				Intent intent = new Intent(LingDanZhuanXian.this.getApplicationContext(), ShiList2.class);
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		RelativeLayout xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		xaddr = (TextView) findViewById(R.id.xaddr);
		xiehuoaddress.setClickable(true);
		xiehuoaddress.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanZhuanXian.this.getApplicationContext(), ShiList2.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		seach_lingdanzhuanxian = (Button) findViewById(R.id.seach_lingdanzhuanxian);
		seach_lingdanzhuanxian.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LingDanZhuanXian.this.getApplicationContext(), LingDanZhuanXianList.class);
				// The search sends the labels' displayed text rather than separate fields, so if
				// no city was picked, the layout's initial text is sent.
				intent.putExtra("from_address", zhadr.getText().toString());
				intent.putExtra("to_address", xaddr.getText().toString());
				startActivity(intent);
			}
		});
	}

	private TextView zhadr;
	private TextView xaddr;

	/**
	 * This screen tells pickers apart by request code, not result code, and reads the city from
	 * the "address" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			Bundle bundle = data.getExtras();
			if (requestCode == 1)
			{
				zhadr.setText(bundle.getString("address"));

			}
			else if (requestCode == 2)
			{
				xaddr.setText(bundle.getString("address"));
			}
		}
	}

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int what = msg.what;
		}
	};
	/**
	 * 所有省
	 */
	private String[] provinces;

	/**
	 * 全国城市数据
	 */
	private List<Map<String, Object>> list;

	/**
	 * Registers this activity on both wheels so that scrolling either one calls onChanged.
	 */
	private void setUpListener()
	{
		// 添加change事件  
		mViewProvince.addChangingListener(this);
		// 添加change事件  
		mViewCity.addChangingListener(this);
	}

	private void setUpData()
	{
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		// 设置可见条目数量 
		mViewProvince.setVisibleItems(12);
		mViewCity.setVisibleItems(12);
		updateCities();

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Only a province change does anything: it rebuilds the city wheel. A city change has no
		// effect.
		if (wheel == mViewProvince)
		{
			updateCities();
		}
		else if (wheel == mViewCity)
		{
		}
	}

	private void updateCities()
	{
		// The province wheel index picks the entry in list, so list must be in the same order as
		// provinces.
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
		// The "citycontent" value is cast to a list of CityListContent, and each entry's area name
		// fills cities. For example, a province with 5 entries gives a 5-name array.
		List<CityListContent> citycontent = (List<CityListContent>) list
				.get(pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++)
		{
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city wheel returns to its first item so that it never points past the end of a
		// shorter new list.
		mViewCity.setCurrentItem(0);
	}

	private String[] cities;

	private Cursor cursor2;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
}
