/*
 * Tests publishing an empty or return truck and the quote form opened on another driver's listed
 * truck. The car helper stores the driver's truck record, whose width and type are copied into
 * every published hui row. addCity works the form's city grids through the picker result. The
 * quote tests open a truck from the Suzhou list and check the deposit-amount grid and the refusal
 * to quote on one's own truck.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Publishing my empty / return truck, and the quote form on a listed truck. */
public class KongCheTest extends AppTestCase {

	/** Taps the grid's "+" cell and answers the city picker it opens with the city. */
	private void addCity(KongCheFaBuActivity a, int grid, String city) {
		// The last grid cell is the add cell, so each call appends the new city before that cell.
		GridView g = a.findViewById(grid);
		g.getChildAt(g.getChildCount() - 1).findViewById(R.id.item_icon).performClick();
		settle();
		// The picker is answered with request code 1 and an address extra, and the form adds that
		// value to the grid.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, 1, new Intent().putExtra("address", city));
		settle();
		// The grid is measured and laid out again so its children include the new cell; otherwise
		// a second addCity on the same grid would read a stale child count.
		g.measure(0, 0);
		g.layout(0, 0, 1000, 1000);
	}

	/**
	 * The driver's truck record. CarWidth and CarType here reappear as CarLength and CarType on
	 * each published hui row.
	 */
	private void car(int userId) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("UserID", userId);
		c.put("LineType", 1);
		c.put("CarWidth", "2.5");
		c.put("CarType", "205");
		backend.db.insert("car", c);
	}

	@Test
	public void publishAReturnTruck() {
		int id = user("13800000001");
		car(id);
		login(id, "13800000001");
		KongCheFaBuActivity a = startFocused(KongCheFaBuActivity.class, new Intent(context(), KongCheFaBuActivity.class));
		addCity(a, R.id.from_GridView, "苏州");
		addCity(a, R.id.from_GridView, "无锡");
		addCity(a, R.id.to_GridView, "上海");
		click(a, R.id.radio_huichengcar);
		// An offset of 1 picks tomorrow. The field shows the 明天 prefix, and UpdateTime is stored
		// without it.
		String date = pickDate(a, R.id.edtime, 1);
		assertEquals("明天" + date, text(a, R.id.edtime));
		type(a, R.id.weight, "20");
		type(a, R.id.remark, "回程空车");
		click(a, R.id.btn_add);
		assertEquals("发布成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> truck = backend.db.table("hui").get(0);
		// Several start cities are stored in grid order, joined by a comma.
		assertEquals("苏州,无锡", truck.get("StartAddress"));
		assertEquals("上海", truck.get("EndAddress"));
		assertEquals(date, truck.get("UpdateTime"));
		// Choosing the return-truck radio stores IsHui as 0.
		assertEquals(0, truck.get("IsHui"));
		assertEquals("20", truck.get("Weight"));
		// The published length comes from the truck record's CarWidth, "2.5", not from anything
		// typed on the form.
		assertEquals("2.5", truck.get("CarLength"));
		assertEquals("205", truck.get("CarType"));
	}

	@Test
	public void myTrucksOpenFromTheFormAndShowTheNearbyTab() {
		int id = user("13800000001");
		car(id);
		backend.db.insert("hui", Map.of("UserID", id, "StartAddress", "江苏-苏州市", "EndAddress", "上海", "Weight", "30",
				"UpdateTime", "2030-1-2", "CarLength", "2.5", "CarType", "205", "IsHui", 0));
		login(id, "13800000001");
		MainActivity home = start(MainActivity.class);
		click(home, R.id.layout_btn4);
		KongCheFaBuActivity form = start(KongCheFaBuActivity.class, next(home));
		click(form, R.id.btn_fabu);
		HuiChengActivity a = start(HuiChengActivity.class, next(form));
		click(a, R.id.btn_zhoubian);
		// The nearby tab lists the one hui row inserted above for this driver.
		assertEquals(1, rows((ListView) a.findViewById(R.id.listview_huicheng)));
	}

	@Test
	public void publishNeedsBothCitiesAndAKnownUser() {
		// User 77 has no user or car record, so the backend refuses the publish once the form
		// checks pass.
		login(77, "13800000009");
		KongCheFaBuActivity a = startFocused(KongCheFaBuActivity.class, new Intent(context(), KongCheFaBuActivity.class));
		addCity(a, R.id.from_GridView, "苏州");
		// With only a start city, the form stops before any request is sent.
		click(a, R.id.btn_add);
		assertEquals("请填写出发城市及到达城市！", toast());
		addCity(a, R.id.to_GridView, "上海");
		// Typing the date directly is enough to pass the date check and reach the backend.
		type(a, R.id.edtime, "2030-1-2");
		click(a, R.id.btn_add);
		assertEquals("发布失败！", toast());
		assertEquals(0, backend.db.table("hui").size());
	}

	/** The quote form of a truck driver 2 offers, opened from the truck list as driver 1. */
	private HuiChengCheContent quoteForm(int viewer) {
		login(viewer, "13800000001");
		DaiHuoCheActivity list = start(DaiHuoCheActivity.class,
				new Intent(context(), DaiHuoCheActivity.class).putExtra("city", "苏州").putExtra("province", "江苏"));
		ListView rows = list.findViewById(R.id.listview_daihuo);
		// Opens the row at list position 1; the listing's extras come through the started intent.
		rows.performItemClick(null, 1, 0);
		return start(HuiChengCheContent.class, next(list));
	}

	@Test
	public void quoteFormShowsTheTruckAndChecksTheQuote() {
		int me = user("13800000001");
		int owner = user("13800000002");
		backend.db.insert("hui", Map.of("UserID", owner, "StartAddress", "苏州", "EndAddress", "上海", "Weight", "30",
				"UpdateTime", "2030-1-2", "CarLength", "13", "CarType", "205", "IsHui", 1));
		HuiChengCheContent a = quoteForm(me);
		assertEquals("苏州", text(a, R.id.from));
		assertEquals("上海", text(a, R.id.to));
		// The stored type code 205 is shown as the name 高栏车.
		assertEquals("高栏车", text(a, R.id.cartype));
		click(a, R.id.commit);
		assertEquals("请填写报价！", toast());

		click(a, R.id.radio_baozhengjin);
		GridView amounts = a.findViewById(R.id.gv_baozhengjin);
		// The deposit grid offers five cells. Position 1 is 1000元, and the last one, position 4,
		// opens a dialog for a custom amount.
		assertEquals(5, amounts.getAdapter().getCount());
		amounts.performItemClick(null, 1, 1);
		assertEquals("1000元", text(a, R.id.tv_baozhengjin));
		amounts.performItemClick(null, 4, 4);
		AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
		other.findViewById(R.id.tijiaoheight).performClick();
		// Submitting the custom dialog with an empty amount keeps it open and asks for a value;
		// 800 is then shown as "800元" and the dialog closes.
		assertEquals("请输入金额", toast());
		((android.widget.EditText) other.findViewById(R.id.et_otherprice)).setText("800");
		other.findViewById(R.id.tijiaoheight).performClick();
		assertEquals("800元", text(a, R.id.tv_baozhengjin));
		assertTrue(!other.isShowing());
	}

	@Test
	public void noQuoteOnMyOwnTruck() {
		int me = user("13800000001");
		backend.db.insert("hui", Map.of("UserID", me, "StartAddress", "苏州", "EndAddress", "上海", "Weight", "30",
				"UpdateTime", "2030-1-2", "CarLength", "13", "CarType", "205", "IsHui", 1));
		HuiChengCheContent a = quoteForm(me);
		type(a, R.id.et_baojia, "3000");
		click(a, R.id.commit);
		// A quote on the viewer's own truck is refused before an order is written, so the order
		// table stays empty.
		assertEquals("不能对自己的车进行报价", toast());
		List<Map<String, Object>> orders = backend.db.table("order");
		assertEquals(0, orders.size());
	}
}
