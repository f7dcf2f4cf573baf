/*
 * Checks the blacklist menu's three entries and the cargo-owner blacklist. That list shows users
 * marked with UserType 1 who have complaints stored by com/new, together with their name, phone,
 * complaint and ComAddress. It searches by a phone prefix and pages ten rows at a time, adding
 * each later page to the adapter it already has.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** The blacklist menu and the cargo-owner blacklist search. */
public class BlacklistTest extends AppTestCase {

	/** A cargo owner (UserType 1) with the complaints com/new stores about him. */
	private void owner(String phone, String name, String... complaints) {
		// Marks the new user as a cargo owner in the backend row, then files one complaint per
		// string against him.
		int id = user(phone);
		Map<String, Object> u = backend.db.first("user", "ID", id);
		u.put("UserType", 1);
		u.put("TrueName", name);
		u.put("ComAddress", "江苏苏州");
		for (String c : complaints) {
			call("com/new", "objid", 1, "userid", 99, "touserid", id, "comment", c);
		}
	}

	@Test
	public void menuOpensTheRulesAndBothLists() {
		MyBlacklist a = start(MyBlacklist.class);
		click(a, R.id.info);
		BlackTreatyActivity t = start(BlackTreatyActivity.class, next(a));
		assertEquals("说明", text(t, R.id.title));
		assertTrue(text(t, R.id.info).contains("黑名单"));
		click(a, R.id.btn_chezhu);
		assertEquals(ChezhuBlackList.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_huozhu);
		assertEquals(HuoBlackList.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void cargoOwnerBlacklistSearchByPhone() {
		owner("13900000001", "赵六", "拖欠运费");
		owner("13700000002", "钱七", "虚假货源");
		// A third user, not marked as a cargo owner, also gets a complaint; the count of 2 shows
		// the list leaves him out.
		user("13600000003");
		call("com/new", "objid", 1, "userid", 99, "touserid", 3, "comment", "司机迟到");
		HuoBlackList a = start(HuoBlackList.class);
		ListView list = a.findViewById(R.id.lv_blacklist);
		assertEquals(2, rows(list));
		type(a, R.id.phone, "1390000");
		click(a, R.id.btn_search);
		list = a.findViewById(R.id.lv_blacklist);
		assertEquals(1, rows(list));
		assertEquals("赵六", rowText(list, 0, R.id.username));
		assertEquals("13900000001", rowText(list, 0, R.id.phone));
		assertEquals("拖欠运费", rowText(list, 0, R.id.remark));
		assertEquals("江苏苏州", rowText(list, 0, R.id.address));
	}

	@Test
	public void cargoOwnerBlacklistLoadsMorePages() {
		// Twelve complaints against one owner give twelve rows: ten on the first page, two after a
		// load-more, then the no-more toast.
		String[] many = new String[12];
		for (int i = 0; i < many.length; i++) {
			many[i] = "投诉" + i;
		}
		owner("13900000001", "赵六", many);
		HuoBlackList a = start(HuoBlackList.class);
		ListView list = a.findViewById(R.id.lv_blacklist);
		Object shown = list.getAdapter();
		assertEquals(10, rows(list));
		loadMore(a);
		assertEquals(12, rows(list));
		// The load-more must add rows to the same adapter instead of replacing it.
		assertSame("the next page is added to the list in place", shown, list.getAdapter());
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
	}

}
