/*
 * Tests the screen listing the logged-in user's published cargo. Cargo is created through the
 * goods/new call and the list is read through the ListView's rows. Withdrawing runs through a row
 * button, a confirm dialog and the server, whose IsDel flag is then checked. Withdrawal and
 * sharing both leave pending work, so each click is followed by settle before dialogs, toasts or
 * intents are inspected. Rows are indexed from getHeaderViewsCount so header views are skipped.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My published cargo: the list, withdrawing a listing, sharing. */
public class MyCargoTest extends AppTestCase {

	/**
	 * Returns the new listing's ID from goods/new; start and destination are province and city
	 * joined by a dash.
	 */
	private int goods(int owner, String name, String from, String to) {
		return call("goods/new", "userid", owner, "goodsname", name, "starting", from, "destination", to, "weight", "20",
				"goodstype", "1");
	}

	private Myhuoyuan mine(int id) {
		// The name is written both to the user row and to the userInfo preferences, and the share
		// text checked below starts with it.
		backend.db.first("user", "ID", id).put("TrueName", "张三");
		login(id, "13800000001");
		prefs("userInfo").edit().putString("TrueName", "张三").commit();
		return startFocused(Myhuoyuan.class, new Intent(context(), Myhuoyuan.class));
	}

	@Test
	public void listsMyCargoAndWithdrawsOne() {
		int me = user("13800000001");
		int other = user("13800000002");
		goods(me, "钢材", "江苏-苏州", "上海-上海");
		int second = goods(me, "水泥", "江苏-无锡", "浙江-杭州");
		goods(other, "木材", "江苏-苏州", "上海-上海");
		Myhuoyuan a = mine(me);
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		// The other user's listing is left out and the later listing comes first; the start column
		// shows only the part after the dash, so 江苏-无锡 appears as 无锡.
		assertEquals(2, rows(list));
		int first = list.getHeaderViewsCount();
		assertEquals("无锡", ((TextView) row(list, first).findViewById(R.id.start)).getText().toString());
		row(list, first).findViewById(R.id.btn_delete).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		settle();
		assertEquals("删除成功！", toast());
		assertEquals(1, rows(list));
		// Withdrawing sets IsDel to 1 on the server row and drops that row from the list, leaving
		// the 苏州 listing in first place.
		assertEquals(1, backend.db.first("goods", "ID", second).get("IsDel"));
		assertEquals("苏州", ((TextView) row(list, first).findViewById(R.id.start)).getText().toString());
	}

	@Test
	public void aRecycledRowWithdrawsTheListingItShows() {
		int me = user("13800000001");
		int steel = goods(me, "钢材", "江苏-苏州", "上海-上海");
		int cement = goods(me, "水泥", "江苏-无锡", "浙江-杭州");
		Myhuoyuan a = mine(me);
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		int first = list.getHeaderViewsCount();
		// the row made for the first listing is reused for the second as the list scrolls
		View v = row(list, first);
		// Rebinding the first row view to the next position makes it show the older 苏州 listing;
		// the withdraw then hits steel, the listing it now shows, and cement's IsDel stays null.
		list.getAdapter().getView(first + 1, v, list);
		assertEquals("苏州", ((TextView) v.findViewById(R.id.start)).getText().toString());
		v.findViewById(R.id.btn_delete).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		settle();
		assertEquals("删除成功！", toast());
		assertEquals(1, backend.db.first("goods", "ID", steel).get("IsDel"));
		assertNull(backend.db.first("goods", "ID", cement).get("IsDel"));
	}

	@Test
	public void aListingGoneOnTheServerStaysOnTheList() {
		int me = user("13800000001");
		int id = goods(me, "钢材", "江苏-苏州", "上海-上海");
		Myhuoyuan a = mine(me);
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		// Marking the listing deleted on the server before the user withdraws it makes the
		// withdraw fail, so the failure toast appears and the row is kept.
		backend.db.first("goods", "ID", id).put("IsDel", 1);
		row(list, list.getHeaderViewsCount()).findViewById(R.id.btn_delete).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		settle();
		assertEquals("删除失败！", toast());
		assertEquals(1, rows(list));
	}

	@Test
	public void sharesOneListingOrAllOfThem() {
		int me = user("13800000001");
		int id = goods(me, "钢材", "江苏-苏州", "上海-上海");
		Myhuoyuan a = mine(me);
		ListView list = a.findViewById(R.id.listview_huoyuanxinxi);
		row(list, list.getHeaderViewsCount()).findViewById(R.id.btn_share).performClick();
		settle();
		Intent one = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject joins start and destination with a dash; the text names the user and ends
		// with a link carrying the listing ID, while the header share button's link carries the
		// user's ID instead.
		assertEquals("江苏-苏州-上海-上海", one.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = one.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("张三正在急求江苏-苏州至上海-上海的司机车源。"));
		assertTrue(text, text.endsWith("/home/hinfo?uid=1&pid=" + id));
		click(a, R.id.btn_share);
		Intent all = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张三急求车源查看就上大件无忧", all.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(all.getStringExtra(Intent.EXTRA_TEXT).endsWith("/home/mhlist?pid=" + me));
	}
}
