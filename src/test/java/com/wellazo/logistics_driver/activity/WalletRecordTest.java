package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** The driver's wallet records, newest first. */
public class WalletRecordTest extends AppTestCase {
	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void queryShowsTheWalletEntries() {
		int driver = user("13900000002");
		int owner = user("13900000001");
		deposit(driver, "300");
		call("card/pay", "userid", driver, "num", "200", "touserid", owner, "tonum", "200", "remak", "车主定金:200");
		login(driver, "13900000002");
		RecordActivity a = start(RecordActivity.class);
		click(a, R.id.btn_add);
		ListView l = a.findViewById(R.id.record_list);
		assertEquals(2, l.getAdapter().getCount());
		View paid = row(l, 0);
		assertEquals("支付", cell(paid, R.id.type));
		assertEquals("-200元", cell(paid, R.id.price));
		assertEquals("车主定金:200", cell(paid, R.id.remark));
		assertEquals("充值", cell(row(l, 1), R.id.type));
		assertEquals("300元", cell(row(l, 1), R.id.price));
	}
}
