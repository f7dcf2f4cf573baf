/*
 * Drives the shop tab through its application dialog. Submitting with one field still empty is
 * refused with a toast, while filling every field lets the submission through. The cancel button
 * closes the dialog, and the other-shops button opens the shop list screen.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shop tab: the application form for opening a shop, and other shops. */
public class ShopTest extends AppTestCase {

	@Test
	public void shopApplicationNeedsEveryField() {
		ShopActivity a = start(ShopActivity.class);
		click(a, R.id.shengqing);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("请填写申请信息", ((TextView) d.findViewById(R.id.title)).getText().toString());
		((EditText) d.findViewById(R.id.lianxiren)).setText("王五");
		((EditText) d.findViewById(R.id.tel)).setText("13900000001");
		((EditText) d.findViewById(R.id.email)).setText("wang@example.com");
		d.findViewById(R.id.tijiao).performClick();
		// Contact, phone and email are filled but the remark is still empty, so the form is
		// refused.
		assertEquals("请完整填写申请信息", toast());
		((EditText) d.findViewById(R.id.remark)).setText("经营轮胎");
		d.findViewById(R.id.tijiao).performClick();
		assertEquals("申请成功", toast());
		d.findViewById(R.id.quxiao).performClick();
		assertEquals(false, d.isShowing());
		click(a, R.id.other);
		assertEquals(ShopInfoActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
