/*
 * Tests the place pickers by tapping cells of their grid by text and reading the result each
 * activity sets: code 1 with the place parts joined by dashes, plus the province for the city
 * picker. The from_to extra chooses the title shown.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** The place pickers: province, city and district (ShengList), province and city (ShiList). */
public class PickerTest extends AppTestCase {

	/**
	 * from_to picks the title: 0 for loading, 1 for unloading, and 2 for region in ShiList.
	 */
	private <T extends Activity> T picker(Class<T> cls, int fromTo) {
		return start(cls, new Intent(context(), cls).putExtra("from_to", fromTo));
	}

	private void tap(Activity a, String cell) {
		tap((GridView) a.findViewById(R.id.shenglist), cell);
	}

	/**
	 * Every finished pick must set result code 1.
	 */
	private static String address(Activity a) {
		assertEquals(1, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringExtra("address");
	}

	@Test
	public void provinceCityAndDistrictComeBackJoined() {
		ShengList a = picker(ShengList.class, 0);
		assertEquals("选择装货地址", text(a, R.id.title_zhuangxie));
		tap(a, "河南");
		tap(a, "郑州市");
		tap(a, "金水区");
		assertEquals("河南-郑州市-金水区", address(a));

		ShengList any = picker(ShengList.class, 1);
		assertEquals("选择卸货地址", text(any, R.id.title_zhuangxie));
		tap(any, "湖北");
		tap(any, "武汉市");
		// 不限 ends the pick at the city, so no district is added: "湖北-武汉市".
		tap(any, "不限");
		assertEquals("湖北-武汉市", address(any));

		ShengList saved = picker(ShengList.class, 1);
		tap(saved, "湖北");
		tap(saved, "武汉市");
		// Save returns what has been picked so far, here without a district.
		click(saved, R.id.save);
		assertEquals("湖北-武汉市", address(saved));
	}

	@Test
	public void cityPickerReturnsCityAndProvince() {
		ShiList a = picker(ShiList.class, 1);
		assertEquals("选择卸货地址", text(a, R.id.title_zhuangxie));
		// A municipality returns at the first tap, with the same name as address and province.
		tap(a, "上海");
		assertEquals("上海", address(a));
		assertEquals("上海", shadowOf(a).getResultIntent().getStringExtra("province"));

		ShiList b = picker(ShiList.class, 2);
		assertEquals("选择地区", text(b, R.id.title_zhuangxie));
		tap(b, "湖北");
		// btn_province goes back to the province level, so the later taps replace 湖北 with 河南.
		click(b, R.id.btn_province);
		tap(b, "河南");
		tap(b, "洛阳市");
		assertEquals("洛阳市", address(b));
		assertEquals("河南", shadowOf(b).getResultIntent().getStringExtra("province"));
	}
}
