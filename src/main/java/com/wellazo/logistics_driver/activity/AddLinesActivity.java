/*
 * Lets the driver choose a route origin and destination and register that route with the server.
 * Tapping either text view opens ShiList3 with a request code, and onActivityResult turns the
 * returned province and address into the display text and into the starting or destination value.
 * Save posts those two values with the stored user ID and, on a positive result, returns result
 * code 0 and finishes. The wheel methods build the city wheel from the province wheel's position,
 * reading city lists out of the list field.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.mode.CarInfo;
import com.wellazo.logistics_driver.util.CityListContent;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLinesActivity extends AbActivity implements OnWheelChangedListener{
	/**
	 * Request code for the origin picker; onActivityResult uses it to update from_province and
	 * starting.
	 */
	public static final int SHOW_SQL = 1;
	/**
	 * Request code for the destination picker, despite its name; onActivityResult uses it to
	 * update to_province and destination.
	 */
	public static final int goods = 2;
	private TextView from_province;
	private TextView to_province;
	private String from;
	private String to;
	/**
	 * Values posted by save. They are set only in onActivityResult, at the same time as the
	 * matching text view, so save's non-empty text check means both have been picked.
	 */
	private String starting;
	private String destination;
	private String start;
	private String end;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	/**
	 * One map per province, in province wheel order; updateCities reads each map's "citycontent"
	 * entry as a List<CityListContent>.
	 */
	private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	private String[] provinces;
	private String[] cities;

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private List<CarInfo> carlist;
	/** 消息的What值-列表数据 */
	private static final int MESSAGE_INFO = 0x2000;
	/** 消息的What值-删除 */
	private static final int MESSAGE_DELTE = 0x2001;
	Handler handler = new Handler(){
	   };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlines);
		// Read later for "UserID" when building the save request.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		from_province = (TextView) this.findViewById(R.id.linefrom);
		from_province.setClickable(true);
		from_province.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList3.class);
				// The from_to extra is 0 for the origin and 1 for the destination, so ShiList3 is
				// told which end is being picked.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, SHOW_SQL);
			}
		});
		
		to_province = (TextView) this.findViewById(R.id.lineto);
		to_province.setClickable(true);
		to_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList3.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, goods);
			}
		});
		Button save = (Button) this.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both ends must show text before anything is sent; otherwise only a toast asks
				// for both.
				if (!from_province.getText().toString().equals("")
						&& !to_province.getText().toString().equals("")) {
					String url="http://logistics.example/wcf/line/new";
					AbRequestParams params = new AbRequestParams();
					// The user ID is sent as a string, and becomes "0" when no UserID is stored.
					params.put("userid", preferences.getInt("UserID", 0)+"");
					params.put("starting",starting);
					params.put("destination",destination);
					
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){
						
						@Override
						public void onStart() {
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								// The body must be JSON with an integer "result". For example,
								// result 1 gives the success toast, result code 0 and finish(); 0
								// or below gives the failure toast; a non-JSON body or missing key
								// throws JSONException and also gives the failure toast.
								JSONObject object = new JSONObject(content);
								int result = object.getInt("result");
								if (result > 0) {
									showToast("线路添加成功！");
									Intent intent = new Intent(getApplicationContext(), LinesActivity.class);
									setResult(0, intent);
									finish();
								}else{
									showToast("线路添加失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("线路添加失败！");
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// Transport or HTTP failures show the throwable's message as the toast
							// text.
							showToast(error.getMessage());
						}
					});
				}else{
					showToast("请填写完整出发地和目的地");
				}
			}
		});
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker closes without setting a result, and then nothing changes.
		if(data!=null){
			Bundle bundle = data.getExtras();
			if (requestCode == SHOW_SQL) {
				start = bundle.getString("province");
				from = bundle.getString("address");
				// An address of "不限" means only the province is shown and sent; otherwise both are
				// joined as "province-address", e.g. province P and address A give "P-A".
				if(from.equals("不限")){
					from_province.setText(start);
					starting=bundle.getString("province");
				}else{
					starting = bundle.getString("province")+"-"+bundle.getString("address");
					from_province.setText(starting);
				}
			} else if (requestCode == goods) {
				end = bundle.getString("province");
				to = bundle.getString("address");
				if(to.equals("不限")){
					to_province.setText(end);
					destination=bundle.getString("province");
				}else{
					destination = bundle.getString("province") + "-" +bundle.getString("address");
					to_province.setText(destination);
				}
			}
		}
	}
	/**
	 * Registers this activity on both wheels so that onChanged receives their position changes.
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
	}
	/**
	 * Fills the province wheel from provinces, shows 10 rows on each wheel, then builds the city
	 * wheel for the current province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change rebuilds the city wheel; a city change needs no work.
		if(wheel==mViewProvince){
			updateCities();
		}else if(wheel==mViewCity){
		}
	}
	
	/**
	 * Uses the province wheel's index into list, copies each CityListContent's area name into
	 * cities, and resets the city wheel to its first row. For example, index 2 with three cities
	 * gives a three-entry wheel showing the first.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String,Object> protemp=new HashMap<String, Object>();
		protemp=list.get(pCurrent);
		List<CityListContent> citycontent=(List<CityListContent>) protemp.get("citycontent");
		
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i]=citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
    }
}
