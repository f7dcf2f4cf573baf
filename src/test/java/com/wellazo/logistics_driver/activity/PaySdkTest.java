/*
 * Exercises the wallet top-up through the pay SDK, whose activities pass results back along a
 * chain each started for a result: wallet, SDK pay screen, UnionPay screen, plugin result screen.
 * topUp starts each one from the intent its caller started and relays each result back up,
 * asserting result codes on the way. Because the SDK asks the gateway on a worker thread, started
 * and popupAfter poll the main looper with sleeps instead of settling once. The plugin screen's
 * static payResult decides the outcome, and the @After hook resets it to cancel so a test that
 * sets success does not carry over into the next.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.pelrimex.xlpay.sdk.MixPayMainActivity;
import com.pelrimex.xlpay.sdk.UnionpayActivity;
import com.pelrimex.xlpay.sdk.utils.StringUtils;
import com.unionpay.UPPayResultActivity;
import com.wellazo.logistics_driver.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.Map;

/** The wallet top-up through the pay SDK: its pay screen, the gateway's trade number, the UnionPay plugin's answer. */
public class PaySdkTest extends AppTestCase {
	/**
	 * The logged-in user's id, set before each test.
	 */
	private int id;

	@Before
	public void loggedIn() {
		id = user("13800000010");
		login(id, "13800000010");
	}

	@After
	public void unpaid() {
		UPPayResultActivity.payResult = "cancel";
	}

	/** Idles until the activity has started another for a result (the SDK asks the gateway on its own worker). */
	private static ShadowActivity.IntentForResult started(Activity a) {
		// At most 300 rounds of 20 ms, about six seconds, before failing.
		for (int i = 0; i < 300; i++) {
			ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			if (r != null) {
				return r;
			}
			// Idling the main looper lets callbacks posted by the worker run, including the one
			// that starts the next activity.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		throw new AssertionError(a.getClass().getSimpleName() + " started nothing");
	}

	/** Idles until a popup shows other than the given one. */
	private static PopupWindow popupAfter(PopupWindow before) {
		for (int i = 0; i < 300; i++) {
			PopupWindow p = latestPopup();
			// A popup counts only if it is new and showing, which tells a retried dialog apart
			// from the one it replaced.
			if (p != null && p != before && p.isShowing()) {
				return p;
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		throw new AssertionError("no popup");
	}

	private static PopupWindow latestPopup() {
		// The cast assumes context() returns the Application.
		return shadowOf((android.app.Application) context()).getLatestPopupWindow();
	}

	/** The SDK's pay screen as the caller started it; taps its UnionPay button and opens the UnionPay screen. */
	private UnionpayActivity payOn(MixPayMainActivity pay) {
		// The button is found by its visible text.
		clickText(pay.getWindow().getDecorView(), "银联支付");
		// The pay screen starts UnionpayActivity straight from the tap, so no polling is needed
		// here, unlike the plugin start below.
		ShadowActivity.IntentForResult up = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(UnionpayActivity.class.getName(), up.intent.getComponent().getClassName());
		return start(UnionpayActivity.class, up.intent);
	}

	/** Tops up the amount: the SDK gets a trade number and opens the UnionPay plugin, whose answer goes back to the wallet. */
	private ZhanghuChongzhiActivity topUp(String amount) {
		ZhanghuChongzhiActivity a = start(ZhanghuChongzhiActivity.class);
		type(a, R.id.price, amount);
		click(a, R.id.btn_add);
		Intent sdk = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MixPayMainActivity.class.getName(), sdk.getComponent().getClassName());
		MixPayMainActivity pay = start(MixPayMainActivity.class, sdk);
		UnionpayActivity up = payOn(pay);
		// The plugin is started only after the gateway has answered, hence the polling helper.
		Intent plugin = started(up).intent;
		assertEquals(UPPayResultActivity.class.getName(), plugin.getComponent().getClassName());
		relay(up, start(UPPayResultActivity.class, plugin));
		// The UnionPay screen answers with RSP_BACK_CODE, and the pay screen then answers the
		// wallet with the code 22 asserted below.
		assertEquals(MixPayMainActivity.RSP_BACK_CODE, shadowOf(up).getResultCode());
		relay(pay, up);
		assertEquals(22, shadowOf(pay).getResultCode());
		relay(a, pay);
		return a;
	}

	@Test
	public void cancelledUnionPayLeavesTheWalletAsItWas() {
		// Starting balance 50; the cancelled top-up of 100 must leave it at 50.
		deposit(id, "50");
		ZhanghuChongzhiActivity a = topUp("100");
		assertEquals("50.0", text(a, R.id.tv_yue));
		assertEquals("用户取消支付，充值未到账", toast());
		assertFalse(a.isFinishing());
		// the gateway gave a trade number for the signed order
		Map<String, Object> order = backend.db.first("gateway", "Price", "100.00");
		assertEquals("账户充值", order.get("Name"));
		assertEquals("card_pay", order.get("CardAction"));
		assertNotNull(order.get("TN"));
		assertEquals(50.0, balance(id), 0);
	}

	@Test
	public void paidUnionPayFinishesTheTopUp() {
		// Set before topUp so the plugin screen reports success.
		UPPayResultActivity.payResult = "success";
		ZhanghuChongzhiActivity a = topUp("20.5");
		assertEquals("充值成功", toast());
		assertTrue(a.isFinishing());
		// "20.5" reaches the gateway as "20.50".
		assertNotNull(backend.db.first("gateway", "Price", "20.50"));
	}

	@Test
	public void amountIsCheckedAndPassedToThePayScreen() {
		ZhanghuChongzhiActivity a = start(ZhanghuChongzhiActivity.class);
		click(a, R.id.btn_add);
		assertEquals("请输入充值金额", toast());
		type(a, R.id.price, "0.5");
		click(a, R.id.btn_add);
		// 0.5 is refused as under the minimum of 1, and nothing is started.
		assertEquals("充值金额必须大于1", toast());
		assertEquals(null, shadowOf(a).getNextStartedActivityForResult());

		// a caller short of money passes the amount still needed
		Intent i = new Intent(context(), ZhanghuChongzhiActivity.class).putExtra("mon", new BigDecimal("36.5"));
		ZhanghuChongzhiActivity b = start(ZhanghuChongzhiActivity.class, i);
		assertEquals("36.5", text(b, R.id.price));
		click(b, R.id.btn_add);
		Intent sdk = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals("账户充值", sdk.getStringExtra("name"));
		assertEquals("36.50", sdk.getStringExtra("price"));
		assertEquals("账户余额充值36.50元", sdk.getStringExtra("desc"));
		assertEquals("card_pay", sdk.getStringExtra("card_action"));
		MixPayMainActivity pay = start(MixPayMainActivity.class, sdk);
		assertTrue(shows(pay.getWindow().getDecorView(), "36.50元"));
		assertTrue(shows(pay.getWindow().getDecorView(), "账户余额充值36.50元"));
	}

	@Test
	public void sdkDemoItemsStartThePayScreen() {
		com.pelrimex.xlpay.sdk.SecondActivity a = start(com.pelrimex.xlpay.sdk.SecondActivity.class);
		// A demo item is chosen by its image, then one of the buttons starts the pay screen; the
		// first product costs 1.00.
		click(a, R.id.cardimage1);
		click(a, R.id.ibtn1);
		Intent card = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(com.pelrimex.xlpay.sdk.MainActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("商品一", card.getStringExtra("name"));
		assertEquals("1.00", card.getStringExtra("price"));
		assertEquals("card_pay", card.getStringExtra("card_action"));
		click(a, R.id.cardimage6);
		// The sixth product with the third button passes price 6.00 and type "01".
		click(a, R.id.ibtn3);
		Intent sharing = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("购买商品六", sharing.getStringExtra("desc"));
		assertEquals("6.00", sharing.getStringExtra("price"));
		assertEquals("01", sharing.getStringExtra("type"));
	}

	@Test
	public void gatewayRefusalShowsTheSdkDialog() {
		// the SDK's other entry, started with an amount the gateway refuses
		Intent i = new Intent(context(), com.pelrimex.xlpay.sdk.MainActivity.class).putExtra("name", "运费")
				.putExtra("price", "0").putExtra("desc", "运费0元").putExtra("card_action", "card_pay");
		// Price "0" is refused by the gateway, so no gateway row is stored and a dialog shows.
		MixPayMainActivity pay = start(com.pelrimex.xlpay.sdk.MainActivity.class, i);
		PopupWindow before = latestPopup();
		UnionpayActivity up = payOn(pay);
		PopupWindow refused = popupAfter(before);
		View dialog = refused.getContentView();
		assertTrue(shows(dialog, "交易金额有误"));
		assertTrue(backend.db.table("gateway").isEmpty());
		// 重试 asks the gateway again, 退出 gives up
		clickText(dialog, "重试");
		// Retrying asks the gateway again and shows a fresh popup instance.
		PopupWindow again = popupAfter(refused);
		assertNotSame(refused, again);
		clickText(again.getContentView(), "退出");
		// Quitting answers the caller with RSP_BACK_CODE and status cancel, and the plugin is
		// never started.
		assertEquals(MixPayMainActivity.RSP_BACK_CODE, shadowOf(up).getResultCode());
		assertEquals("cancel", shadowOf(up).getResultIntent().getStringExtra("status"));
		assertEquals(null, shadowOf(up).getNextStartedActivityForResult());
	}

	@Test
	public void mobileNumbersOfEveryCurrentPrefixAreValid() {
		// One number per prefix 13, 14, 16, 17 and 19; a 154 number must be invalid.
		for (String n : new String[] {"13812345678", "14712345678", "16612345678", "17712345678", "19912345678"}) {
			assertTrue(n, StringUtils.isMobileNO(n));
		}
		assertFalse(StringUtils.isMobileNO("15412345678"));
	}

}
