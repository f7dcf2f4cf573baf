/*
 * Tests resetting a password by SMS code and changing it from the settings, by typing into form
 * fields and reading the toast and the backend user table. The reset flow must request a code
 * before submitting, because the code is read from the sms table only after that request. The
 * change flow logs in first, so the old password is checked against the stored one, which the
 * assertions show user() seeds as 123456.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** Resetting a forgotten login password by SMS code, and changing it from the settings. */
public class PasswordTest extends AppTestCase {

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		int id = user("13800000001");
		PasswordActivity a = start(PasswordActivity.class);
		type(a, R.id.et_register_phone, "13800000001");
		click(a, R.id.et_register_getyanzheng);
		// The code is read back from the backend's sms row for that phone, so it matches what the
		// request produced.
		type(a, R.id.et_register_yanzhengma, (String) backend.db.first("sms", "Mobile", "13800000001").get("Code"));
		type(a, R.id.et_register_password, "newpass1");
		click(a, R.id.et_register_submit);
		// The success toast has the user id appended to its text.
		assertEquals("修改成功" + id, toast());
		assertEquals("newpass1", backend.db.first("user", "UserID", id).get("Password"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void resetChecksPhoneCodeAndPasswordLength() {
		user("13800000001");
		PasswordActivity a = start(PasswordActivity.class);
		// Nine digits is too short, so both the code request and the submit are refused.
		type(a, R.id.et_register_phone, "138000000");
		click(a, R.id.et_register_getyanzheng);
		assertEquals("请输入正确的手机号！", toast());
		click(a, R.id.et_register_submit);
		assertEquals("请输入正确的手机号！", toast());
		type(a, R.id.et_register_phone, "13800000001");
		// A code typed before any was requested is refused.
		type(a, R.id.et_register_yanzhengma, "123456");
		type(a, R.id.et_register_password, "newpass1");
		click(a, R.id.et_register_submit);
		assertEquals("验证码错误！", toast());
		click(a, R.id.et_register_getyanzheng);
		String code = (String) backend.db.first("sms", "Mobile", "13800000001").get("Code");
		// The real code with one extra digit is still wrong, so the whole string must match.
		type(a, R.id.et_register_yanzhengma, code + "0");
		click(a, R.id.et_register_submit);
		assertEquals("验证码错误！", toast());
		type(a, R.id.et_register_yanzhengma, code);
		// "short" has 5 characters, under the 6–10 range.
		type(a, R.id.et_register_password, "short");
		click(a, R.id.et_register_submit);
		assertEquals("密码必须为6-10个字符！", toast());
		// None of the refused attempts changed the stored password.
		assertEquals("123456", backend.db.first("user", "Mobile", "13800000001").get("Password"));
	}

	@Test
	public void loggedInDriverChangesHisPassword() {
		int id = user("13800000002");
		login(id, "13800000002");
		SetPasswordActivity a = start(SetPasswordActivity.class);
		type(a, R.id.old_password, "654321");
		type(a, R.id.new_password, "changed9");
		click(a, R.id.btn_add);
		assertEquals("原密码错误！", toast());
		assertEquals("123456", backend.db.first("user", "UserID", id).get("Password"));
		type(a, R.id.old_password, "123456");
		type(a, R.id.new_password, "changed9");
		click(a, R.id.btn_add);
		assertEquals("修改成功" + id, toast());
		assertEquals("changed9", backend.db.first("user", "UserID", id).get("Password"));
		// The new password is also written to the userInfo preferences.
		assertEquals("changed9", prefs("userInfo").getString("password", ""));
		assertTrue(a.isFinishing());
	}
}
