/*
 * Tests the welcome screen's two buttons and both login modes. A password login or an SMS code
 * login must store the account in the userInfo preferences and open the tab screen. Bad input, an
 * unknown or wrong account, and a shipper account are each refused with a toast, and nothing is
 * stored.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;


/** Logging in (password or SMS code) and the welcome screen that leads there. */
public class LoginTest extends AppTestCase {

	/** An account as user/register stores it (password 123456), with a real name. */
	private int account(String phone, int userType) {
		// The user type and real name are written straight into the stored user row after
		// registration; TrueName is later expected in the preferences.
		int id = user(phone);
		backend.db.first("user", "ID", id).put("UserType", userType);
		backend.db.first("user", "ID", id).put("TrueName", "张三");
		return id;
	}

	@Test
	public void welcomeLeadsToLoginAndRegister() {
		IndexActivity a = start(IndexActivity.class);
		click(a, R.id.loginBtn);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.regist_button);
		assertEquals(RegisterActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void passwordLoginStoresTheAccountAndOpensTheTabs() {
		int id = account("13800000001", 0);
		LoginActivity a = start(LoginActivity.class);
		// The phone is typed with spaces, but Mobile is stored as 13800000001, so spaces do not
		// fail the length check.
		type(a, R.id.phone, "138 0000 0001");
		type(a, R.id.password, "123456");
		click(a, R.id.loginBtn);
		assertEquals("登录成功！", toast());
		SharedPreferences p = prefs("userInfo");
		assertEquals(id, p.getInt("UserID", 0));
		assertEquals("13800000001", p.getString("Mobile", ""));
		// The plain password is kept in the preferences along with the ID, phone and name.
		assertEquals("123456", p.getString("password", ""));
		assertEquals("张三", p.getString("TrueName", ""));
		assertEquals(TabHostActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void smsLoginWithTheSentCode() {
		int id = account("13800000002", 0);
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.rb_code);
		// Ten digits are rejected before any code is sent.
		type(a, R.id.phone, "1380000000");
		click(a, R.id.et_register_getyanzheng);
		assertEquals("请输入正确的手机号！", toast());
		type(a, R.id.phone, "13800000002");
		click(a, R.id.et_register_getyanzheng);
		String sent = (String) backend.db.first("sms", "Mobile", "13800000002").get("Code");
		// Picks a code that is certain to differ from the one stored in the sms table, so the
		// first attempt must fail.
		type(a, R.id.et_code, "000000".equals(sent) ? "111111" : "000000");
		click(a, R.id.loginBtn);
		assertEquals("验证码错误！", toast());
		type(a, R.id.et_code, sent);
		click(a, R.id.loginBtn);
		assertEquals("登录成功！", toast());
		assertEquals(id, prefs("userInfo").getInt("UserID", 0));
		assertEquals(TabHostActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void loginChecksAndRefusals() {
		account("13800000003", 0);
		account("13800000004", 1);
		LoginActivity a = start(LoginActivity.class);
		// A seven-digit number fails the phone check before the password is looked at.
		type(a, R.id.phone, "1380000");
		type(a, R.id.password, "123456");
		click(a, R.id.loginBtn);
		assertEquals("请输入正确的手机号", toast());
		type(a, R.id.phone, "13800000003");
		type(a, R.id.password, "");
		click(a, R.id.loginBtn);
		assertEquals("请输入密码", toast());
		type(a, R.id.password, "wrong");
		click(a, R.id.loginBtn);
		assertEquals("密码错误", toast());
		type(a, R.id.phone, "13900000009");
		click(a, R.id.loginBtn);
		assertEquals("用户名不存在", toast());
		type(a, R.id.phone, "13800000004");
		type(a, R.id.password, "123456");
		click(a, R.id.loginBtn);
		// A user of type 1 is refused even with the right password.
		assertEquals("货主账号不可登录车主版", toast());
		// After every refusal, no UserID is saved and no activity is started.
		assertEquals(0, prefs("userInfo").getInt("UserID", 0));
		assertEquals(null, next(a));
	}
}
