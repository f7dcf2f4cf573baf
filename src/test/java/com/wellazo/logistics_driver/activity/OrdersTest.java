/*
 * Checks the owner's in-progress list and the order history. The order helper builds each fixture
 * through backend calls in a fixed sequence: listing, the driver's quote, order/ord with the
 * shipper's name and phone, order/que, and order/end only for state 3. This lets one owner hold
 * orders in different states at once. Each test then logs in, starts the list activity, and
 * asserts row counts, row texts and the extras of what a tapped row starts. The complaint test
 * also reads the stored row back from the backend table.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The in-progress orders list and the order history with complaint and call. */
public class OrdersTest extends AppTestCase {

	/** An order of the owner's listing taken by the driver, moved on by the order/ calls up to that state (2 under way, 3 done). */
	private int order(int owner, int driver, String goodsName, int state) {
		// The starting place has three dash-separated parts, but the list shows only the first two
		// ("江苏-苏州"), as the in-progress test asserts.
		int goods = call("goods/new", "userid", owner, "goodsname", goodsName, "starting", "江苏-苏州-园区",
				"destination", "上海-上海-浦东", "weight", "20", "goodstype", "1");
		int id = call("order/new", "goodsid", goods, "userid", driver, "price", "3000", "isdanbao", "0");
		call("order/ord", "Orderid", id, "FaHuoName", "王五", "FaHuoTel", "13700000000");
		call("order/que", "orderid", id);
		// Any state other than 3 stops after order/que, so 2 and any other value give the same
		// order.
		if (state == 3) {
			call("order/end", "orderid", id);
		}
		return id;
	}

	@Test
	public void inProgressOrdersOpenTheirDetails() {
		int me = user("13800000001");
		int driver = user("13800000002");
		// Two under-way orders and one finished one: the list must hold only the two, with the
		// later one (水泥) as row 0.
		order(me, driver, "钢材", 2);
		int second = order(me, driver, "水泥", 2);
		order(me, driver, "木材", 3);
		login(me, "13800000001");
		JinXingDingDan a = start(JinXingDingDan.class);
		ListView list = a.findViewById(R.id.listview_ordering);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("水泥", ((TextView) row(list, 0).findViewById(R.id.huowuname)).getText().toString());
		assertEquals("江苏-苏州", ((TextView) row(list, 0).findViewById(R.id.from)).getText().toString());
		// A null view is passed, so the item listener must work from the position alone.
		list.performItemClick(null, 0, 0);
		Intent details = next(a);
		assertEquals(Orderdetails.class.getName(), details.getComponent().getClassName());
		assertEquals(second, details.getIntExtra("orderid", 0));
	}

	/**
	 * Logs in with the phone the callers registered the owner with.
	 */
	private LiShiDingDan history(int owner) {
		login(owner, "13800000001");
		return start(LiShiDingDan.class);
	}

	@Test
	public void historyOpensAnOrderAndCallsTheDriver() {
		int me = user("13800000001");
		int driver = user("13800000002");
		int done = order(me, driver, "钢材", 3);
		order(me, driver, "水泥", 2);
		LiShiDingDan a = history(me);
		ListView list = a.findViewById(R.id.listview_ordered);
		// Only the finished order appears in the history; the under-way one is left out.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent details = next(a);
		assertEquals(OrderdetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(done, details.getIntExtra("orderid", 0));
		// An order opened from the history carries both line and huo as 1.
		assertEquals(1, details.getIntExtra("line", 0));
		assertEquals(1, details.getIntExtra("huo", 0));

		// The row's driver button opens a dialog with the driver's phone; its positive button then
		// starts ACTION_CALL with a tel: URI.
		row(list, 0).findViewById(R.id.driver).performClick();
		settle();
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("13800000002", ((TextView) call.findViewById(R.id.userphone)).getText().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
	}

	@Test
	public void historyFilesAComplaintAboutTheDriver() {
		int me = user("13800000001");
		int driver = user("13800000002");
		int done = order(me, driver, "钢材", 3);
		LiShiDingDan a = history(me);
		ListView list = a.findViewById(R.id.listview_ordered);
		// The pingjia button opens a popup window, not a dialog, so the form is found through the
		// application shadow's latest popup.
		row(list, 0).findViewById(R.id.pingjia).performClick();
		settle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View form = popup.getContentView();
		// Submitting the empty form is refused with a toast, and the popup stays usable for the
		// second try.
		form.findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("请输入投诉内容", toast());
		((EditText) form.findViewById(R.id.et_suggsetion)).setText("货物有破损");
		form.findViewById(R.id.btn_add).performClick();
		settle();
		assertEquals("投诉成功", toast());
		assertFalse(popup.isShowing());
		// The complaint is the first row of the com table, linking the order, the owner as author
		// and the driver as target.
		Map<String, Object> c = backend.db.table("com").get(0);
		assertEquals(done, c.get("ObjID"));
		assertEquals(me, c.get("UserID"));
		assertEquals(driver, c.get("ToUserID"));
		assertEquals("货物有破损", c.get("Comment"));
	}
}
