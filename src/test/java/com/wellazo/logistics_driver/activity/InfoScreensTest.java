/*
 * Checks that the three read-only detail pages show the truck, cargo and freight-term values
 * passed to them as intent extras. The freight page turns a payment-type code into its label, and
 * the cargo page loads its picture from a URL served by the fake backend.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

/** The read-only pages that show a listing's truck, cargo and freight terms from what they are given. */
public class InfoScreensTest extends AppTestCase {
	/**
	 * Builds a freight-terms intent with fixed amounts and flags, so only the payment-type code
	 * differs between the two screens the test opens.
	 */
	private Intent terms(String payType) {
		return new Intent(context(), ShowYunFeiInfo.class).putExtra("isprice", "否").putExtra("yixiangjiage", "5000")
				.putExtra("xianjin", "3000").putExtra("edyouka", "2000").putExtra("fapiao", "是").putExtra("huidan", "否")
				.putExtra("daili_huidan", "否").putExtra("daishoudaikuan", "否").putExtra("fukuanfangshi", payType);
	}

	@Test
	public void infoPagesShowWhatTheyAreGiven() {
		ShowYunFeiInfo f = start(ShowYunFeiInfo.class, terms("1"));
		assertEquals("5000", text(f, R.id.ed_yixiangjiage));
		assertEquals("2000", text(f, R.id.edyouka));
		// Payment-type code "1" is shown as 到付, and the next line checks that code "3" is shown as
		// 月结.
		assertEquals("到付", text(f, R.id.fukuanfangshi_text));
		assertEquals("月结", text(start(ShowYunFeiInfo.class, terms("3")), R.id.fukuanfangshi_text));

		ShowCarType t = start(ShowCarType.class, new Intent(context(), ShowCarType.class).putExtra("iszheng", "整车")
				.putExtra("cartype", "低平板车").putExtra("type_chang", "13米").putExtra("type_diban", "0.8米"));
		assertEquals("低平板车", text(t, R.id.tv_cartype));
		assertEquals("0.8米", text(t, R.id.edtype_diban));

		// The picture URL is the test host plus the path the backend's file store returns for the
		// stored bytes, so the page has to fetch it from the fake backend.
		String pic = "http://logistics.example" + backend.db.putFile("goods.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		ShowHuoYuanInfo g = start(ShowHuoYuanInfo.class, new Intent(context(), ShowHuoYuanInfo.class).putExtra("name", "变压器")
				.putExtra("zhongliang", "80").putExtra("image_picture", pic));
		assertEquals("变压器", text(g, R.id.goodsname));
		// A non-null drawable shows that the image was loaded from the URL, not just that the view
		// exists.
		assertNotNull(((ImageView) g.findViewById(R.id.image_picture)).getDrawable());
	}
}
