/*
 * Lets the user set a loading region and detail text, plus an optional second pair, prefilled from
 * the "goods" preferences and returned to the caller on save. Tapping a region field opens
 * ChooseAreaActivity, and onActivityResult writes the returned "address" into the field that
 * matches the request code. A list of frequently used addresses is fetched from the server, passed
 * to the handler, and shown under a collapsible header; tapping an entry fills the first pair. The
 * wheel methods cascade province to city to district: updateCities rebuilds cities and diquMap
 * from list, and updateAreas then reads diquMap for the current city.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.AddressListAdapter;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.Address;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AbActivity implements
		OnWheelChangedListener {
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * Each entry's "citycontent" key holds the city list for the province at the same index, read
	 * by the province wheel's current item.
	 */
	private List<Map<String, Object>> list;
	private List<CityListContent> citycontent;
	/**
	 * Maps a city name to its districts and is rebuilt on each updateCities call; because it is
	 * keyed by name, two cities with the same name in one province would keep only the last list.
	 */
	private Map<String, List<ListDiQu>> diquMap;
	private String[] provinces;
	private String[] cities;
	private String[] areas;
	private TextView diqu, diqu2;
	private EditText xiangxi, xiangxi2;
	private Button save;
	private SQLiteOpenHelper helper;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private ImageView down;
	private ToggleButton more;
	private ListView lv_changyongaddress;
	private List<Address> addresses;
	/**
	 * 0 while the common-address list is hidden and 1 while it is shown, flipped by each tap on
	 * re_changyong.
	 */
	private int clicktype = 0;
	private SQLiteDatabase db;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences goodsPreferences;
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	public static final int goods = 2;
	/**
	 * Set only by the save click, so in onCreate they are still null and act as null defaults when
	 * no saved value exists.
	 */
	private String zhuangaddress, xiangxiaddress, zhuangaddress1,
			xiangxiaddress1;
	private  Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_RESPONSE: {
				break;
			}
			case SHOW_SQL: {
				break;
			}
			// Sent by getaddressList only after the whole response has parsed, so addresses is
			// complete when the adapter is built.
			case goods:
				lv_changyongaddress
						.setAdapter(new AddressListAdapter(addresses,getApplicationContext()));
				lv_changyongaddress
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								diqu = (TextView) findViewById(R.id.diqu);
							diqu.setText(addresses.get(position).getAddress());
							// Under org.json a JSON null read with getString comes back as the
							// text "null", so that value is shown as an empty field.
							if (addresses.get(position).getAddressInfo()
									.equals("null")) {
								xiangxi.setText("");
							} else {
								xiangxi.setText(addresses.get(position)
										.getAddressInfo());
							}
							}
						});
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
		editor = goodsPreferences.edit();
		diqu = (TextView) findViewById(R.id.diqu);
		diqu.setClickable(true);
		diqu.setFocusable(true);
		// Restores the pair stored by the last save.
		diqu.setText(goodsPreferences.getString("starting", zhuangaddress));
		diqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseAreaActivity.class);
				// Request code 1 marks the first region field in onActivityResult.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		diqu2 = (TextView) findViewById(R.id.diqu2);
		diqu2.setClickable(true);
		diqu2.setFocusable(true);
		diqu2.setText(goodsPreferences.getString("starting2", zhuangaddress1));
		diqu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseAreaActivity.class);
				intent.putExtra("from_to", 0);
				// Request code 2 routes the chosen area to the second region field.
				startActivityForResult(intent, 2);
			}
		});
		xiangxi = (EditText) findViewById(R.id.xiangxi);
		xiangxi.setText(goodsPreferences.getString("startinginfo", ""));
		xiangxi2 = (EditText) findViewById(R.id.xiangxi2);
		xiangxi2.setText(goodsPreferences.getString("startinginfo2", ""));

		lv_changyongaddress = (ListView) findViewById(R.id.lv_changyongaddress);

		// The request starts here, and the list stays without an adapter until the response is
		// handled.
		getaddressList();
		RelativeLayout re_changyong = (RelativeLayout) findViewById(R.id.re_changyong);
		down = (ImageView) findViewById(R.id.down);
		re_changyong.setClickable(true);
		re_changyong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (clicktype == 0) {
					lv_changyongaddress.setVisibility(View.VISIBLE);
					down.setBackgroundResource(R.drawable.up);
					clicktype = 1;
				} else {
					lv_changyongaddress.setVisibility(View.GONE);
					down.setBackgroundResource(R.drawable.down);
					clicktype = 0;
				}
			}
		});
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the first region is required; the second pair and both detail fields may be
				// saved empty.
				if (diqu.getText().toString().equals("")) {
					showToast("请选择地区");
				} else {
					zhuangaddress = diqu.getText().toString();
					xiangxiaddress = xiangxi.getText().toString();
					zhuangaddress1 = diqu2.getText().toString();
					xiangxiaddress1 = xiangxi2.getText().toString();
					editor.putString("starting", zhuangaddress);
					editor.putString("startinginfo", xiangxiaddress);
					editor.putString("starting2", zhuangaddress1);
					editor.putString("startinginfo2", xiangxiaddress1);
					// commit writes synchronously, so the values are stored before finish and
					// prefill the next visit.
					editor.commit();
					Intent intent = new Intent(AddressActivity.this,
							DaJianHuoYuanFaBu.class);
					Bundle bundle = new Bundle();
					bundle.putString("zhuangaddress", zhuangaddress);
					bundle.putString("xiangxiaddress", xiangxiaddress);
					bundle.putString("zhuangaddress1", zhuangaddress1);
					bundle.putString("xiangxiaddress1", xiangxiaddress1);
					intent.putExtras(bundle);
					// Result code 1 carries the four strings under the same names as the fields
					// they came from.
					setResult(1, intent);
					finish();
				}
			}
		});
		final LinearLayout moreaddress = (LinearLayout) findViewById(R.id.moreaddress);
		more = (ToggleButton) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hiding the section does not clear diqu2 or xiangxi2, so save still stores and
				// returns whatever they hold.
				if (more.isChecked()) {
					moreaddress.setVisibility(View.VISIBLE);
				} else {
					moreaddress.setVisibility(View.GONE);
				}
			}
		});

	}

	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * Sets the province adapter first because updateCities reads the province wheel's current
	 * item; updateCities itself already calls updateAreas.
	 */
	private void setUpData() {
		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {

		}
	}

	/**
	 * Example: with the city wheel at index 2, the districts listed under cities[2] in diquMap
	 * fill the district wheel, which is reset to its first item. cities and diquMap must already
	 * match the current province.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		List<ListDiQu> detaillist = new ArrayList<ListDiQu>();
		List<ListDiQu> DiQus = diquMap.get(cities[pCurrent]);
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i] = DiQus.get(i).getAreaName();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);

	}

	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, List<ListDiQu>> dqs = new HashMap<String, List<ListDiQu>>();
		// The unchecked cast relies on list entries storing a List<CityListContent> under
		// "citycontent".
		citycontent = (List<CityListContent>) list.get(pCurrent).get(
				"citycontent");
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (CityListContent city : citycontent) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("citys", city.getAreaName());
			maps.put("diqu", city.getAreaList());
			lists.add(maps);
		}

		cities = new String[lists.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();
		for (int i = 0; i < lists.size(); i++) {
			cities[i] = (String) lists.get(i).get("citys");
			diquMap.put(cities[i], (List<ListDiQu>) lists.get(i).get("diqu"));
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to the first city before updateAreas keeps the district list in step with the
		// newly chosen province.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	public void onBack(View v) {
		finish();
	}

	private void getaddressList() {
		String url = "http://logistics.example/wcf/goods/zhuang";
		AbRequestParams params = new AbRequestParams();
		// Sends the stored UserID, or "0" when none was saved.
		params.put("userid",
				String.valueOf(preferences.getInt("UserID",
						0)));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Each successful response replaces the whole list rather than adding to it.
				addresses = new ArrayList<Address>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						Address ad = new Address();
						ad.setAddress(jo.getString("Starting"));
						ad.setAddressInfo(jo.getString("StartingInfo"));
						addresses.add(ad);
					}
					handler.sendEmptyMessage(goods);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the chooser closes without setting a result, leaving both fields
		// unchanged; the result code itself is not checked.
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				diqu.setText(bundle.getString("address"));
			} else if (requestCode == 2) {
				diqu2.setText(bundle.getString("address"));
			}
		}
	}

}
