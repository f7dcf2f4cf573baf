/*
 * Covers the cargo owner's view of quotes and of orders awaiting the driver. quoted() is the
 * shared setup that fills the three fields: the owner registers and lists goods, a driver with a
 * real name quotes with a guarantee, and the owner logs in. Each test then adds what it needs,
 * such as a second quote or order/ord to move the quote into waiting, before starting a screen.
 * The last test confirms the order through order/que after the list has loaded, so the row on
 * screen is stale when its reminder button is tapped.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** The cargo owner's side of an order: the drivers' quotes on a listing, and the orders waiting for the driver. */
public class OrdersWaitingTest extends AppTestCase {
	/**
	 * Set by quoted(); a test that skips it leaves these at 0.
	 */
	private int owner;
	private int goods;
	private int order;

	/** Owner 13900000001 (logged in) has a listing; driver 李师傅 quoted 5000 yuan with a 500 yuan guarantee. */
	private void quoted() {
		owner = user("13900000001");
		int driver = user("13800000001");
		// The real name set here is what the quote row shows as the driver's name.
		call("user/up", "Userid", driver, "TrueName", "李师傅", "CardNo", "410101199001011234");
		goods = call("goods/new", "userid", owner, "goodsname", "钢材", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "uselength", "13米", "goodstype", 1);
		// isdanbao 1 with danbao 500 fills the guarantee column with "500"; the second quote below
		// passes isdanbao 0 and shows "无".
		order = call("order/new", "goodsid", goods, "userid", driver, "price", "5000", "isdanbao", 1, "danbao", "500");
		login(owner, "13900000001");
	}

	/**
	 * Text of the TextView with that id inside a list row; a view of another type would throw
	 * ClassCastException.
	 */
	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ownerReviewsTheQuotesAndAcceptsOne() {
		quoted();
		int other = call("order/new", "goodsid", goods, "userid", user("13800000002"), "price", "4800", "isdanbao", 0);
		// orderid carries the other quote's id, yet the detail intent below must carry the tapped
		// row's own order.
		XunJiaActivity a = start(XunJiaActivity.class,
				new Intent(context(), XunJiaActivity.class).putExtra("goodsid", goods).putExtra("orderid", other));
		ListView quotes = a.findViewById(R.id.listview_xunjia);
		// The newer quote is row 0, so 李师傅's earlier quote sits at row 1.
		assertEquals(2, quotes.getAdapter().getCount());
		View li = row(quotes, 1);
		assertEquals("李师傅", shown(li, R.id.username));
		assertEquals("5000", shown(li, R.id.price));
		assertEquals("500", shown(li, R.id.danbao));
		assertEquals("13800000001", shown(li, R.id.tel));
		assertEquals("无", shown(row(quotes, 0), R.id.danbao));
		quotes.performItemClick(li, 1, 1);
		Intent detail = next(a);
		assertEquals(OrderContent.class.getName(), detail.getComponent().getClassName());
		assertEquals(goods, detail.getIntExtra("goodsid", 0));
		assertEquals(order, detail.getIntExtra("ordersid", 0));
		// The row's post button starts ConfirmOrder with the order id and the guarantee as a
		// string.
		li.findViewById(R.id.postBtn).performClick();
		settle();
		Intent confirm = next(a);
		assertEquals(ConfirmOrder.class.getName(), confirm.getComponent().getClassName());
		assertEquals(order, confirm.getIntExtra("ordersid", 0));
		assertEquals("500", confirm.getStringExtra("danprice"));
	}

	@Test
	public void ordersWaitingForTheDriverOpenAndRemindHim() {
		quoted();
		// order/ord moves the quote into the waiting state that WaitingDingDan lists.
		call("order/ord", "Orderid", order, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		WaitingDingDan a = start(WaitingDingDan.class);
		ListView list = a.findViewById(R.id.listview_unteratedorder);
		assertEquals(1, list.getAdapter().getCount());
		View r = row(list, 0);
		assertEquals("河南省-郑州市", shown(r, R.id.from));
		assertEquals("湖北省-武汉市", shown(r, R.id.to));
		assertEquals("钢材", shown(r, R.id.huowuname));
		assertEquals("5000", shown(r, R.id.price));
		// The reminder stores one ordersms row addressed to the driver's mobile.
		r.findViewById(R.id.tixing).performClick();
		settle();
		assertEquals("已发送消息通知", toast());
		assertEquals("13800000001", backend.db.table("ordersms").get(0).get("Mobile"));
		list.performItemClick(r, 0, 0);
		Intent i = next(a);
		assertEquals(OrderdetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(order, i.getIntExtra("orderid", 0));
		assertEquals(1, i.getIntExtra("line", 0));
		assertEquals(1, i.getIntExtra("huo", 0));
		assertEquals(1, i.getIntExtra("GoodsType", -1));
	}

	@Test
	public void aReminderForAnOrderTheDriverAlreadyConfirmedFails() {
		quoted();
		call("order/ord", "Orderid", order, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		WaitingDingDan a = start(WaitingDingDan.class);
		View r = row((ListView) a.findViewById(R.id.listview_unteratedorder), 0);
		// Confirming after the list loaded leaves the row showing an order the backend no longer
		// holds as waiting; the reminder is then refused and nothing is stored.
		call("order/que", "orderid", order);
		r.findViewById(R.id.tixing).performClick();
		settle();
		assertEquals("消息发送失败", toast());
		assertTrue(backend.db.table("ordersms").isEmpty());
	}
}
