/*
 * Tests the driver's order details screen once the owner has ordered on his quote. The ordered
 * helper builds that state through backend calls and sets the owner and driver fields, so it runs
 * first in each test. The screen then charges the guarantee or a deposit after the pay password is
 * entered. Checks cover the order State, both users' balances and the ledger rows in cardlog.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The driver confirms an order the owner placed on his quote (paying the guarantee), or pays the owner a deposit. */
public class OrderConfirmTest extends AppTestCase {
	/**
	 * IDs of the two users made by ordered, kept for the balance checks.
	 */
	private int owner;
	private int driver;

	/** The driver's quote (with that guarantee, "" for none) on the owner's listing, ordered by the owner; returns OrdersID. */
	private int ordered(String danbao, String balance) {
		owner = user("13900000001");
		driver = user("13900000002");
		deposit(driver, balance);
		int g = call("goods/new", "userid", owner, "goodsname", "钢材", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "uselength", "13米", "pricetype", "0", "goodstype", 1);
		// isdanbao is 1 exactly when a guarantee amount is given, so "" gives an order with no
		// guarantee.
		int o = call("order/new", "goodsid", g, "userid", driver, "price", "4500", "isdanbao", danbao.isEmpty() ? 0 : 1,
				"danbao", danbao, "remark", "");
		// The owner's order/ord call comes before the driver logs in, so the details screen opens
		// on an ordered quote.
		call("order/ord", "Orderid", o, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		login(driver, "13900000002");
		return o;
	}

	/** The order's details as BaojiaActivity opens them. */
	private Orderdetails open(int orderId) {
		return start(Orderdetails.class, new Intent(context(), Orderdetails.class).putExtra("orderid", orderId)
				.putExtra("line", 1).putExtra("GoodsType", 1));
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text1)).getText().toString();
	}

	@Test
	public void confirmTheOrderPayingTheGuarantee() {
		int o = ordered("500", "1000");
		Orderdetails a = open(o);
		assertEquals("钢材", text(a, R.id.huowuname));
		assertEquals("4500", text(a, R.id.total));
		assertEquals("500", text(a, R.id.danbao));
		click(a, R.id.btn_sure);
		assertEquals("确定下单需支付500元担保金额", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		enterPayPassword("123456");
		assertEquals("下单成功", toast());
		assertEquals(BChuLiZhongDingDan.class.getName(), next(a).getComponent().getClassName());
		// Confirming moves the order from State 1 to 2 and freezes the 500 guarantee out of 1000,
		// leaving 500 and a cardlog row whose remark ends with the order ID.
		assertEquals(2, backend.db.first("order", "ID", o).get("State"));
		assertEquals(500.0, balance(driver), 0.001);
		Map<String, Object> frozen = backend.db.where("cardlog", "FinaSortStr", "担保金冻结").get(0);
		assertEquals("承运方担保金:" + o, frozen.get("CardBank"));
	}

	@Test
	public void anOrderWithoutGuaranteeIsConfirmedAtOnce() {
		// With no guarantee the confirm button skips the dialog and the password, so a zero
		// balance is enough.
		int o = ordered("", "0");
		click(open(o), R.id.btn_sure);
		assertEquals("下单成功", toast());
		assertEquals(2, backend.db.first("order", "ID", o).get("State"));
	}

	@Test
	public void guaranteeNeedsBalanceAndTheRightPayPassword() {
		int o = ordered("500", "200");
		// Built through ActivityController rather than start so the screen can later be taken
		// through stop and restart.
		ActivityController<Orderdetails> c = Robolectric.buildActivity(Orderdetails.class, new Intent(context(),
				Orderdetails.class).putExtra("orderid", o).putExtra("line", 1).putExtra("GoodsType", 1)).setup();
		settle();
		Orderdetails a = c.get();
		click(a, R.id.btn_sure);
		// The shortfall is guarantee minus balance: 500 − 200 = 300.0.
		assertEquals("确定下单需支付500元担保金额\n余额不足还需支付300.0元", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(ZhanghuChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		deposit(driver, "300");
		// The lifecycle is cycled after the 300 top-up before confirming again; the wrong password
		// then leaves State 1 and a balance of 500, with nothing started.
		c.pause().stop().restart().start().resume();
		settle();
		click(a, R.id.btn_sure);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		enterPayPassword("111111");
		assertEquals("密码错误", toast());
		assertNull(next(a));
		assertEquals(1, backend.db.first("order", "ID", o).get("State"));
		assertEquals(500.0, balance(driver), 0.001);
	}

	@Test
	public void payTheOwnerADepositAndViewTheContract() {
		int o = ordered("", "1000");
		Orderdetails a = open(o);
		click(a, R.id.btn_pay);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_sure).performClick();
		// An empty amount is rejected before any password prompt.
		assertEquals("请输入正确的金额", toast());
		((EditText) d.findViewById(R.id.edit)).setText("200");
		d.findViewById(R.id.btn_sure).performClick();
		enterPayPassword("123456");
		assertEquals("定金支付成功", toast());
		assertEquals(800.0, balance(driver), 0.001);
		// The 200 deposit moves from driver to owner, taking the driver from 1000 to 800 and the
		// owner from 0 to 200, and the owner's income row records the amount.
		assertEquals(200.0, balance(owner), 0.001);
		assertEquals("车主定金:200", backend.db.where("cardlog", "FinaSortStr", "收入").get(0).get("CardBank"));

		click(a, R.id.btn_caidan);
		// The menu's layout_share item opens the contract screen for this order with num 0.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_share).performClick();
		Intent contract = next(a);
		assertEquals(HeTongActivity.class.getName(), contract.getComponent().getClassName());
		assertEquals(o, contract.getIntExtra("orderid", 0));
		assertEquals(0, contract.getIntExtra("num", -1));
	}
}
