/*
 * Tests finishing an order from the owner's in-progress list. underWay() drives the backend
 * through listing, quote, contacts and confirmation, so the order sits at State 2, then logs the
 * owner in. With online payment (pricetype 2), completing asks for the freight and the pay
 * password, moves the money and sets State 3; a short wallet leads to top-up instead. A cash order
 * (pricetype 0) completes at once and unfreezes the guarantees. The last test checks the extras a
 * row passes to the details screen.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** The cargo owner completes an order under way, paying the freight from the wallet (处理中订单). */
public class CompleteOrderTest extends AppTestCase {
	private int owner;
	private int driver;

	/** An order under way: the driver quoted 8000, the owner ordered, the driver confirmed; returns its OrdersID. */
	private int underWay(String payType, String danbao) {
		owner = user("13900000061");
		driver = user("13900000062");
		int goods = call("goods/new", "userid", owner, "goodsname", "钢梁", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "pricetype", payType, "goodstype", 0);
		// A null danbao means no guarantee: isdanbao 0 and an empty amount.
		int order = call("order/new", "goodsid", goods, "userid", driver, "price", "8000", "isdanbao", danbao == null ? 0 : 1,
				"danbao", danbao == null ? "" : danbao);
		call("order/ord", "Orderid", order, "FaHuoName", "张三", "FaHuoTel", "13800000001", "JieHuoName", "李四",
				"JieHuoTel", "13800000002", "IsBaoXian", 0);
		// order/que is the driver's confirmation; after it the order is the one this list shows.
		call("order/que", "orderid", order);
		login(owner, "13900000061");
		return order;
	}

	private static void complete(ListView l) {
		row(l, 0).findViewById(R.id.complete).performClick();
	}

	/**
	 * Sums DongJie over the user's cardlog rows. BigDecimal keeps the decimal strings exact, and a
	 * zero sum means nothing is frozen.
	 */
	private BigDecimal frozen(int user) {
		BigDecimal s = BigDecimal.ZERO;
		for (Map<String, Object> e : backend.db.where("cardlog", "UserID", user)) {
			s = s.add(new BigDecimal(String.valueOf(e.get("DongJie"))));
		}
		return s;
	}

	@Test
	public void completingAnOnlinePaidOrderPaysTheDriverAndClosesIt() {
		int order = underWay("2", null);
		deposit(owner, "10000");
		MainActivity home = start(MainActivity.class);
		// The home tile starts the in-progress list, and the test starts it here with that intent.
		click(home, R.id.lay_ordering); // 进行中
		ChuLiZhongDingDan a = start(ChuLiZhongDingDan.class, next(home));
		ListView l = a.findViewById(R.id.listview_ordering);
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("钢梁", ((TextView) row(l, 0).findViewById(R.id.huowuname)).getText().toString());
		row(l, 0).findViewById(R.id.driver).performClick();
		settle();
		assertEquals("13900000062", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.userphone)).getText().toString());
		complete(l);
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("完成订单需支付8000元运费", ((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		// A wrong password leaves the order at State 2; the right one then completes it.
		enterPayPassword("111111");
		assertEquals("密码错误", toast());
		assertEquals(1, backend.db.where("order", "State", 2).size());
		enterPayPassword("123456");

		assertEquals("订单已完成", toast());
		assertEquals(LiShiDingDan.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(3, backend.db.first("order", "ID", order).get("State"));
		// Worked numbers: 10000 deposited minus 8000 freight leaves 2000, and the driver receives
		// the 8000.
		assertEquals(2000, balance(owner), 0.001);
		assertEquals(8000, balance(driver), 0.001);
	}

	@Test
	public void anOnlinePaidOrderNeedsTheFreightInTheWallet() {
		int order = underWay("2", null);
		deposit(owner, "5000");
		ChuLiZhongDingDan a = start(ChuLiZhongDingDan.class);
		complete((ListView) a.findViewById(R.id.listview_ordering));
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		// With 5000 in the wallet, the dialog adds the 3000.0 still owed. Its button opens top-up
		// without changing the order.
		assertEquals("完成订单需支付8000元运费\n余额不足还需支付3000.0元", ((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		assertEquals(ZhanghuChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(2, backend.db.first("order", "ID", order).get("State"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void completingACashOrderGivesBothGuaranteesBack() {
		int order = underWay("0", "500");
		deposit(owner, "500");
		deposit(driver, "500");
		// Each side freezes a 500 guarantee, the owner's remark naming the order. The cash order
		// needs no payment step, and completing it unfreezes both, so each balance is back to 500.
		call("card/dan", "userid", owner, "num", "500", "typenum", "0", "remak", "货主担保金:" + order);
		call("card/dan", "userid", driver, "num", "500", "typenum", "0", "remak", "车主担保金");
		ChuLiZhongDingDan a = start(ChuLiZhongDingDan.class);
		complete((ListView) a.findViewById(R.id.listview_ordering));
		settle();

		assertEquals("订单已完成", toast());
		assertEquals(3, backend.db.first("order", "ID", order).get("State"));
		assertEquals(0, frozen(owner).signum());
		assertEquals(0, frozen(driver).signum());
		assertEquals(500, balance(owner), 0.001);
		assertEquals(500, balance(driver), 0.001);
	}

	/** Tel is the phone of the truck car/ancar assigned (a "carorder" row); its position comes from loca/loc. */
	@Test
	public void aRowOpensTheOrderWithItsTrucksPositionIfAny() {
		int order = underWay("0", null);
		ChuLiZhongDingDan a = start(ChuLiZhongDingDan.class);
		ListView l = a.findViewById(R.id.listview_ordering);
		l.performItemClick(row(l, 0), 0, 0);
		settle();
		Intent i = next(a);
		assertEquals(OrderdetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(order, i.getIntExtra("orderid", 0));
		// With no carorder row, the Tel extra is the text null and isdriver is absent.
		assertEquals("null", i.getStringExtra("Tel"));
		assertNull(i.getStringExtra("isdriver"));

		Map<String, Object> car = new LinkedHashMap<>();
		car.put("CarNo1", "豫");
		car.put("Tel", "13900000062");
		car.put("OrdersID", order);
		backend.db.insert("carorder", car);
		Map<String, Object> at = new LinkedHashMap<>();
		at.put("UserName", "13900000062");
		at.put("Address", "河南省-许昌市");
		backend.db.insert("loca", at);
		a = start(ChuLiZhongDingDan.class);
		l = a.findViewById(R.id.listview_ordering);
		l.performItemClick(row(l, 0), 0, 0);
		settle();
		i = next(a);
		assertEquals("13900000062", i.getStringExtra("Tel"));
		assertEquals("1", i.getStringExtra("isdriver"));
		assertEquals(1, i.getIntExtra("line", 0));
	}
}
