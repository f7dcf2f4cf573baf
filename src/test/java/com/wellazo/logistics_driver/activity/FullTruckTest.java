/*
 * Covers full-truck common cargo from both sides. ZhengChePuHuoXinXi lists listings seeded through
 * goods/new, narrows them by a filter result, pages through them and opens one in
 * PuHuoXinxidetails, while ZhengChePuHuo publishes a new listing from a single page. The listing
 * helper stores a full-truck record (goodstype 1, iszheng 1), and a record without those flags is
 * seeded alongside to show it stays out. For the form, area and choose answer the wheel and grid
 * dialogs a view opens, and onePage fills every required field except the payment method, so tests
 * can add or remove one and submit.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Full-truck common cargo: the one-page publish form, and browsing the listings (filter, pages, details). */
public class FullTruckTest extends AppTestCase {

	/** Owner's full-truck listing from the place to 湖北省-武汉市 (goods/new as the publish forms send it). */
	private static int listing(int owner, String from, String name) {
		// Returns the GoodsID the call yields, so a test can look the row up again, e.g. to read
		// its ReadNum.
		return call("goods/new", "userid", owner, "goodsname", name, "starting", from, "destination", "湖北省-武汉市",
				"weight", "30", "uselength", "13米", "goodstype", 1, "iszheng", 1);
	}

	/** The list as HuoYuanXinXiActivity opens it, for logged-in user 13800000001. */
	private ZhengChePuHuoXinXi list() {
		login(user("13800000001"), "13800000001");
		// Both the city and province extras are "全国", the unfiltered start the tests compare
		// against.
		return start(ZhengChePuHuoXinXi.class, new Intent(context(), ZhengChePuHuoXinXi.class)
				.putExtra("city", "全国").putExtra("province", "全国"));
	}

	@Test
	public void browseFilterByTheStartingCityAndOpenAListing() {
		int owner = user("13900000001");
		int steel = listing(owner, "河南省-郑州市", "钢材");
		listing(owner, "山西省-太原市", "煤炭");
		// Goods type 0 with no iszheng: the list shows 2 rows, so this record is not counted.
		call("goods/new", "userid", owner, "goodsname", "变压器", "starting", "河南省-郑州市", "goodstype", 0);
		ZhengChePuHuoXinXi a = list();
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(2, rows(l));
		assertEquals("山西省-太原市", ((TextView) row(l, 1).findViewById(R.id.start)).getText().toString());
		click(a, R.id.btn_search);
		Intent filter = next(a);
		assertEquals(ShaiXuanActivity.class.getName(), filter.getComponent().getClassName());
		// The filter screen is never started; its result is supplied directly with request code 1:
		// from 郑州市 in 河南省, to anywhere, with no truck constraint.
		shadowOf(a).receiveResult(filter, 1, new Intent().putExtra("from", "郑州市").putExtra("to", "全国").putExtra("type", 0)
				.putExtra("province", "河南省").putExtra("carlength", "").putExtra("cartype", "").putExtra("cartypeid", 0));
		settle();
		l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(1, rows(l));
		// After the result, the current-city button shows the filter's starting city.
		assertEquals("郑州市", text(a, R.id.btn_currentcity));
		l.performItemClick(row(l, 1), 1, 1);
		settle();
		Intent details = next(a);
		assertEquals(PuHuoXinxidetails.class.getName(), details.getComponent().getClassName());
		assertEquals("钢材", ((GoodsInfo) details.getSerializableExtra("goods")).getGoodsName());
		// Opening a listing raises its ReadNum from 0 to 1 in the backend.
		assertEquals(1, backend.db.first("goods", "ID", steel).get("ReadNum"));
	}

	@Test
	public void loadMorePagesUntilThereAreNoMore() {
		int owner = user("13900000001");
		// Eleven listings: the first page holds 10, one more load adds the 11th, and the next load
		// finds none and says so.
		for (int i = 1; i <= 11; i++) {
			listing(owner, "河南省-郑州市", "货物" + i);
		}
		ZhengChePuHuoXinXi a = list();
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(10, rows(l));
		loadMore(a);
		assertEquals(11, rows(l));
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
		assertEquals(11, rows(l));
	}

	@Test
	public void aListingWithdrawnMeanwhileDoesNotOpen() {
		int goods = listing(user("13900000001"), "河南省-郑州市", "钢材");
		ZhengChePuHuoXinXi a = list();
		// The listing is deleted after the list loaded it, so the row is still on screen when
		// tapped.
		call("goods/del", "goodsid", goods);
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		l.performItemClick(row(l, 1), 1, 1);
		settle();
		assertEquals("浏览出错", toast());
		// The refused open queues no details screen.
		assertNull(next(a));
	}

	/** Picks a place in the province/city/district wheels the view opens (the province by its index); returns it. */
	private String area(ZhengChePuHuo a, int view, int province) {
		click(a, view);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(province);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The view's text is returned, which the publish test expects as three hyphen-joined
		// parts.
		return text(a, view);
	}

	/** Taps the item in the grid dialog the view opens. */
	private void choose(ZhengChePuHuo a, int view, String item) {
		click(a, view);
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), item);
	}

	/** The one-page form with places, the three dates, goods type, truck and weight given (no payment yet). */
	private ZhengChePuHuo onePage() {
		login(user("13800000001"), "13800000001");
		ZhengChePuHuo a = start(ZhengChePuHuo.class);
		area(a, R.id.tv_from, 0);
		area(a, R.id.tv_to, 1);
		// Load, unload and deadline dates are picked with 0, 1 and 4 as pickDate's last argument.
		pickDate(a, R.id.edtime, 0);
		pickDate(a, R.id.edxiehuo_time, 1);
		pickDate(a, R.id.edjiezhi_times, 4);
		choose(a, R.id.edname, "建材");
		choose(a, R.id.btn_cartype, "平板车");
		choose(a, R.id.btn_type_chang, "9");
		type(a, R.id.edzhongliang, "20");
		return a;
	}

	@Test
	public void publishAFullTruckListingOnOnePage() {
		ZhengChePuHuo a = onePage();
		String from = text(a, R.id.tv_from), to = text(a, R.id.tv_to);
		assertTrue(from.matches("[^-]+-[^-]+-[^-]+") && !from.equals(to));
		String load = text(a, R.id.edtime);
		// A load date picked with 0 is labelled with the two-character prefix 今天, and the stored
		// ZhuangTimeStr is that text without it.
		assertTrue(load.startsWith("今天"));
		((RadioGroup) a.findViewById(R.id.rg)).check(R.id.radio_fukuanfangshi_button1);
		click(a, R.id.postBtn);
		assertEquals("货物添加成功！", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> g = backend.db.table("goods").get(0);
		assertEquals(from, g.get("Starting"));
		assertEquals(to, g.get("Destination"));
		assertEquals(load.substring(2), g.get("ZhuangTimeStr"));
		assertEquals(text(a, R.id.edjiezhi_times), g.get("EndTimeStr"));
		assertEquals("建材", g.get("GoodsName"));
		// The truck type is stored as the code "201", not the 平板车 label, while the length keeps
		// "9" as tapped.
		assertEquals("201", g.get("CarType"));
		assertEquals("9", g.get("UseLength"));
		assertEquals("20", g.get("Weight"));
		// The first payment radio button is stored as 现付.
		assertEquals("现付", g.get("PriceType"));
		assertEquals(1, g.get("GoodsType"));
	}

	@Test
	public void voiceMessageWithoutAnSdCardIsRefused() {
		login(user("13800000001"), "13800000001");
		ZhengChePuHuo a = start(ZhengChePuHuo.class);
		// The first tap is refused with sd卡不存在; the second gets 你还没有开始录音, and the button keeps its
		// idle label.
		click(a, R.id.yuyinliuyan);
		assertEquals("sd卡不存在", toast());
		click(a, R.id.yuyinliuyan);
		assertEquals("你还没有开始录音", toast());
		assertEquals("点击语音留言", text(a, R.id.yuyinliuyan));
	}

	@Test
	public void onePageFormNeedsAPaymentAndAWeight() {
		ZhengChePuHuo a = onePage();
		click(a, R.id.postBtn);
		// One message covers every missing field: it appears when only the payment is missing and
		// again when only the weight is.
		String refused = "装卸货地址、发卸货和截止时间、货物重量、车型和车长必须填写！付款方式必须选择！";
		assertEquals(refused, toast());
		((RadioGroup) a.findViewById(R.id.rg)).check(R.id.radio_fukuanfangshi_button1);
		type(a, R.id.edzhongliang, "");
		click(a, R.id.postBtn);
		assertEquals(refused, toast());
		assertTrue(backend.db.table("goods").isEmpty());
		// The post button stays visible after a refusal, so the form can be sent again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.postBtn).getVisibility());
	}
}
