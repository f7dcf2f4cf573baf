/*
 * Covers the return-trip menu and the screens it opens. Waiting trucks are listed first for the
 * city and then for the province, and can be filtered by type and length. The driver's own return
 * trucks can be listed and deleted, and the vehicle info page is shown with or without a
 * registered vehicle. Trucks and vehicles are created through backend calls before each screen
 * starts.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.HuiChengCarInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Trucks: those waiting for cargo, the driver's own return-trip trucks, and the driver's vehicle. */
public class TrucksTest extends AppTestCase {

	/** A truck offered through hui/new as the empty-truck form sends it; returns its CarID. */
	private int truck(int user, String from, String to) {
		// The hui/new call returns the new truck's CarID, which tests compare with the id carried
		// in the detail intent. Every field except the user and the route is fixed, so all trucks
		// made here share type 201 and length 13米.
		return call("hui/new", "userid", user, "starting", from, "destination", to, "weight", "30", "ishui", 1,
				"updatetime", "2030-5-1", "remark", "", "length", "13米", "cartype", 201);
	}

	/** The return-trip menu as started with the city and province, and the screen its button opens. */
	private <T extends android.app.Activity> T fromMenu(int button, Class<T> cls) {
		// The menu receives the city and province as extras. The button's intent is checked for
		// the expected target and then used unchanged to start that screen, so whatever it carries
		// reaches the screen.
		GoBackCarsActivuty menu = start(GoBackCarsActivuty.class, new Intent(context(), GoBackCarsActivuty.class)
				.putExtra("city", "郑州市").putExtra("province", "河南省"));
		click(menu, button);
		Intent i = next(menu);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	@Test
	public void waitingTrucksOfTheCityThenOfTheProvince() {
		int d = user("13900000071");
		int zhengzhou = truck(d, "河南省-郑州市", "湖北省-武汉市");
		truck(d, "河南省-洛阳市", "湖北省-武汉市");
		truck(d, "山东省-济南市", "湖北省-武汉市");
		DaiHuoCheActivity a = fromMenu(R.id.btn_daihuo, DaiHuoCheActivity.class);
		ListView l = a.findViewById(R.id.listview_daihuo);
		// Of the three trucks, only the one leaving 郑州市 matches the current city.
		assertEquals(1, rows(l));
		assertEquals("平板车", ((TextView) row(l, 1).findViewById(R.id.vehicle_type_text)).getText().toString());
		click(a, R.id.btn_zhoubian);
		// The province-wide button widens the list to 河南省, adding the 洛阳市 truck but not the 济南市
		// one.
		assertEquals(2, rows((ListView) a.findViewById(R.id.listview_daihuo)));
		// Back on the city list, the single row is the 郑州市 truck, whose CarID must reach the
		// detail intent.
		click(a, R.id.btn_currentcity);
		l = a.findViewById(R.id.listview_daihuo);
		l.performItemClick(row(l, 1), 1, 1);
		Intent i = next(a);
		assertEquals(HuiChengCheContent.class.getName(), i.getComponent().getClassName());
		assertEquals(zhengzhou, ((HuiChengCarInfo) i.getSerializableExtra("cars")).getCarID());
	}

	@Test
	public void waitingTrucksFilteredByTypeAndLength() {
		int d = user("13900000077");
		// Same route as truck() but with cartype 205 instead of 201. The other truck, made with
		// 201, is then filtered out, leaving one row.
		int gaolan = call("hui/new", "userid", d, "starting", "河南省-郑州市", "destination", "湖北省-武汉市", "weight", "30",
				"ishui", 1, "updatetime", "2030-5-1", "remark", "", "length", "13米", "cartype", 205);
		truck(d, "河南省-郑州市", "湖北省-武汉市");
		DaiHuoCheActivity a = fromMenu(R.id.btn_daihuo, DaiHuoCheActivity.class);
		ShaiXuanActivity f = openForResult(a, R.id.btn_search, ShaiXuanActivity.class);
		click(f, R.id.re_cartype);
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "高栏车");
		click(f, R.id.re_carlength);
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "13米");
		click(f, R.id.shuaixuan_btn);
		// Once the filter screen's result is passed back, the list holds only the matching truck.
		relay(a, f);
		ListView l = a.findViewById(R.id.listview_daihuo);
		assertEquals(1, rows(l));
		l.performItemClick(row(l, 1), 1, 1);
		assertEquals(gaolan, ((HuiChengCarInfo) next(a).getSerializableExtra("cars")).getCarID());
	}

	/**
	 * Tapping the first truck row opens an action dialog. The helper checks that the dialog's
	 * first item is the delete entry, clicks it and settles.
	 */
	private void delete(ListView l) {
		l.performItemClick(row(l, 1), 1, 1);
		LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		assertEquals("删除", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		settle();
	}

	@Test
	public void myReturnTrucksAreListedAndDeleted() {
		int me = user("13900000072");
		truck(me, "河南省-郑州市", "湖北省-武汉市");
		int newest = truck(me, "河南省-郑州市", "北京市-北京市");
		// The third truck belongs to another user, so the logged-in driver's list shows only two.
		truck(user("13900000073"), "河南省-郑州市", "湖北省-武汉市");
		login(me, "13900000072");
		HuiChengActivity a = fromMenu(R.id.btn_huicheng, HuiChengActivity.class);
		ListView l = a.findViewById(R.id.listview_huicheng);
		assertEquals(2, rows(l));
		delete(l);
		assertEquals("删除成功", toast());
		assertEquals(1, rows((ListView) a.findViewById(R.id.listview_huicheng)));
		// The truck in row 1 is the newest one, and its hui record no longer exists after the
		// delete.
		assertEquals(null, backend.db.first("hui", "ID", newest));
	}

	@Test
	public void deletingATruckThatIsGoneFails() {
		int me = user("13900000074");
		int t = truck(me, "河南省-郑州市", "湖北省-武汉市");
		login(me, "13900000074");
		HuiChengActivity a = fromMenu(R.id.btn_huicheng, HuiChengActivity.class);
		// The truck is removed through hui/del after the list has loaded. The delete on screen
		// then targets a record that no longer exists, and fails.
		call("hui/del", "carid", t);
		delete((ListView) a.findViewById(R.id.listview_huicheng));
		assertEquals("删除失败", toast());
	}

	@Test
	public void showsMyVehicle() {
		int me = user("13900000075");
		// car/new registers the vehicle that the info page reads. CarWidth "13" is what shows up
		// as the length on screen.
		call("car/new", "Userid", me, "LineType", 0, "CarNo1", "豫", "CarNo2", "A", "CarNo3", "12345", "DriverName", "赵六",
				"Tel", "13900000075", "CarType", 201, "CarWidth", "13", "Weight", "30");
		login(me, "13900000075");
		CommonCarInfoActivity a = start(CommonCarInfoActivity.class);
		assertEquals("12345", text(a, R.id.car_no));
		assertEquals("平板车", text(a, R.id.car_type));
		assertEquals("13", text(a, R.id.car_length));
		assertEquals("30", text(a, R.id.car_weight));
		click(a, R.id.btn_wanshanziliao);
		assertEquals(ComCarWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void withoutAVehicleThePlaceholderPictureShows() {
		int me = user("13900000076");
		login(me, "13900000076");
		CommonCarInfoActivity a = start(CommonCarInfoActivity.class);
		ImageView img = a.findViewById(R.id.iv_hezhao);
		// With no vehicle, the photo keeps the car_img drawable and the plate text stays empty.
		assertEquals(R.drawable.car_img, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertEquals("", text(a, R.id.car_no));
	}
}
