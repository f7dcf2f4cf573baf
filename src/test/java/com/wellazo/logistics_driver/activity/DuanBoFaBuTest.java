/*
 * Publishes short-haul listings in two ways. One is DuanBoHuoYuanFaBu, whose rows open step
 * pickers whose results are relayed back. The other is the single-page DuanBoHuoYuan, whose place
 * fields open wheel dialogs. Success tests check the toast, that the form finishes, and the stored
 * goods row. Failure tests check the validation toasts in order and that the goods table stays
 * empty.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The cargo owner publishes a short-haul (短驳) goods listing through the step pickers or the single-page form. */
public class DuanBoFaBuTest extends AppTestCase {

	/** As HuoYuanFaBuActivity starts it for short haul. */
	private DuanBoHuoYuanFaBu form() {
		return start(DuanBoHuoYuanFaBu.class, new Intent(context(), DuanBoHuoYuanFaBu.class).putExtra("zhengorduan", 2));
	}

	private void addresses(DuanBoHuoYuanFaBu a) {
		AddressActivity from = openForResult(a, R.id.zhuanghuoaddress, AddressActivity.class);
		type(from, R.id.diqu, "河南省-郑州市-管城区");
		click(from, R.id.save);
		relay(a, from);
		XiehuoAddressActivity to = openForResult(a, R.id.xiehuoaddress, XiehuoAddressActivity.class);
		type(to, R.id.diqu, "河南省-郑州市-中牟县");
		click(to, R.id.save);
		relay(a, to);
	}

	/**
	 * Tapping the third cell of the length grid stores UseLength "6.8米" in the first test.
	 */
	private void carLength(DuanBoHuoYuanFaBu a) {
		CarTypePuHuoActivity car = openForResult(a, R.id.needcartype, CarTypePuHuoActivity.class);
		((GridView) car.findViewById(R.id.length_gv)).performItemClick(null, 2, 2);
		settle();
		click(car, R.id.save);
		relay(a, car);
	}

	@Test
	public void publishesTheShortHaulListing() {
		int owner = user("13900000011");
		login(owner, "13900000011");
		DuanBoHuoYuanFaBu a = form();
		assertEquals("短驳货源发布", text(a, R.id.huoyuan));
		addresses(a);
		FaXieHuoTimeActivity time = openForResult(a, R.id.time, FaXieHuoTimeActivity.class);
		type(time, R.id.edtime, "2030-5-1");
		type(time, R.id.fatime, "8:30");
		type(time, R.id.edxiehuo_time, "2030-5-2");
		type(time, R.id.xietime, "18:0");
		click(time, R.id.edjiezhi_times);
		((GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv)).performItemClick(null, 7, 7);
		click(time, R.id.save);
		relay(a, time);
		// The time summary joins the ship date and time with a single space.
		assertEquals("2030-5-1 8:30", text(a, R.id.fatime));
		carLength(a);
		// Only the first three characters are compared: the whole-truck label and the space after
		// it.
		assertEquals("整车 ", text(a, R.id.xuchexing).substring(0, 3));
		YunFeiInfoActivity fee = openForResult(a, R.id.yunfeiinfo, YunFeiInfoActivity.class);
		click(fee, R.id.radio_fukuanfangshi_button1);
		click(fee, R.id.save);
		relay(a, fee);
		type(a, R.id.edzhongliang, "8");
		type(a, R.id.et_beizhu, "需要苫布");
		click(a, R.id.fabu);

		assertEquals("货物发布成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.first("goods", "UserID", owner);
		// Short-haul listings are stored with GoodsType 3 by both forms, which the single-page
		// test checks too.
		assertEquals(3, g.get("GoodsType"));
		assertEquals("河南省-郑州市-管城区", g.get("Starting"));
		assertEquals("河南省-郑州市-中牟县", g.get("Destination"));
		assertEquals("6.8米", g.get("UseLength"));
		assertEquals("8", g.get("Weight"));
		assertEquals("需要苫布", g.get("Remark"));
		// The freight picker's first payment option is stored as PriceType "0".
		assertEquals("0", g.get("PriceType"));
		assertEquals("2030-5-1 8:30", g.get("ZhuangTimeStr"));
		assertEquals("2030-5-2 18:0", g.get("XieTimeStr"));
		assertEquals("24", g.get("EndTimeStr"));
	}

	@Test
	public void addressesCarLengthAndWeightAreRequiredInTurn() {
		login(user("13900000012"), "13900000012");
		DuanBoHuoYuanFaBu a = form();
		click(a, R.id.fabu);
		assertEquals("装货地址必须填写", toast());
		AddressActivity from = openForResult(a, R.id.zhuanghuoaddress, AddressActivity.class);
		type(from, R.id.diqu, "河南省-郑州市");
		click(from, R.id.save);
		relay(a, from);
		click(a, R.id.fabu);
		assertEquals("卸货地址必须填写", toast());
		XiehuoAddressActivity to = openForResult(a, R.id.xiehuoaddress, XiehuoAddressActivity.class);
		type(to, R.id.diqu, "河南省-开封市");
		click(to, R.id.save);
		relay(a, to);
		click(a, R.id.fabu);
		assertEquals("车辆长度必须填写", toast());
		carLength(a);
		click(a, R.id.fabu);
		assertEquals("货物重量必须填写", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}

	/** Picks a place on the form's province-city-district wheels (the province at that index). */
	private String area(DuanBoHuoYuan a, int field, int province) {
		// The field opens an AlertDialog of province, city and district wheels. Only the province
		// wheel is moved, and the positive button writes the chosen path into the field. The
		// field's text is returned so the test can compare it with the stored row.
		click(a, field);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(province);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return text(a, field);
	}

	@Test
	public void publishesFromTheSinglePageForm() {
		int owner = user("13900000013");
		login(owner, "13900000013");
		DuanBoHuoYuan a = start(DuanBoHuoYuan.class);
		String from = area(a, R.id.tv_from, 0);
		String to = area(a, R.id.tv_to, 1);
		// The stored place is province, city and district joined by "-".
		assertEquals(3, to.split("-").length);
		// A "明天" prefix typed into the ship date is dropped from the stored ZhuangTimeStr, so
		// "明天2030-5-1" is saved as "2030-5-1".
		type(a, R.id.edtime, "明天2030-5-1");
		type(a, R.id.edxiehuo_time, "2030-5-2");
		type(a, R.id.edjiezhi_times, "2030-5-3");
		type(a, R.id.edname, "水泥");
		type(a, R.id.edzhongliang, "8");
		click(a, R.id.radio_fukuanfangshi_button1);
		click(a, R.id.postBtn);

		assertEquals("货物添加成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.first("goods", "UserID", owner);
		assertEquals(3, g.get("GoodsType"));
		assertEquals(from, g.get("Starting"));
		assertEquals(to, g.get("Destination"));
		assertEquals("水泥", g.get("GoodsName"));
		assertEquals("2030-5-1", g.get("ZhuangTimeStr"));
		assertEquals("2030-5-3", g.get("EndTimeStr"));
		// This form stores IsPiao as 0.
		assertEquals(0, g.get("IsPiao"));
	}

	@Test
	public void theSinglePageFormNeedsPlacesTimesWeightAndPayment() {
		login(user("13900000014"), "13900000014");
		DuanBoHuoYuan a = start(DuanBoHuoYuan.class);
		area(a, R.id.tv_from, 0);
		area(a, R.id.tv_to, 1);
		type(a, R.id.edtime, "2030-5-1");
		type(a, R.id.edxiehuo_time, "2030-5-2");
		type(a, R.id.edjiezhi_times, "2030-5-3");
		type(a, R.id.edzhongliang, "8");
		click(a, R.id.postBtn);
		assertEquals("装卸货地址、发卸货和截止时间、货物重量必须填写！付款方式必须选择！", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}
}
