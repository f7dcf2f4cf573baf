/*
 * Robolectric tests that log in a fresh backend account where one is needed, start one account
 * screen, drive it with clicks and typing, and then check toasts, shown texts, result intents and
 * the rows the backend stored.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/** Smaller screens of the account area: feedback, real-name status, the dedicated-line pages and the main tabs. */
public class AccountScreensTest extends AppTestCase {

	/** A picture kept by the backend as sys/upfile keeps it; returns its path. */
	private String picture(int width) {
		// The width is what varies, so a test can tell which stored picture an image view shows;
		// the PNG bytes are stored through putFile, whose returned path goes into the form.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return backend.db.putFile("card.png", out.toByteArray());
	}

	@Test
	public void sendFeedback() {
		int id = user("13800000001");
		login(id, "13800000001");
		SuggestionActivity a = start(SuggestionActivity.class);
		click(a, R.id.btn_add);
		// The empty submit is checked first, so the single "bug" row read later must come from the
		// typed text.
		assertEquals("请输入内容", toast());
		assertTrue(backend.db.table("bug").isEmpty());
		type(a, R.id.et_suggsetion, "地图定位不准");
		click(a, R.id.btn_add);
		assertEquals("反馈已提交", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> bug = backend.db.table("bug").get(0);
		assertEquals(id, bug.get("UserID"));
		assertEquals("地图定位不准", bug.get("bug"));
	}

	@Test
	public void approvedUserSeesNameIdNumberAndIdPhotos() {
		int id = user("13800000001");
		// Widths 7, 8 and 9 mark CardPic, ZCardPic and FCardPic; the width assertions below tie
		// iv_hezhao to CardPic and zcard_pic to ZCardPic.
		call("user/up", "Userid", id, "TrueName", "张三", "CardNo", "410101199001011234", "CardPic", picture(7),
				"ZCardPic", picture(8), "FCardPic", picture(9));
		login(id, "13800000001");
		// The "state" extra of 1 is what makes the screen show the reviewed status and hide the
		// completion button.
		ZhenShiRZActivity a = start(ZhenShiRZActivity.class,
				new Intent(context(), ZhenShiRZActivity.class).putExtra("state", 1));
		assertEquals("张三", text(a, R.id.name));
		assertEquals("410101199001011234", text(a, R.id.shenfenzheng));
		assertEquals("审核通过", text(a, R.id.states));
		assertEquals(View.GONE, a.findViewById(R.id.btn_wanshanziliao).getVisibility());
		assertEquals(7, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_hezhao)).getDrawable()).getBitmap().getWidth());
		assertEquals(8, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zcard_pic)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void userWithoutRealNameIsAskedToCompleteTheProfile() {
		login(user("13800000001"), "13800000001");
		// This start has no "state" extra and the account has no real name, so the screen shows
		// empty fields and asks for completion.
		ZhenShiRZActivity a = start(ZhenShiRZActivity.class);
		assertEquals("完善资料进行审核", text(a, R.id.states));
		assertEquals("", text(a, R.id.name));
		click(a, R.id.btn_wanshanziliao);
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void dedicatedLineIntroIsKeptAndReturned() {
		ZhuanXianIntroActivity a = start(ZhuanXianIntroActivity.class);
		type(a, R.id.et_beizhu, "郑州至武汉专线，每日发车");
		click(a, R.id.save);
		// Result code 7 together with the "remarks" extra is what the caller receives.
		assertEquals(7, shadowOf(a).getResultCode());
		assertEquals("郑州至武汉专线，每日发车", shadowOf(a).getResultIntent().getStringExtra("remarks"));
		assertTrue(a.isFinishing());
		// A second, separate start shows the saved text, so the intro outlives the first activity.
		ZhuanXianIntroActivity again = start(ZhuanXianIntroActivity.class);
		assertEquals("郑州至武汉专线，每日发车", text(again, R.id.et_beizhu));
	}

	@Test
	public void dedicatedLinePageSwitchesBetweenIntroAndReviews() {
		ZhuanXianContentActivity a = start(ZhuanXianContentActivity.class);
		click(a, R.id.zhuanxian_pingjia);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pingjia).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.zhuanjiancontent).getVisibility());
		click(a, R.id.btn_zhuanxiancontent);
		assertEquals(View.GONE, a.findViewById(R.id.ll_pingjia).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.zhuanjiancontent).getVisibility());
	}

	@Test
	public void mainTabsFollowTheBottomButtonsAndBackAsksOnceMore() {
		TabHostActivity a = start(TabHostActivity.class);
		// "shouye" is the tab shown first; radio buttons 2 and 3 switch to "usedcar" and "wode".
		assertEquals("shouye", a.getTabHost().getCurrentTabTag());
		((RadioGroup) a.findViewById(R.id.main_radio)).check(R.id.radio_button2);
		assertEquals("usedcar", a.getTabHost().getCurrentTabTag());
		((RadioGroup) a.findViewById(R.id.main_radio)).check(R.id.radio_button3);
		assertEquals("wode", a.getTabHost().getCurrentTabTag());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		// A single back press only warns with a toast; the screen stays open.
		assertFalse(a.isFinishing());
	}
}
