/*
 * These tests run the registration screen against the backend's sms and user tables. askCode types
 * the phone, asks for a code and reads back the code the backend stored for that phone, so a test
 * can type the real one. A successful submit stores the user, fills the userInfo preferences,
 * opens PrefectActivity and finishes the screen. Each refusal shows a toast and leaves the user
 * table as it was.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** Registering a driver account with the SMS code, then the automatic login. */
public class RegisterTest extends AppTestCase {

	/** The register screen with the phone typed and the code asked for; returns the code the backend sent. */
	private String askCode(RegisterActivity a, String phone) {
		type(a, R.id.et_register_phone, phone);
		click(a, R.id.et_register_getyanzheng);
		// The code is not fixed, so it is read from the first sms row for that phone.
		return (String) backend.db.first("sms", "Mobile", phone).get("Code");
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndOpensTheProfileStep() {
		RegisterActivity a = start(RegisterActivity.class);
		// askCode runs as an argument here, so the phone is typed and the code requested before
		// the code field is filled.
		type(a, R.id.et_register_yanzhengma, askCode(a, "13800000009"));
		type(a, R.id.et_register_password, "abc123");
		type(a, R.id.et_codetel, "13800000001");
		click(a, R.id.et_register_submit);
		assertEquals("注册成功", toast());
		Map<String, Object> u = backend.db.first("user", "Mobile", "13800000009");
		assertEquals("abc123", u.get("Password"));
		// The screen registers accounts with UserType 0, and the et_codetel entry is kept as
		// CodeTel.
		assertEquals(0, u.get("UserType"));
		assertEquals("13800000001", u.get("CodeTel"));
		SharedPreferences p = prefs("userInfo");
		// The automatic login keeps the backend's UserID, the phone and the plain password in
		// userInfo.
		assertEquals(u.get("UserID"), p.getInt("UserID", 0));
		assertEquals("13800000009", p.getString("Mobile", ""));
		assertEquals("abc123", p.getString("password", ""));
		assertEquals(PrefectActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void phoneCodeAndPasswordAreCheckedBeforeAnythingIsSent() {
		RegisterActivity a = start(RegisterActivity.class);
		// A ten-digit phone is refused before any code is requested, so the sms table stays empty.
		type(a, R.id.et_register_phone, "1380000000");
		click(a, R.id.et_register_getyanzheng);
		assertEquals("请输入正确的手机号！", toast());
		assertTrue(backend.db.table("sms").isEmpty());
		// Submitting with that phone still in the field is refused with the same toast.
		click(a, R.id.et_register_submit);
		assertEquals("请输入正确的手机号！", toast());
		String code = askCode(a, "13800000009");
		// A code sure to differ from the real one: 222222 if the real code is 111111, otherwise
		// 111111.
		type(a, R.id.et_register_yanzhengma, code.equals("111111") ? "222222" : "111111");
		type(a, R.id.et_register_password, "abc123");
		click(a, R.id.et_register_submit);
		assertEquals("验证码错误！", toast());
		type(a, R.id.et_register_yanzhengma, code);
		// Passwords of 5 and 11 characters, one on each side of the allowed 6 to 10.
		type(a, R.id.et_register_password, "abc12");
		click(a, R.id.et_register_submit);
		assertEquals("密码必须为6-10个字符！", toast());
		type(a, R.id.et_register_password, "abcdefghijk");
		click(a, R.id.et_register_submit);
		assertEquals("密码必须为6-10个字符！", toast());
		assertTrue(backend.db.table("user").isEmpty());
	}

	@Test
	public void aRegisteredPhoneIsRefused() {
		// A user with this phone already exists. A code is still sent, but the submit is refused,
		// the user table keeps its one row and no screen is opened.
		user("13800000009");
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.et_register_yanzhengma, askCode(a, "13800000009"));
		type(a, R.id.et_register_password, "abc123");
		click(a, R.id.et_register_submit);
		assertEquals("用户名已注册", toast());
		assertEquals(1, backend.db.table("user").size());
		assertNull(next(a));
	}
}
