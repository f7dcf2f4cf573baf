/*
 * Drives the "my orders" screens under Robolectric. The menu activity's two buttons are checked by
 * the class name and extras of the intent each one starts. The published-orders hub is checked for
 * its unseen counters: the second test seeds two listings, each quoted by one driver, through
 * backend calls before logging in as the owner, so the hub's first load already sees them. It then
 * replays the lifecycle on the same instance to show that opening the unseen list clears that
 * count.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** "My orders": the menu of the two order hubs, and the owner's hub with the counts of what he has not seen yet. */
public class OrderHubTest extends AppTestCase {
	/**
	 * Class name of the activity an explicit intent targets; an implicit intent has no component,
	 * so this would throw a NullPointerException on it.
	 */
	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void myOrdersMenuOpensBothHubs() {
		OrderFristActivity a = start(OrderFristActivity.class);
		assertEquals("我的订单", text(a, R.id.title));
		assertEquals("我报价的货物订单", text(a, R.id.text));
		assertEquals("我发布的货物订单", text(a, R.id.text1));
		click(a, R.id.btn_mybigcar);
		Intent quoted = next(a);
		assertEquals(BaoOrderActivity.class.getName(), target(quoted));
		// The quoted-orders hub is opened with type 2; a missing extra would read as the default 0
		// and fail.
		assertEquals(2, quoted.getIntExtra("type", 0));
		click(a, R.id.btn_mycommoncar);
		assertEquals(SendOrderActivity.class.getName(), target(next(a)));
	}

	@Test
	public void publishedOrdersHubCountsUnseenQuotesUntilTheyAreOpened() {
		int owner = user("13900000001");
		int driver = user("13900000002");
		// Two listings with one quote each give the count of 2 expected on the first badge.
		for (String name : new String[] {"钢材", "水泥"}) {
			int g = call("goods/new", "userid", owner, "goodsname", name, "starting", "河南省-郑州市", "destination",
					"湖北省-武汉市", "weight", "30", "goodstype", 1);
			call("order/new", "goodsid", g, "userid", driver, "price", "4500", "isdanbao", 0, "danbao", "", "remark", "");
		}
		login(owner, "13900000001");
		ActivityController<SendOrderActivity> c = Robolectric.buildActivity(SendOrderActivity.class,
				new Intent(context(), SendOrderActivity.class).putExtra("type", 1)).setup();
		settle();
		SendOrderActivity a = c.get();
		assertEquals("我的发布订单", text(a, R.id.title));
		assertEquals("2", text(a, R.id.num1));
		assertEquals("0", text(a, R.id.num2));
		click(a, R.id.unterated_order);
		assertEquals(DaiChuLiDingDan.class.getName(), target(next(a)));
		// Stopping and resuming the same instance makes the hub load again; once its unseen list
		// has been opened, the first counter reads 0.
		c.pause().stop().restart().start().resume();
		settle();
		assertEquals("0", text(a, R.id.num1));
		click(a, R.id.wait_order);
		assertEquals(WaitingDingDan.class.getName(), target(next(a)));
		click(a, R.id.ordering);
		assertEquals(ChuLiZhongDingDan.class.getName(), target(next(a)));
		click(a, R.id.ordered);
		assertEquals(LiShiDingDan.class.getName(), target(next(a)));
	}
}
