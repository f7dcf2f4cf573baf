/*
 * Exercises the agent ranking list against rows put straight into the backend's "huang" table. A
 * test opens the list as a logged-in user, may narrow it with the region picker, then acts on the
 * rows actually laid out on screen. Calling an agent raises DNum and logs the number in "boda",
 * and reporting one writes a "com" row. Loading more pages must keep the chosen region. Sharing
 * goes out through a chooser that wraps an ACTION_SEND intent.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** 牛人榜: the transport agents by region, calling one (calls counted), reporting one, sharing the list. */
public class AgentListTest extends AppTestCase {

	/** An agent as the backend's "huang" table holds him (the app adds none). */
	private int agent(String province, String city, String name, String tel, int calls) {
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("Privice", province);
		h.put("City", city);
		h.put("TrueName", name);
		h.put("Tel", tel);
		h.put("Tel1", "");
		h.put("YouShi", "大件运输");
		h.put("Line", province + "-北京");
		h.put("Price", "面议");
		// DNum is the call count the row shows, and each confirmed call raises it by one.
		h.put("DNum", calls);
		return backend.db.insert("huang", h);
	}

	/** The row the list shows on screen for the agent at that place in the list (the header comes first). */
	private View shown(CattleList a, int index) {
		ListView lv = a.findViewById(R.id.lv_blacklist);
		// Idles the main looper briefly so the list lays out its children before one is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Child indexes count from the first visible position, and the header holds position 0, so
		// with the list at the top agent 0 is child 1.
		return lv.getChildAt(index + 1 - lv.getFirstVisiblePosition());
	}

	/** How many agents the list holds (without the pull-to-refresh header and footer). */
	private CattleList open() {
		// Logs in a fresh user before starting the list; the report test expects that user to be
		// ID 1 in the com row.
		login(user("13800000001"), "13800000001");
		return start(CattleList.class);
	}

	private void region(CattleList a, String... places) {
		// Opens the region picker from the title bar for a result, taps each place in its grid in
		// turn (a province, then a city or 不限 for the whole province), and relays the picker's
		// result back to the list.
		ShiList3 p = openForResult(a, R.id.lay_title, ShiList3.class);
		for (String place : places) {
			tap((GridView) p.findViewById(R.id.shenglist), place);
		}
		relay(a, p);
	}

	@Test
	public void browseByRegionAndCallAnAgent() {
		int id = agent("江苏", "苏州市", "张三", "13812345678", 5);
		agent("浙江", "杭州市", "李四", "13912345678", 0);
		CattleList a = open();
		ListView lv = a.findViewById(R.id.lv_blacklist);
		assertEquals(2, rows(lv));
		region(a, "江苏", "不限");
		assertEquals("江苏", text(a, R.id.title));
		lv = a.findViewById(R.id.lv_blacklist);
		// After picking a province with 不限, only that province's agent remains, and the title
		// shows the province.
		assertEquals(1, rows(lv));
		assertTrue(shows(shown(a, 0), "张三"));
		shown(a, 0).findViewById(R.id.lay_tel).performClick();
		settle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm dialog masks the middle four digits, while the call intent carries the full
		// number.
		assertTrue(shows(d.getWindow().getDecorView(), "138****5678"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13812345678", call.getDataString());
		// Confirming raised DNum from 5 to 6 on the server and logged the number in "boda"; the
		// row on screen shows 6 too, so the list refreshes after a call.
		assertEquals(6, backend.db.first("huang", "ID", id).get("DNum"));
		assertEquals("13812345678", backend.db.table("boda").get(0).get("tel"));
		assertTrue(shows(shown(a, 0), "6"));
	}

	@Test
	public void reportAnAgentWithOwnWords() {
		int id = agent("江苏", "苏州市", "张三", "13812345678", 0);
		CattleList a = open();
		shown(a, 0).findViewById(R.id.lay_tnum).performClick();
		settle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Submitting with no reason chosen is refused with a toast.
		d.findViewById(R.id.sure).performClick();
		settle();
		assertEquals("请选择或填写举报内容", toast());
		// The fourth reason takes free text, which is stored as Comment with Type "1" against the
		// agent's ID.
		d.findViewById(R.id.reason4).performClick();
		((EditText) d.findViewById(R.id.et_reason4)).setText("收了定金不派车");
		d.findViewById(R.id.sure).performClick();
		settle();
		assertEquals("投诉成功，待后台审核！", toast());
		Map<String, Object> com = backend.db.first("com", "ObjID", id);
		assertEquals("收了定金不派车", com.get("Comment"));
		assertEquals("1", com.get("Type"));
		assertEquals(1, com.get("UserID"));
	}

	@Test
	public void moreAgentsStayInTheChosenRegion() {
		// Twelve agents in the chosen city and five elsewhere, so after a load-more the list must
		// hold exactly the twelve from that city.
		for (int i = 0; i < 12; i++) {
			agent("江苏", "苏州市", "江苏" + i, "138000000" + (10 + i), 0);
		}
		for (int i = 0; i < 5; i++) {
			agent("浙江", "杭州市", "浙江" + i, "139000000" + (10 + i), 0);
		}
		CattleList a = open();
		region(a, "江苏", "苏州市");
		a.onLoadMore();
		// Idles 2.1 seconds of main-looper time so the delayed load-more runs before settle()
		// finishes its request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		settle();
		ListView lv = a.findViewById(R.id.lv_blacklist);
		assertEquals(12, rows(lv));
		// row() positions start at 1 here because position 0 is the header.
		for (int i = 1; i <= 12; i++) {
			String name = ((TextView) row(lv, i).findViewById(R.id.name)).getText().toString();
			assertTrue(name, name.startsWith("江苏"));
		}
	}

	@Test
	public void shareTheList() {
		CattleList a = open();
		click(a, R.id.share);
		Intent chooser = next(a);
		// The activity starts a chooser, and the real send intent travels in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://freight.example/home/dlist"));
	}
}
