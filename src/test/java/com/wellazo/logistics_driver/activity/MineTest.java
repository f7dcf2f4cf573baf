/*
 * Exercises the "my" dashboard, its settings screen and the certification hub. Each test seeds
 * user, goods, order, comment, car and version rows in backend.db and checks labels, counts and
 * the intent each tile starts. The car helper stores a vehicle whose LineType decides which
 * vehicle form opens: 0 leads to ComCarWanShanZiLiaoActivity and 1 to CarWanShanZiLiaoActivity.
 * The user's stored pay password decides the set_password extra passed to the wallet: 1 when set,
 * 0 when blank. Rows are written before the activity starts, since the checks read what the screen
 * shows after starting.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The "my" tab, its settings screen and the certification hub. */
public class MineTest extends AppTestCase {

	private static String opened(Activity a) {
		return next(a).getComponent().getClassName();
	}

	/** The user's vehicle as car/new stores it. */
	private void car(int userId, int lineType) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("UserID", userId);
		c.put("LineType", lineType);
		c.put("CarNo3", "12345");
		int id = backend.db.insert("car", c);
		// CarID is made equal to the row's own ID, which is only known once the insert has
		// returned it.
		backend.db.first("car", "ID", id).put("CarID", id);
	}

	@Test
	public void dashboardShowsProfileAndCountsAndOpensShortcuts() {
		int id = user("13800000001");
		backend.db.first("user", "ID", id).put("TrueName", "张三");
		// Counts come from rows tied to this user: one goods row, one order row with UserID id,
		// and two comment rows with ToUserID id give 1, 1 and 2.
		backend.db.insert("goods", Map.of("UserID", id, "GoodsType", 0));
		backend.db.insert("order", Map.of("UserID", id, "ToUserID", 99, "State", 2));
		backend.db.insert("com", Map.of("ToUserID", id, "Comment", "迟到"));
		backend.db.insert("com", Map.of("ToUserID", id, "Comment", "态度差"));
		login(id, "13800000001");
		MineActivity a = start(MineActivity.class);
		assertEquals("张三", text(a, R.id.tv_name));
		assertEquals("13800000001", text(a, R.id.phone));
		assertEquals("1", text(a, R.id.huocount));
		assertEquals("1", text(a, R.id.ordercount));
		assertEquals("2", text(a, R.id.pingcount));
		click(a, R.id.btn_car);
		assertEquals(MyCarActivity.class.getName(), opened(a));
		click(a, R.id.btn_mywallet);
		Intent wallet = next(a);
		assertEquals(MyWallet.class.getName(), wallet.getComponent().getClassName());
		// The default test user has a pay password, so the wallet opens with set_password 1.
		assertEquals(1, wallet.getIntExtra("set_password", -1));
		click(a, R.id.btn_xianlupipei);
		assertEquals(LinesActivity.class.getName(), opened(a));
		click(a, R.id.btn_myrenzheng);
		assertEquals(MyRenZhengActivity.class.getName(), opened(a));
		click(a, R.id.btn_set);
		assertEquals(MySetActivity.class.getName(), opened(a));
		click(a, R.id.btn_share);
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
		// text is read from the inner intent.
		Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://logistics.example/"));
	}

	@Test
	public void vehicleTileAndWalletPasswordFollowTheStoredData() {
		int id = user("13800000001");
		backend.db.first("user", "ID", id).put("PayPwd", "");
		car(id, 0);
		login(id, "13800000001");
		MineActivity a = start(MineActivity.class);
		// With no TrueName stored, the name view shows the placeholder label.
		assertEquals("姓名", text(a, R.id.tv_name));
		click(a, R.id.btn_car);
		assertEquals(ComCarWanShanZiLiaoActivity.class.getName(), opened(a));
		click(a, R.id.btn_mywallet);
		assertEquals(0, next(a).getIntExtra("set_password", -1));

		// A second user with a LineType 1 vehicle, logged in over the first, checks the other
		// branch of the vehicle tile.
		int big = user("13800000002");
		car(big, 1);
		login(big, "13800000002");
		MineActivity b = start(MineActivity.class);
		click(b, R.id.btn_car);
		assertEquals(CarWanShanZiLiaoActivity.class.getName(), opened(b));
	}

	@Test
	public void bookingTileAsksFirst() {
		login(user("13800000001"), "13800000001");
		MineActivity a = start(MineActivity.class);
		click(a, R.id.btn_book);
		// Cancelling the booking prompt starts nothing, so next(a) is null; confirming on a fresh
		// prompt then opens BookActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
		assertEquals(null, next(a));
		click(a, R.id.btn_book);
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		assertEquals(BookActivity.class.getName(), opened(a));
	}

	@Test
	public void settingsVersionCheck() {
		login(user("13800000001"), "13800000001");
		MySetActivity a = start(MySetActivity.class);
		click(a, R.id.banben);
		// With no version row the check reports the app as current; inserting a row with Version
		// "2" makes a freshly started settings screen offer the update dialog.
		assertEquals("已经是最新版本", toast());
		backend.db.insert("version", Map.of("Num", 0, "Version", "2", "VersionName", "2.0"));
		MySetActivity b = start(MySetActivity.class);
		click(b, R.id.banben);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("软件更新", shadowTitle());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button leads to an intent carrying the apk address as its data; settle runs
		// pending work first so it has been started when next(b) reads it.
		settle();
		assertEquals("http://logistics.example/wcf/sys/apk", next(b).getDataString());
	}

	private static String shadowTitle() {
		// Reads the title through the Robolectric shadow of the latest AlertDialog and turns it
		// into a String for comparison.
		return String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void certificationHubFollowsProfileAndVehicle() {
		int id = user("13800000001");
		backend.db.first("user", "ID", id).put("State", 0);
		login(id, "13800000001");
		MyRenZhengActivity a = start(MyRenZhengActivity.class);
		click(a, R.id.btn_zhenshirz);
		Intent profile = next(a);
		assertEquals(GWanShanZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		// The stored user State is passed on as the state extra: 0 here, and 1 after the row is
		// changed below.
		assertEquals(0, profile.getIntExtra("state", -1));
		click(a, R.id.btn_myqiyerz);
		Intent garage = next(a);
		// Without a car row the vehicle button goes to MyCarActivity, which then offers both
		// vehicle forms.
		assertEquals(MyCarActivity.class.getName(), garage.getComponent().getClassName());
		click(a, R.id.btn_myhuiuanrz);
		assertEquals(HuiYuanRZActivity.class.getName(), opened(a));

		MyCarActivity g = start(MyCarActivity.class, garage);
		click(g, R.id.btn_mybigcar);
		assertEquals(CarWanShanZiLiaoActivity.class.getName(), opened(g));
		click(g, R.id.btn_mycommoncar);
		assertEquals(ComCarWanShanZiLiaoActivity.class.getName(), opened(g));

		// Setting State 1 and adding a LineType 1 car changes both buttons on a freshly started
		// hub: the profile button passes state 1 and the vehicle button skips MyCarActivity.
		backend.db.first("user", "ID", id).put("State", 1);
		car(id, 1);
		MyRenZhengActivity b = start(MyRenZhengActivity.class);
		click(b, R.id.btn_zhenshirz);
		assertEquals(1, next(b).getIntExtra("state", -1));
		click(b, R.id.btn_myqiyerz);
		assertEquals(CarWanShanZiLiaoActivity.class.getName(), opened(b));
	}

	@Test
	public void certificationHubLabelsTheVehicleButton() {
		login(user("13800000001"), "13800000001");
		MineActivity m = start(MineActivity.class);
		click(m, R.id.btn_myrenzheng);
		MyRenZhengActivity a = start(MyRenZhengActivity.class, next(m));
		// Reached from the dashboard tile, the vehicle button carries the 车辆认证 label and still
		// leads to MyCarActivity for a user without a car.
		assertTrue(shows(a.findViewById(R.id.btn_myqiyerz), "车辆认证"));
		click(a, R.id.btn_myqiyerz);
		assertEquals(MyCarActivity.class.getName(), opened(a));
	}
}
