/*
 * Tests the owner's side after a driver quotes: the pending list, ConfirmOrder's checks and
 * outcomes, and the contract page. quote() posts an online-paid listing and an 8000 quote, with or
 * without a guarantee, and logs the owner in. A successful confirm sets State 1, stores the
 * contacts and insurance choice, marks the goods ordered and opens the waiting list. With a
 * guarantee, the amount is first frozen from the wallet after the pay password, or top-up opens
 * when the wallet is short.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The cargo owner's pending listings, confirming a driver's quote (contacts, insurance, guarantee) and its contract. */
public class ConfirmOrderTest extends AppTestCase {
	private int owner;
	private int driver;
	/**
	 * Goods id of the listing quote() created; one test adds a second quote to it.
	 */
	private int goods;

	/** The owner's listing with the driver's quote on it; returns the quote's OrdersID. */
	private int quote(String danbao) {
		owner = user("13900000051");
		driver = user("13900000052");
		goods = call("goods/new", "userid", owner, "goodsname", "钢梁", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "pricetype", "2", "goodstype", 0);
		login(owner, "13900000051");
		// The order is created after login, so the owner is already logged in when the screen
		// starts.
		return call("order/new", "goodsid", goods, "userid", driver, "price", "8000", "isdanbao", danbao == null ? 0 : 1,
				"danbao", danbao == null ? "" : danbao, "remark", "");
	}

	/** ConfirmOrder as XunJiaActivity starts it for the chosen quote. */
	private ConfirmOrder confirm(int order) {
		// ordersid and danprice 0 are the extras the quote list passes.
		return start(ConfirmOrder.class, new Intent(context(), ConfirmOrder.class).putExtra("ordersid", order)
				.putExtra("danprice", "0"));
	}

	private void contacts(ConfirmOrder a) {
		type(a, R.id.from_username, "张三");
		// The sender phone is typed with spaces, and the stored FaHuoTel has none.
		type(a, R.id.from_userphone, "138 0000 0001");
		type(a, R.id.to_username, "李四");
		type(a, R.id.to_userphone, "13800000002");
	}

	/**
	 * Sums DongJie over the user's cardlog rows, exactly, with BigDecimal.
	 */
	private BigDecimal frozen(int user) {
		BigDecimal s = BigDecimal.ZERO;
		for (Map<String, Object> e : backend.db.where("cardlog", "UserID", user)) {
			s = s.add(new BigDecimal(String.valueOf(e.get("DongJie"))));
		}
		return s;
	}

	@Test
	public void pendingListingsOpenTheirQuotes() {
		int order = quote(null);
		call("goods/new", "userid", owner, "goodsname", "水泥", "starting", "河南省-郑州市", "destination", "河南省-开封市",
				"weight", "5", "goodstype", 3);
		DaiChuLiDingDan a = start(DaiChuLiDingDan.class);
		ListView l = a.findViewById(R.id.listview_unteratedorder);
		// Two listings: the unquoted 水泥 one in row 0, and the quoted one in row 1 with count 1 and
		// lowest price 8000.
		assertEquals(2, l.getAdapter().getCount());
		View quoted = row(l, 1);
		assertEquals("1", ((TextView) quoted.findViewById(R.id.ordersum)).getText().toString());
		assertEquals("8000", ((TextView) quoted.findViewById(R.id.low_price)).getText().toString());
		// A listing without quotes only shows a toast. The quoted one opens the quote list with
		// its goods and order ids.
		l.performItemClick(row(l, 0), 0, 0);
		assertEquals("暂无人报价", toast());
		l.performItemClick(quoted, 1, 1);
		Intent i = next(a);
		assertEquals(XunJiaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(goods, i.getIntExtra("goodsid", 0));
		assertEquals(order, i.getIntExtra("orderid", 0));
	}

	@Test
	public void confirmingAQuotePlacesTheOrder() {
		int order = quote(null);
		ConfirmOrder a = confirm(order);
		assertEquals("河南省-郑州市", text(a, R.id.from_place));
		assertEquals("在线支付", text(a, R.id.zhifu_type));
		assertEquals("否", text(a, R.id.isdanbao));
		contacts(a);
		type(a, R.id.tobeiyongphone, "13800000003");
		// radio_mybaoxian stores IsBaoXian 0, while radio_baoxian stores 1 and opens the policy
		// form.
		click(a, R.id.radio_mybaoxian);
		click(a, R.id.btn_confirmorder);

		assertEquals(WaitingDingDan.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		Map<String, Object> o = backend.db.first("order", "ID", order);
		// State goes from 0 to 1, and the goods row gets IsOrder 1.
		assertEquals(1, o.get("State"));
		assertEquals("张三", o.get("FaHuoName"));
		assertEquals("13800000001", o.get("FaHuoTel"));
		assertEquals("13800000002", o.get("JieHuoTel"));
		assertEquals("13800000003", o.get("JieBeiTel"));
		assertEquals(0, o.get("IsBaoXian"));
		assertEquals(1, backend.db.first("goods", "ID", goods).get("IsOrder"));
	}

	@Test
	public void contactsInsuranceAndAgreementAreCheckedInTurn() {
		int order = quote(null);
		ConfirmOrder a = confirm(order);
		// The checks run in a fixed order and stop at the first failure: empty fields, a
		// Latin-letter name, a 10-digit phone, no insurance choice, then the unticked agreement.
		// Through all of them the order stays at State 0.
		click(a, R.id.btn_confirmorder);
		assertEquals("请完善好信息", toast());
		contacts(a);
		type(a, R.id.to_username, "Li Si");
		click(a, R.id.btn_confirmorder);
		assertEquals("姓名格式错误", toast());
		type(a, R.id.to_username, "李四");
		type(a, R.id.to_userphone, "1380000000");
		click(a, R.id.btn_confirmorder);
		assertEquals("手机号码格式错误", toast());
		type(a, R.id.to_userphone, "13800000002");
		click(a, R.id.btn_confirmorder);
		assertEquals("请选择保险方式", toast());
		click(a, R.id.radio_mybaoxian);
		((CheckBox) a.findViewById(R.id.isagree)).setChecked(false);
		click(a, R.id.btn_confirmorder);
		assertEquals("请选择同意并阅读", toast());
		assertFalse(a.isFinishing());
		assertEquals(0, backend.db.first("order", "ID", order).get("State"));
	}

	@Test
	public void choosingThePlatformsInsuranceOpensThePolicyForm() {
		int order = quote(null);
		ConfirmOrder a = confirm(order);
		contacts(a);
		click(a, R.id.radio_baoxian);
		Intent i = next(a);
		assertEquals(AddBaoDanActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(order, i.getIntExtra("ordersid", 0));
		click(a, R.id.btn_confirmorder);
		assertEquals(1, backend.db.first("order", "ID", order).get("IsBaoXian"));
	}

	@Test
	public void aGuaranteeIsFrozenFromTheWalletBeforeTheOrder() {
		// Worked numbers: 1500 in the wallet and a 1000 guarantee frozen after the password, so
		// 500 stays spendable and the DongJie sum is 1000.
		int order = quote("1000");
		deposit(owner, "1500");
		ConfirmOrder a = confirm(order);
		assertEquals("是", text(a, R.id.isdanbao));
		assertEquals("1000", text(a, R.id.price));
		contacts(a);
		click(a, R.id.radio_mybaoxian);
		click(a, R.id.btn_confirmorder);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("如需下单，需支付1000担保金额", ((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		enterPayPassword("123456");

		assertEquals(WaitingDingDan.class.getName(), next(a).getComponent().getClassName());
		assertEquals(500, balance(owner), 0.001);
		// compareTo is used rather than equals, since BigDecimal equals also compares scale.
		assertEquals(0, new BigDecimal("1000").compareTo(frozen(owner)));
		assertEquals(1, backend.db.first("order", "ID", order).get("State"));
	}

	@Test
	public void aDepositQuoteWithoutAGuaranteeAmountIsConfirmedAtOnce() {
		quote(null);
		// isdanbao 2 with no danbao amount skips the guarantee dialog and confirms at once.
		int deposit = call("order/new", "goodsid", goods, "userid", driver, "price", "8000", "isdanbao", 2, "remark", "");
		ConfirmOrder a = confirm(deposit);
		contacts(a);
		click(a, R.id.radio_mybaoxian);
		click(a, R.id.btn_confirmorder);
		assertEquals(WaitingDingDan.class.getName(), next(a).getComponent().getClassName());
		assertEquals(1, backend.db.first("order", "ID", deposit).get("State"));
	}

	@Test
	public void aGuaranteeAboveTheBalanceLeadsToTopUp() {
		int order = quote("1000");
		// 300 held against a 1000 guarantee: the dialog names the 700.0 still owed, and its button
		// opens top-up, leaving State 0.
		deposit(owner, "300");
		ConfirmOrder a = confirm(order);
		contacts(a);
		click(a, R.id.radio_mybaoxian);
		click(a, R.id.btn_confirmorder);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("如需下单，需支付1000担保金额\n余额不足还需支付700.0元", ((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		assertEquals(ZhanghuChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(0, backend.db.first("order", "ID", order).get("State"));
	}

	@Test
	public void theContractShowsTheOrder() throws Exception {
		int order = quote(null);
		ConfirmOrder a = confirm(order);
		click(a, R.id.hetong);
		Intent i = next(a);
		// num 0 is the extra the contract link passes.
		assertEquals(0, i.getIntExtra("num", -1));
		HeTongActivity h = start(HeTongActivity.class, i);
		// The page the WebView loaded is fetched directly and must hold the contract title and
		// this order's OrdersNum.
		String url = shadowOf((WebView) h.findViewById(R.id.webView)).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page.contains("货物运输合同"));
		assertTrue(page.contains((String) backend.db.first("order", "ID", order).get("OrdersNum")));
	}
}
