/*
 * Tests how a driver browses cargo. The category hub passes a city and province to four list
 * screens, taken from the intent or from the user's stored position. The LTL cargo list shows city
 * listings, then province listings on the nearby tab, pages ten at a time and accepts a filter
 * result. The dedicated-line search and list are checked, along with the driver's own lines and
 * their deletion. Data is seeded through backend calls or direct table inserts before each screen
 * starts.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Browsing cargo by category, the LTL cargo list, the LTL dedicated lines and my own lines. */
public class LingDanTest extends AppTestCase {

	/**
	 * Creates an LTL listing: goodstype "2" is the type the LTL list shows, while type "1" rows
	 * are left out.
	 */
	private int ltl(int owner, String from, String to) {
		return call("goods/new", "userid", owner, "goodsname", "日用品", "starting", from, "destination", to, "weight", "2",
				"goodstype", "2");
	}

	@Test
	public void hubPassesTheCityOnOrFindsItFromMyPosition() {
		login(user("13800000001"), "13800000001");
		HuoYuanXinXiActivity a = start(HuoYuanXinXiActivity.class,
				new Intent(context(), HuoYuanXinXiActivity.class).putExtra("city", "苏州").putExtra("province", "江苏"));
		// The two arrays pair by index: each tile must open the list class at the same position.
		Class<?>[] lists = {DaJianHuoYuanXinXi.class, ZhengChePuHuoXinXi.class, LingDanHuoYuanXinxi.class, DuanBoHuoYuanXinxi.class};
		int[] tiles = {R.id.dajian, R.id.zhengche, R.id.lingdan, R.id.duanbo};
		for (int i = 0; i < tiles.length; i++) {
			click(a, tiles[i]);
			Intent list = next(a);
			assertEquals(lists[i].getName(), list.getComponent().getClassName());
			assertEquals("苏州", list.getStringExtra("city"));
			assertEquals("江苏", list.getStringExtra("province"));
		}
		// Without intent extras, the hub splits the stored address "浙江-杭州" into province 浙江 and
		// city 杭州.
		backend.db.insert("loca", Map.of("UserName", "13800000001", "Address", "浙江-杭州", "Lon", "120.1", "Lat", "30.2"));
		HuoYuanXinXiActivity b = start(HuoYuanXinXiActivity.class, new Intent(context(), HuoYuanXinXiActivity.class));
		click(b, R.id.dajian);
		Intent list = next(b);
		assertEquals("杭州", list.getStringExtra("city"));
		assertEquals("浙江", list.getStringExtra("province"));
	}

	@Test
	public void ltlListShowsTheCityThenItsProvinceAndOpensAListing() {
		int owner = user("13900000001");
		ltl(owner, "江苏-苏州", "上海-上海");
		int wuxi = ltl(owner, "江苏-无锡", "浙江-杭州");
		ltl(owner, "浙江-杭州", "江苏-苏州");
		// This goodstype 1 listing starts in Suzhou but is not counted on either LTL tab.
		call("goods/new", "userid", owner, "starting", "江苏-苏州", "destination", "北京-北京", "goodstype", "1");
		login(user("13800000001"), "13800000001");
		LingDanHuoYuanXinxi a = start(LingDanHuoYuanXinxi.class,
				new Intent(context(), LingDanHuoYuanXinxi.class).putExtra("city", "苏州").putExtra("province", "江苏"));
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		// The city tab holds only listings that start in Suzhou: the Wuxi and Hangzhou starts are
		// excluded, leaving 1.
		assertEquals(1, rows(list));
		assertEquals("上海", rowText(list, 0, R.id.end));
		click(a, R.id.btn_zhoubian);
		list = a.findViewById(R.id.listview_huoyuanxinxi);
		// The nearby tab widens to the province, adding the Wuxi listing, for a total of 2.
		assertEquals(2, rows(list));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		settle();
		Intent details = next(a);
		assertEquals(DaJianXinxidetails.class.getName(), details.getComponent().getClassName());
		assertEquals(wuxi, ((GoodsInfo) details.getSerializableExtra("goods")).getGoodsID());
		// Opening a listing passes it as a serializable GoodsInfo and raises its ReadNum from 0 to
		// 1.
		assertEquals(1, backend.db.first("goods", "ID", wuxi).get("ReadNum"));
	}

	@Test
	public void ltlListFilterAndPaging() {
		int owner = user("13900000001");
		// Eleven matching listings: the first page holds 10, one load-more adds the 11th, and a
		// further load-more finds nothing and shows a toast.
		for (int i = 0; i < 11; i++) {
			ltl(owner, "江苏-苏州", "上海-上海");
		}
		ltl(owner, "江苏-无锡", "浙江-杭州");
		login(user("13800000001"), "13800000001");
		LingDanHuoYuanXinxi a = start(LingDanHuoYuanXinxi.class,
				new Intent(context(), LingDanHuoYuanXinxi.class).putExtra("city", "苏州").putExtra("province", "江苏"));
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(10, rows(list));
		loadMore(a);
		assertEquals(11, rows(list));
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
		assertEquals(11, rows(list));

		click(a, R.id.btn_search);
		Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ShaiXuanLingDanActivity.class.getName(), filter.getComponent().getClassName());
		// A filter of 全国 to 杭州 matches only the Wuxi–Hangzhou listing, and the city button then
		// shows 全国.
		shadowOf(a).receiveResult(filter, 1, new Intent().putExtra("from", "全国").putExtra("to", "杭州").putExtra("province", "全国"));
		settle();
		list = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(1, rows(list));
		assertEquals("杭州", rowText(list, 0, R.id.end));
		assertEquals("全国", text(a, R.id.btn_currentcity));
	}

	@Test
	public void ltlListFilterFromTheNearbyTabPagesInTheCity() {
		int owner = user("13900000001");
		for (int i = 0; i < 11; i++) {
			ltl(owner, "江苏-苏州", "上海-上海");
		}
		ltl(owner, "江苏-无锡", "上海-上海");
		login(user("13800000001"), "13800000001");
		LingDanHuoYuanXinxi a = start(LingDanHuoYuanXinxi.class,
				new Intent(context(), LingDanHuoYuanXinxi.class).putExtra("city", "苏州").putExtra("province", "江苏"));
		click(a, R.id.btn_zhoubian);
		click(a, R.id.btn_search);
		Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
		// After the nearby tab, a filter of 苏州 to 上海 still pages within the city: 10 rows, then
		// 11, with the Wuxi listing left out.
		shadowOf(a).receiveResult(filter, 1, new Intent().putExtra("from", "苏州").putExtra("to", "上海").putExtra("province", "江苏"));
		settle();
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(10, rows(list));
		loadMore(a);
		assertEquals(11, rows(list));
	}

	/** An LTL line offer of a company, as lea/new stores it. */
	private int line(String company, String from, String to, String lowPrice) {
		// The phone number is built from the current user count, padded to four digits, so each
		// call creates a distinct owner (for example, count 3 gives 13900000003).
		int owner = user("1390000" + String.format("%04d", backend.db.table("user").size()));
		backend.db.first("user", "ID", owner).put("CompanyName", company);
		return call("lea/new", "userid", owner, "starting", from, "destination", to, "weight", "300", "volume", "80",
				"lowprice", lowPrice, "shixiao", "2天", "remark", company + "专线，准时发车");
	}

	@Test
	public void searchDedicatedLinesByRouteAndCompany() {
		line("顺达物流", "江苏-苏州市", "上海-上海", "50");
		line("安平物流", "江苏-苏州市", "上海-上海", "60");
		line("远通物流", "江苏-苏州市", "北京-北京", "90");
		LingDanZhuanXian a = start(LingDanZhuanXian.class);
		click(a, R.id.zhuanghuoaddress);
		Intent from = shadowOf(a).getNextStartedActivityForResult().intent;
		// The from and to pickers are told apart by the from_to extra: 0 for the loading place, 1
		// for the unloading place.
		assertEquals(0, from.getIntExtra("from_to", -1));
		shadowOf(a).receiveResult(from, 1, new Intent().putExtra("address", "苏州市").putExtra("province", "江苏"));
		click(a, R.id.xiehuoaddress);
		Intent to = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(1, to.getIntExtra("from_to", -1));
		shadowOf(a).receiveResult(to, 1, new Intent().putExtra("address", "上海").putExtra("province", "上海"));
		click(a, R.id.seach_lingdanzhuanxian);
		Intent search = next(a);
		assertEquals("苏州市", search.getStringExtra("from_address"));
		assertEquals("上海", search.getStringExtra("to_address"));

		LingDanZhuanXianList list = start(LingDanZhuanXianList.class, search);
		ListView lines = list.findViewById(R.id.lv_zhuanxianlist);
		// Only the two Suzhou–Shanghai lines match; the first row shown is 安平物流.
		assertEquals(2, rows(lines));
		assertEquals("安平物流", rowText(lines, 0, R.id.company_name));
		lines.performItemClick(null, lines.getHeaderViewsCount(), 0);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("安平物流", ((TextView) card.findViewById(R.id.wuliu_name)).getText().toString());
		assertEquals("60", ((TextView) card.findViewById(R.id.wuliu_lowprice)).getText().toString());
		card.findViewById(R.id.wuliu_fahuo).performClick();
		// The remark is hidden until wuliu_fahuo is tapped on the card.
		assertEquals(View.VISIBLE, card.findViewById(R.id.zhuanjianintro).getVisibility());
		assertEquals("安平物流专线，准时发车", ((TextView) card.findViewById(R.id.zhuanjianintro)).getText().toString());

		// A company search for 顺达 narrows the same route to one line.
		type(list, R.id.companyname, "顺达");
		click(list, R.id.btn_search);
		lines = list.findViewById(R.id.lv_zhuanxianlist);
		assertEquals(1, rows(lines));
		assertEquals("顺达物流", rowText(lines, 0, R.id.company_name));
	}

	@Test
	public void aLineBetweenPlacesWithoutProvinceIsListed() {
		// Places stored without a province part still match the list's from and to addresses.
		line("顺达物流", "苏州", "上海", "50");
		LingDanZhuanXianList list = start(LingDanZhuanXianList.class, new Intent(context(), LingDanZhuanXianList.class)
				.putExtra("from_address", "苏州").putExtra("to_address", "上海"));
		ListView lines = list.findViewById(R.id.lv_zhuanxianlist);
		assertEquals(1, rows(lines));
		assertEquals("苏州", rowText(lines, 0, R.id.fromaddress));
		assertEquals("上海", rowText(lines, 0, R.id.toaddress));
	}

	@Test
	public void myLinesListAndDelete() {
		int me = user("13800000001");
		login(me, "13800000001");
		int first = call("lea/new", "userid", me, "starting", "苏州", "destination", "上海", "lowprice", "50");
		int second = call("lea/new", "userid", me, "starting", "苏州", "destination", "杭州", "lowprice", "40");
		call("lea/new", "userid", user("13900000001"), "starting", "南京", "destination", "上海");
		MyLingDanActivity a = start(MyLingDanActivity.class);
		ListView list = a.findViewById(R.id.lingdan_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the most recently added line, so this deletes `second`.
		row(list, 0).findViewById(R.id.lay_all).performClick();
		settle();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除成功！", toast());
		list = a.findViewById(R.id.lingdan_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(null, backend.db.first("lea", "ID", second));

		// The remaining line is deleted behind the list, so the next delete from the screen fails.
		backend.db.delete("lea", "ID", first);
		row(list, 0).findViewById(R.id.lay_all).performClick();
		settle();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除失败！", toast());

		click(a, R.id.addlingdan);
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AddLingdanActivity.class.getName(), add.getComponent().getClassName());
	}
}
