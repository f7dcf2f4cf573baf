/*
 * Drives the advert detail screen through Robolectric, choosing the page with the "viewid" extra,
 * and checks its buttons against the in-memory backend database. The apply tests log a user in
 * first, because the apply forms read the logged-in account. The agent form and the card form both
 * write a row to the "join" table, and the two rows differ in JoinType. A user without reviewed
 * real-name data gets a prompt dialog instead of the agent form. The loan advert is a separate
 * activity whose button raises a call intent.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The advert pages: applying to become an agent (代理加盟) or for the card (一卡通); the loan advert's call button. */
public class AdvertTest extends AppTestCase {

	/**
	 * Starts the advert screen on one page; the same index picks the title, 0 to 4, in the order
	 * eachPageHasItsTitle lists them.
	 */
	private GuangGaoXiangqing page(int viewid) {
		return start(GuangGaoXiangqing.class, new Intent(context(), GuangGaoXiangqing.class).putExtra("viewid", viewid));
	}

	/**
	 * Edits the backend user row in place to add the name and ID-card number the agent form
	 * checks, then logs in. Unlike the test below, it does not set State to 0, which there makes
	 * the form report the data as unreviewed.
	 */
	private int reviewedUser(String phone) {
		int id = user(phone);
		Map<String, Object> u = backend.db.first("user", "ID", id);
		u.put("TrueName", "张三");
		u.put("CardNo", "410102199001011234");
		login(id, phone);
		return id;
	}

	/**
	 * Fills all four fields the two apply forms share, using a fixed phone and e-mail so only the
	 * contact name varies between tests.
	 */
	private static void fill(AlertDialog form, String name) {
		((TextView) form.findViewById(R.id.lianxiren)).setText(name);
		((TextView) form.findViewById(R.id.tel)).setText("13900000081");
		((TextView) form.findViewById(R.id.email)).setText("a@b.cn");
		((TextView) form.findViewById(R.id.address)).setText("郑州市金水区");
	}

	@Test
	public void eachPageHasItsTitle() {
		// Index v of this array is the viewid passed to page().
		String[] titles = {"诚信保障", "代理加盟", "运费说明", "办一卡通", "用户指南"};
		for (int v = 0; v < titles.length; v++) {
			assertEquals(titles[v], text(page(v), R.id.title));
		}
	}

	@Test
	public void aReviewedUserAppliesToBecomeAnAgent() {
		int me = reviewedUser("13900000081");
		GuangGaoXiangqing a = page(1);
		click(a, R.id.imageview2);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请填写加盟信息", ((TextView) form.findViewById(R.id.title)).getText().toString());
		// Submitting before anything is filled in is refused with the incomplete-data toast.
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请完整填写申请信息", toast());
		fill(form, "张三");
		form.findViewById(R.id.tijiao).performClick();
		// settle() lets the submit request finish, so the success toast and the join row exist
		// before they are checked.
		settle();
		assertEquals("提交申请成功，请等待审核", toast());
		Map<String, Object> j = backend.db.first("join", "UserID", me);
		// JoinType "0" marks an agent application; the card form writes "1".
		assertEquals("0", j.get("JoinType"));
		assertEquals("张三", j.get("LinkName"));
		assertEquals("郑州市金水区", j.get("Address"));
	}

	@Test
	public void theAgentFormNeedsRealNameDataThatWasReviewed() {
		int me = user("13900000082");
		login(me, "13900000082");
		GuangGaoXiangqing a = page(1);
		click(a, R.id.imageview2);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("资料尚未完善，请前往认证", ((TextView) d.findViewById(R.id.texts)).getText().toString());
		// The dialog's confirm button leads to the profile-completion activity.
		d.findViewById(R.id.btn_sure).performClick();
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
		Map<String, Object> u = backend.db.first("user", "ID", me);
		u.put("TrueName", "张三");
		u.put("CardNo", "410102199001011234");
		// With the name and ID number now present but State 0, the next click shows a different
		// prompt, so the account is read again on each click; neither case writes a join row.
		u.put("State", 0);
		click(a, R.id.imageview2);
		d = ShadowDialog.getLatestDialog();
		assertEquals("资料尚未审核，是否立即认证？", ((TextView) d.findViewById(R.id.texts)).getText().toString());
		assertTrue(backend.db.table("join").isEmpty());
	}

	@Test
	public void anyoneAppliesForTheCard() {
		int me = user("13900000083");
		login(me, "13900000083");
		GuangGaoXiangqing a = page(3);
		click(a, R.id.imageview2);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请填写办理信息", ((TextView) form.findViewById(R.id.title)).getText().toString());
		fill(form, "王五");
		form.findViewById(R.id.tijiao).performClick();
		settle();
		assertEquals("提交办理成功，请等待审核", toast());
		assertEquals("1", backend.db.first("join", "UserID", me).get("JoinType"));
	}

	@Test
	public void theLoanAdvertCallsItsNumber() {
		DaiKuanActivity a = start(DaiKuanActivity.class);
		click(a, R.id.imageview2);
		Intent call = next(a);
		// ACTION_CALL dials the number directly rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345678901", call.getDataString());
	}
}
