/*
 * Drives the cargo-publishing screens under Robolectric against the test backend. Each test
 * creates and logs in users, starts an activity, and types and clicks through its views. It then
 * checks the next started intent, the latest toast or dialog, the activity result and the rows in
 * backend.db. The hub tests vary the user's CardNo and State to reach each branch of its gate. The
 * goods-details tests check the required sizes, the returned extras and the values shown on
 * reopening, and the LTL tests fill the one-page form through its place and date pickers.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.util.CutPictureAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The cargo-publish hub with its certification gate, the goods-details sub-forms and the one-page LTL form. */
public class CargoPublishTest extends AppTestCase {

	/**
	 * Class name of the next activity the given one started; used where only the target screen
	 * matters.
	 */
	private static String opened(Activity a) {
		return next(a).getComponent().getClassName();
	}

	/**
	 * Creates a user, sets the identity fields the hub checks, logs in and returns the id. An
	 * empty cardNo gives the not-completed case, State 0 the not-yet-approved case, and a card
	 * number with State 1 passes the gate.
	 */
	private int certified(String phone, String cardNo, int state) {
		int id = user(phone);
		// The user row is looked up by its ID column and edited before login, so the values are
		// set before any screen starts.
		Map<String, Object> u = backend.db.first("user", "ID", id);
		u.put("TrueName", "张三");
		u.put("CardNo", cardNo);
		u.put("State", state);
		login(id, phone);
		return id;
	}

	@Test
	public void hubOpensEachPublishFormForACertifiedUser() {
		// Card number present and State 1, so each of the four buttons opens its screen without a
		// dialog.
		certified("13800000001", "320100199001011234", 1);
		HuoYuanFaBuActivity a = start(HuoYuanFaBuActivity.class);
		click(a, R.id.dajian);
		assertEquals(DaJianHuoYuanFaBu.class.getName(), opened(a));
		click(a, R.id.zhengche);
		// The full-truck and short-haul buttons open different forms, tagged with zhengorduan 1
		// and 2. The default of 0 makes either assert fail if the extra were absent.
		Intent full = next(a);
		assertEquals(ZhengChePuHuoFaBu.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("zhengorduan", 0));
		click(a, R.id.duanbo);
		Intent shortHaul = next(a);
		assertEquals(DuanBoHuoYuanFaBu.class.getName(), shortHaul.getComponent().getClassName());
		assertEquals(2, shortHaul.getIntExtra("zhengorduan", 0));
		click(a, R.id.myhuoyuan);
		assertEquals(Myhuoyuan.class.getName(), opened(a));
	}

	@Test
	public void hubSendsUncertifiedOrUnreviewedUsersToTheProfile() {
		// An empty CardNo gives the 资料尚未完善 dialog, and its sure button leads to the profile form.
		certified("13800000001", "", 1);
		HuoYuanFaBuActivity a = start(HuoYuanFaBuActivity.class);
		click(a, R.id.zhengche);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("资料尚未完善，请前往认证", ((TextView) d.findViewById(R.id.texts)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		assertEquals(GWanShanZiLiaoActivity.class.getName(), opened(a));

		// A second user with a card number but State 0 gets the other dialog. Pressing cancel
		// starts nothing, so next(b) is null.
		certified("13800000002", "320100199001011234", 0);
		HuoYuanFaBuActivity b = start(HuoYuanFaBuActivity.class);
		click(b, R.id.dajian);
		Dialog review = ShadowDialog.getLatestDialog();
		assertEquals("资料尚未审核，是否立即认证？", ((TextView) review.findViewById(R.id.texts)).getText().toString());
		review.findViewById(R.id.btn_cancle).performClick();
		assertEquals(null, next(b));
	}

	/** The goods-details form as the oversized-cargo form opens it. */
	private HuoyuanInfoFabuActivity details() {
		// daorpu 1 is the extra the oversized-cargo form passes. The same value is used when
		// reopening, so both instances show the same saved values.
		return start(HuoyuanInfoFabuActivity.class, new Intent(context(), HuoyuanInfoFabuActivity.class).putExtra("daorpu", 1));
	}

	@Test
	public void goodsDetailsNeedTheSizesAndAreRemembered() {
		HuoyuanInfoFabuActivity a = details();
		// Only the name is filled, so the save checks trip one at a time, in the order length,
		// width, height, and the form stays open.
		type(a, R.id.edname, "变压器");
		click(a, R.id.save);
		assertEquals("货物长度必须填写", toast());
		type(a, R.id.edchang, "6");
		click(a, R.id.save);
		assertEquals("货物宽度必须填写", toast());
		type(a, R.id.edkuan, "3");
		click(a, R.id.save);
		assertEquals("货物高度必须填写", toast());
		assertFalse(a.isFinishing());
		// zhijing is optional; it is filled only to check that it comes back.
		type(a, R.id.edgao, "3.5");
		type(a, R.id.edzhijing, "1.2");
		click(a, R.id.save);
		// Result code 4, with the fields as string extras, is what the calling form receives; the
		// activity then finishes itself.
		assertEquals(4, shadowOf(a).getResultCode());
		Intent back = shadowOf(a).getResultIntent();
		assertEquals("变压器", back.getStringExtra("goodsname"));
		assertEquals("3.5", back.getStringExtra("height"));
		assertEquals("1.2", back.getStringExtra("zhijing"));
		assertTrue(a.isFinishing());
		// A fresh instance shows the name and length entered before, so the values outlive the
		// first activity.
		HuoyuanInfoFabuActivity again = details();
		assertEquals("变压器", text(again, R.id.edname));
		assertEquals("6", text(again, R.id.edchang));
	}

	@Test
	public void goodsPhotoFromTheAlbumIsUploadedAndReturned() throws Exception {
		HuoyuanInfoFabuActivity a = details();
		// Chooses the album option, then plays both returns in turn. The picker returns the file's
		// Uri, the form starts CutPictureAty with that path, and the crop result carries the path
		// back.
		click(a, R.id.shangchuanhuowuphoto);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选取");
		// An 8×8 ARGB bitmap compressed to PNG gives a real image file for the form to read and
		// upload.
		File picked = File.createTempFile("goods", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cut = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CutPictureAty.class.getName(), cut.getComponent().getClassName());
		assertEquals(picked.getPath(), cut.getStringExtra("path"));
		shadowOf(a).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
		// settle() runs before the toast is read, so the upload's reply has been handled.
		settle();
		assertEquals("图片上传成功", toast());
		// The sizes are still required when a photo is set, so they are filled before saving.
		type(a, R.id.edchang, "6");
		type(a, R.id.edkuan, "3");
		type(a, R.id.edgao, "3");
		click(a, R.id.save);
		// good_photo holds the server path of the upload. Fetching it and finding the PNG
		// signature shows the bytes themselves were stored.
		String photo = shadowOf(a).getResultIntent().getStringExtra("good_photo");
		assertNotNull(photo);
		assertTrue(new String(readServed(photo), "ISO-8859-1").startsWith("\u0089PNG"));
	}

	private static byte[] readServed(String path) throws Exception {
		// Reads the uploaded file from the test backend's host by the returned path.
		return new java.net.URL("http://logistics.example" + path).openStream().readAllBytes();
	}

	@Test
	public void ordinaryGoodsDetailsComeBackUnchecked() {
		// The ordinary-cargo form, opened with daorpu 0, does no size checks: an empty length is
		// accepted and returned as an empty string.
		HuoyuanInfoPuFabuActivity a = start(HuoyuanInfoPuFabuActivity.class,
				new Intent(context(), HuoyuanInfoPuFabuActivity.class).putExtra("daorpu", 0));
		type(a, R.id.edname, "钢材");
		type(a, R.id.edchang, "");
		click(a, R.id.save);
		assertEquals(4, shadowOf(a).getResultCode());
		assertEquals("钢材", shadowOf(a).getResultIntent().getStringExtra("goodsname"));
		assertEquals("", shadowOf(a).getResultIntent().getStringExtra("length"));
		// The name is also kept in the goods preferences under goodsname.
		assertEquals("钢材", prefs("goods").getString("goodsname", ""));
	}

	/** Picks the first province, city and district on the form's place wheel dialog; returns what the label shows. */
	private String place(LingDanHuoYuan a, int id) {
		click(a, id);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle() runs before the label is read, so the wheel choice has been applied.
		settle();
		return text(a, id);
	}

	@Test
	public void publishLtlCargoOnTheOnePageForm() {
		// A plain user with no certification fields; the one-page form is started directly,
		// without the hub's gate.
		int id = user("13800000001");
		login(id, "13800000001");
		LingDanHuoYuan a = start(LingDanHuoYuan.class);
		String from = place(a, R.id.tv_from);
		String to = place(a, R.id.tv_to);
		// A place label is province, city and district joined by dashes, so it splits into 3
		// parts.
		assertEquals(3, from.split("-").length);
		// pickDate returns the text the field shows; each is compared below with the stored time
		// string.
		String load = pickDate(a, R.id.edtime, 1);
		String unload = pickDate(a, R.id.edxiehuo_time, 3);
		String deadline = pickDate(a, R.id.edjiezhi_times, 0);
		type(a, R.id.edname, "服装");
		type(a, R.id.edtiji, "3.5");
		click(a, R.id.postBtn);
		// Weight is the one field left empty here, and one combined message covers every required
		// field.
		assertEquals("装卸货地址、发卸货和截止时间、货物重量必须填写！", toast());
		type(a, R.id.edzhongliang, "2");
		click(a, R.id.postBtn);
		assertEquals("货物添加成功！", toast());
		assertTrue(a.isFinishing());
		// The row is found by UserID. GoodsType 2 marks a listing from this form, and the other
		// fields are stored exactly as typed or shown, weight and volume as strings.
		Map<String, Object> g = backend.db.first("goods", "UserID", id);
		assertEquals(2, g.get("GoodsType"));
		assertEquals(from, g.get("Starting"));
		assertEquals(to, g.get("Destination"));
		assertEquals("2", g.get("Weight"));
		assertEquals(deadline, g.get("EndTimeStr"));
		assertEquals("服装", g.get("GoodsName"));
		assertEquals("3.5", g.get("TiJi"));
		assertEquals(load, g.get("ZhuangTimeStr"));
		assertEquals(unload, g.get("XieTimeStr"));
	}

	@Test
	public void theOnePageFormAsksForTheDatesWhenNoneIsPicked() {
		// Places and weight are set but no date is picked. The same message appears, the form
		// stays open and no goods row is written.
		login(user("13800000001"), "13800000001");
		LingDanHuoYuan a = start(LingDanHuoYuan.class);
		place(a, R.id.tv_from);
		place(a, R.id.tv_to);
		type(a, R.id.edzhongliang, "2");
		click(a, R.id.postBtn);
		assertEquals("装卸货地址、发卸货和截止时间、货物重量必须填写！", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}
}
