/*
 * Tests the order detail screens from both the owner's and the driver's side. quote, underWay and
 * position build the order and the driver's reported position through backend calls and direct
 * loca rows. They also set the owner, driver and goods fields that later steps read. tracked opens
 * OrderdetailsActivity with the extras a tracked order carries, and choose picks an entry in the
 * latest dialog by its text. The extras passed at start decide which buttons the screen shows, so
 * each test opens it with the set that reaches its branch.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** An order's details: the owner reads a quote, the driver lowers his quote or is given a car, the owner locates the driver. */
public class OrderDetailTest extends AppTestCase {
	/**
	 * Set by quote, so quote or underWay runs before these are read.
	 */
	private int owner;
	private int driver;
	private int goods;

	/** The driver's quote of 4500 on the owner's listing; returns OrdersID. */
	private int quote() {
		owner = user("13900000001");
		driver = user("13900000002");
		// The driver's name is stored so the owner's view can show it masked as 李*.
		backend.db.first("user", "UserID", driver).put("TrueName", "李四");
		goods = call("goods/new", "userid", owner, "goodsname", "钢材", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "length", "12", "uselength", "13米", "pricetype", "0", "goodstype", 1);
		// A quote of 4500 with no guarantee; the listing's length 12 and weight 30 show up as 长12米
		// and 30吨.
		return call("order/new", "goodsid", goods, "userid", driver, "price", "4500", "isdanbao", 0, "danbao", "",
				"remark", "");
	}

	/** A quote the owner ordered and the driver confirmed, the owner logged in. */
	private int underWay() {
		int o = quote();
		call("order/ord", "Orderid", o, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		// order/ord and order/que take the order through placing and confirming before the owner
		// logs in.
		call("order/que", "orderid", o);
		login(owner, "13900000001");
		return o;
	}

	/** A position the driver's phone reported (as the loca/ area keeps it). */
	private void position() {
		Map<String, Object> at = new LinkedHashMap<>();
		// Keyed by the driver's phone in UserName, which is the same number tracked passes as Tel.
		at.put("UserName", "13900000002");
		at.put("Lon", "113.62");
		at.put("Lat", "34.75");
		at.put("Address", "河南省-郑州市");
		backend.db.insert("loca", at);
	}

	/** The details as ChuLiZhongDingDan opens them for an order with a truck (isdriver = loca/loc's result). */
	private OrderdetailsActivity tracked(int o, String isdriver) {
		return start(OrderdetailsActivity.class, new Intent(context(), OrderdetailsActivity.class).putExtra("orderid", o)
				.putExtra("isdriver", isdriver).putExtra("Tel", "13900000002").putExtra("line", 1).putExtra("map", 1)
				.putExtra("huo", 1));
	}

	private void choose(String item) {
		// Clicks the view in the dialog's decor view whose text matches, since the location
		// choices are text items.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
	}

	@Test
	public void ownerReadsAQuoteAndGoesOnToConfirmTheOrder() {
		int o = quote();
		XunJiaActivity list = start(XunJiaActivity.class, new Intent(context(), XunJiaActivity.class).putExtra("goodsid", goods));
		ListView l = list.findViewById(R.id.listview_xunjia);
		l.performItemClick(row(l, 0), 0, 0);
		OrderContent a = start(OrderContent.class, next(list));
		assertEquals("河南省-郑州市", text(a, R.id.from));
		assertEquals("长12米", text(a, R.id.length));
		assertEquals("30吨", text(a, R.id.weight));
		assertEquals("4500元", text(a, R.id.price));
		assertEquals("李*", text(a, R.id.name));
		assertEquals("13900000002", text(a, R.id.tel));
		click(a, R.id.queding);
		Intent confirm = next(a);
		assertEquals(ConfirmOrder.class.getName(), confirm.getComponent().getClassName());
		assertEquals(o, confirm.getIntExtra("ordersid", 0));
		// No guarantee was set, so danprice is the empty string.
		assertEquals("", confirm.getStringExtra("danprice"));
	}

	@Test
	public void driverLowersHisQuote() {
		int o = quote();
		login(driver, "13900000002");
		OrderdetailsActivity a = start(OrderdetailsActivity.class, new Intent(context(), OrderdetailsActivity.class)
				.putExtra("orderid", o).putExtra("type", 1).putExtra("pay", 1).putExtra("GoodsType", 1));
		assertEquals("4500", text(a, R.id.total));
		// Opened with type and pay set, the screen hides the pay button and turns btn_sure into
		// the lower-quote action.
		assertEquals(View.GONE, a.findViewById(R.id.btn_pay).getVisibility());
		assertEquals("下调报价", text(a, R.id.btn_sure));
		click(a, R.id.btn_sure);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入正确的价格", toast());
		((EditText) d.findViewById(R.id.price)).setText("4500");
		d.findViewById(R.id.btn_sure).performClick();
		settle();
		// The new price must be below the current quote: 4500, equal to it, is refused, while 4000
		// is accepted and stored as the string "4000".
		assertEquals("下调价格需小于报价金额", toast());
		((EditText) d.findViewById(R.id.price)).setText("4000");
		d.findViewById(R.id.btn_sure).performClick();
		settle();
		assertEquals("成功", toast());
		assertEquals("4000", text(a, R.id.total));
		assertEquals("4000", backend.db.first("order", "ID", o).get("Price"));
	}

	@Test
	public void ownerLocatesTheDriverByAppOrBySms() {
		int o = underWay();
		position();
		OrderdetailsActivity a = tracked(o, "1");
		assertEquals("13900000002", text(a, R.id.tv_driver));
		assertEquals("4500", text(a, R.id.total));
		click(a, R.id.address);
		choose("App定位（免费）");
		Intent map = next(a);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The App option passes the stored Lon and Lat strings to the map; the SMS option passes
		// the stored Address instead.
		assertEquals("113.62", map.getStringExtra("Lon"));
		assertEquals("34.75", map.getStringExtra("Lat"));
		click(a, R.id.address);
		choose("短信定位");
		map = next(a);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("河南省-郑州市", map.getStringExtra("address"));
	}

	@Test
	public void withoutAPositionTheDriverIsAskedBySms() {
		int o = underWay();
		OrderdetailsActivity a = tracked(o, "1");
		click(a, R.id.address);
		choose("App定位（免费）");
		// Without a loca row both options end with a no-data toast instead of opening the map.
		assertEquals("暂无手机app定位数据", toast());
		click(a, R.id.address);
		choose("短信定位");
		assertEquals("暂无定位数据", toast());

		OrderdetailsActivity b = tracked(o, "0");
		// With isdriver 0 the SMS request button sends a request, recorded as one locasms row for
		// the driver's phone.
		click(b, R.id.et_huoqudingwei);
		assertEquals("短信已发送，督促司机尽快回复", toast());
		assertEquals("13900000002", backend.db.table("locasms").get(0).get("username"));

		// A Tel given as the string "null" counts as no driver, so the toast appears and no second
		// locasms row is written.
		OrderdetailsActivity none = start(OrderdetailsActivity.class, tracked(o, "0").getIntent().putExtra("Tel", "null"));
		click(none, R.id.et_huoqudingwei);
		assertEquals("暂未安排司机", toast());
		assertEquals(1, backend.db.table("locasms").size());
	}

	@Test
	public void driverAssignsACarToHisOrder() {
		int o = quote();
		login(driver, "13900000002");
		OrderdetailsActivity a = start(OrderdetailsActivity.class, new Intent(context(), OrderdetailsActivity.class)
				.putExtra("order_type", 1).putExtra("orderid", o));
		// order_type 1 makes the arrange-car button visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.arrange_car).getVisibility());
		click(a, R.id.arrange_car);
		Intent choose = next(a);
		assertEquals(ChooseCarActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(o, choose.getIntExtra("orderid", 0));
		assertEquals(1, choose.getIntExtra("choose_car", 0));
		// The order ID and the choose_car flag are also saved in the choose preferences, not only
		// passed as extras.
		assertEquals(o, prefs("choose").getInt("orderid", 0));
		assertTrue(prefs("choose").getInt("choose_car", 0) == 1);
	}
}
