/*
 * Checks two WeChat paths: the pay button asks the backend for a 1 fen prepay order for order 22,
 * and WeChat's refresh broadcast makes the app register its id.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** WeChat: the pay test screen (a prepay order of 1 fen for order 22, handed to WeChat) and the app's registration. */
public class WxPayTest extends AppTestCase {
	@Test
	public void payButtonGetsAPrepayOrderAndCallsWeChat() {
		PayActivity a = start(PayActivity.class);
		click(a, R.id.appay_btn);
		assertEquals("正常调起支付", toast());
		// The button stays disabled once payment has been started.
		assertFalse(a.findViewById(R.id.appay_btn).isEnabled());
		Map<String, Object> order = backend.db.table("pay").get(0);
		assertEquals("22", order.get("OrdersID"));
		assertEquals(1, order.get("TotalFee"));
		assertEquals("unpaid", order.get("State"));
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		// Cleared first so the assertion shows only what the broadcast registered.
		WXAPIFactory.registeredAppId = null;
		context().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		settle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}
}
