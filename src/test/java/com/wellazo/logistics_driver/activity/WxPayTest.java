package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** The WeChat Pay test screen: a prepay order of 1 fen for order 22, handed to WeChat. */
public class WxPayTest extends AppTestCase {
	@Test
	public void payButtonGetsAPrepayOrderAndCallsWeChat() {
		PayActivity a = start(PayActivity.class);
		click(a, R.id.appay_btn);
		assertEquals("正常调起支付", toast());
		assertFalse(a.findViewById(R.id.appay_btn).isEnabled());
		Map<String, Object> order = backend.db.table("pay").get(0);
		assertEquals("22", order.get("OrdersID"));
		assertEquals(1, order.get("TotalFee"));
		assertEquals("unpaid", order.get("State"));
	}
}
