/*
 * Tests the screen listing the logged-in seller's used trucks, which are created through the
 * oldcar/add call. The list can be narrowed by a city picked in ShiList and returned as an
 * activity result. It can also be narrowed by the filter popup, whose weight field opens a grid
 * dialog of ranges and whose brand field is plain text. Each change is followed by settle and a
 * fresh lookup of listview_buycar before rows are counted.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My used trucks for sale, with the city and the filter popup. */
public class MyUsedCarTest extends AppTestCase {

	/** A truck put on sale as oldcar/add stores it. */
	private int truck(int seller, String brand, String weight, String city) {
		// All fields but brand, weight and city are fixed, so the filters tell the trucks apart by
		// those three alone; returns the new truck's ID.
		return call("oldcar/add", "userid", seller, "cartype", "高栏货车", "Brand", brand, "Length", "9.6米", "Weight", weight,
				"Mileage", "8", "Hopeprice", "12", "OwnerShip", city, "CardTime", "2020-05-01");
	}

	private static String brand(ListView l, int i) {
		return ((TextView) row(l, i).findViewById(R.id.brand)).getText().toString();
	}

	@Test
	public void listsMyTrucksAndOpensOne() {
		int me = user("13800000001");
		truck(me, "解放", "18吨", "苏州");
		int dongfeng = truck(me, "东风", "1.5吨", "南京");
		truck(user("13800000002"), "重汽", "30吨", "苏州");
		login(me, "13800000001");
		MyUsedCarActivity a = start(MyUsedCarActivity.class);
		ListView list = a.findViewById(R.id.listview_buycar);
		// Only this seller's two trucks are listed, the later one first; clicking it passes its ID
		// as carid.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("东风", brand(list, 0));
		list.performItemClick(null, 0, 0);
		Intent details = next(a);
		assertEquals(UsedcarDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(dongfeng, details.getIntExtra("carid", 0));

		click(a, R.id.place);
		Intent city = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ShiList.class.getName(), city.getComponent().getClassName());
		// The result's address extra sets the current city, and the list keeps only the truck
		// whose OwnerShip is 苏州.
		shadowOf(a).receiveResult(city, 1, new Intent().putExtra("address", "苏州"));
		settle();
		assertEquals("苏州", text(a, R.id.tv_currentcity));
		list = a.findViewById(R.id.listview_buycar);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("解放", brand(list, 0));
	}

	@Test
	public void filterByWeightAndBrand() {
		int me = user("13800000001");
		truck(me, "解放", "18吨", "苏州");
		truck(me, "东风", "1.5吨", "南京");
		truck(me, "福田", "4吨", "南京");
		login(me, "13800000001");
		MyUsedCarActivity a = start(MyUsedCarActivity.class);
		click(a, R.id.btn_shaixuan);
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.weight).performClick();
		// The 2吨以下 range keeps only the 1.5吨 truck; 18吨 and 4吨 fall outside it.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "2吨以下");
		assertEquals("2吨以下", ((TextView) filter.findViewById(R.id.weight)).getText().toString());
		filter.findViewById(R.id.shuaixuan_btn).performClick();
		settle();
		ListView list = a.findViewById(R.id.listview_buycar);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("东风", brand(list, 0));

		click(a, R.id.btn_shaixuan);
		filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.weight).performClick();
		// The 2-5吨 range together with the brand text 福田 keeps only the 4吨 福田 truck.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "2-5吨");
		((TextView) filter.findViewById(R.id.pinpai)).setText("福田");
		filter.findViewById(R.id.shuaixuan_btn).performClick();
		settle();
		list = a.findViewById(R.id.listview_buycar);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("福田", brand(list, 0));
	}
}
