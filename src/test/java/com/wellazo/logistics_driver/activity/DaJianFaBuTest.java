/*
 * Drives the oversized-goods form DaJianHuoYuanFaBu against the test backend. Each step picker is
 * opened for a result from its row, filled, saved and relayed back. The form's summary text is
 * checked after each relay, and the stored goods row is checked after publishing. The four tests
 * cover a full listing, the optional time, freight and remark rows, the order of required-field
 * errors, and a publish the backend refuses.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** The cargo owner publishes an oversized (大件) goods listing through the step pickers. */
public class DaJianFaBuTest extends AppTestCase {

	/**
	 * The load address gets a region and a detail line, while the unload address gets only a
	 * region. Each picker is relayed before the next one opens, so the form holds both results.
	 */
	private void addresses(DaJianHuoYuanFaBu a) {
		AddressActivity from = openForResult(a, R.id.zhuanghuoaddress, AddressActivity.class);
		type(from, R.id.diqu, "河南省-郑州市-金水区");
		type(from, R.id.xiangxi, "经三路1号");
		click(from, R.id.save);
		relay(a, from);
		XiehuoAddressActivity to = openForResult(a, R.id.xiehuoaddress, XiehuoAddressActivity.class);
		type(to, R.id.diqu, "湖北省-武汉市-江岸区");
		click(to, R.id.save);
		relay(a, to);
	}

	@Test
	public void publishesTheListingWithWhatThePickersReturn() {
		int owner = user("13900000001");
		login(owner, "13900000001");
		DaJianHuoYuanFaBu a = start(DaJianHuoYuanFaBu.class);
		addresses(a);
		// The load summary joins region and detail with no separator, but the stored row keeps
		// them apart as Starting and StartingInfo.
		assertEquals("河南省-郑州市-金水区经三路1号", text(a, R.id.zhadr));
		assertEquals("湖北省-武汉市-江岸区", text(a, R.id.xaddr));
		HuoyuanInfoFabuActivity info = openForResult(a, R.id.huoinfo, HuoyuanInfoFabuActivity.class);
		type(info, R.id.edname, "变压器");
		type(info, R.id.ed_huowujiage, "500000");
		type(info, R.id.edchang, "6");
		type(info, R.id.edkuan, "3");
		type(info, R.id.edgao, "3.5");
		click(info, R.id.save);
		relay(a, info);
		// The goods summary joins length, width, height, name and value with spaces, then cuts it
		// to 16 characters plus "...". "6 3 3.5 变压器 500000" is 18 characters, so the last two
		// zeros are dropped.
		assertEquals("6 3 3.5 变压器 500000".substring(0, 16) + "...", text(a, R.id.huoxingqing));
		type(a, R.id.edzhongliang, "40");
		type(a, R.id.et_price, "12000");
		// The third payment option is stored as PriceType "2".
		click(a, R.id.radio_fukuanfangshi_button3);
		click(a, R.id.fabu);

		assertEquals("货物发布成功！", toast());
		assertTrue(a.isFinishing());
		// After a successful publish the "goods" preferences are left empty, so no draft values
		// carry into the next listing.
		assertTrue(prefs("goods").getAll().isEmpty());
		Map<String, Object> g = backend.db.first("goods", "UserID", owner);
		assertEquals("河南省-郑州市-金水区", g.get("Starting"));
		assertEquals("经三路1号", g.get("StartingInfo"));
		assertEquals("湖北省-武汉市-江岸区", g.get("Destination"));
		assertEquals("变压器", g.get("GoodsName"));
		assertEquals("6", g.get("Length"));
		assertEquals("40", g.get("Weight"));
		assertEquals("12000", g.get("YiPrice"));
		assertEquals("2", g.get("PriceType"));
		// GoodsType and IsPiao come back as integers, while the other fields are stored as
		// strings.
		assertEquals(0, g.get("GoodsType"));
		assertEquals(1, g.get("IsPiao"));
	}

	@Test
	public void timeFreightAndRemarkRowsAndTheTypedAmountsReachTheListing() {
		// Here the form is reached from the cargo hub's 大件 entry instead of being started
		// directly.
		DaJianHuoYuanFaBu a = fromCargoHub("13900000003", R.id.dajian, DaJianHuoYuanFaBu.class);
		addresses(a);
		String[] days = times(a, "24");
		String load = days[0], unload = days[1];
		// The load day carries a "明天" prefix in the summary. The stored ZhuangTimeStr holds only
		// the day and time.
		assertEquals("明天" + load + " 8:30", text(a, R.id.fatime));
		YunFeiInfoActivity fee = openForResult(a, R.id.yunfeiinfo, YunFeiInfoActivity.class);
		click(fee, R.id.radio_fukuanfangshi_button1);
		type(fee, R.id.edxianjin, "500");
		type(fee, R.id.edyouka, "300");
		click(fee, R.id.save);
		relay(a, fee);
		assertEquals("现付", text(a, R.id.yunfeixinxi));
		RemarkActivity remark = openForResult(a, R.id.remark, RemarkActivity.class);
		type(remark, R.id.et_beizhu, "轻拿轻放");
		click(remark, R.id.save);
		relay(a, remark);
		assertEquals("轻拿轻放", text(a, R.id.beizhu));
		// The form's own payment radio and cash amount override the freight picker's choice.
		// FuPrice ends up as 600, not the picker's 500, while the picker's fuel-card 300 survives
		// as YouPrice.
		click(a, R.id.radio_fukuanfangshi_button1);
		type(a, R.id.edxianjin, "600");
		type(a, R.id.edzhongliang, "40");
		click(a, R.id.fabu);

		assertEquals("货物发布成功！", toast());
		Map<String, Object> g = backend.db.table("goods").get(0);
		assertEquals(load + " 8:30", g.get("ZhuangTimeStr"));
		// Minutes are not zero-padded, so 18:00 is stored as "18:0".
		assertEquals(unload + " 18:0", g.get("XieTimeStr"));
		assertEquals("24", g.get("EndTimeStr"));
		assertEquals("0", g.get("PriceType"));
		assertEquals("600", g.get("FuPrice"));
		assertEquals("300", g.get("YouPrice"));
		assertEquals("轻拿轻放", g.get("Remark"));
	}

	@Test
	public void addressesAndWeightAreRequired() {
		login(user("13900000002"), "13900000002");
		DaJianHuoYuanFaBu a = start(DaJianHuoYuanFaBu.class);
		// Each publish attempt stops at the first missing field, in the order load address, unload
		// address, weight, and nothing reaches the goods table.
		click(a, R.id.fabu);
		assertEquals("装货地址必须填写", toast());
		AddressActivity from = openForResult(a, R.id.zhuanghuoaddress, AddressActivity.class);
		type(from, R.id.diqu, "河南省-郑州市");
		click(from, R.id.save);
		relay(a, from);
		click(a, R.id.fabu);
		assertEquals("卸货地址必须填写", toast());
		XiehuoAddressActivity to = openForResult(a, R.id.xiehuoaddress, XiehuoAddressActivity.class);
		type(to, R.id.diqu, "湖北省-武汉市");
		click(to, R.id.save);
		relay(a, to);
		click(a, R.id.fabu);
		assertEquals("货物重量必须填写", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}

	@Test
	public void aRefusedListingKeepsTheFormOpen() {
		// Logged in as user 0 with an empty phone, the backend refuses the listing. The form shows
		// the failure toast and stays open.
		login(0, "");
		DaJianHuoYuanFaBu a = start(DaJianHuoYuanFaBu.class);
		addresses(a);
		type(a, R.id.edzhongliang, "40");
		click(a, R.id.fabu);
		assertEquals("货物发布失败！", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}
}
