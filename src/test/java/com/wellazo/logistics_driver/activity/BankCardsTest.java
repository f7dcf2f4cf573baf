/*
 * Tests the wallet card list and the add-card form against the backend "card" table. The list's
 * "type" extra decides what tapping a card does. With type 1, a dialog offers unbinding. Without
 * the extra, the tap returns the card number and bank to the caller with result code 1 and
 * finishes. The add form checks the name and number before posting, and the stored bank name is
 * not typed in.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The wallet's bank cards: adding one, unbinding one, picking one for a withdrawal. */
public class BankCardsTest extends AppTestCase {

	private AddWalletActivity cards(int type) {
		// The "type" extra chooses between managing cards and picking one.
		return start(AddWalletActivity.class, new Intent(context(), AddWalletActivity.class).putExtra("type", type));
	}

	@Test
	public void addACardThenUnbindIt() {
		login(user("13800000001"), "13800000001");
		AddWalletActivity list = cards(1);
		assertEquals(0, ((ListView) list.findViewById(R.id.card_list)).getAdapter().getCount());
		click(list, R.id.addwallet);
		// Robolectric only records the intent the add button starts, so the add form is started
		// from it by hand.
		AddWalletInfoActivity add = start(AddWalletInfoActivity.class, next(list));
		type(add, R.id.card_name, "张三");
		type(add, R.id.card_number, "6222020000000000001");
		click(add, R.id.btn_add);
		assertEquals("添加成功", toast());
		assertTrue(add.isFinishing());
		Map<String, Object> card = backend.db.first("card", "UserID", 1);
		assertEquals("中国工商银行", card.get("CardBank"));
		assertEquals("张三", card.get("TrueName"));
		list = cards(1);
		ListView lv = list.findViewById(R.id.card_list);
		assertEquals(1, lv.getAdapter().getCount());
		// With type 1, tapping a card opens a dialog whose 解绑 button deletes the card on the
		// server and also empties the list already on screen.
		lv.performItemClick(row(lv, 0), 0, 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑");
		assertEquals("解绑成功", toast());
		assertTrue(backend.db.table("card").isEmpty());
		assertEquals(0, ((ListView) list.findViewById(R.id.card_list)).getAdapter().getCount());
	}

	@Test
	public void cardNumberMustBeGivenWith16Or19Digits() {
		login(user("13800000001"), "13800000001");
		AddWalletInfoActivity add = start(AddWalletInfoActivity.class);
		type(add, R.id.card_name, "张三");
		click(add, R.id.btn_add);
		assertEquals("请输入卡号", toast());
		// Seventeen digits is neither 16 nor 19, so the format check rejects it and no card is
		// stored.
		type(add, R.id.card_number, "62220200000000000");
		click(add, R.id.btn_add);
		assertEquals("卡号格式错误", toast());
		assertTrue(backend.db.table("card").isEmpty());
	}

	@Test
	public void pickACardForWithdrawal() {
		int me = user("13800000001");
		login(me, "13800000001");
		// Adds the card straight through the backend's card/new call, so that only the picking
		// path is exercised.
		call("card/new", "userid", me, "truename", "张三", "cardnum", "6228480000000000001", "cardbank", "中国农业银行");
		AddWalletActivity list = start(AddWalletActivity.class);
		ListView lv = list.findViewById(R.id.card_list);
		lv.performItemClick(row(lv, 0), 0, 0);
		// Without a type extra, a tap picks the card: result code 1 carries cardno and cardname
		// back, and the list finishes.
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals("6228480000000000001", shadowOf(list).getResultIntent().getStringExtra("cardno"));
		assertEquals("中国农业银行", shadowOf(list).getResultIntent().getStringExtra("cardname"));
		assertTrue(list.isFinishing());
	}
}
