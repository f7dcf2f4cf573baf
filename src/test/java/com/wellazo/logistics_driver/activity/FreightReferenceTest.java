/*
 * Drives the two upload flows for freight price references, from the YunFeiCanKaoActivity hub
 * through UpLoadYunFeiActivity to UploadCanKaoContent for big goods or UploadCanKaoPuContent for
 * common goods. The tests check the row written to goodsyun and its appearance in the matching
 * list. Helpers fill the sub-screens each form opens for a result (place picker, goods info, truck
 * picker, remark) and relay each result back before the form is submitted. Two more tests submit
 * incomplete forms and check that the missing fields are named one at a time and nothing is
 * stored.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.util.Map;

/** Contributing freight price references (big and common goods) from the reference hub, and finding them listed. */
public class FreightReferenceTest extends AppTestCase {

	/** Answers the province picker (ShengList) the view opens with the picked place. */
	private void place(Activity form, int view, String address) {
		click(form, view);
		// The picker's launch intent is answered with request code 1 and the address extra, so the
		// form shows the picked string verbatim; the upload tests later find it unchanged in
		// Starting and Destination.
		shadowOf(form).receiveResult(next(form), 1, new Intent().putExtra("address", address));
		settle();
	}

	/** The upload screen the hub's 上传运费参考 and then the kind's button open, for logged-in user 1. */
	private Intent uploadOpenedFrom(YunFeiCanKaoActivity hub, int kind) {
		// Login happens before the hub's upload button is clicked, so the upload screens run for
		// this user.
		login(user("13800000001"), "13800000001");
		click(hub, R.id.btn_upload);
		// The kind chooser is started from the intent the hub queued; the kind's button then
		// queues the form's intent, which is returned unstarted for the caller to start.
		UpLoadYunFeiActivity kinds = start(UpLoadYunFeiActivity.class, next(hub));
		click(kinds, kind);
		return next(kinds);
	}

	/** Picks the truck type and length in CarTypePuHuoActivity. */
	private void truck(Activity form) {
		CarTypePuHuoActivity car = openForResult(form, R.id.needcartype, CarTypePuHuoActivity.class);
		tap((GridView) car.findViewById(R.id.gv), "厢式车");
		// Both the truck type and the length are tapped before saving; the common test later finds
		// "9.6米" stored as UseLength.
		tap((GridView) car.findViewById(R.id.length_gv), "9.6米");
		click(car, R.id.save);
		relay(form, car);
	}

	/** Fills the remark and the contact in RemarkYunfeiCankaoActivity. */
	private void remark(Activity form) {
		RemarkYunfeiCankaoActivity r = openForResult(form, R.id.remark, RemarkYunfeiCankaoActivity.class);
		// The tag tapped here and the remark text end up joined by one space in the stored Remark,
		// e.g. "需要押车 夜间装车".
		tap((GridView) r.findViewById(R.id.gv), "需要押车");
		type(r, R.id.et_beizhu, "夜间装车");
		type(r, R.id.ed_name, "王五");
		// The name and phone typed here are what the stored FaHuoName and FaHuoTel and the
		// CanKaoContent screen show.
		type(r, R.id.ed_tel, "13900000001");
		click(r, R.id.save);
		relay(form, r);
	}

	@Test
	public void contributeABigGoodsReferenceAndFindItListed() {
		YunFeiCanKaoActivity hub = start(YunFeiCanKaoActivity.class);
		UploadCanKaoContent a = start(UploadCanKaoContent.class, uploadOpenedFrom(hub, R.id.btn_big));
		place(a, R.id.tv_from, "河南-郑州-金水区");
		place(a, R.id.tv_to, "湖北-武汉-江岸区");
		// For big goods, dimensions, weight and price are all entered in the goods info screen;
		// weight 30 and price 9000 are then checked in the stored row.
		CanKaoHuoyuanInfoFabuActivity info = openForResult(a, R.id.huoinfo, CanKaoHuoyuanInfoFabuActivity.class);
		type(info, R.id.edname, "钢梁");
		type(info, R.id.edchang, "12");
		type(info, R.id.edkuan, "3");
		type(info, R.id.edgao, "3");
		type(info, R.id.edzhongliang, "30");
		type(info, R.id.ed_huowujiage, "9000");
		click(info, R.id.save);
		relay(a, info);
		remark(a);
		click(a, R.id.btn_yunfei);
		assertEquals("运费参考上传成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> y = backend.db.table("goodsyun").get(0);
		assertEquals("需要押车 夜间装车", y.get("Remark"));
		assertEquals("河南-郑州-金水区", y.get("Starting"));
		assertEquals("湖北-武汉-江岸区", y.get("Destination"));
		assertEquals("30", y.get("Weight"));
		assertEquals("9000", y.get("Price"));
		click(hub, R.id.btn_big);
		DaJianPriceActivity list = start(DaJianPriceActivity.class, next(hub));
		ListView lv = list.findViewById(R.id.lv_dajian);
		assertEquals(1, rows(lv));
		// The listed reference opens CanKaoContent, which shows the contact entered on the remark
		// screen.
		lv.performItemClick(row(lv, 1), 1, 0);
		CanKaoContent c = start(CanKaoContent.class, next(list));
		assertEquals("王五", text(c, R.id.name));
		assertEquals("13900000001", text(c, R.id.tel));
	}

	@Test
	public void contributeACommonGoodsReferenceAndFindItListed() {
		YunFeiCanKaoActivity hub = start(YunFeiCanKaoActivity.class);
		UploadCanKaoPuContent a = start(UploadCanKaoPuContent.class, uploadOpenedFrom(hub, R.id.btn_common));
		place(a, R.id.tv_from, "广东-广州-天河区");
		place(a, R.id.tv_to, "广东-深圳-南山区");
		// Unlike the big form, the common form takes the weight on its own page, and its goods
		// info screen asks only for name and price.
		type(a, R.id.edzhongliang, "12");
		CanKaoHuoyuanInfoPuFabuActivity info = openForResult(a, R.id.huoinfo, CanKaoHuoyuanInfoPuFabuActivity.class);
		type(info, R.id.edname, "日用百货");
		type(info, R.id.ed_huowujiage, "3000");
		click(info, R.id.save);
		relay(a, info);
		truck(a);
		remark(a);
		click(a, R.id.btn_yunfei);
		assertEquals("运费参考上传成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> y = backend.db.table("goodsyun").get(0);
		assertEquals("需要押车 夜间装车", y.get("Remark"));
		assertEquals("王五", y.get("FaHuoName"));
		assertEquals("13900000001", y.get("FaHuoTel"));
		assertEquals("9.6米", y.get("UseLength"));
		assertEquals("12", y.get("Weight"));
		assertEquals("3000", y.get("Price"));
		click(hub, R.id.btn_common);
		PuHuoPriceActivity list = start(PuHuoPriceActivity.class, next(hub));
		assertEquals(1, rows(list.findViewById(R.id.lv_puhuoprice)));
	}

	@Test
	public void bigReferenceAsksForTheMissingFieldsInTurn() {
		login(user("13800000001"), "13800000001");
		UploadCanKaoContent a = start(UploadCanKaoContent.class);
		// Each click with the next field still blank brings the next refusal: loading place, then
		// unloading place, then goods length.
		click(a, R.id.btn_yunfei);
		assertEquals("装货地址必须填写", toast());
		place(a, R.id.tv_from, "河南-郑州-金水区");
		click(a, R.id.btn_yunfei);
		assertEquals("卸货地址必须填写", toast());
		place(a, R.id.tv_to, "湖北-武汉-江岸区");
		click(a, R.id.btn_yunfei);
		assertEquals("货物长度必须填写", toast());
		// None of the refused submissions writes a reference.
		assertTrue(backend.db.table("goodsyun").isEmpty());
	}

	@Test
	public void commonReferenceNeedsTruckLengthWeightAndPrice() {
		login(user("13800000001"), "13800000001");
		UploadCanKaoPuContent a = start(UploadCanKaoPuContent.class);
		place(a, R.id.tv_from, "广东-广州-天河区");
		place(a, R.id.tv_to, "广东-深圳-南山区");
		// With both places set, the common form checks truck length, then weight, then the quoted
		// price, naming the first one missing.
		click(a, R.id.btn_yunfei);
		assertEquals("车辆长度必须填写", toast());
		truck(a);
		click(a, R.id.btn_yunfei);
		assertEquals("货物重量必须填写", toast());
		type(a, R.id.edzhongliang, "12");
		click(a, R.id.btn_yunfei);
		assertEquals("参考报价必须填写", toast());
		assertTrue(backend.db.table("goodsyun").isEmpty());
	}
}
