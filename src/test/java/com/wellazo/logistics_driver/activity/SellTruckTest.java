/*
 * These tests walk the used-truck sale. A type is picked in SelectCarTypeActivity, specs() fills
 * SellCarsbinfoActivity, region() and details() fill the rest of the form, and fabu checks the
 * fields one by one before opening SellCars2Activity, where photos are added and the sale is
 * published to the oldcar table. The steps share their data through the "sellcarinfo" preferences,
 * which publishWithAPhotoFromTheAlbum seeds directly and which are checked empty after publishing
 * or after the trailer form's ibtn. The grid index picks the form and its sections: 0 gives
 * SellCarsActivity with both sections, 3 gives SellPinBanCarsActivity with the board only, and 5
 * gives SellCarsActivity with the head only.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.util.CutPictureAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Selling a used truck: type, specs, details, photos, publish. */
public class SellTruckTest extends AppTestCase {
	/**
	 * HEAD matches headIds and BOARD matches boardIds position by position in specs(). For
	 * example, BOARD[3] "8" goes into chebanweight and is read back from the preferences later.
	 */
	private static final String[] HEAD = {"东风", "6.8", "10", "300", "玉柴", "国五"};
	private static final String[] BOARD = {"13", "2.5", "1.5", "8", "3"};

	/** Picks the grid's i-th type and presses 发布; returns the screen it opens. */
	private Intent chooseType(int i) {
		SelectCarTypeActivity t = start(SelectCarTypeActivity.class);
		GridView g = t.findViewById(R.id.gv_cartype);
		// The same i is passed as both position and id.
		g.performItemClick(row(g, i), i, i);
		click(t, R.id.fabu);
		return next(t);
	}

	/** Opens the basic info from the form, checks which sections show, fills those and saves. */
	private void specs(Activity form, boolean head, boolean board) {
		click(form, R.id.re_jibenxinxi);
		SellCarsbinfoActivity s = start(SellCarsbinfoActivity.class, next(form));
		// Each section shows only for the types that have it, and the two flags give what the
		// chosen type should show.
		assertEquals(head, s.findViewById(R.id.ll_chetou).getVisibility() == View.VISIBLE);
		assertEquals(board, s.findViewById(R.id.ll_cheban).getVisibility() == View.VISIBLE);
		int[] headIds = {R.id.pingpai, R.id.carlength, R.id.weight, R.id.mali, R.id.fadongji, R.id.paifang};
		int[] boardIds = {R.id.chebanchang, R.id.chebankuan, R.id.chebangao, R.id.chebanweight, R.id.chebantuogua};
		// The head && guard skips typing into a hidden section.
		for (int i = 0; head && i < headIds.length; i++) {
			type(s, headIds[i], HEAD[i]);
		}
		for (int i = 0; board && i < boardIds.length; i++) {
			type(s, boardIds[i], BOARD[i]);
		}
		// Saving finishes the basic-info screen and returns to the form.
		click(s, R.id.baocun);
		assertTrue(s.isFinishing());
	}

	/** The region picked in ShiList2 for the form. */
	private void region(Activity form) {
		Activity p = openForResult(form, R.id.re_guishudi, ShiList2.class);
		tap((GridView) p.findViewById(R.id.shenglist), "河南");
		tap((GridView) p.findViewById(R.id.shenglist), "郑州市");
		relay(form, p);
	}

	/** SellCarsActivity filled below its basic info: region, dates, mileage, axles, price, description. */
	private String details(SellCarsActivity a) {
		region(a);
		// The registration date text that comes back is compared with what gets stored.
		String registered = pickDate(a, R.id.shangpai, -1000);
		pickDate(a, R.id.nianjian, 200);
		type(a, R.id.licheng, "12");
		type(a, R.id.tuogua, "3");
		type(a, R.id.qiprice, "15");
		type(a, R.id.zishu, "车况良好");
		return registered;
	}

	@Test
	public void sellATruckUpToThePhotos() {
		SellCarsActivity a = start(SellCarsActivity.class, chooseType(0));
		// The type picked at index 0 is stored as 高栏货车 before any field is filled.
		assertEquals("高栏货车", prefs("sellcarinfo").getString("sellcartype", ""));
		specs(a, true, true);
		String registered = details(a);
		// The region row shows only the city picked in ShiList2.
		assertEquals("郑州市", text(a, R.id.guishudi));
		click(a, R.id.fabu);
		assertEquals(SellCars2Activity.class.getName(), next(a).getComponent().getClassName());
		SharedPreferences p = prefs("sellcarinfo");
		assertEquals("东风", p.getString("pingpai", ""));
		assertEquals("8", p.getString("chebanweight", ""));
		assertEquals(registered, p.getString("shangpai", ""));
		assertEquals("15", p.getString("qiprice", ""));
	}

	@Test
	public void publishWithAPhotoFromTheAlbum() throws Exception {
		int id = user("13900000001");
		login(id, "13900000001");
		// Seeds the preferences as if the earlier form steps had run, so the test can start at the
		// photo screen.
		prefs("sellcarinfo").edit().putString("sellcartype", "高栏货车").putString("pingpai", "东风").putString("carlength", "6.8")
				.putString("chebanweight", "8").putString("guishudi", "郑州市").putString("shangpai", "2020-5-1")
				.putString("licheng", "12").putString("qiprice", "15").commit();
		SellCars2Activity a = start(SellCars2Activity.class);
		click(a, R.id.cheqian45);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选取");
		File picked = new File(context().getCacheDir(), "truck.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// An 8x8 PNG in the cache directory stands in for the picture chosen in the album.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		// The album result carries the file URI as its data, and the screen answers by starting
		// CutPictureAty for a result.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		CutPictureAty cut = start(CutPictureAty.class, shadowOf(a).getNextStartedActivityForResult().intent);
		click(cut, R.id.okBtn);
		relay(a, cut);
		click(a, R.id.fabu);
		assertEquals("二手车发布成功！", toast());
		Intent done = next(a);
		assertEquals(SellCars3Activity.class.getName(), done.getComponent().getClassName());
		// Publishing clears every sellcarinfo entry.
		assertTrue(prefs("sellcarinfo").getAll().isEmpty());
		Map<String, Object> car = backend.db.first("oldcar", "UserID", id);
		assertEquals("高栏货车", car.get("CarType"));
		assertEquals("东风", car.get("Brand"));
		assertEquals("8", car.get("BoardWeight"));
		assertEquals("郑州市", car.get("OwnerShip"));
		assertEquals("2020-5-1", car.get("CardTime"));
		// Affstr holds the server path of the uploaded photo.
		assertTrue(String.valueOf(car.get("Affstr")).startsWith("/upload/"));

		SellCars3Activity shown = start(SellCars3Activity.class, done);
		click(shown, R.id.chakan);
		assertEquals(MyUsedCarActivity.class.getName(), next(shown).getComponent().getClassName());
	}

	@Test
	public void aTrailerNeedsBoardDataRegionAndPrice() {
		SellPinBanCarsActivity a = start(SellPinBanCarsActivity.class, chooseType(3));
		click(a, R.id.fabu);
		// The trailer form is refused first for basic info, then region, then price. After that,
		// fabu opens SellCars2Activity.
		assertEquals("\u8bf7\u5b8c\u5584\u597d\u57fa\u672c\u4fe1\u606f", toast());
		specs(a, false, true);
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u9009\u62e9\u5f52\u5c5e\u5730", toast());
		region(a);
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u586b\u5199\u671f\u671b\u4ef7\u683c", toast());
		type(a, R.id.qiprice, "8");
		click(a, R.id.fabu);
		assertEquals(SellCars2Activity.class.getName(), next(a).getComponent().getClassName());
		// ibtn on the trailer form empties the sellcarinfo preferences.
		click(a, R.id.ibtn);
		assertTrue(prefs("sellcarinfo").getAll().isEmpty());
	}

	@Test
	public void aTractorHeadNeedsNoBoardData() {
		SellCarsActivity a = start(SellCarsActivity.class, chooseType(5));
		specs(a, true, false);
		details(a);
		click(a, R.id.fabu);
		assertEquals(SellCars2Activity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void truckDetailsAreCheckedInTurn() {
		SelectCarTypeActivity t = start(SelectCarTypeActivity.class);
		// Pressing 发布 without a type is refused.
		click(t, R.id.fabu);
		assertEquals("请选择车型", toast());
		SellCarsActivity a = start(SellCarsActivity.class, chooseType(1));
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u5b8c\u5584\u597d\u57fa\u672c\u4fe1\u606f", toast());
		specs(a, true, true);
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u9009\u62e9\u5f52\u5c5e\u5730", toast());
		region(a);
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u9009\u62e9\u4e0a\u724c\u65f6\u95f4", toast());
		pickDate(a, R.id.shangpai, -1000);
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u8f93\u5165\u884c\u9a76\u91cc\u7a0b", toast());
		type(a, R.id.licheng, "12");
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u8f93\u5165\u62d6\u6302\u8f6e\u8f74", toast());
		type(a, R.id.tuogua, "3");
		click(a, R.id.fabu);
		assertEquals("\u8bf7\u9009\u62e9\u5e74\u68c0\u5230\u671f", toast());
		// The only screen the form launched is the region picker. The next next() being null shows
		// that fabu never opened SellCars2Activity during these refusals.
		assertEquals(ShiList2.class.getName(), next(a).getComponent().getClassName());
		assertEquals(null, next(a));
	}
}
