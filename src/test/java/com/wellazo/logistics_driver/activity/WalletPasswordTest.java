/*
 * Drives the wallet withdrawal and pay-password screens against the in-memory backend and checks
 * both the toasts shown and the rows the backend stored. withdraw() seeds user 1 with 100 yuan and
 * one bank card and opens the withdraw screen, pickCard() chooses that card, and pin() feeds the
 * grid password box. The PIN tests walk the SMS code screen, a first PIN entry and a second PIN
 * entry, and a second entry that differs leaves PayPwd unset.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Withdrawing the wallet balance to a bank card, and setting the pay password that guards it. */
public class WalletPasswordTest extends AppTestCase {

	/** User 1 with 100 yuan and a bank card, on the withdraw screen as MyWallet opens it (balance in "yue"). */
	private TixianActivity withdraw() {
		int id = user("13800000001");
		// The balance comes from wallet entries, so this deposit is what makes 100 yuan available
		// to card/ti.
		deposit(id, "100");
		call("card/new", "userid", id, "truename", "张三", "cardnum", "6222020200112233", "cardbank", "工商银行");
		login(id, "13800000001");
		// The "yue" extra is the limit the screen checks against, so an amount of 101 is refused
		// before any backend call.
		return start(TixianActivity.class, new Intent(context(), TixianActivity.class).putExtra("yue", 100.0));
	}

	/** Picks the first bank card in AddWalletActivity. */
	private void pickCard(TixianActivity a) {
		// The card list holds only the card stored by withdraw(), so row 0 is that card.
		click(a, R.id.lay_card);
		AddWalletActivity cards = start(AddWalletActivity.class, next(a));
		((ListView) cards.findViewById(R.id.card_list)).performItemClick(null, 0, 0);
		relay(a, cards);
	}

	/** Types the PIN into the grid password box, which has the focus as the keyboard types into it. */
	private void pin(android.app.Activity a, String digits) {
		// The keyboard types into the focused view, so without this focus the digits would not
		// reach the grid.
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.inputView));
		type(a, R.id.inputView, digits);
		// Lets the backend call and screen change that a full PIN starts finish before the caller
		// asserts.
		settle();
	}

	@Test
	public void withdrawToABankCardWithThePayPassword() {
		TixianActivity a = withdraw();
		assertEquals("100.0", text(a, R.id.tv_yue));
		pickCard(a);
		// 2233 is the last four digits of the card number 6222020200112233.
		assertEquals("工商银行尾号(2233)", text(a, R.id.cardinfo));
		type(a, R.id.price, "30");
		click(a, R.id.btn_add);
		// A wrong password only shows a toast; the withdrawal still waits for a correct one.
		enterPayPassword("123459");
		assertEquals("密码错误", toast());
		enterPayPassword("123456");
		assertEquals("提现成功", toast());
		assertTrue(a.isFinishing());
		// 100 − 30 = 70; user 1 is the id of the first user in the emptied data.
		assertEquals(70, balance(1), 0.001);
		// card/ti stores the entry under "提现", with the bank in CardBank and the holder's name and
		// card number copied from the request.
		Map<String, Object> entry = backend.db.where("cardlog", "FinaSortStr", "提现").get(0);
		assertEquals("6222020200112233", entry.get("cardnum"));
		assertEquals("工商银行", entry.get("CardBank"));
		assertEquals("张三", entry.get("truename"));
	}

	@Test
	public void withdrawChecksTheAmountAndTheCard() {
		TixianActivity a = withdraw();
		// The checks run in order: empty amount, amount not above 1, amount above the balance,
		// then no card chosen.
		click(a, R.id.btn_add);
		assertEquals("请输入充值金额", toast());
		type(a, R.id.price, "0");
		click(a, R.id.btn_add);
		assertEquals("充值金额必须大于1", toast());
		type(a, R.id.price, "101");
		click(a, R.id.btn_add);
		assertEquals("提现额不能超过可提现余额", toast());
		type(a, R.id.price, "50");
		click(a, R.id.btn_add);
		assertEquals("请选择银行卡", toast());
		// No popup means the pay password box never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(100, balance(1), 0.001);
	}

	@Test
	public void withoutAPayPasswordTheWithdrawLeadsToSettingOne() {
		TixianActivity a = withdraw();
		// Dropped after withdraw() so card/cppwd answers -1, which the screen reports as no pay
		// password set.
		backend.db.first("user", "UserID", 1).remove("PayPwd");
		pickCard(a);
		type(a, R.id.price, "30");
		click(a, R.id.btn_add);
		enterPayPassword("123456");
		assertEquals("未设置支付密码", toast());
		// The withdraw screen stays open underneath the screen for setting a password.
		assertFalse(a.isFinishing());
		assertEquals(ZhifuSmsActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(100, balance(1), 0.001);
	}

	@Test
	public void setThePayPasswordBySmsCodeAndTwoEqualEntries() {
		int id = user("13800000002");
		backend.db.first("user", "UserID", id).remove("PayPwd");
		login(id, "13800000002");
		ZhifuSmsActivity sms = start(ZhifuSmsActivity.class);
		click(sms, R.id.et_register_getyanzheng);
		// The code is read from the "sms" row that the send-code click stored for this phone.
		type(sms, R.id.et_register_yanzhengma, (String) backend.db.first("sms", "Mobile", "13800000002").get("Code"));
		click(sms, R.id.sure);
		ZhiFuPasswordActivity first = start(ZhiFuPasswordActivity.class, next(sms));
		pin(first, "13579");
		// Five digits are not yet a full PIN, so no screen follows.
		assertNull(next(first));
		pin(first, "135790");
		Intent toSecond = next(first);
		assertEquals("135790", toSecond.getStringExtra("password"));
		ZhiFuPasswordTwoActivity second = start(ZhiFuPasswordTwoActivity.class, toSecond);
		pin(second, "135791");
		assertEquals("错误哦~", toast());
		// After the mismatch the user row still has no PayPwd.
		assertNull(backend.db.first("user", "UserID", id).get("PayPwd"));
		pin(second, "135790");
		assertEquals("设置成功", toast());
		assertEquals("135790", backend.db.first("user", "UserID", id).get("PayPwd"));
		assertTrue(sms.isFinishing() && first.isFinishing() && second.isFinishing());
	}

	@Test
	public void onlyTheSentSmsCodeLeadsToThePinScreens() {
		int id = user("13800000003");
		login(id, "13800000003");
		ZhifuSmsActivity sms = start(ZhifuSmsActivity.class);
		// No code has been sent yet, so any entry is refused.
		type(sms, R.id.et_register_yanzhengma, "000000");
		click(sms, R.id.sure);
		assertEquals("验证码错误！", toast());
		click(sms, R.id.et_register_getyanzheng);
		String code = (String) backend.db.first("sms", "Mobile", "13800000003").get("Code");
		// Picks a code that is sure to differ from the one sent.
		type(sms, R.id.et_register_yanzhengma, code.equals("111111") ? "222222" : "111111");
		click(sms, R.id.sure);
		assertEquals("验证码错误！", toast());
		assertNull(next(sms));
	}
}
