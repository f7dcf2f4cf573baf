/*
 * Covers the driver's side of a full-truck listing. An owner posts a listing through the backend,
 * then a driver is logged in and opens it from the list screen. Quoting without a guarantee writes
 * an order row at once. With a guarantee, the driver picks an amount, types a deposit in a dialog
 * and confirms with the pay password, and both wallet balances are checked. Failure paths check
 * the toasts, the top-up screen and that no order is written.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A driver opens a full-truck listing, quotes a price (optionally with a guarantee and a deposit) or complains. */
public class CargoQuoteTest extends AppTestCase {
	/**
	 * Set on the first open() and reused afterwards, so a second listing in the same test has the
	 * same owner.
	 */
	private int owner;
	/**
	 * Goods id of the listing the latest open() created.
	 */
	private int goods;

	/** A listing of the owner (13900000001) in the full-truck list, opened as ZhengChePuHuoXinXi opens it, by the logged-in user. */
	private PuHuoXinxidetails open(int viewer) {
		owner = owner == 0 ? user("13900000001") : owner;
		// pricetype 1 is shown as 到付 on the details screen, as the first test checks.
		goods = call("goods/new", "userid", owner, "goodsname", "钢材", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "uselength", "13米", "pricetype", "1", "yiprice", "5000", "goodstype", 1,
				"iszheng", 1);
		// The viewer's phone is read from the user row, so login uses the number the user was
		// created with.
		login(viewer, String.valueOf(backend.db.first("user", "UserID", viewer).get("Mobile")));
		ZhengChePuHuoXinXi list = start(ZhengChePuHuoXinXi.class);
		ListView l = list.findViewById(R.id.listview_huoyuanxinxi);
		// The row position counts header views, so the first data row sits at
		// getHeaderViewsCount().
		int p = l.getHeaderViewsCount();
		l.performItemClick(row(l, p), p, p);
		settle();
		// The details screen is started with the exact intent the list started.
		return start(PuHuoXinxidetails.class, next(list));
	}

	/** Chooses 缴纳保证金 and the amount shown in the grid. */
	private void guarantee(PuHuoXinxidetails a, String amount) {
		((RadioButton) a.findViewById(R.id.radio_baozhengjin)).setChecked(true);
		settle();
		tap((GridView) a.findViewById(R.id.gv_baozhengjin), amount);
	}

	/** Presses 报价 and types the deposit in the dialog that opens; returns that dialog. */
	private Dialog quoteWithDeposit(PuHuoXinxidetails a, String deposit) {
		click(a, R.id.baojiaBtn);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit)).setText(deposit);
		d.findViewById(R.id.btn_sure).performClick();
		settle();
		return d;
	}

	@Test
	public void quoteAPriceOnAListing() {
		PuHuoXinxidetails a = open(user("13900000002"));
		assertEquals("河南省-郑州市", text(a, R.id.start_address));
		// The owner's number is masked on screen, while the call intent sent after the confirm
		// dialog carries it in full.
		assertEquals("139****0001", text(a, R.id.tel));
		assertEquals("到付", text(a, R.id.fukuanfangshi_text));
		click(a, R.id.call);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		settle();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		type(a, R.id.et_baojia, "4500");
		type(a, R.id.et_baojiaremark, "当天可装");
		click(a, R.id.baojiaBtn);
		assertEquals("报价成功！", toast());
		assertTrue(a.isFinishing());
		// The order row links the listing, the driver's price and remark, and the owner as
		// ToUserID. IsDanBao is 0 because no guarantee was chosen.
		Map<String, Object> o = backend.db.first("order", "GoodsID", goods);
		assertEquals("4500", o.get("Price"));
		assertEquals("当天可装", o.get("Remark"));
		assertEquals(owner, o.get("ToUserID"));
		assertEquals(0, o.get("IsDanBao"));
	}

	@Test
	public void quoteWithAGuaranteePaysTheDepositToTheOwnerFirst() {
		int driver = user("13900000002");
		// Worked numbers: the driver holds 1000 and pays a 300 deposit, so 700 remains and the
		// owner receives 300. The 500 guarantee is only recorded on the order.
		deposit(driver, "1000");
		PuHuoXinxidetails a = open(driver);
		type(a, R.id.et_baojia, "4500");
		guarantee(a, "500");
		assertEquals("500元", text(a, R.id.tv_baozhengjin));
		quoteWithDeposit(a, "300");
		enterPayPassword("123456");
		assertEquals("报价成功！", toast());
		assertEquals(700.0, balance(driver), 0.001);
		assertEquals(300.0, balance(owner), 0.001);
		Map<String, Object> o = backend.db.first("order", "GoodsID", goods);
		assertEquals(1, o.get("IsDanBao"));
		assertEquals("500", o.get("DanBao"));
	}

	@Test
	public void quoteChecksPriceOwnerBalanceAndPayPassword() {
		int driver = user("13900000002");
		deposit(driver, "100");
		// owner is assigned inside the argument, so open() reuses this id and the owner views his
		// own listing.
		PuHuoXinxidetails own = open(owner = user("13900000001"));
		click(own, R.id.baojiaBtn);
		assertEquals("请填写报价！", toast());
		type(own, R.id.et_baojia, "4500");
		click(own, R.id.baojiaBtn);
		assertEquals("不能对自己的货物进行报价", toast());

		PuHuoXinxidetails a = open(driver);
		type(a, R.id.et_baojia, "4500");
		((RadioButton) a.findViewById(R.id.radio_baozhengjin)).setChecked(true);
		// Choosing a guarantee without picking an amount is refused before any dialog opens.
		click(a, R.id.baojiaBtn);
		assertEquals("请选择保证金金额", toast());
		// The 其他 cell opens a dialog for a custom amount. Empty input is refused, and 800 is
		// accepted and shown as 800元.
		guarantee(a, "其他");
		Dialog other = ShadowDialog.getLatestDialog();
		other.findViewById(R.id.tijiaoheight).performClick();
		assertEquals("请输入金额", toast());
		((EditText) other.findViewById(R.id.et_otherprice)).setText("800");
		other.findViewById(R.id.tijiaoheight).performClick();
		assertEquals("800元", text(a, R.id.tv_baozhengjin));
		// With 100 in the wallet, an empty deposit is refused and 300 opens the top-up screen. 50
		// fits but fails on the wrong password, leaving the balance and the order table unchanged.
		quoteWithDeposit(a, "");
		assertEquals("请输入金额", toast());
		quoteWithDeposit(a, "300");
		assertEquals(ZhanghuChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		quoteWithDeposit(a, "50");
		enterPayPassword("654321");
		assertEquals("密码错误", toast());
		assertEquals(100.0, balance(driver), 0.001);
		assertTrue(backend.db.table("order").isEmpty());
	}

	@Test
	public void complainAboutTheOwner() {
		int driver = user("13900000002");
		PuHuoXinxidetails a = open(driver);
		click(a, R.id.btn_tousu);
		// The complaint form is a popup window, found through the application's shadow.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = p.getContentView();
		v.findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("请输入投诉内容", toast());
		((EditText) v.findViewById(R.id.et_suggsetion)).setText("电话打不通");
		v.findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("投诉成功", toast());
		assertFalse(p.isShowing());
		// The complaint row ties the listing (ObjID) to the driver as author and the owner as
		// target; no screen is opened after it.
		Map<String, Object> c = backend.db.table("com").get(0);
		assertEquals(goods, c.get("ObjID"));
		assertEquals(driver, c.get("UserID"));
		assertEquals(owner, c.get("ToUserID"));
		assertEquals("电话打不通", c.get("Comment"));
		assertNull(next(a));
	}
}
