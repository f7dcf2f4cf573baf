package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** The shared parts as the screens use them: the phone/name/card checks, the paged list, the pay keypads, logout. */
public class SharedPartsTest extends AppTestCase {

	@Test
	public void registrationTakesAPhoneTypedInGroups() {
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.et_register_phone, "13800000011");
		click(a, R.id.et_register_getyanzheng);
		until(() -> backend.db.first("sms", "Mobile", "13800000011") != null);
		String code = (String) backend.db.first("sms", "Mobile", "13800000011").get("Code");
		type(a, R.id.et_register_yanzhengma, code);
		type(a, R.id.et_register_password, "abc123");
		type(a, R.id.et_register_phone, "12800000011");
		click(a, R.id.et_register_submit);
		assertEquals("请输入正确的手机号！", toast());
		type(a, R.id.et_register_phone, "138 0000 0011");
		click(a, R.id.et_register_submit);
		Map<String, Object> u = backend.db.first("user", "Mobile", "13800000011");
		assertEquals("abc123", u.get("Password"));
		assertEquals(u.get("UserID"), prefs("userInfo").getInt("UserID", 0));
		assertEquals(PrefectActivity.class.getName(), next(a).getComponent().getClassName());
	}

	/** Settles until the condition holds (a request sent after a quiet spell may reach the backend late). */
	private void until(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			settle();
		}
	}

	@Test
	public void bankCardNeedsAChineseNameAndAKnownCard() {
		int id = user("13800000010");
		login(id, "13800000010");
		AddWalletInfoActivity a = start(AddWalletInfoActivity.class);
		type(a, R.id.card_name, "Zhang San");
		type(a, R.id.card_number, "6222020200112233445");
		click(a, R.id.btn_add);
		assertEquals("姓名格式错误", toast());
		type(a, R.id.card_name, "张三");
		type(a, R.id.card_number, "9999999999999999");
		click(a, R.id.btn_add);
		assertEquals("卡号格式错误", toast());
		assertTrue(backend.db.table("card").isEmpty());
		type(a, R.id.card_number, "6222020200112233445");
		click(a, R.id.btn_add);
		assertEquals("添加成功", toast());
		Map<String, Object> card = backend.db.first("card", "UserID", id);
		assertEquals("中国工商银行", card.get("CardBank"));
		assertEquals("张三", card.get("TrueName"));
		assertEquals("6222020200112233445", card.get("CardCode"));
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
	public void sixthDigitOnTheKeypadChecksThePayPassword() {
		int id = user("13800000010");
		login(id, "13800000010");
		TixianActivity a = withdrawing(id, "100");
		enterPayPassword("12345");
		assertNull(toast());
		enterPayPassword("9");
		assertEquals("密码错误", toast());
		assertEquals("", ((android.widget.TextView) popup().getContentView().findViewById(R.id.tv_pass1)).getText().toString());
		enterPayPassword("123456");
		assertEquals("提现成功", toast());
		assertTrue(a.isFinishing());
		assertEquals(400.0, balance(id), 0);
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
