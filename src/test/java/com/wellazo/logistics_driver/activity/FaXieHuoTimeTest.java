/*
 * Checks the two ship and unload time pickers. FaXieHuoTimeActivity returns the ship time, unload
 * time and deadline with result code 3 and saves its entries to preferences, and
 * FaXieHuoTimePuActivity shows those saved entries when started. The Pu variant refuses to save
 * without a ship date and returns an empty unload date when no deadline is chosen.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking the ship/unload dates and the deadline of a listing (big-goods and ordinary-goods variants). */
public class FaXieHuoTimeTest extends AppTestCase {

	@Test
	public void returnsTheDatesAndDeadlineAndKeepsThemForNextTime() {
		FaXieHuoTimeActivity a = start(FaXieHuoTimeActivity.class);
		// The date is picked one day ahead, and the field shows it with a "明天" prefix.
		String day = pickDate(a, R.id.edtime, 1);
		assertEquals("明天" + day, text(a, R.id.edtime));
		type(a, R.id.fatime, "9:5");
		type(a, R.id.edxiehuo_time, "2030-6-2");
		click(a, R.id.edjiezhi_times);
		((GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv)).performItemClick(null, 10, 10);
		assertEquals("72", text(a, R.id.edjiezhi_times));
		click(a, R.id.save);

		assertEquals(3, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("明天" + day + " 9:5", r.getStringExtra("fahuotime"));
		// The unload date is returned with a trailing space, because no unload time was entered.
		assertEquals("2030-6-2 ", r.getStringExtra("xiehuotime"));
		assertEquals("72", r.getStringExtra("jiezhishijian"));
		assertTrue(a.isFinishing());
		FaXieHuoTimePuActivity again = start(FaXieHuoTimePuActivity.class);
		// A different picker class shows the same saved ship date, time and deadline, so both read
		// the same stored entries.
		assertEquals("明天" + day, text(again, R.id.edtime));
		assertEquals("9:5", text(again, R.id.fatime));
		assertEquals("72", text(again, R.id.edjiezhi_times));
	}

	@Test
	public void shipDateIsRequiredAndUnloadDateGoesOnlyWithTheDeadline() {
		FaXieHuoTimePuActivity a = start(FaXieHuoTimePuActivity.class);
		click(a, R.id.save);
		assertEquals("请选择发货日期", toast());
		assertFalse(a.isFinishing());
		type(a, R.id.edtime, "2030-6-1");
		type(a, R.id.edxiehuo_time, "2030-6-2");
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("2030-6-1 ", r.getStringExtra("fahuotime"));
		// Without a deadline the unload date is returned empty and the saved xiehuodate preference
		// is empty, even though a date was typed.
		assertEquals("", r.getStringExtra("xiehuotime"));
		assertEquals("", r.getStringExtra("jiezhishijian"));
		assertEquals("", prefs("goods").getString("xiehuodate", ""));
	}
}
