/*
 * Offers the same three-level province, city and area picker as the first activity, but with a
 * different chain of lists and a different result. No city is preselected: the area list and its
 * click listener appear only after a city row is clicked, and changing province blanks the area
 * list. Save accepts a province-only choice when the province equals the 全国 literal and otherwise
 * needs a city. The result bundle carries province, and area when chosen, as separate extras
 * besides the address text.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.AreaAdapter;
import com.wellazo.logistics_driver.adapter.CityAdapter;
import com.wellazo.logistics_driver.adapter.PlaceGridviewAdapter;
import com.wellazo.logistics_driver.adapter.ProvinceAdapter;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity2 extends Base2Activity
{
	TextView tv_address;
	private AbHttpUtil mAbHttpUtil;
	private Button save;
	private String province = "", city = "", area = "";
	ListView lv_province, lv_city, lv_area;

	private List<String> provinces;
	private List<String> cities;
	private List<String> areas;

	private List<Map<String, Object>> list;
	private List<Map<String, Object>> list2;
	private GridView gridView_radio;
	private List<ListDiQu> diquMap;
	private PlaceGridviewAdapter ia_radio;
	private Button btn_province, btn_city, btn_area;
	protected static final String TAG = "ShengList";
	private ProvinceAdapter proAdapter;
	private CityAdapter cityAdapter;
	private AreaAdapter areaAdapter;
	private List<CityListContent> citycontent;
	private SharedPreferences preferences;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	public static final int SHOW_SQL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosearea);
		Intent intent = this.getIntent();
		// Extras with a from_to int are required; 0 picks the loading title and any other value
		// the unloading one.
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		if (from_to == 0)
		{
			title_zhuangxie.setText("选择装货地址");
		} else
		{
			title_zhuangxie.setText("选择卸货地址");
		}
		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);
		btn_area = (Button) findViewById(R.id.btn_area);
		save = (Button) findViewById(R.id.btn_sure);
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_area = (ListView) findViewById(R.id.lv_area);

		tv_address = (TextView) findViewById(R.id.tv_address);
		getAreaList();

		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Order matters: province first, then city unless the province is the 全国 literal,
				// and then whether an area is set decides between the three-part and the two-part
				// result.
				if ("".equals(province))
				{
					Toast.makeText(ChooseAreaActivity2.this, "请选择省", Toast.LENGTH_LONG).show();
				}
				else if ("".equals(city)&&!"全国".equals(province))
				{
					Toast.makeText(ChooseAreaActivity2.this, "请选择市", Toast.LENGTH_LONG).show();
				}
				else if(!"".equals(area))
				{
					Intent i = new Intent(ChooseAreaActivity2.this.getApplicationContext(), AddressActivity.class);
					Bundle b = new Bundle();
					b.putString("address", province + "-" + city + "-" + area);
					b.putString("province", province);
					b.putString("address", city);
					b.putString("area", area);
					i.putExtras(b);
					// Result code 1 carries the bundle back to the caller before finish.
					setResult(1, i);
					finish();
				}else{
					Intent i = new Intent(ChooseAreaActivity2.this.getApplicationContext(), AddressActivity.class);
					Bundle b = new Bundle();
					b.putString("address", province + "-" + city);
					b.putString("province", province);
					b.putString("address", city);
					i.putExtras(b);
					setResult(1, i);
					finish();
				}

			}
		});

	}

	/**
	 * Fills the province list from initProvinceDatas and registers only the province listener; the
	 * city and area listeners are registered later, nested inside the clicks that create their
	 * lists.
	 */
	private void getAreaList()
	{
		initProvinceDatas();
		provinces = new ArrayList<String>();
		for (int i = 0; i < (mProvinceDatas.length); i++)
		{

			provinces.add(mProvinceDatas[i]);
		}
		Log.e("ShengList", "provinces-----------:" + provinces);
		proAdapter = new ProvinceAdapter(this, provinces);
		lv_province.setAdapter(proAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Both clears run before the new province is stored, so no city or area from the
				// last province carries over; clearArea also detaches the area adapter.
				clearCity();
				clearArea();
				province = provinces.get(position);
				mCurrentProviceName = provinces.get(position);
				String[] cities = mCitisDatasMap.get(mCurrentProviceName);
				// A missing province entry yields one empty city row, and clicking it sets city to
				// empty, so save still asks for a city.
				if (cities == null)
				{
					cities = new String[] { "" };
				}
				ChooseAreaActivity2.this.cities = new ArrayList<String>();
				for (int i = 0; i < cities.length; i++)
				{
					ChooseAreaActivity2.this.cities.add(cities[i]);
				}

				tv_address.setText(province);
				Log.e(TAG, "cities=========:" + ChooseAreaActivity2.this.cities);
				cityAdapter = new CityAdapter(ChooseAreaActivity2.this, ChooseAreaActivity2.this.cities);
				lv_city.setAdapter(cityAdapter);
				// No default city is chosen here. City stays empty and the area list stays empty
				// until a city row is clicked.
				lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						city = ChooseAreaActivity2.this.cities.get(position);
						mCurrentCityName = ChooseAreaActivity2.this.cities.get(position);
						// A city with no entry falls back to one empty area row; picking it leaves
						// area empty, so save returns the two-part address.
						String[] areas = mDistrictDatasMap.get(mCurrentCityName);

						if (areas == null)
						{
							areas = new String[] { "" };
						}
						ChooseAreaActivity2.this.areas = new ArrayList<String>();
						for (int i = 0; i < areas.length; i++)
						{
							ChooseAreaActivity2.this.areas.add(areas[i]);
						}
						tv_address.setText(province + "-" + city);
						areaAdapter = new AreaAdapter(ChooseAreaActivity2.this, ChooseAreaActivity2.this.areas);
						lv_area.setAdapter(areaAdapter);
						// Registered on each city click, so it reads the areas field that this
						// click just rebuilt.
						lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								area = ChooseAreaActivity2.this.areas.get(position);
								tv_address.setText(province + "-" + city + "-" + area);
							}
						});
					}
				});

			}
		});

	}

	/**
	 * Resets only once a list exists; before that, the field initializer already holds an empty
	 * city.
	 */
	private void clearCity()
	{
		if (cities != null)
		{
			cities.clear();
			city = "";
		}
	}

	private void clearArea()
	{
		if (areas != null)
		{
			areas.clear();
			// Detaching the adapter hides the old areas, because no new area list is built until a
			// city is clicked.
			lv_area.setAdapter(null);
			area = "";
		}
	}

	/**
	 * Finishes without setResult, so no address is returned.
	 */
	public void onBack(View v)
	{
		finish();
	}
}
