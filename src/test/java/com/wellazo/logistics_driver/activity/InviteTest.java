/*
 * Checks inviting a friend by phone number: a valid new number writes an address-book row for the
 * inviter, while an empty or already registered number gets a prompt and writes nothing.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** Inviting a friend by his phone number. */
public class InviteTest extends AppTestCase {
	@Test
	public void inviteAFriendByPhone() {
		int id = user("13900000001");
		login(id, "13900000001");
		RecommendActivity a = start(RecommendActivity.class);
		type(a, R.id.recommendtel, "13900000005");
		click(a, R.id.recommend);
		assertEquals("邀请朋友成功！", toast());
		Map<String, Object> friend = backend.db.first("book", "UserID", id);
		assertEquals("13900000005", friend.get("ContactTel"));
		// The row's username field holds the inviter's phone number, not the friend's.
		assertEquals("13900000001", friend.get("username"));
		click(a, R.id.fast);
		assertEquals(ContactsActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void anEmptyOrRegisteredNumberIsNotInvited() {
		int id = user("13900000001");
		user("13900000006");
		login(id, "13900000001");
		RecommendActivity a = start(RecommendActivity.class);
		click(a, R.id.recommend);
		assertEquals("请输入好友的手机号", toast());
		type(a, R.id.recommendtel, "13900000006");
		click(a, R.id.recommend);
		assertEquals("您的朋友已注册", toast());
		// Neither refusal wrote a book row: the empty field and the registered number both stop
		// before anything is stored.
		assertEquals(0, backend.db.table("book").size());
	}
}
