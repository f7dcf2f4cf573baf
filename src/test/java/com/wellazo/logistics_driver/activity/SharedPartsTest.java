package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.util.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The shared parts as the screens use them: the paged list, the pay keypad, logout. */
public class SharedPartsTest extends AppTestCase {

	/** Settles until the condition holds (a request sent after a quiet spell may reach the backend late). */
	private void until(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			settle();
		}
	}

	private void usedTruck(String brand) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("CarType", "平板车");
		row.put("Brand", brand);
		row.put("Length", "13米");
		row.put("Weight", "30吨");
		row.put("Mileage", "20万公里");
		row.put("HopePrice", "15万");
		row.put("OwnerShip", "深圳市");
		row.put("Affstr", "");
		row.put("CardTime", "2018-05-01");
		row.put("UserID", 1);
		backend.db.insert("oldcar", row);
	}

	private static int tappedCar(BuyCarActivity a, ListView lv, int position) {
		lv.performItemClick(null, position, position);
		return next(a).getIntExtra("carid", 0);
	}

	/** Waits out the list screen's delay before it loads (2 s), then until the answer has shown. */
	private void afterDelay(java.util.function.BooleanSupplier shown) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		until(shown);
	}

	@Test
	public void listRefreshesOnPullAndPagesOnFooterTap() {
		for (int i = 1; i <= 12; i++) {
			usedTruck("车" + i);
		}
		BuyCarActivity a = start(BuyCarActivity.class);
		XListView lv = (XListView) a.findViewById(R.id.listview_buycar);
		// a header row, 10 trucks, the footer; the first truck is row 1
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals(12, tappedCar(a, lv, 1));

		usedTruck("新车");
		android.widget.ListAdapter before = lv.getAdapter();
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		afterDelay(() -> lv.getAdapter() != before);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals(13, tappedCar(a, lv, 1));

		View footer = row(lv, lv.getAdapter().getCount() - 1).findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		afterDelay(() -> lv.getAdapter().getCount() == 15);
		assertEquals(15, lv.getAdapter().getCount());
		assertEquals(1, tappedCar(a, lv, 13));
		footer.performClick();
		afterDelay(() -> toast() != null);
		assertEquals("没有更多的数据了", toast());
	}

	/** The withdraw screen with a card picked and the amount typed, its pay-password popup open. */
	private TixianActivity withdrawing(int id, String amount) {
		deposit(id, "500");
		TixianActivity a = start(TixianActivity.class, new Intent(context(), TixianActivity.class).putExtra("yue", 500.0));
		click(a, R.id.lay_card);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, 1, new Intent().putExtra("cardno", "6222020200112233445").putExtra("cardname", "中国工商银行"));
		type(a, R.id.price, amount);
		click(a, R.id.btn_add);
		return a;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void keypadCloseAndForgotReachTheirScreen() {
		int id = user("13800000010");
		login(id, "13800000010");
		TixianActivity a = withdrawing(id, "100");
		PopupWindow p = popup();
		p.getContentView().findViewById(R.id.img_cancel).performClick();
		settle();
		assertFalse(p.isShowing());
		click(a, R.id.btn_add);
		popup().getContentView().findViewById(R.id.tv_forgetPwd).performClick();
		settle();
		assertEquals(ZhifuSmsActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void logoutClosesTheTopScreensAndOpensLogin() {
		int id = user("13800000010");
		login(id, "13800000010");
		// the welcome screen and the home tab are registered (on a device, the home tab's finish closes its TabHostActivity)
		IndexActivity index = start(IndexActivity.class);
		MainActivity home = start(MainActivity.class);
		MySetActivity set = start(MySetActivity.class);
		click(set, R.id.exit);
		assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
		assertEquals("", prefs("userInfo").getString("password", "x"));
		assertTrue(set.isFinishing());
		assertTrue(index.isFinishing());
		assertTrue(home.isFinishing());
		// the login screen opened afterwards stays
		LoginActivity login = start(LoginActivity.class);
		assertFalse(login.isFinishing());
	}
}
