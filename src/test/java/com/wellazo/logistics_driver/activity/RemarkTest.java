/*
 * Picks a car remark in the grid and types a remark. Saving returns result code 7 with remarks,
 * carremark and carremarkid (901 for 需要篷布), and a new RemarkActivity shows the typed remark again.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** Picking the remark and the car remark (需要篷布 ...) a publishing form gets back. */
public class RemarkTest extends AppTestCase {
	@Test
	public void remarkAndCarRemarkGoBackToTheFormAndTheRemarkIsKept() {
		RemarkActivity a = start(RemarkActivity.class);
		tap((GridView) a.findViewById(R.id.gv), "需要篷布");
		type(a, R.id.et_beizhu, "轻拿轻放");
		click(a, R.id.save);
		assertEquals(7, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("轻拿轻放", r.getStringExtra("remarks"));
		assertEquals("需要篷布", r.getStringExtra("carremark"));
		assertEquals(901, r.getIntExtra("carremarkid", 0));
		assertEquals("轻拿轻放", text(start(RemarkActivity.class), R.id.et_beizhu));
	}
}
