/*
 * Checks the filter screens of the freight-price, full-truck and LTL lists. Rows are created
 * through backend calls (goods/syun for prices, goods/new for full-truck goods) before each list
 * starts. A filter is then opened for a result, places are chosen with the province/city grids
 * through place(), and the answer is relayed back. Each test checks the list's row count and the
 * contents of the detail intent or the filter's result bundle.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.YunFeiCanKaoInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Narrowing the freight-price, full-truck and LTL lists by route, truck type and length. */
public class FilterTest extends AppTestCase {
	/** Opens the picker from the screen's row and taps the province, then the city when given. */
	private void place(Activity a, int rowId, Class<? extends Activity> picker, String... cells) {
		// Each named cell is tapped in turn on the same grid, so one name selects only a province
		// (北京) and two names select a province and then a city.
		Activity p = openForResult(a, rowId, picker);
		for (String cell : cells) {
			tap((GridView) p.findViewById(R.id.shenglist), cell);
		}
		relay(a, p);
	}

	/** What the filter screen hands back. */
	private static Bundle answer(Activity filter) {
		// Every filter screen here answers with result code 1 and carries its choices as extras.
		assertEquals(1, shadowOf(filter).getResultCode());
		return shadowOf(filter).getResultIntent().getExtras();
	}

	@Test
	public void freightPricesNarrowedByRouteAndSize() {
		int id = user("13900000001");
		// Two rows run 郑州 to 北京 with weights 30 and 20, and one runs from 武汉. Filtering by 郑州 to
		// 北京 with weight 30 leaves exactly the first.
		call("goods/syun", "userid", id, "starting", "河南省-郑州市", "destination", "北京市-北京市", "weight", "30",
				"length", "12", "price", "6000", "CarType", "201", "goodstype", 0, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		call("goods/syun", "userid", id, "starting", "河南省-郑州市", "destination", "北京市-北京市", "weight", "20",
				"length", "8", "price", "4000", "goodstype", 0);
		call("goods/syun", "userid", id, "starting", "湖北省-武汉市", "destination", "北京市-北京市", "weight", "30",
				"price", "7000", "goodstype", 0);
		PuHuoPriceActivity a = start(PuHuoPriceActivity.class);
		assertEquals(3, rows((ListView) a.findViewById(R.id.lv_puhuoprice)));

		ShaiXuanYunFeiActivity filter = openForResult(a, R.id.shaixuan_yunfei, ShaiXuanYunFeiActivity.class);
		place(filter, R.id.fromaddress, ShiList2.class, "河南", "郑州市");
		place(filter, R.id.toaddress, ShiList.class, "北京");
		assertEquals("郑州市", text(filter, R.id.shuaixuan_from));
		assertEquals("北京", text(filter, R.id.shuaixuan_to));
		type(filter, R.id.goodsweight, "30");
		click(filter, R.id.shuaixuan_btn);
		relay(a, filter);
		ListView l = a.findViewById(R.id.lv_puhuoprice);
		assertEquals(1, rows(l));
		l.performItemClick(row(l, 1), 1, 1);
		Intent content = next(a);
		assertEquals(CanKaoContent.class.getName(), content.getComponent().getClassName());
		YunFeiCanKaoInfo y = (YunFeiCanKaoInfo) content.getSerializableExtra("yunfei");
		assertEquals("6000", y.getPrice());
		// CarType "201" comes back named 平板车, the same code the truck-type filter returns for that
		// cell.
		assertEquals("平板车", y.getCarTypeName());
		assertEquals("王五", y.getFaHuoName());
	}


	@Test
	public void freightPricesLoadPageByPage() {
		int id = user("13900000001");
		// Eleven rows give a first page of 10. The first load-more adds the eleventh, and the
		// second finds nothing and shows the no-more-data toast.
		for (int i = 0; i < 11; i++) {
			call("goods/syun", "userid", id, "starting", "河南省-郑州市", "destination", "北京市-北京市", "price", 4000 + i,
					"goodstype", 0);
		}
		PuHuoPriceActivity a = start(PuHuoPriceActivity.class);
		ListView l = a.findViewById(R.id.lv_puhuoprice);
		assertEquals(10, rows(l));
		for (int page = 0; page < 2; page++) {
			loadMore(a);
		}
		assertEquals("没有更多的数据了", toast());
		assertEquals(11, rows(l));
	}
	@Test
	public void fullTruckListNarrowedByTruckTypeAndTypedLength() {
		int owner = user("13900000001");
		int wanted = call("goods/new", "userid", owner, "goodsname", "钢材", "starting", "河南省-郑州市", "destination",
				"湖北省-武汉市", "uselength", "9.6米", "CarType", "201", "pricetype", "0", "goodstype", 1);
		call("goods/new", "userid", owner, "goodsname", "水泥", "starting", "河南省-郑州市", "destination", "湖北省-武汉市",
				"uselength", "13米", "CarType", "206", "pricetype", "0", "goodstype", 1);
		ZhengChePuHuoXinXi list = start(ZhengChePuHuoXinXi.class);
		assertEquals(2, rows((ListView) list.findViewById(R.id.listview_huoyuanxinxi)));

		ShaiXuanActivity f = openForResult(list, R.id.btn_search, ShaiXuanActivity.class);
		click(f, R.id.re_cartype);
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "平板车");
		assertEquals("平板车", text(f, R.id.shuaixuan_cartype));
		click(f, R.id.re_carlength);
		// The 其他 cell opens a second dialog for a typed length. Submitting it empty shows 请输入车长,
		// and "9.6" is shown with 米 appended.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "其他");
		Dialog other = ShadowDialog.getLatestDialog();
		other.findViewById(R.id.tijiaolength).performClick();
		assertEquals("请输入车长", toast());
		((EditText) other.findViewById(R.id.et_otherlength)).setText("9.6");
		other.findViewById(R.id.tijiaolength).performClick();
		assertEquals("9.6米", text(f, R.id.shuaixuan_length));
		click(f, R.id.shuaixuan_btn);
		Bundle b = answer(f);
		assertEquals(201, b.getInt("cartypeid"));
		assertEquals("9.6米", b.getString("carlength"));
		relay(list, f);
		ListView l = list.findViewById(R.id.listview_huoyuanxinxi);
		assertEquals(1, rows(l));
		l.performItemClick(row(l, 1), 1, 1);
		settle();
		// Only the 201, 9.6米 row survives the filter, so the detail intent carries that listing's
		// id.
		assertEquals(wanted, ((com.wellazo.logistics_driver.mode.GoodsInfo) next(list).getSerializableExtra("goods")).getGoodsID());
	}

	@Test
	public void ltlRouteFilterPicksSwapsAndFallsBackToTheSavedCity() {
		// The saved location city is the fallback origin. A filter confirmed with no picks returns
		// 洛阳市 as "from" and an empty "to".
		prefs("Location").edit().putString("city", "洛阳市").putString("province", "河南").commit();
		ShaiXuanLingDanActivity plain = start(ShaiXuanLingDanActivity.class);
		click(plain, R.id.shuaixuan_btn);
		assertEquals("洛阳市", answer(plain).getString("from"));
		assertEquals("", answer(plain).getString("to"));

		ShaiXuanLingDanActivity f = start(ShaiXuanLingDanActivity.class);
		place(f, R.id.fromaddress, ShiList2.class, "河南", "郑州市");
		place(f, R.id.toaddress, ShiList.class, "湖北", "武汉市");
		click(f, R.id.shuaixuan_btn);
		Bundle b = answer(f);
		assertEquals("郑州市", b.getString("from"));
		assertEquals("武汉市", b.getString("to"));
		// The returned province is that of the origin pick.
		assertEquals("河南", b.getString("province"));

		ShaiXuanLingDanActivity swapped = start(ShaiXuanLingDanActivity.class);
		place(swapped, R.id.fromaddress, ShiList2.class, "河南", "郑州市");
		place(swapped, R.id.toaddress, ShiList.class, "湖北", "武汉市");
		// The swap button exchanges origin and destination, and the returned province follows the
		// new origin, so it becomes 湖北.
		click(swapped, R.id.btn_change);
		assertEquals("武汉市", ((TextView) swapped.findViewById(R.id.shuaixuan_from)).getText().toString());
		click(swapped, R.id.shuaixuan_btn);
		assertEquals("武汉市", answer(swapped).getString("from"));
		assertEquals("郑州市", answer(swapped).getString("to"));
		assertEquals("湖北", answer(swapped).getString("province"));
	}
}
