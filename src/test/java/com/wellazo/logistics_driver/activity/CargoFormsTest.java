/*
 * Walks the cargo forms through their sub-screens as a user would. Each sub-screen is started from
 * the intent that tapping a form row recorded, then filled and saved, and its result is relayed
 * back to the form before publishing. The big-goods and common push forms send a listing to the
 * truck owner named by the "carid" extra. The full-truck form publishes a listing for the
 * logged-in user. Each successful publish writes a "goods" row and leaves the "goods" preferences
 * empty. The full-truck form reports missing fields one at a time, while the push forms use one
 * combined message.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** The multi-step cargo forms: pushing a listing to one truck owner, publishing a full-truck listing, and their freight and unloading-address steps. */
public class CargoFormsTest extends AppTestCase {

	/** Picks the address in the picker the form's row opens (AddressActivity or XiehuoAddressActivity). */
	private <T extends Activity> void address(Activity form, int row, Class<T> picker, String area, String detail) {
		// The picker returns a result only after save; relay() passes it back, and the form then
		// shows the area followed by the detail.
		click(form, row);
		T p = start(picker, next(form));
		type(p, R.id.diqu, area);
		type(p, R.id.xiangxi, detail);
		click(p, R.id.save);
		relay(form, p);
	}

	/** Chooses the payment button in YunFeiInfoActivity and saves. */
	private void freight(Activity form, int payment) {
		// payment is the id of the radio button to check in the freight screen's group.
		click(form, R.id.yunfeiinfo);
		YunFeiInfoActivity f = start(YunFeiInfoActivity.class, next(form));
		((RadioGroup) f.findViewById(R.id.rg)).check(payment);
		click(f, R.id.save);
		relay(form, f);
	}

	/** The big-goods push form of user 1 for truck owner 9, with both addresses and the goods details given. */
	private TuiSongBigActivity bigForm() {
		login(user("13800000001"), "13800000001");
		// carid 9 names the truck owner the listing goes to, and it ends up in CarID.
		TuiSongBigActivity a = start(TuiSongBigActivity.class,
				new Intent(context(), TuiSongBigActivity.class).putExtra("carid", 9));
		address(a, R.id.zhuanghuoaddress, AddressActivity.class, "北京-北京-朝阳区", "建国路1号");
		address(a, R.id.xiehuoaddress, XiehuoAddressActivity.class, "上海-上海-浦东新区", "世纪大道2号");
		click(a, R.id.huoinfo);
		HuoyuanInfoFabuActivity info = start(HuoyuanInfoFabuActivity.class, next(a));
		type(info, R.id.edname, "变压器");
		type(info, R.id.edchang, "6");
		type(info, R.id.edkuan, "3");
		type(info, R.id.edgao, "4");
		click(info, R.id.save);
		relay(a, info);
		return a;
	}

	@Test
	public void pushABigGoodsListingToOneTruckOwner() {
		TuiSongBigActivity a = bigForm();
		assertEquals("北京-北京-朝阳区建国路1号", text(a, R.id.zhadr));
		// The time set here is stored as EndTimeStr "1".
		times(a, "1");
		type(a, R.id.edzhongliang, "80");
		// Payment button 1 is stored as PriceType "0"; the other tests show that button 2 gives
		// "1" and button 3 gives "2".
		freight(a, R.id.radio_fukuanfangshi_button1);
		click(a, R.id.fabu);
		assertEquals("推送成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.table("goods").get(0);
		assertEquals(9, g.get("CarID"));
		// GoodsType 0 marks the big-goods form; the common and full-truck forms write 1.
		assertEquals(0, g.get("GoodsType"));
		assertEquals("上海-上海-浦东新区", g.get("Destination"));
		assertEquals("世纪大道2号", g.get("DestinationInfo"));
		assertEquals("变压器", g.get("GoodsName"));
		assertEquals("80", g.get("Weight"));
		assertEquals("6", g.get("Length"));
		assertEquals("0", g.get("PriceType"));
		assertEquals("1", g.get("EndTimeStr"));
		assertTrue(prefs("goods").getAll().isEmpty());
	}

	@Test
	public void bigPushNeedsAddressesSizesWeightAndPayment() {
		login(user("13800000002"), "13800000002");
		TuiSongBigActivity empty = start(TuiSongBigActivity.class,
				new Intent(context(), TuiSongBigActivity.class).putExtra("carid", 9));
		click(empty, R.id.fabu);
		assertEquals("装卸货地址、货物长宽高重量必须填写！付款方式必须选择！", toast());
		// bigForm types no weight, so even with payment chosen the same combined toast appears and
		// nothing is stored.
		TuiSongBigActivity a = bigForm();
		freight(a, R.id.radio_fukuanfangshi_button1);
		click(a, R.id.fabu);
		assertEquals("装卸货地址、货物长宽高重量必须填写！付款方式必须选择！", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}

	/** The common push form (as a full-truck listing) of user 1, addresses, weight, goods and truck given. */
	private TuiSongCommonActivity commonForm(int carid) {
		login(user("13800000001"), "13800000001");
		// zhengorduan 1 makes the common form a full-truck listing, which shows in its heading and
		// in the truck description.
		TuiSongCommonActivity a = start(TuiSongCommonActivity.class, new Intent(context(), TuiSongCommonActivity.class)
				.putExtra("zhengorduan", 1).putExtra("carid", carid));
		address(a, R.id.zhuanghuoaddress, AddressActivity.class, "广州-广州-天河区", "体育西路3号");
		address(a, R.id.xiehuoaddress, XiehuoAddressActivity.class, "深圳-深圳-南山区", "科技园4号");
		type(a, R.id.edzhongliang, "12");
		click(a, R.id.huoinfo);
		HuoyuanInfoPuFabuActivity info = start(HuoyuanInfoPuFabuActivity.class, next(a));
		type(info, R.id.edname, "日用百货");
		click(info, R.id.save);
		relay(a, info);
		return a;
	}

	/** Picks the truck type 厢式车 and the length 9.6米 in CarTypePuHuoActivity. */
	private void truck(Activity form) {
		// The truck picker is opened from its row for a result, and each grid is tapped by the
		// label it shows.
		CarTypePuHuoActivity car = openForResult(form, R.id.needcartype, CarTypePuHuoActivity.class);
		tap((GridView) car.findViewById(R.id.gv), "厢式车");
		tap((GridView) car.findViewById(R.id.length_gv), "9.6米");
		click(car, R.id.save);
		relay(form, car);
	}

	@Test
	public void pushACommonFullTruckListingToOneTruckOwner() {
		TuiSongCommonActivity a = commonForm(9);
		assertEquals("整车普货货源发布", text(a, R.id.huoyuan));
		truck(a);
		// The truck field joins the listing kind, the truck type and the length with spaces.
		assertEquals("整车 厢式车 9.6米", text(a, R.id.xuchexing));
		freight(a, R.id.radio_fukuanfangshi_button2);
		type(a, R.id.et_beizhu, "需要篷布");
		click(a, R.id.fabu);
		assertEquals("货物添加成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.table("goods").get(0);
		assertEquals(9, g.get("CarID"));
		assertEquals(1, g.get("GoodsType"));
		assertEquals("广州-广州-天河区", g.get("Starting"));
		assertEquals("日用百货", g.get("GoodsName"));
		assertEquals("12", g.get("Weight"));
		assertEquals("9.6米", g.get("UseLength"));
		// CarType holds a code for the chosen type, while UseLength keeps the length label as
		// shown.
		assertEquals("206", g.get("CarType"));
		assertEquals("1", g.get("PriceType"));
		assertEquals("需要篷布", g.get("Remark"));
	}

	@Test
	public void commonPushNeedsATruckLengthAndATruckOwner() {
		// With carid 0 the complete form still fails to add: the form stays open and no goods row
		// is written.
		TuiSongCommonActivity a = commonForm(0);
		click(a, R.id.fabu);
		assertEquals("装卸货地址、货物重量、所需车长必须填写！", toast());
		truck(a);
		click(a, R.id.fabu);
		assertEquals("货物添加失败！", toast());
		assertFalse(a.isFinishing());
		assertTrue(backend.db.table("goods").isEmpty());
	}

	/** The full-truck publish form as the 发布货源 hub opens it, for certified user 1, both addresses given. */
	private ZhengChePuHuoFaBu publishForm() {
		ZhengChePuHuoFaBu a = fromCargoHub("13800000001", R.id.zhengche, ZhengChePuHuoFaBu.class);
		address(a, R.id.zhuanghuoaddress, AddressActivity.class, "河南-郑州-金水区", "花园路5号");
		address(a, R.id.xiehuoaddress, XiehuoAddressActivity.class, "湖北-武汉-江岸区", "解放大道6号");
		return a;
	}

	@Test
	public void publishAFullTruckListingStepByStep() {
		ZhengChePuHuoFaBu a = publishForm();
		assertEquals("整车普货货源发布", text(a, R.id.huoyuan));
		FaXieHuoTimePuActivity times = openForResult(a, R.id.time, FaXieHuoTimePuActivity.class);
		// pickDate returns the chosen day as text; ZhuangTimeStr only has to start with it, so the
		// stored value may carry more after the day.
		String day = pickDate(times, R.id.edtime, 5);
		click(times, R.id.save);
		relay(a, times);
		type(a, R.id.edzhongliang, "12");
		HuoyuanInfoPuFabuActivity info = openForResult(a, R.id.huoinfo, HuoyuanInfoPuFabuActivity.class);
		type(info, R.id.edname, "日用百货");
		click(info, R.id.save);
		relay(a, info);
		truck(a);
		YunFeiInfoActivity fee = openForResult(a, R.id.yunfeiinfo, YunFeiInfoActivity.class);
		click(fee, R.id.radio_fukuanfangshi_button3);
		type(fee, R.id.ed_yixiangjiage, "8000");
		click(fee, R.id.save);
		relay(a, fee);
		// Button 3 shows the platform-payment label with the price, and is stored as PriceType "2"
		// with YiPrice 8000 and IsPiao 1.
		assertEquals("平台支付 8000", text(a, R.id.yunfeixinxi));
		type(a, R.id.et_beizhu, "轻拿轻放");
		click(a, R.id.fabu);
		assertEquals("货物发布成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.table("goods").get(0);
		assertEquals(1, g.get("GoodsType"));
		assertEquals(1, g.get("UserID"));
		assertEquals("河南-郑州-金水区", g.get("Starting"));
		assertEquals("解放大道6号", g.get("DestinationInfo"));
		assertTrue(String.valueOf(g.get("ZhuangTimeStr")).startsWith(day));
		assertEquals("日用百货", g.get("GoodsName"));
		assertEquals("12", g.get("Weight"));
		assertEquals("9.6米", g.get("UseLength"));
		assertEquals("2", g.get("PriceType"));
		assertEquals("8000", g.get("YiPrice"));
		assertEquals(1, g.get("IsPiao"));
		assertEquals("轻拿轻放", g.get("Remark"));
		assertTrue(prefs("goods").getAll().isEmpty());
	}

	@Test
	public void fullTruckPublishAsksForTheMissingFieldsInTurn() {
		login(user("13800000002"), "13800000002");
		// Started directly with zhengorduan 1 to check the order of the missing-field toasts:
		// loading address, unloading address, truck length, then weight.
		ZhengChePuHuoFaBu empty = start(ZhengChePuHuoFaBu.class,
				new Intent(context(), ZhengChePuHuoFaBu.class).putExtra("zhengorduan", 1));
		click(empty, R.id.fabu);
		assertEquals("装货地址必须填写", toast());
		// An area without detail is enough to pass the loading-address check.
		address(empty, R.id.zhuanghuoaddress, AddressActivity.class, "河南-郑州-金水区", "");
		click(empty, R.id.fabu);
		assertEquals("卸货地址必须填写", toast());
		ZhengChePuHuoFaBu a = publishForm();
		click(a, R.id.fabu);
		assertEquals("车辆长度必须填写", toast());
		truck(a);
		click(a, R.id.fabu);
		assertEquals("货物重量必须填写", toast());
		assertTrue(backend.db.table("goods").isEmpty());
	}

	@Test
	public void aRefusedFullTruckListingLeavesNoProgressDialog() {
		ZhengChePuHuoFaBu a = publishForm();
		truck(a);
		type(a, R.id.edzhongliang, "12");
		backend.db.delete("user", "UserName", "13800000001"); // the server refuses a listing of an unknown account
		click(a, R.id.fabu);
		assertEquals("货物发布失败！", toast());
		// Robolectric's removeDialog drops the managed dialog without dismissing it, so ask for the one shown last
		assertNull(shadowOf(a).getDialogById(shadowOf(a).getLastShownDialogId()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void freightTermsNeedAPaymentAndAnInvoiceMeansPlatformPayment() {
		YunFeiInfoActivity f = start(YunFeiInfoActivity.class,
				new Intent(context(), YunFeiInfoActivity.class).putExtra("daorpu", 0));
		click(f, R.id.save);
		assertEquals("请选择付款方式", toast());
		assertFalse(f.isFinishing());
		((RadioGroup) f.findViewById(R.id.rg)).check(R.id.radio_fukuanfangshi_button1);
		type(f, R.id.edxianjin, "500");
		((RadioGroup) f.findViewById(R.id.group_fapiao)).check(R.id.radio_needpiao);
		assertEquals("", text(f, R.id.edxianjin));
		click(f, R.id.save);
		// Save returns result code 6 with the payment type, its label and the invoice flag.
		assertEquals(6, shadowOf(f).getResultCode());
		Bundle r = shadowOf(f).getResultIntent().getExtras();
		assertEquals(2, r.getInt("fukuantype"));
		assertEquals("平台支付", r.getString("fukuantype2"));
		assertEquals(1, r.getInt("isfapiao"));
		// A fresh screen shows the invoice choice already checked, so the previous answer is kept
		// between openings.
		YunFeiInfoActivity again = start(YunFeiInfoActivity.class,
				new Intent(context(), YunFeiInfoActivity.class).putExtra("daorpu", 0));
		assertTrue(((RadioButton) again.findViewById(R.id.radio_needpiao)).isChecked());
		click(again, R.id.save);
		// 10 is the fallback that would show if fukuantype were missing.
		assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("fukuantype", 10));
	}

	@Test
	public void aPaymentTypeCanBeChosenAgainAfterAskingForAnInvoice() {
		YunFeiInfoActivity f = start(YunFeiInfoActivity.class,
				new Intent(context(), YunFeiInfoActivity.class).putExtra("daorpu", 0));
		// Clicking payment button 1 again after the invoice option must take effect, giving
		// fukuantype 0 and isfapiao 0.
		click(f, R.id.radio_fukuanfangshi_button1);
		click(f, R.id.radio_needpiao);
		click(f, R.id.radio_fukuanfangshi_button1);
		type(f, R.id.edxianjin, "500");
		click(f, R.id.save);
		Bundle r = shadowOf(f).getResultIntent().getExtras();
		assertEquals(0, r.getInt("fukuantype"));
		assertEquals(0, r.getInt("isfapiao"));
	}

	@Test
	public void freightTermsOpenWithoutExtrasAsTheLtlFormStartsThem() {
		// With no extras the screen still opens and shows the phone-quote row, and the cash and
		// youka amounts come back as typed.
		YunFeiInfoActivity f = start(YunFeiInfoActivity.class, new Intent(context(), YunFeiInfoActivity.class));
		assertEquals(View.VISIBLE, f.findViewById(R.id.ll_dianhuabaojia).getVisibility());
		((RadioGroup) f.findViewById(R.id.rg)).check(R.id.radio_fukuanfangshi_button1);
		type(f, R.id.edxianjin, "500");
		type(f, R.id.edyouka, "300");
		click(f, R.id.save);
		Intent r = shadowOf(f).getResultIntent();
		assertEquals(0, r.getIntExtra("fukuantype", 10));
		assertEquals("500", r.getStringExtra("xianjin"));
		assertEquals("300", r.getStringExtra("youka"));
	}

	@Test
	public void unloadAddressFromTheFrequentList() {
		int id = user("13800000001");
		login(id, "13800000001");
		// An earlier listing puts its destination and detail into the frequent-address list.
		call("goods/new", "userid", id, "goodsname", "钢材", "starting", "北京-北京", "destination", "广州-广州-天河区",
				"DestinationInfo", "体育西路3号", "goodstype", "1");
		XiehuoAddressActivity a = start(XiehuoAddressActivity.class);
		click(a, R.id.save);
		assertEquals("请选择地区", toast());
		ListView list = a.findViewById(R.id.lv_changyongaddress);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("广州-广州-天河区", ((TextView) row(list, 0).findViewById(R.id.address)).getText().toString());
		// A null view is passed, and the click still fills the detail field from the row.
		list.performItemClick(null, 0, 0);
		assertEquals("体育西路3号", text(a, R.id.xiangxi));
		// The more button reveals a second unloading area, returned as xieaddress1 with result
		// code 2. The chosen destination is also saved to the goods preferences.
		click(a, R.id.more);
		assertEquals(View.VISIBLE, a.findViewById(R.id.moreaddress).getVisibility());
		type(a, R.id.diqu2, "佛山-佛山-禅城区");
		click(a, R.id.save);
		assertEquals(2, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("广州-广州-天河区", r.getStringExtra("xieaddress"));
		assertEquals("体育西路3号", r.getStringExtra("xiangxiaddressx"));
		assertEquals("佛山-佛山-禅城区", r.getStringExtra("xieaddress1"));
		assertEquals("广州-广州-天河区", prefs("goods").getString("Destination", ""));
	}
}
