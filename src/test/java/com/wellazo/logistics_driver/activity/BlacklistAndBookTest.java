/*
 * Covers two server-backed lists. The truck-owner blacklist is built from complaints filed with
 * com/new and shows each driver's name, plate and complaint. The address book is uploaded with
 * book/sms and paged back ten rows at a time, newest first. More rows are loaded by calling
 * onLoadMore, then idling the main looper and settling the request.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.time.Duration;

/** The carrier blacklist (search by phone) and the address book kept on the server. */
public class BlacklistAndBookTest extends AppTestCase {

	/** A driver someone complained about (com/new), with his truck. */
	private void complaintAbout(String phone, String name, String plate, String comment) {
		int driver = user(phone);
		backend.db.first("user", "UserID", driver).put("TrueName", name);
		// Splits the plate the way car/new takes it: first character, second character, then the
		// rest.
		call("car/new", "Userid", driver, "CarNo1", plate.substring(0, 1), "CarNo2", plate.substring(1, 2), "CarNo3",
				plate.substring(2));
		// The complaint targets the driver through touserid.
		call("com/new", "objid", 1, "userid", 99, "touserid", driver, "comment", comment);
	}

	@Test
	public void searchTheCarrierBlacklistByPhone() {
		complaintAbout("13811110000", "张三", "苏E12345", "运输途中甩货");
		complaintAbout("13922220000", "李四", "浙A54321", "私自加价");
		ChezhuBlackList a = start(ChezhuBlackList.class);
		ListView lv = a.findViewById(R.id.lv_blacklist);
		assertEquals(2, rows(lv));
		// A prefix of one driver's phone is enough to match only that driver.
		type(a, R.id.phone, "1392222");
		click(a, R.id.btn_search);
		lv = a.findViewById(R.id.lv_blacklist);
		assertEquals(1, rows(lv));
		assertEquals("李四", rowText(lv, 0, R.id.username));
		assertEquals("浙A54321", rowText(lv, 0, R.id.carno));
		assertEquals("私自加价", rowText(lv, 0, R.id.remark));
	}

	@Test
	public void addressBookPagesThroughTheServerContacts() {
		int me = user("13800000001");
		login(me, "13800000001");
		for (int i = 0; i < 12; i++) {
			// Uploads twelve numbers, one per call; the first row is the last one uploaded.
			call("book/sms", "userid", me, "username", "13800000001", "bookjson", "1370000" + (1000 + i));
		}
		BookActivity a = start(BookActivity.class);
		ListView lv = a.findViewById(R.id.lv_contacts);
		assertEquals(10, rows(lv));
		assertEquals("13700001011", rowText(lv, 0, R.id.contacttel));
		a.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		settle();
		assertEquals(12, rows(lv));
		assertEquals("13700001000", rowText(lv, 11, R.id.contacttel));
		a.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		settle();
		// A load-more after the last row shows this toast instead of adding rows.
		assertEquals("没有更多的数据了", toast());
	}
}
