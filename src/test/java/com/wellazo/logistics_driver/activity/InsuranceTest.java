/*
 * Drives the cargo-insurance flow. The form helper funds and logs in user 1, picks an insurance
 * type and two places through picker screens, and fills every field. Submitting stores a policy
 * row, then opens a premium dialog. With enough balance that dialog leads to the pay-password
 * popup and the contract page; with too little it leads to a top-up screen. The landing page, the
 * shipping-time picker and the policy list are checked in the same way.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Cargo insurance: buying a policy, paying its premium from the wallet, the policy list. */
public class InsuranceTest extends AppTestCase {

	/** The insurance form of user 1 (balance given), filled up to the 申请投保 button with a type picked in InsList. */
	private AddBaoDanActivity form(String balance, String price) {
		int id = user("13800000001");
		// The balance is set before login, so the premium dialog's sufficient or short branch is
		// fixed by the argument: "100" covers the 60.00 premium and "10" does not.
		deposit(id, balance);
		login(id, "13800000001");
		AddBaoDanActivity a = start(AddBaoDanActivity.class,
				new Intent(context(), AddBaoDanActivity.class).putExtra("ordersid", 7));
		type(a, R.id.baoxianprice, price);
		// The type list is opened for a result. Its first row's sure button sets the result, and
		// relay passes it back to the form, which then shows 基本险.
		InsList ins = openForResult(a, R.id.re_xianzhong, InsList.class);
		ListView types = ins.findViewById(R.id.lv_xianzhonglist);
		row(types, 0).findViewById(R.id.sure).performClick();
		settle();
		relay(a, ins);
		type(a, R.id.toubaoren, "张三");
		type(a, R.id.beibaoren, "李四");
		type(a, R.id.chepai, "京A12345");
		type(a, R.id.goodsname, "钢材");
		// Picking 不限 as the area stops the start place at the city level, so the stored StartAdd
		// is "江苏-苏州市" with no third part.
		address(a, R.id.re_qiyundi, "江苏", "苏州市", "不限");
		address(a, R.id.re_mudidi, "北京", "北京市", "朝阳区");
		((CheckBox) a.findViewById(R.id.isagree)).setChecked(true);
		return a;
	}

	/** Taps the form's place row and picks province, city and area in the ShengList it opens. */
	private void address(Activity a, int rowId, String... places) {
		// The places are tapped in the order given (province, city, then area) in the same grid,
		// and the picker's result is relayed back to the form row.
		ShengList p = openForResult(a, rowId, ShengList.class);
		for (String place : places) {
			tap((GridView) p.findViewById(R.id.shenglist), place);
		}
		relay(a, p);
	}

	@Test
	public void landingPageLeadsToNotesFormAndHotline() {
		BaoDanActivity a = start(BaoDanActivity.class);
		click(a, R.id.btn_toubaoxuzhi);
		assertEquals(TouBaoXuZhiActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_addbaodan);
		assertEquals(AddBaoDanActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.call);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the posted call start run before the test reads the next started intent.
		settle();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://000-00000000", call.getDataString());
	}

	@Test
	public void buyInsuranceAndPayThePremiumFromTheWallet() {
		AddBaoDanActivity a = form("100", "20000");
		assertEquals("基本险", text(a, R.id.xianzhong));
		// The premium is computed from the declared value: 20000 gives 60.00, which is 0.3%.
		assertEquals("60.00", text(a, R.id.baofei));
		type(a, R.id.baozhuang, "木箱");
		click(a, R.id.shenqingtoubao);
		assertEquals("投保成功！", toast());
		Map<String, Object> policy = backend.db.table("ins").get(0);
		assertEquals("20000", policy.get("Price"));
		assertEquals("60.00", policy.get("BaoFei"));
		assertEquals("京A12345", policy.get("CarNO"));
		assertEquals("江苏-苏州市", policy.get("StartAdd"));
		assertEquals("北京-北京市-朝阳区", policy.get("EndAdd"));
		// The ordersid extra 7 is stored on the policy as the string "7".
		assertEquals("7", policy.get("OrderID"));
		assertEquals("木箱", policy.get("BaoZhuang"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("完成订单需支付60.00元保费", ((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		enterPayPassword("123456");
		Intent contract = next(a);
		assertEquals(HeTongActivity.class.getName(), contract.getComponent().getClassName());
		assertEquals(policy.get("ID"), contract.getIntExtra("orderid", 0));
		assertEquals(1, contract.getIntExtra("num", 0));
		// Paying the 60.00 premium from a balance of 100 leaves 40.
		assertEquals(40.0, balance(1), 0.001);
		// The pay-password popup is closed once payment succeeds.
		assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void formChecksComeBeforeThePolicyIsSent() {
		AddBaoDanActivity a = form("100", "20000");
		type(a, R.id.toubaoren, "");
		click(a, R.id.shenqingtoubao);
		assertEquals("请完善信息", toast());
		type(a, R.id.toubaoren, "张三");
		type(a, R.id.chepai, "");
		click(a, R.id.shenqingtoubao);
		assertEquals("请填写车牌", toast());
		type(a, R.id.chepai, "京A12345");
		((CheckBox) a.findViewById(R.id.isagree)).setChecked(false);
		click(a, R.id.shenqingtoubao);
		assertEquals("请选择同意并阅读", toast());
		assertTrue(backend.db.table("ins").isEmpty());
	}

	@Test
	public void shortBalanceLeadsToTopUp() {
		AddBaoDanActivity a = form("10", "20000");
		click(a, R.id.shenqingtoubao);
		Dialog d = ShadowDialog.getLatestDialog();
		// A balance of 10 against a 60.00 premium leaves a shortfall of 50.00. The dialog adds
		// this as a second line, and the top-up screen receives it as the mon extra.
		assertEquals("完成订单需支付60.00元保费\n余额不足还需支付50.00元",
				((TextView) d.findViewById(R.id.text1)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		Intent top = next(a);
		assertEquals(ZhanghuChongzhiActivity.class.getName(), top.getComponent().getClassName());
		assertEquals("50.00", String.valueOf(top.getSerializableExtra("mon")));
	}

	@Test
	public void wrongOrUnsetPayPassword() {
		AddBaoDanActivity a = form("100", "20000");
		click(a, R.id.shenqingtoubao);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		enterPayPassword("654321");
		assertEquals("密码错误", toast());
		// A wrong pay password leaves the balance unchanged at 100.
		assertEquals(100.0, balance(1), 0.001);
		// Removing PayPwd from the user row makes the next payment attempt report an unset
		// password and open the SMS screen for setting one.
		backend.db.first("user", "UserID", 1).remove("PayPwd");
		enterPayPassword("123456");
		assertEquals("未设置支付密码", toast());
		assertEquals(ZhifuSmsActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void shippingTimeIsSentWithoutTheDayWord() {
		AddBaoDanActivity a = form("100", "20000");
		BaoDanFaHuoTimeActivity t = openForResult(a, R.id.re_fahuotime, BaoDanFaHuoTimeActivity.class);
		click(t, R.id.save);
		assertEquals("请选择发货时间", toast());
		click(t, R.id.edtime);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(t, R.id.fatime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:05 is shown and stored as "9:5", because the hour and minute are not padded with
		// zeros.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(t, R.id.save);
		relay(a, t);
		// The date pattern is unpadded ("yyyy-M-d") to match the form's text; accepting the date
		// picker's default gives today.
		String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
		assertEquals("今天" + today + " 9:5", text(a, R.id.fahuotime));
		click(a, R.id.shenqingtoubao);
		// The form shows the 今天 prefix, but UpTime is sent without it.
		assertEquals(today + " 9:5", backend.db.table("ins").get(0).get("UpTime"));
	}

	@Test
	public void policyListShowsTheUsersPolicies() {
		AddBaoDanActivity a = form("100", "20000");
		click(a, R.id.shenqingtoubao);
		click(a, R.id.toubaorecord);
		// The list is started from the intent the record button launched, so it gets whatever
		// extras the form passed.
		BaoDanListActivity list = start(BaoDanListActivity.class, next(a));
		ListView lv = list.findViewById(R.id.lv_baodanlist);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("京A12345", ((TextView) row(lv, 0).findViewById(R.id.carno)).getText().toString());
	}
}
