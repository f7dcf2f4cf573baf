/*
 * Reads the province, city and district JSON through MyTabCursor.getCityJson and parses it with
 * Gson into ListCity objects. The province names keep the JSON order, and two maps keyed by name
 * link each province to its city names and each city to its district names. The fields stay empty
 * until a subclass calls initProvinceDatas.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellazo.logistics_driver.db.MyTabCursor;
import com.wellazo.logistics_driver.mode.ListCity;
import com.wellazo.logistics_driver.mode.ListDiQu;
import com.wellazo.logistics_driver.util.CityListContent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 地区选择界面的基类：initProvinceDatas() 把省市区数据(assets/city.json)读到下面的字段里，
 * 子类(ShengList、ChooseAreaActivity)按 省 -> 市 -> 区县 取用。
 */
public class BaseActivity extends Activity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区县；没有区县的市为空数组 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 当前省的名称 */
	protected String mCurrentProviceName;
	/** 当前市的名称 */
	protected String mCurrentCityName;

	/**
	 * 解析省市区数据，填充 mProvinceDatas、mCitisDatasMap、mDistrictDatasMap
	 */
	protected void initProvinceDatas() {
		String json = new MyTabCursor(this).getCityJson();
		Type type = new TypeToken<LinkedList<ListCity>>() {
		}.getType();
		// Using a LinkedList target type keeps the provinces in the order the JSON lists them.
		List<ListCity> provinceList = new Gson().fromJson(json, type);
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			ListCity province = provinceList.get(i);
			mProvinceDatas[i] = province.getAreaName();
			List<CityListContent> cityList = province.getCityList();
			String[] cityNames = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				CityListContent city = cityList.get(j);
				cityNames[j] = city.getAreaName();
				List<ListDiQu> districtList = city.getAreaList();
				// A null district list counts as zero districts, so each city maps to an empty
				// array instead of null.
				int count = districtList == null ? 0 : districtList.size();
				String[] districtNames = new String[count];
				for (int k = 0; k < count; k++) {
					districtNames[k] = districtList.get(k).getAreaName();
				}
				// The key is the city name alone, so when two provinces have a city with the same
				// name, the later one's districts replace the earlier ones.
				mDistrictDatasMap.put(cityNames[j], districtNames);
			}
			// Province names are keys as well; a repeated province name keeps only the last city
			// list.
			mCitisDatasMap.put(mProvinceDatas[i], cityNames);
		}
	}
}
