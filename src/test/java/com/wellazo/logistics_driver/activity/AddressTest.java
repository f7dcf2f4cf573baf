/*
 * Tests the loading-address form, including its history list built from the user's earlier goods
 * listings, the area picker it opens for a result, and the filter-region picker driven by a
 * "from_to" extra. Each test checks the toasts, fields, result codes and extras the screens
 * produce.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** Picking the loading address(es) (with the history of earlier listings) and the filter region. */
public class AddressTest extends AppTestCase {

	/**
	 * Builds the filter picker's intent; the tests use from_to values 0 and 1.
	 */
	private static Intent area(int fromTo) {
		return new Intent(context(), ChooseAreaActivity2.class).putExtra("from_to", fromTo);
	}

	@Test
	public void pickLoadingAddressesFromHistoryAndAreaPicker() {
		int id = user("13800000001");
		login(id, "13800000001");
		// Two listings are created, one with a street detail and one without, so the history can
		// show whether tapping an entry replaces the detail field.
		call("goods/new", "userid", id, "goodsname", "钢材", "starting", "江苏-苏州市-吴中区", "StartingInfo", "木渎镇1号",
				"destination", "北京-北京市");
		call("goods/new", "userid", id, "goodsname", "设备", "starting", "浙江-杭州市", "destination", "上海-上海市");
		AddressActivity a = start(AddressActivity.class);
		click(a, R.id.re_changyong);
		ListView history = a.findViewById(R.id.lv_changyongaddress);
		assertEquals(View.VISIBLE, history.getVisibility());
		tap(history, "江苏-苏州市-吴中区");
		assertEquals("木渎镇1号", text(a, R.id.xiangxi));
		tap(history, "浙江-杭州市");
		// Tapping an entry with no detail clears the earlier "木渎镇1号" rather than keeping it.
		assertEquals("", text(a, R.id.xiangxi));
		// "more" brings up the second address row, whose region comes from the picker opened on
		// diqu2.
		click(a, R.id.more);
		ChooseAreaActivity p = openForResult(a, R.id.diqu2, ChooseAreaActivity.class);
		tap((ListView) p.findViewById(R.id.lv_province), "江苏");
		tap((ListView) p.findViewById(R.id.lv_city), "无锡市");
		tap((ListView) p.findViewById(R.id.lv_area), "滨湖区");
		click(p, R.id.btn_sure);
		relay(a, p);
		type(a, R.id.xiangxi2, "太湖大道8号");
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		// The first address comes from history with an empty detail, and the second from the
		// picker with the typed street.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("浙江-杭州市", r.getStringExtra("zhuangaddress"));
		assertEquals("", r.getStringExtra("xiangxiaddress"));
		assertEquals("江苏-无锡市-滨湖区", r.getStringExtra("zhuangaddress1"));
		assertEquals("太湖大道8号", r.getStringExtra("xiangxiaddress1"));
		// The second region is also saved under "starting2" in the "goods" prefs, and a new form
		// starts with the last first region already in diqu.
		assertEquals("江苏-无锡市-滨湖区", prefs("goods").getString("starting2", ""));
		assertEquals("浙江-杭州市", text(start(AddressActivity.class), R.id.diqu));
	}

	@Test
	public void addressNeedsARegion() {
		login(user("13800000001"), "13800000001");
		AddressActivity a = start(AddressActivity.class);
		click(a, R.id.save);
		assertEquals("请选择地区", toast());
		// With no region chosen, saving only shows a toast and the form stays open.
		assertTrue(!a.isFinishing());
	}

	@Test
	public void areaPickerTakesTheDistrictOfTheDefaultCity() {
		AddressActivity address = start(AddressActivity.class);
		ChooseAreaActivity p = openForResult(address, R.id.diqu, ChooseAreaActivity.class);
		assertEquals("选择装货地址", text(p, R.id.title_zhuangxie));
		click(p, R.id.btn_sure);
		// Confirming before any province is chosen is refused with a toast.
		assertEquals("请选择省", toast());
		tap((ListView) p.findViewById(R.id.lv_province), "江苏");
		// The city list is skipped, so the district is taken under the province's default city,
		// 南京市.
		tap((ListView) p.findViewById(R.id.lv_area), "玄武区");
		assertEquals("江苏-南京市-玄武区", text(p, R.id.tv_address));
		click(p, R.id.btn_sure);
		assertEquals(1, shadowOf(p).getResultCode());
		assertEquals("江苏-南京市-玄武区", shadowOf(p).getResultIntent().getStringExtra("address"));
		relay(address, p);
		assertEquals("江苏-南京市-玄武区", text(address, R.id.diqu));
	}

	@Test
	public void filterRegionNeedsACityUnlessNationwide() {
		ChooseAreaActivity2 p = start(ChooseAreaActivity2.class, area(0));
		tap((ListView) p.findViewById(R.id.lv_province), "江苏");
		// The filter picker asks for a city when only a province is chosen.
		click(p, R.id.btn_sure);
		assertEquals("请选择市", toast());
		tap((ListView) p.findViewById(R.id.lv_city), "苏州市");
		tap((ListView) p.findViewById(R.id.lv_area), "吴中区");
		click(p, R.id.btn_sure);
		Intent r = shadowOf(p).getResultIntent();
		assertEquals("江苏", r.getStringExtra("province"));
		assertEquals("苏州市", r.getStringExtra("address"));
		assertEquals("吴中区", r.getStringExtra("area"));
		ChooseAreaActivity2 all = start(ChooseAreaActivity2.class, area(1));
		// Choosing 全国 is accepted without a city, and the result then carries no "area" extra.
		tap((ListView) all.findViewById(R.id.lv_province), "全国");
		click(all, R.id.btn_sure);
		assertEquals(1, shadowOf(all).getResultCode());
		assertEquals("全国", shadowOf(all).getResultIntent().getStringExtra("province"));
		assertEquals(null, shadowOf(all).getResultIntent().getStringExtra("area"));
	}
}
