/*
 * Tests the driver's preferred-routes screen: routes created through line/new are listed for their
 * owner only, a row can be deleted through a confirm dialog, and the push toggle is written both
 * to local preferences and to the user row on the server. Refusals from the backend surface as
 * error toasts.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My preferred routes and the route-push switch. */
public class LinesTest extends AppTestCase {

	private LinesActivity lines(int userId) {
		login(userId, "13800000001");
		return startFocused(LinesActivity.class, new Intent(context(), LinesActivity.class));
	}

	@Test
	public void listsMyRoutesAndDeletesOne() {
		int me = user("13800000001");
		// Two routes belong to this user and one to another user; only the first two may appear in
		// the list.
		call("line/new", "userid", me, "starting", "江苏-苏州市", "destination", "上海-上海");
		int hangzhou = call("line/new", "userid", me, "starting", "江苏-苏州市", "destination", "浙江-杭州市");
		call("line/new", "userid", user("13800000002"), "starting", "北京-北京", "destination", "天津-天津");
		LinesActivity a = lines(me);
		ListView list = a.findViewById(R.id.lv_lineslist);
		assertEquals(2, list.getAdapter().getCount());
		// Rows keep insertion order, so row 1 is the Hangzhou route.
		assertEquals("浙江-杭州市", ((TextView) row(list, 1).findViewById(R.id.end)).getText().toString());
		row(list, 1).findViewById(R.id.all).performClick();
		settle();
		// The delete is carried out only after 确定 is tapped in the confirm dialog.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除成功！", toast());
		list = a.findViewById(R.id.lv_lineslist);
		assertEquals(1, list.getAdapter().getCount());
		// The deleted route's row is removed from the backend table, not only from the list.
		assertEquals(null, backend.db.first("line", "ID", hangzhou));
		click(a, R.id.btn_addlines);
		assertEquals(AddLinesActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pushSwitchIsStoredHereAndOnTheServer() {
		int me = user("13800000001");
		LinesActivity a = lines(me);
		ToggleButton push = a.findViewById(R.id.set);
		assertFalse(push.isChecked());
		// A checked toggle means push is off: the first tap checks it, reports 已关闭推送, and writes 1
		// to both open and Tage.
		click(a, R.id.set);
		assertEquals("已关闭推送", toast());
		assertEquals(1, prefs("userInfo").getInt("open", 0));
		assertEquals(1, backend.db.first("user", "ID", me).get("Tage"));
		LinesActivity again = lines(me);
		assertTrue(((ToggleButton) again.findViewById(R.id.set)).isChecked());
		click(again, R.id.set);
		assertEquals("已开启推送", toast());
		// The default of 1 here, against 0 earlier, makes the assertion prove that 0 was actually
		// written.
		assertEquals(0, prefs("userInfo").getInt("open", 1));
		assertEquals(0, backend.db.first("user", "ID", me).get("Tage"));
	}

	@Test
	public void aRefusedSwitchOrDeleteIsReported() {
		// User 42 has no record, so the backend refuses the toggle and the screen shows an error.
		LinesActivity a = lines(42);
		click(a, R.id.set);
		assertEquals("出错啦！", toast());

		int me = user("13800000001");
		int id = call("line/new", "userid", me, "starting", "江苏-苏州市", "destination", "上海-上海");
		LinesActivity b = lines(me);
		// The route is removed behind the loaded list, so tapping its row reaches a backend that
		// no longer has it, and the delete fails.
		backend.db.delete("line", "ID", id);
		row(b.findViewById(R.id.lv_lineslist), 0).findViewById(R.id.all).performClick();
		settle();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除失败！", toast());
	}
}
