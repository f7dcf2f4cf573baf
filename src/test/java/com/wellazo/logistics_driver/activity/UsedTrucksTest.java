/*
 * Puts four trucks on sale, three of them in 苏州市. It then narrows the buy list by city through the
 * city picker, and by type, length range and brand through the filter popup. It ends on the single
 * 东风 13 truck, whose id the detail intent must carry. The 预约 button at the end opens the buyer's
 * offers screen.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing used trucks for sale by city and filters. */
public class UsedTrucksTest extends AppTestCase {

	private int truck(int seller, String type, String brand, String length, String price, String city) {
		return call("oldcar/add", "userid", seller, "cartype", type, "Brand", brand, "Length", length, "Weight", "15",
				"Mileage", "8", "Hopeprice", price, "OwnerShip", city, "CardTime", "2020-05-01");
	}

	/**
	 * The index counts only data rows, because the list's header views are added before the row is
	 * read, so index 0 is the first truck.
	 */
	private static String brand(ListView lv, int index) {
		return ((TextView) row(lv, index + lv.getHeaderViewsCount()).findViewById(R.id.brand)).getText().toString();
	}

	@Test
	public void browseUsedTrucksByCityAndFilters() {
		int seller = user("13900000001");
		truck(seller, "高栏货车", "解放", "9.6", "12", "苏州市");
		int wanted = truck(seller, "高栏货车", "东风", "13", "18", "苏州市");
		truck(seller, "厢式货车", "解放", "6.8", "6", "苏州市");
		truck(seller, "高栏货车", "东风", "9.6", "15", "杭州市");
		BuyCarActivity a = start(BuyCarActivity.class);
		assertEquals(4, rows((ListView) a.findViewById(R.id.listview_buycar)));
		ShiList city = openForResult(a, R.id.place, ShiList.class);
		tap((GridView) city.findViewById(R.id.shenglist), "江苏");
		tap((GridView) city.findViewById(R.id.shenglist), "苏州市");
		relay(a, city);
		assertEquals("苏州市", text(a, R.id.tv_currentcity));
		// Picking 苏州市 drops the 杭州市 truck, leaving three.
		assertEquals(3, rows((ListView) a.findViewById(R.id.listview_buycar)));
		click(a, R.id.btn_shaixuan);
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.cartype).performClick();
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "高栏货车");
		filter.findViewById(R.id.carlength).performClick();
		// Type 高栏货车 leaves the 解放 9.6 and 东风 13 trucks of 苏州市. The 10-15米 range and the brand 东风
		// each keep only the 13 one.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "10-15米");
		((EditText) filter.findViewById(R.id.pinpai)).setText("东风");
		filter.findViewById(R.id.shuaixuan_btn).performClick();
		settle();
		ListView lv = a.findViewById(R.id.listview_buycar);
		assertEquals(1, rows(lv));
		assertEquals("东风", brand(lv, 0));
		lv.performItemClick(row(lv, 1), 1, 0);
		Intent detail = next(a);
		assertEquals(UsedcarDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the id that oldcar/add returned for the wanted truck.
		assertEquals(wanted, detail.getIntExtra("carid", 0));
		click(a, R.id.btn_yuyue);
		assertEquals(YuYueActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
