package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** The driver's wallet records, newest first. */
public class WalletRecordTest extends AppTestCase {
	/**
	 * Reads the text of one labelled view inside a list row.
	 */
	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void queryShowsTheWalletEntries() {
		int driver = user("13900000002");
		int owner = user("13900000001");
		deposit(driver, "300");
		// The 200 goes to the owner as his own income entry, so the driver's list shows only the
		// deposit and this payment.
		call("card/pay", "userid", driver, "num", "200", "touserid", owner, "tonum", "200", "remak", "车主定金:200");
		login(driver, "13900000002");
		RecordActivity a = start(RecordActivity.class);
		click(a, R.id.btn_add);
		ListView l = a.findViewById(R.id.record_list);
		assertEquals(2, l.getAdapter().getCount());
		View paid = row(l, 0);
		// Newest first puts the payment in row 0 and the 300 top-up in row 1.
		assertEquals("支付", cell(paid, R.id.type));
		assertEquals("-200元", cell(paid, R.id.price));
		assertEquals("车主定金:200", cell(paid, R.id.remark));
		assertEquals("充值", cell(row(l, 1), R.id.type));
		assertEquals("300元", cell(row(l, 1), R.id.price));
	}

	@Test
	public void queryListsJustThePickedDays() {
		int driver = user("13900000002");
		deposit(driver, "300");
		int old = call("card/pay", "userid", driver, "num", "100", "remak", "信息费");
		// Backdated to 2020, this entry falls before the chosen range.
		backend.db.first("cardlog", "ID", old).put("SysTimeStr", "2020-01-05 09:30");
		int inside = call("card/pay", "userid", driver, "num", "50", "remak", "定金");
		// Five days ago lies inside the range of seven days ago to yesterday.
		backend.db.first("cardlog", "ID", inside).put("SysTimeStr", java.time.LocalDate.now().minusDays(5) + " 18:00");
		// This one is stamped today, after the range's last day, so it is dropped too.
		call("card/pay", "userid", driver, "num", "20", "remak", "保险");
		login(driver, "13900000002");
		MyWallet w = start(MyWallet.class, new Intent(context(), MyWallet.class).putExtra("set_password", 1));
		click(w, R.id.jilu);
		RecordActivity a = start(RecordActivity.class, next(w));
		pickDate(a, R.id.from_time, -7);
		pickDate(a, R.id.to_time, -1);
		click(a, R.id.btn_add);
		ListView l = a.findViewById(R.id.record_list);
		// Only the entry from five days ago is left out of the three payments.
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("定金", cell(row(l, 0), R.id.remark));
	}
}
