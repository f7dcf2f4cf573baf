/*
 * These tests publish a regular route through AddLinesActivity and a dedicated-line offer through
 * AddLingdanActivity, then check the backend's line and lea rows. place() opens the picker from a
 * form row, taps the given names in its province grid and relays the pick back. The two pickers
 * format places differently: in ShiList3, "浙江" then "不限" gives "浙江", while in ShiList2 a lone "北京"
 * is stored as "北京-北京".
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A driver's regular routes (常跑线路) and his LTL dedicated-line offers (零担专线). */
public class RoutesTest extends AppTestCase {

	/** Taps the form's place row, picks the places in the grid picker it opens and hands the pick back. */
	private <P extends Activity> void place(Activity form, int rowId, Class<P> picker, String... names) {
		P p = openForResult(form, rowId, picker);
		for (String n : names) {
			tap((GridView) p.findViewById(R.id.shenglist), n);
		}
		relay(form, p);
	}

	@Test
	public void addRegularRoute() {
		login(user("13800000001"), "13800000001");
		AddLinesActivity a = start(AddLinesActivity.class);
		place(a, R.id.linefrom, ShiList3.class, "江苏", "南京市");
		// "不限" after a province keeps just the province name as the destination.
		place(a, R.id.lineto, ShiList3.class, "浙江", "不限");
		assertEquals("江苏-南京市", text(a, R.id.linefrom));
		assertEquals("浙江", text(a, R.id.lineto));
		click(a, R.id.save);
		assertEquals("线路添加成功！", toast());
		assertTrue(a.isFinishing());
		// UserID 1 is the only user created in this test.
		Map<String, Object> line = backend.db.first("line", "UserID", 1);
		assertEquals("江苏-南京市", line.get("Starting"));
		assertEquals("浙江", line.get("Destination"));
	}

	@Test
	public void routeNeedsBothEnds() {
		login(user("13800000001"), "13800000001");
		AddLinesActivity a = start(AddLinesActivity.class);
		place(a, R.id.linefrom, ShiList3.class, "江苏", "南京市");
		click(a, R.id.save);
		assertEquals("请填写完整出发地和目的地", toast());
		assertTrue(backend.db.table("line").isEmpty());
		// Logging out (id 0) before the route is complete means the save passes the form's own
		// check but is refused with the failure toast.
		login(0, "");
		place(a, R.id.lineto, ShiList3.class, "上海");
		click(a, R.id.save);
		assertEquals("线路添加失败！", toast());
	}

	@Test
	public void publishLtlOffer() {
		login(user("13800000001"), "13800000001");
		AddLingdanActivity a = start(AddLingdanActivity.class);
		place(a, R.id.zhuanghuoaddress, ShiList2.class, "江苏", "苏州市");
		place(a, R.id.xiehuoaddress, ShiList2.class, "北京");
		type(a, R.id.paoprice, "200");
		type(a, R.id.zhongprice, "500");
		type(a, R.id.lowprice, "50");
		click(a, R.id.re_yunshixiao);
		// The delivery time is tapped in the grid of the dialog that re_yunshixiao opens.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "3天");
		ZhuanXianIntroActivity intro = openForResult(a, R.id.jieshao, ZhuanXianIntroActivity.class);
		type(intro, R.id.et_beizhu, "每天发车，苏州园区上门提货，全程可追踪");
		click(intro, R.id.save);
		relay(a, intro);
		// The form shows the intro cut to its first 12 characters followed by "...", while the
		// stored Remark keeps the full text.
		assertEquals("每天发车，苏州园区上门提...", text(a, R.id.beizhu));
		click(a, R.id.btn_add);
		assertEquals("零担发布成功！", toast());
		assertTrue(a.isFinishing());
		// Publishing empties the intro kept in the zhuanxianintro preferences.
		assertEquals("", prefs("zhuanxianintro").getString("remarks", ""));
		Map<String, Object> lea = backend.db.first("lea", "UserID", 1);
		assertEquals("江苏-苏州市", lea.get("Starting"));
		assertEquals("北京-北京", lea.get("Destination"));
		// zhongprice is stored as Weight and paoprice as Volume.
		assertEquals("500", lea.get("Weight"));
		assertEquals("200", lea.get("Volume"));
		assertEquals("50", lea.get("LowPrice"));
		assertEquals("3天", lea.get("ShiXiao"));
		assertEquals("每天发车，苏州园区上门提货，全程可追踪", lea.get("Remark"));
	}
}
