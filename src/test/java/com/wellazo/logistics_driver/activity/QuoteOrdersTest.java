/*
 * These tests drive the driver's order screens against the test backend. Each test seeds goods and
 * a quote through order(), moves the order through its states, then starts the screens and checks
 * the counters, the list rows, the intents the screens launch and the rows the backend stores.
 * owner and driver are created on the first order() call of a test and reused after that, so every
 * order in one test links the same pair and the driver stays logged in. fromMyOrders reaches a
 * list through the menu and the hub, while the other tests start the lists directly.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The driver's quote orders: the dashboard with its counts, and the lists of quotes, orders to confirm, under way and done. */
public class QuoteOrdersTest extends AppTestCase {
	/**
	 * Zero until the first order() call in a test, which is also the check for whether the users
	 * exist yet. JUnit 4 makes a new instance for each test method, so each test creates its own
	 * pair.
	 */
	private int owner;
	private int driver;

	/** An owner's listing with the driver's quote on it, brought to the state (0 quoted .. 3 done); returns the OrdersID. */
	private int order(String goods, int state) {
		// Only the first call creates both users and logs in as the driver, and later calls in the
		// same test reuse them.
		if (owner == 0) {
			owner = user("13900000001");
			driver = user("13800000001");
			login(driver, "13800000001");
		}
		// The goods belong to owner. The goodstype of 1 is the value
		// pendingQuoteRemindsTheOwnerAndOpensTheOrder later reads back as the GoodsType extra.
		int g = call("goods/new", "userid", owner, "goodsname", goods, "starting", "江苏-苏州市", "destination", "北京-北京市",
				"weight", "20", "length", "12", "goodstype", 1);
		// The driver's quote of 3000 on those goods. The returned id is what the tests compare
		// with intent extras and backend rows.
		int id = call("order/new", "goodsid", g, "userid", driver, "price", "3000");
		// The states build on each other, so order(..., 2) calls order/ord and then order/que, and
		// state 3 adds order/end.
		if (state >= 1) {
			call("order/ord", "Orderid", id, "FaHuoName", "王五", "FaHuoTel", "13900000002");
		}
		if (state >= 2) {
			call("order/que", "orderid", id);
		}
		if (state >= 3) {
			call("order/end", "orderid", id);
		}
		return id;
	}

	/**
	 * Lets the tests compare the target of a launched intent with SomeActivity.class.getName().
	 */
	private static String opened(Intent i) {
		return i.getComponent().getClassName();
	}

	/** 我的订单 → 我报价的货物订单 (BaoOrderActivity) → the list its tile opens. */
	private <T extends Activity> T fromMyOrders(int tile, Class<T> list) {
		// The hub is started with the intent the menu launched, so it gets the same extras the
		// menu put in.
		OrderFristActivity menu = start(OrderFristActivity.class);
		click(menu, R.id.btn_mybigcar);
		BaoOrderActivity hub = start(BaoOrderActivity.class, next(menu));
		click(hub, tile);
		return start(list, next(hub));
	}

	@Test
	public void dashboardCountsUnseenOrdersAndOpensTheLists() {
		// One order in state 0 and one in state 1, which makes each dashboard counter read "1".
		order("钢材", 0);
		order("设备", 1);
		BaoOrderActivity a = start(BaoOrderActivity.class, new Intent(context(), BaoOrderActivity.class).putExtra("type", 2));
		assertEquals("1", text(a, R.id.num1));
		assertEquals("1", text(a, R.id.num2));
		click(a, R.id.cunterated_order);
		assertEquals(BDaiChuLiDingDan.class.getName(), opened(next(a)));
		click(a, R.id.cwait_order);
		assertEquals(BaojiaActivity.class.getName(), opened(next(a)));
		click(a, R.id.cordering);
		assertEquals(BChuLiZhongDingDan.class.getName(), opened(next(a)));
		click(a, R.id.cordered);
		assertEquals(BLiShiDingDan.class.getName(), opened(next(a)));
		// After the four tiles have been tapped on the first dashboard, a new one started without
		// extras shows both counters at "0".
		BaoOrderActivity again = start(BaoOrderActivity.class);
		assertEquals("0", text(again, R.id.num1));
		assertEquals("0", text(again, R.id.num2));
	}

	@Test
	public void pendingQuoteRemindsTheOwnerAndOpensTheOrder() {
		int id = order("钢材", 0);
		// the list is on screen (has the window focus) when its reminder button is tapped
		BDaiChuLiDingDan a = startFocused(BDaiChuLiDingDan.class, new Intent(context(), BDaiChuLiDingDan.class));
		ListView list = a.findViewById(R.id.listview_unteratedorder);
		// Only the single state-0 order is listed, and its row shows the goods name and the quoted
		// price.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(row(list, 0), "钢材"));
		assertTrue(shows(row(list, 0), "3000"));
		row(list, 0).findViewById(R.id.tixing).performClick();
		settle();
		assertEquals("已发送消息通知", toast());
		// The reminder writes an ordersms row for this order, with the owner's phone (the one
		// passed to user() in order()) as Mobile.
		assertEquals("13900000001", backend.db.first("ordersms", "OrdersID", id).get("Mobile"));
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = next(a);
		assertEquals(OrderdetailsActivity.class.getName(), opened(detail));
		// The detail screen gets the order id together with fixed type, pay and GoodsType extras,
		// and the GoodsType of 1 matches the goodstype set in order().
		assertEquals(id, detail.getIntExtra("orderid", 0));
		assertEquals(1, detail.getIntExtra("type", 0));
		assertEquals(1, detail.getIntExtra("pay", 0));
		assertEquals(1, detail.getIntExtra("GoodsType", -1));
	}

	@Test
	public void quotedOrderRemindsTheOwner() {
		int id = order("钢材", 1);
		// Same reminder as on the pending list, reached this time through the menu, the hub and
		// its cwait_order tile.
		BaojiaActivity b = fromMyOrders(R.id.cwait_order, BaojiaActivity.class);
		ListView quoted = b.findViewById(R.id.listview_unteratedorder);
		row(quoted, 0).findViewById(R.id.tixing).performClick();
		settle();
		assertEquals("已发送消息通知", toast());
		assertEquals("13900000001", backend.db.first("ordersms", "OrdersID", id).get("Mobile"));
	}

	@Test
	public void ordersToConfirmAndUnderWayOpenTheirDetails() {
		// A state-1 order and a state-2 order. The quote list holds only the state-1 one, marked
		// 待确认, and the state-2 one appears in BChuLiZhongDingDan.
		int toConfirm = order("钢材", 1);
		int underWay = order("设备", 2);
		BaojiaActivity b = start(BaojiaActivity.class);
		ListView quoted = b.findViewById(R.id.listview_unteratedorder);
		assertEquals(1, quoted.getAdapter().getCount());
		assertTrue(shows(row(quoted, 0), "待确认"));
		quoted.performItemClick(row(quoted, 0), 0, 0);
		Intent i = next(b);
		// A row on the quote list opens Orderdetails with a "line" extra, while a row on the
		// under-way list opens OrderdetailsActivity with an "order_type" extra.
		assertEquals(Orderdetails.class.getName(), opened(i));
		assertEquals(toConfirm, i.getIntExtra("orderid", 0));
		assertEquals(1, i.getIntExtra("line", 0));
		BChuLiZhongDingDan c = start(BChuLiZhongDingDan.class);
		ListView going = c.findViewById(R.id.listview_ordering);
		assertEquals(1, going.getAdapter().getCount());
		assertTrue(shows(row(going, 0), "设备"));
		going.performItemClick(row(going, 0), 0, 0);
		i = next(c);
		assertEquals(OrderdetailsActivity.class.getName(), opened(i));
		assertEquals(underWay, i.getIntExtra("orderid", 0));
		assertEquals(1, i.getIntExtra("order_type", 0));
	}

	@Test
	public void finishedOrderComplaint() {
		// State 3 runs ord, que and end, which puts the order on the finished list.
		int id = order("钢材", 3);
		BLiShiDingDan a = start(BLiShiDingDan.class);
		ListView list = a.findViewById(R.id.listview_ordered);
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.pingjia).performClick();
		settle();
		// The complaint form is the latest pop-up window, opened by the row's pingjia button.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first submit has no text and is refused. The second, after text is set, is stored.
		p.getContentView().findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("请输入投诉内容", toast());
		((TextView) p.getContentView().findViewById(R.id.et_suggsetion)).setText("货物未按时送达");
		p.getContentView().findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("投诉成功", toast());
		// The complaint row is keyed by the order id in ObjID, and it runs from the driver
		// (UserID) to the owner (ToUserID).
		Map<String, Object> com = backend.db.first("com", "ObjID", id);
		assertEquals("货物未按时送达", com.get("Comment"));
		assertEquals(driver, com.get("UserID"));
		assertEquals(owner, com.get("ToUserID"));
	}

	@Test
	public void finishedOrderCallsTheOwner() {
		order("钢材", 3);
		BLiShiDingDan a = fromMyOrders(R.id.cordered, BLiShiDingDan.class);
		row((ListView) a.findViewById(R.id.listview_ordered), 0).findViewById(R.id.huozhu).performClick();
		settle();
		// The huozhu button opens a dialog showing a phone number.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// FaTel: the sender's phone the owner gave when he ordered
		assertEquals("13900000002", ((TextView) d.findViewById(R.id.userphone)).getText().toString());
		// Confirming the dialog starts an ACTION_CALL intent to the same number shown in the
		// dialog.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}
}
