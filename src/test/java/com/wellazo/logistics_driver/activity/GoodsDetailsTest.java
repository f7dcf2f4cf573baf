/*
 * Exercises DaJianXinxidetails, the oversized listing details a driver reaches from the first row
 * of DaJianHuoYuanXinXi. Each test calls details first, which creates a fresh owner and listing
 * and keeps their ids in owner and goods; the assertions then read the order and com tables and
 * the wallet balances by those ids. The tests cover quoting with or without a guarantee amount,
 * the checks for a blank price and for one's own listing, and paying a deposit from the wallet
 * with the pay password. They also cover the top-up detour when the balance falls short, a
 * complaint through a popup, and the phone reveal that depends on the driver's real-name review
 * state.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The driver views an oversized listing: quotes on it, pays a deposit, calls the shipper or complains. */
public class GoodsDetailsTest extends AppTestCase {
	/**
	 * Set by details() and read by the assertions after it, so details must run first.
	 */
	private int owner;
	private int goods;

	/** The owner's listing, and the details screen as the driver opens it from the oversized list. */
	private DaJianXinxidetails details(int viewer) {
		owner = user("13900000031");
		// Price type "2" and an intended price of 9000 are shown as 在线支付 and 9000元 on the details
		// screen.
		goods = call("goods/new", "userid", owner, "goodsname", "钢梁", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "weight", "30", "length", "12", "pricetype", "2", "yiprice", "9000", "goodstype", 0);
		// A viewer of 0 logs in as the owner, the case in which quoting on one's own listing is
		// refused.
		login(viewer == 0 ? owner : viewer, "");
		DaJianHuoYuanXinXi list = start(DaJianHuoYuanXinXi.class);
		ListView l = list.findViewById(R.id.listview_huoyuanxinxi);
		l.performItemClick(row(l, 1), 1, 1);
		settle();
		return start(DaJianXinxidetails.class, next(list));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void showsTheListingAndTakesAQuote() {
		int driver = user("13900000032");
		DaJianXinxidetails a = details(driver);
		assertEquals("河南省-郑州市", text(a, R.id.start_address));
		assertEquals("30", text(a, R.id.edzhongliang));
		assertEquals("在线支付", text(a, R.id.fukuanfangshi_text));
		assertEquals("9000元", text(a, R.id.ed_yixiangjiage));
		type(a, R.id.et_baojia, "8500");
		type(a, R.id.et_baojiaremark, "可当天装车");
		click(a, R.id.baojiaBtn);

		assertEquals("报价成功！", toast());
		assertTrue(a.isFinishing());
		// The quote becomes an order row keyed by GoodsID, from the driver to the owner.
		Map<String, Object> o = backend.db.first("order", "GoodsID", goods);
		assertEquals(driver, o.get("UserID"));
		// ToUserID is compared after parsing its string form, so a stored number or a numeric
		// string both match.
		assertEquals(owner, Integer.parseInt(String.valueOf(o.get("ToUserID"))));
		assertEquals("8500", o.get("Price"));
		// A plain quote carries no guarantee, so IsDanBao is 0.
		assertEquals(0, o.get("IsDanBao"));
		assertEquals("可当天装车", o.get("Remark"));
	}

	@Test
	public void aQuoteCanOfferAGuaranteeOfAListedOrOwnAmount() {
		DaJianXinxidetails a = details(user("13900000033"));
		click(a, R.id.radio_baozhengjin);
		GridView amounts = a.findViewById(R.id.gv_baozhengjin);
		// Five amounts are offered; position 4 opens a dialog for an own amount instead of picking
		// one.
		assertEquals(5, amounts.getAdapter().getCount());
		amounts.performItemClick(null, 4, 4);
		AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
		other.findViewById(R.id.tijiaoheight).performClick();
		// Submitting the own-amount dialog blank is refused; with 800 it sets the shown guarantee
		// to 800元.
		assertEquals("请输入金额", toast());
		((TextView) other.findViewById(R.id.et_otherprice)).setText("800");
		other.findViewById(R.id.tijiaoheight).performClick();
		assertEquals("800元", text(a, R.id.tv_baozhengjin));
		amounts.performItemClick(null, 1, 1);
		// A later pick from the grid replaces the own amount: position 1 shows 1000元, and the
		// order stores that with IsDanBao 1.
		assertEquals("1000元", text(a, R.id.tv_baozhengjin));
		type(a, R.id.et_baojia, "8000");
		click(a, R.id.baojiaBtn);
		assertEquals("报价成功！", toast());
		Map<String, Object> o = backend.db.first("order", "GoodsID", goods);
		assertEquals(1, o.get("IsDanBao"));
		assertEquals("1000", o.get("DanBao"));
	}

	@Test
	public void aGuaranteeQuoteNeedsAnAmountAndKeepsItWhenOtherIsCancelled() {
		DaJianXinxidetails a = details(user("13900000034"));
		click(a, R.id.radio_baozhengjin);
		type(a, R.id.et_baojia, "8000");
		click(a, R.id.baojiaBtn);
		// Choosing the guarantee option without an amount refuses the quote before any order is
		// written.
		assertEquals("请选择保证金金额", toast());
		assertTrue(backend.db.table("order").isEmpty());
		GridView amounts = a.findViewById(R.id.gv_baozhengjin);
		amounts.performItemClick(null, 1, 1);
		amounts.performItemClick(null, 4, 4);
		// Cancelling the own-amount dialog leaves the earlier pick of 1000 in place.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.quxiao).performClick();
		assertEquals("1000元", text(a, R.id.tv_baozhengjin));
		click(a, R.id.baojiaBtn);
		assertEquals("报价成功！", toast());
		assertEquals("1000", backend.db.first("order", "GoodsID", goods).get("DanBao"));
	}

	@Test
	public void aQuoteNeedsAPriceAndAnotherOwnersListing() {
		DaJianXinxidetails a = details(0);
		click(a, R.id.baojiaBtn);
		// A blank price is checked before ownership, so the own-listing refusal appears only once
		// a price is typed.
		assertEquals("请填写报价！", toast());
		type(a, R.id.et_baojia, "8000");
		click(a, R.id.baojiaBtn);
		assertEquals("不能对自己的货物进行报价", toast());
		// Both refusals keep the screen open.
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("order").isEmpty());
	}

	@Test
	public void paysADepositFromTheWalletWithThePayPassword() {
		int driver = user("13900000034");
		// The driver's wallet holds 500 before the listing is opened.
		deposit(driver, "500");
		DaJianXinxidetails a = details(driver);
		click(a, R.id.dingjin);
		((TextView) dialog().findViewById(R.id.edit)).setText("200");
		dialog().findViewById(R.id.btn_sure).performClick();
		settle();
		enterPayPassword("654321");
		assertEquals("密码错误", toast());
		enterPayPassword("123456");
		assertEquals("定金支付成功", toast());
		// The balances show a single transfer of 200: the driver's 500 drops to 300 and the owner
		// gets 200, so the wrong password moved nothing.
		assertEquals(300, balance(driver), 0.001);
		assertEquals(200, balance(owner), 0.001);
	}

	@Test
	public void aDepositAboveTheBalanceLeadsToTopUp() {
		int driver = user("13900000035");
		deposit(driver, "100");
		DaJianXinxidetails a = details(driver);
		click(a, R.id.dingjin);
		((TextView) dialog().findViewById(R.id.edit)).setText("200");
		dialog().findViewById(R.id.btn_sure).performClick();
		// A 200 deposit against a balance of 100 opens ZhanghuChongzhiActivity instead of asking
		// for the password, and the balance is untouched.
		assertEquals(ZhanghuChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(100, balance(driver), 0.001);
	}

	@Test
	public void aDepositWithoutAnAmountAsksForOne() {
		int driver = user("13900000049");
		deposit(driver, "500");
		DaJianXinxidetails a = details(driver);
		click(a, R.id.dingjin);
		Dialog d = dialog();
		d.findViewById(R.id.btn_sure).performClick();
		settle();
		assertEquals("请输入金额", toast());
		// The amount dialog stays open on a blank amount, and the balance stays at 500.
		assertTrue(d.isShowing());
		assertEquals(500, balance(driver), 0.001);
	}

	@Test
	public void filesAComplaintAboutTheOwner() {
		int driver = user("13900000036");
		DaJianXinxidetails a = details(driver);
		click(a, R.id.btn_tousu);
		// The complaint form is a popup window, fetched from the application's shadow.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.btn_add).performClick();
		assertEquals("请输入投诉内容", toast());
		((TextView) p.getContentView().findViewById(R.id.et_suggsetion)).setText("货物与描述不符");
		p.getContentView().findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("投诉成功", toast());
		// The complaint is stored in the com table against the listing's id, from the driver to
		// the owner.
		Map<String, Object> c = backend.db.first("com", "ObjID", goods);
		assertEquals(driver, c.get("UserID"));
		assertEquals(owner, c.get("ToUserID"));
		assertEquals("货物与描述不符", c.get("Comment"));
	}

	@Test
	public void theShippersPhoneIsShownOnlyToAReviewedRealNameDriver() {
		int driver = user("13900000037");
		DaJianXinxidetails a = details(driver);
		// Without real-name data the phone is hidden behind 点击查看, and calling leads to
		// GWanShanZiLiaoActivity.
		assertEquals("点击查看", text(a, R.id.tel));
		click(a, R.id.call);
		assertEquals("资料尚未完善，请前往认证", ((TextView) dialog().findViewById(R.id.texts)).getText().toString());
		dialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());

		Map<String, Object> u = backend.db.first("user", "ID", driver);
		// The user row is edited in place and the screen restarted from its own intent, so the new
		// state is read on start: name and card with State 0 bring the not-yet-reviewed prompt,
		// and State 1 shows the number.
		u.put("TrueName", "李四");
		u.put("CardNo", "410102199001011234");
		u.put("State", 0);
		a = start(DaJianXinxidetails.class, a.getIntent());
		click(a, R.id.call);
		assertEquals("资料尚未审核，是否立即认证？", ((TextView) dialog().findViewById(R.id.texts)).getText().toString());

		u.put("State", 1);
		a = start(DaJianXinxidetails.class, a.getIntent());
		assertEquals("13900000031", text(a, R.id.tel));
		click(a, R.id.call);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000031", dial.getDataString());
		// Confirming the call queues one ACTION_CALL intent for the owner's number and nothing
		// after it.
		assertNull(next(a));
	}
}
