/*
 * Tests the screen that puts a truck on an order; the outcome is the carorder row for that order.
 * The order id is stored in preferences as the details screen would, and trucks are registered
 * through car/new. The screen prefills the driver's own truck and swaps in another registered
 * truck when its phone or full plate is entered. Otherwise it takes a typed-in truck once every
 * field is set. settle() follows each typed lookup key so the result is on screen before it is
 * read.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Assigning a vehicle to an order (指派车辆): the driver's own, another registered one found by phone or by plate, or one typed in. */
public class ChooseCarTest extends AppTestCase {

	/** Logs the driver in and stores the order being assigned, as OrderdetailsActivity does before it opens the screen. */
	private int driver() {
		int me = user("13800000001");
		login(me, "13800000001");
		// Order id 5 goes into the choose preferences; assigned() reads the carorder row for that
		// same id.
		prefs("choose").edit().putInt("orderid", 5).commit();
		return me;
	}

	/**
	 * Registers a truck for owner, with the plate split into its three parts, and returns the new
	 * car id.
	 */
	private static int car(int owner, String no1, String no2, String no3, String name, String tel, int type, String length) {
		return call("car/new", "Userid", owner, "CarNo1", no1, "CarNo2", no2, "CarNo3", no3, "DriverName", name, "Tel", tel,
				"CarType", type, "CarLength", length);
	}

	private Map<String, Object> assigned() {
		return backend.db.first("carorder", "OrdersID", 5);
	}

	@Test
	public void assignOwnCarShownOnOpening() {
		int me = driver();
		// The driver's own truck is shown on opening, and CarType 201 displays as 平板车.
		int car = car(me, "苏", "E", "12345", "张三", "13800000001", 201, "9.6米");
		ChooseCarActivity a = start(ChooseCarActivity.class);
		assertEquals("12345", text(a, R.id.et_carnum));
		assertEquals("张三", text(a, R.id.et_drivername));
		assertEquals("平板车", text(a, R.id.car_type));
		assertEquals("9.6米", text(a, R.id.car_length));
		click(a, R.id.btn_add);
		assertEquals("安排成功", toast());
		assertEquals(car, assigned().get("CarID"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void assignAnotherRegisteredCarFoundByPhone() {
		int car = car(user("13700000002"), "浙", "B", "54321", "李四", "13700000002", 205, "13米");
		driver();
		ChooseCarActivity a = start(ChooseCarActivity.class);
		// Typing the other owner's phone fills in that truck, CarType 205 shows as 高栏车, and that
		// car id is the one stored.
		type(a, R.id.et_phone, "13700000002");
		settle();
		assertEquals("54321", text(a, R.id.et_carnum));
		assertEquals("李四", text(a, R.id.et_drivername));
		assertEquals("高栏车", text(a, R.id.car_type));
		click(a, R.id.btn_add);
		assertEquals("安排成功", toast());
		assertEquals(car, assigned().get("CarID"));
	}

	@Test
	public void typedCarNeedsTheWholeForm() {
		driver();
		ChooseCarActivity a = start(ChooseCarActivity.class);
		type(a, R.id.et_carnum, "88888");
		settle();
		// A plate number alone is refused; name, phone, type and length must all be set.
		click(a, R.id.btn_add);
		assertEquals("请完善好资料！", toast());
		type(a, R.id.et_drivername, "王五");
		type(a, R.id.et_phone, "13600000003");
		settle();
		click(a, R.id.car_type);
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "半挂车");
		click(a, R.id.car_length);
		// The 其他 length opens a dialog; 11 typed there shows as 11米 and is stored with the unit.
		tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), "其他");
		Dialog other = ShadowDialog.getLatestDialog();
		((android.widget.EditText) other.findViewById(R.id.et_otherlength)).setText("11");
		other.findViewById(R.id.tijiaolength).performClick();
		assertEquals("11米", text(a, R.id.car_length));
		click(a, R.id.btn_add);
		assertEquals("安排成功", toast());
		Map<String, Object> c = assigned();
		// The plate spinners stay at their first entries, so the stored plate is those two parts
		// plus the typed number. The chosen 半挂车 is stored as the string 204.
		assertEquals("京A88888", "" + c.get("CarNo1") + c.get("CarNo2") + c.get("CarNo3"));
		assertEquals("王五", c.get("DriverName"));
		assertEquals("13600000003", c.get("Tel"));
		assertEquals("204", c.get("CarType"));
		assertEquals("11米", c.get("CarLength"));
	}

	@Test
	public void anotherTruckTypedByPlateIsAssignedInsteadOfTheOwn() {
		int me = user("13800000001");
		login(me, "13800000001");
		car(me, "苏", "E", "12345", "张三", "13800000001", 201, "9.6米");
		int other = car(user("13700000002"), "浙", "B", "54321", "李四", "13700000002", 205, "13米");
		int goods = call("goods/new", "userid", user("13900000001"), "goodsname", "钢材", "starting", "河南省-郑州市",
				"destination", "湖北省-武汉市", "goodstype", 1);
		// A real goods and order let the details screen start ChooseCarActivity with its own
		// intent instead of the preset preference.
		int o = call("order/new", "goodsid", goods, "userid", me, "price", "4500", "isdanbao", 0, "danbao", "", "remark", "");
		// 指派车辆 on the order under way, as BChuLiZhongDingDan opens its details
		OrderdetailsActivity d = start(OrderdetailsActivity.class, new Intent(context(), OrderdetailsActivity.class)
				.putExtra("order_type", 1).putExtra("orderid", o));
		click(d, R.id.arrange_car);
		ChooseCarActivity a = start(ChooseCarActivity.class, next(d));
		assertEquals("张三", text(a, R.id.et_drivername));
		Spinner no1 = a.findViewById(R.id.sp_careare), no2 = a.findViewById(R.id.sp_careareen);
		// Selecting 浙 and B by adapter position, then typing 54321, completes the other truck's
		// plate. That truck then replaces the prefilled own truck in every field.
		no1.setSelection(((ArrayAdapter<CharSequence>) no1.getAdapter()).getPosition("浙"));
		no2.setSelection(((ArrayAdapter<CharSequence>) no2.getAdapter()).getPosition("B"));
		settle();
		type(a, R.id.et_carnum, "54321");
		settle();
		assertEquals("李四", text(a, R.id.et_drivername));
		assertEquals("13700000002", text(a, R.id.et_phone));
		assertEquals("高栏车", text(a, R.id.car_type));
		assertEquals("13米", text(a, R.id.car_length));
		click(a, R.id.btn_add);
		assertEquals("安排成功", toast());
		// The row is looked up by the real order id o, not by 5.
		assertEquals(other, backend.db.first("carorder", "OrdersID", o).get("CarID"));
	}
}
