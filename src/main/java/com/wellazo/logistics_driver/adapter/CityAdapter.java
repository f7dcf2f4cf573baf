/*
 * Shows city names using ProvinceAdapter's one-name rows unchanged.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;

import java.util.List;

/**
 * 地区选择中市的列表，与省的列表相同，每行显示一个名称
 */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
