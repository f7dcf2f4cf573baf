/*
 * Checks the company verification screen for three users. An approved one (State 1) sees the
 * stored company name, address and licence image, with the form button hidden. One awaiting
 * approval (State 0) sees 审核中 and a button to the profile form. One with no company data sees the
 * prompt to complete it.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** The company verification page: company data, licence photo and the review state. */
public class CompanyReviewTest extends AppTestCase {
	/** A user whose company data (with a licence photo) the profile form stored, in that review state. */
	private void company(int state) {
		int id = user("13900000001");
		Map<String, Object> u = backend.db.first("user", "UserID", id);
		u.put("CompanyName", "郑州顺达物流有限公司");
		u.put("ComAddress", "郑州市管城区");
		// ZhiPic holds the reference putFile returns for a stored file, so the screen has an image
		// to load.
		u.put("ZhiPic", backend.db.putFile("zhi.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
		u.put("State", state);
		login(id, "13900000001");
	}

	@Test
	public void anApprovedCompanyShowsItsDataAndTheApproval() {
		company(1);
		QiYeRZActivity a = start(QiYeRZActivity.class);
		assertEquals("郑州顺达物流有限公司", text(a, R.id.et_company));
		assertEquals("郑州市管城区", text(a, R.id.companyaddress));
		assertEquals("审核通过", text(a, R.id.states));
		assertEquals(View.GONE, a.findViewById(R.id.btn_wanshanziliao).getVisibility());
		assertNotNull(((ImageView) a.findViewById(R.id.iv_yinyezhizhao)).getDrawable());
	}

	@Test
	public void underReviewOrWithoutCompanyTheFormIsOffered() {
		company(0);
		QiYeRZActivity a = start(QiYeRZActivity.class);
		assertEquals("审核中", text(a, R.id.states));
		click(a, R.id.btn_wanshanziliao);
		assertEquals(WanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
		login(user("13900000002"), "13900000002");
		assertEquals("完善资料进行审核", text(start(QiYeRZActivity.class), R.id.states));
	}
}
