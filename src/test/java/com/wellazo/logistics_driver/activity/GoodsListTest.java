/*
 * Seeds listings through goods/new with chosen goods types and places, then checks what
 * DaJianHuoYuanXinXi (oversized) and DuanBoHuoYuanXinxi (short haul) show for a given city and
 * province. The tests also check how filters, the surroundings and current-city buttons, and
 * paging change that list, and which listing a tap opens. Both lists are opened with city and
 * province extras built by from, and tap maps a data row index to a list position past any header
 * views. Goods type 0 is used for oversized and 3 for short haul, and each list is shown to leave
 * the other type out.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import org.junit.Test;


/** The driver browses the oversized (大件) and short-haul (短驳) goods lists and opens a listing. */
public class GoodsListTest extends AppTestCase {

	/** A listing published through goods/new as the publishing screens send it; returns its GoodsID. */
	private int listing(int owner, int goodsType, String from, String to, String name) {
		return call("goods/new", "userid", owner, "goodsname", name, "starting", from, "destination", to,
				"weight", "30", "uselength", "13米", "pricetype", "0", "goodstype", goodsType, "iszheng", 1);
	}

	/** Taps the list's i-th data row. */
	private void tap(ListView l, int i) {
		// Header views take the first positions, so data row i sits at the header count plus i.
		int p = l.getHeaderViewsCount() + i;
		l.performItemClick(row(l, p), p, p);
		settle();
	}

	private static Intent from(String city, String province, Class<?> cls) {
		return new Intent(context(), cls).putExtra("city", city).putExtra("province", province);
	}

	@Test
	public void oversizedListFiltersAndOpensAListing() {
		int owner = user("13900000021");
		listing(owner, 0, "河南省-郑州市", "湖北省-武汉市", "钢梁");
		int beijing = listing(owner, 0, "河南省-洛阳市", "北京市-北京市", "挖掘机");
		listing(owner, 3, "河南省-郑州市", "湖北省-武汉市", "短驳货");
		login(user("13900000022"), "13900000022");
		DaJianHuoYuanXinXi a = start(DaJianHuoYuanXinXi.class, from("郑州市", "河南省", DaJianHuoYuanXinXi.class));
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		// Of three listings only the two of goods type 0 appear; the newer Luoyang one, bound for
		// Beijing, is row 0.
		assertEquals(2, rows(l));
		assertEquals("洛阳市", rowText(l, 0, R.id.start));
		assertEquals("北京市", rowText(l, 0, R.id.end));

		ShaiXuanActivity filter = openForResult(a, R.id.btn_search, ShaiXuanActivity.class);
		type(filter, R.id.shuaixuan_from, "全国");
		type(filter, R.id.shuaixuan_to, "北京市");
		click(filter, R.id.shuaixuan_btn);
		relay(a, filter);
		l = a.findViewById(R.id.listview_huoyuanxinxi);
		// Filtered from 全国 to 北京市, only the Beijing listing remains; opening it raises its ReadNum
		// to 1 and passes it as the goods extra.
		assertEquals(1, rows(l));
		tap(l, 0);
		Intent details = next(a);
		assertEquals(DaJianXinxidetails.class.getName(), details.getComponent().getClassName());
		assertEquals(beijing, ((GoodsInfo) details.getSerializableExtra("goods")).getGoodsID());
		assertEquals(1, backend.db.first("goods", "ID", beijing).get("ReadNum"));
	}

	@Test
	public void oversizedListLoadsMorePagesUntilNoneAreLeft() {
		int owner = user("13900000023");
		for (int i = 0; i < 11; i++) {
			listing(owner, 0, "河南省-郑州市", "湖北省-武汉市", "钢梁" + i);
		}
		DaJianHuoYuanXinXi a = start(DaJianHuoYuanXinXi.class, from("郑州市", "河南省", DaJianHuoYuanXinXi.class));
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		// Eleven listings make a first page of 10 and a second with the 11th, after which the
		// no-more toast appears.
		assertEquals(10, rows(l));
		loadMore(a);
		assertEquals(11, rows(l));
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
		assertEquals(11, rows(l));
	}

	@Test
	public void aNewCityFilterAfterTheSurroundingsLoadsMoreOfThatCityOnly() {
		int owner = user("13900000026");
		for (int i = 0; i < 10; i++) {
			listing(owner, 0, "河南省-郑州市", "湖北省-武汉市", "钢梁" + i);
		}
		listing(owner, 0, "河南省-洛阳市", "湖北省-武汉市", "挖掘机");
		// A province of 河南省 is saved in the Location preferences before the list opens.
		prefs("Location").edit().putString("province", "河南省").commit();
		DaJianHuoYuanXinXi a = start(DaJianHuoYuanXinXi.class, from("郑州市", "河南省", DaJianHuoYuanXinXi.class));
		ShaiXuanActivity filter = openForResult(a, R.id.btn_search, ShaiXuanActivity.class);
		type(filter, R.id.shuaixuan_from, "郑州市");
		click(filter, R.id.shuaixuan_btn);
		relay(a, filter);
		// The sequence is city filter, then surroundings, then the city filter again, and the last
		// filter is what later pages follow.
		click(a, R.id.btn_zhoubian);
		filter = openForResult(a, R.id.btn_search, ShaiXuanActivity.class);
		type(filter, R.id.shuaixuan_from, "郑州市");
		click(filter, R.id.shuaixuan_btn);
		relay(a, filter);
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		// Ten Zhengzhou listings fill the page exactly; loading more finds nothing, so the Luoyang
		// listing is not appended.
		assertEquals(10, rows(l));
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
		assertEquals(10, rows(l));
	}

	@Test
	public void shortHaulListShowsTheCityThenItsProvince() {
		int owner = user("13900000024");
		// Starting places here are written 河南-…, without the 省 that the hub passes as province.
		int zhengzhou = listing(owner, 3, "河南-郑州市-管城区", "河南-郑州市-中牟县", "水泥");
		listing(owner, 3, "河南-开封市-龙亭区", "河南-郑州市-金水区", "砖");
		listing(owner, 0, "河南-郑州市-管城区", "湖北-武汉市-江岸区", "钢梁");
		listing(owner, 3, "湖北-武汉市-江岸区", "河南-郑州市-金水区", "钢材");
		// the goods hub as the located home tab opens it: province as the location reports it
		HuoYuanXinXiActivity hub = start(HuoYuanXinXiActivity.class, from("郑州市", "河南省", HuoYuanXinXiActivity.class));
		click(hub, R.id.duanbo);
		DuanBoHuoYuanXinxi a = start(DuanBoHuoYuanXinxi.class, next(hub));
		ListView l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals("郑州市", text(a, R.id.btn_currentcity2));
		// The current city shows only the short-haul listing starting in 郑州市; surroundings shows
		// the two starting in 河南, and the Wuhan-start and type-0 listings appear in neither.
		assertEquals(1, rows(l));
		click(a, R.id.btn_zhoubian2);
		l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(2, rows(l));
		click(a, R.id.btn_currentcity2);
		l = a.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(1, rows(l));
		// Back on the city view, its one listing opens PuHuoXinxidetails with that listing.
		tap(l, 0);
		Intent details = next(a);
		assertEquals(PuHuoXinxidetails.class.getName(), details.getComponent().getClassName());
		assertEquals(zhengzhou, ((GoodsInfo) details.getSerializableExtra("goods")).getGoodsID());
	}

	@Test
	public void aWithdrawnListingIsNotOpened() {
		int owner = user("13900000025");
		int g = listing(owner, 3, "河南省-郑州市", "河南省-开封市", "水泥");
		DuanBoHuoYuanXinxi a = start(DuanBoHuoYuanXinxi.class, from("郑州市", "河南省", DuanBoHuoYuanXinxi.class));
		// The listing is deleted after the list loaded, so the tap hits a withdrawn listing: the
		// list shows 浏览出错 and opens nothing.
		call("goods/del", "goodsid", g);
		tap((ListView) a.findViewById(R.id.listview_huoyuanxinxi), 0);
		assertEquals("浏览出错", toast());
		assertEquals(null, next(a));
	}
}
