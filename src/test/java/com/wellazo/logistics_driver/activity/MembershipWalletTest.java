/*
 * Drives the wallet screen and the membership payment flow against the in-test backend. Each test
 * seeds users, balances, ledger rows and cards directly in backend.db, then checks displayed text,
 * started intents, toasts and stored balances. The pay helper picks a tier and presses pay to
 * reach the confirm dialog, and enterPayPassword then completes or rejects the charge. Each test
 * seeds data and logs in before starting the activity, whose checks then read what it shows for
 * the logged-in user.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Map;

/** The wallet overview and buying a membership tier from the wallet. */
public class MembershipWalletTest extends AppTestCase {

	/**
	 * Class name of the activity the given one launched last, read from the component of next(a).
	 */
	private static String opened(Activity a) {
		return next(a).getComponent().getClassName();
	}

	/** The membership screen of a user with that balance, the tier picked and 立即支付 pressed: the confirm dialog. */
	private Dialog pay(HuiYuanRZPayActivity a, int tier) {
		// The tier radio button is clicked before btn_pay because pressing pay with no tier
		// selected only toasts and opens no dialog, as the third test shows.
		click(a, tier);
		click(a, R.id.btn_pay);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void walletShowsBalanceFrozenMoneyAndCards() {
		int id = user("13800000001");
		// Available balance is the deposit minus the frozen amount: 300 deposited and a ledger row
		// of -50 with 50 frozen leave 250.0 shown as available and 50.0 as frozen.
		deposit(id, "300");
		backend.db.insert("cardlog", Map.of("UserID", id, "FinanceNum", new BigDecimal("-50"), "DongJie", new BigDecimal("50")));
		backend.db.insert("card", Map.of("UserID", id, "CardCode", "6222020000000001"));
		// This card belongs to another user, so the card count stays 1.
		backend.db.insert("card", Map.of("UserID", 99, "CardCode", "6222020000000002"));
		login(id, "13800000001");
		MyWallet a = start(MyWallet.class, new Intent(context(), MyWallet.class).putExtra("set_password", 1));
		assertEquals("250.0", text(a, R.id.text_ke));
		assertEquals("50.0", text(a, R.id.text_dong));
		assertEquals("1", text(a, R.id.number));
		assertEquals("修改支付密码", text(a, R.id.set_text));
		click(a, R.id.tixian);
		Intent withdraw = next(a);
		assertEquals(TixianActivity.class.getName(), withdraw.getComponent().getClassName());
		// The withdraw screen receives the available 250, not the 300 deposited.
		assertEquals(250.0, withdraw.getDoubleExtra("yue", 0), 0.001);
		click(a, R.id.chongzhi);
		assertEquals(ZhanghuChongzhiActivity.class.getName(), opened(a));
		click(a, R.id.my_bankcard);
		Intent cards = next(a);
		assertEquals(AddWalletActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals(1, cards.getIntExtra("type", 0));
		click(a, R.id.zhifu_password);
		assertEquals(ZhifuSmsActivity.class.getName(), opened(a));
		click(a, R.id.jilu);
		assertEquals(RecordActivity.class.getName(), opened(a));

		// set_password 0 switches the label to the set-password text instead of the
		// change-password one.
		MyWallet b = start(MyWallet.class, new Intent(context(), MyWallet.class).putExtra("set_password", 0));
		assertEquals("设置支付密码", text(b, R.id.set_text));
	}

	@Test
	public void buyMembershipFromTheWallet() {
		int id = user("13800000001");
		deposit(id, "1000");
		login(id, "13800000001");
		HuiYuanRZActivity info = start(HuiYuanRZActivity.class);
		click(info, R.id.imageview4);
		HuiYuanRZPayActivity a = start(HuiYuanRZPayActivity.class, next(info));
		// Tier one costs 800, as the ledger remark below records, so the 1000 deposit drops to
		// 200.
		pay(a, R.id.radio_vip1).findViewById(R.id.btn_sure).performClick();
		enterPayPassword("123456");
		assertEquals("会员申请成功", toast());
		assertTrue(a.isFinishing());
		assertEquals(200.0, balance(id), 0.001);
		Map<String, Object> paid = backend.db.where("cardlog", "FinaSortStr", "支付").get(0);
		assertEquals("会员价：:800", paid.get("CardBank"));
	}

	@Test
	public void membershipNeedsTierBalanceAndThePayPassword() {
		int id = user("13800000001");
		deposit(id, "1000");
		login(id, "13800000001");
		HuiYuanRZPayActivity a = start(HuiYuanRZPayActivity.class);
		click(a, R.id.btn_pay);
		assertEquals("请选择会员方式", toast());

		// Tier two costs 2000 against a 1000 balance, so the dialog reports a shortfall of 1000.0,
		// and confirming sends the user to top up instead of asking for the password.
		Dialog shortOf = pay(a, R.id.radio_vip2);
		assertEquals("需支付2000元会员费\n余额不足还需支付1000.0元", ((TextView) shortOf.findViewById(R.id.text1)).getText().toString());
		shortOf.findViewById(R.id.btn_sure).performClick();
		assertEquals(ZhanghuChongzhiActivity.class.getName(), opened(a));

		pay(a, R.id.radio_vip1).findViewById(R.id.btn_sure).performClick();
		enterPayPassword("654321");
		assertEquals("密码错误", toast());
		assertEquals(1000.0, balance(id), 0.001);

		// Blanking the stored pay password makes the next entry end with the not-set toast and a
		// jump to ZhifuSmsActivity; the balance stays 1000 in both failed cases.
		backend.db.first("user", "ID", id).put("PayPwd", "");
		enterPayPassword("123456");
		assertEquals("未设置支付密码", toast());
		assertEquals(ZhifuSmsActivity.class.getName(), opened(a));
		assertEquals(1000.0, balance(id), 0.001);
	}
}
