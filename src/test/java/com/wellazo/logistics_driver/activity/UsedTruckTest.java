/*
 * Exercises the used-truck tab buttons, a truck's detail page with its offer dialog, and the
 * buyer's list of offers. A truck is put on sale through oldcar/add, the buyer logs in, and the
 * detail screen starts with the truck's id as an extra. An accepted offer is stored in oldcaryue
 * and appears in the offers list. An offer on a truck deleted in the meantime is refused and
 * leaves the dialog open.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The used-truck market: its tab, a truck's details with an offer, and the buyer's list of offers. */
public class UsedTruckTest extends AppTestCase {

	/** A truck seller 13900000001 put on sale (oldcar/add); returns its id. */
	private int truckOnSale() {
		// The returned id is passed as the carid extra to the detail screen, whose brand, type,
		// price, plate date and remark texts come from these fields.
		return call("oldcar/add", "userid", user("13900000001"), "cartype", "牵引车头", "Brand", "解放J6", "Length", "6.8",
				"Weight", "25", "HorsePower", "460", "Engine", "锡柴", "EmissionStand", "国五", "Mileage", "30",
				"Hopeprice", "28", "Reamrk", "车况良好", "OwnerShip", "郑州", "CardTime", "2018-05", "Nianendtime", "2025-05",
				"Jiaoendtime", "2025-06");
	}

	/** Makes an offer of the price in the 预约 dialog; returns the dialog. */
	private Dialog offer(UsedcarDetailsActivity a, String price) {
		// Returns the dialog after confirming and settling, so callers can check whether it
		// closed.
		click(a, R.id.baojiaBtn);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.hope_price)).setText(price);
		d.findViewById(R.id.btn_sure).performClick();
		settle();
		return d;
	}

	@Test
	public void usedTruckTabLeadsToBuyingAndSelling() {
		UsedcarActivity a = start(UsedcarActivity.class);
		click(a, R.id.btn_buycar);
		assertEquals(BuyCarActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_sellcar);
		assertEquals(SelectCarTypeActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void seeATrucksDetailsMakeAnOfferAndFindItInMyOffers() {
		int car = truckOnSale();
		int buyer = user("13800000001");
		login(buyer, "13800000001");
		UsedcarDetailsActivity a = start(UsedcarDetailsActivity.class,
				new Intent(context(), UsedcarDetailsActivity.class).putExtra("carid", car));
		assertEquals("解放J6", text(a, R.id.brand));
		assertEquals("牵引车头", text(a, R.id.type));
		assertEquals("28", text(a, R.id.price));
		assertEquals("2018-05", text(a, R.id.shangpai));
		assertEquals("车况良好", text(a, R.id.zishu));
		Dialog d = offer(a, "26");
		assertEquals("成功", toast());
		assertFalse(d.isShowing());
		// The offer is recorded against the buyer, with the typed price stored as HopePrice.
		assertEquals("26", backend.db.first("oldcaryue", "UserID", buyer).get("HopePrice"));
		YuYueActivity mine = start(YuYueActivity.class);
		ListView list = mine.findViewById(R.id.listview_buycar);
		assertEquals(1, list.getAdapter().getCount());
		View r = row(list, 0);
		assertEquals("解放J6", ((TextView) r.findViewById(R.id.brand)).getText().toString());
		assertEquals("郑州", ((TextView) r.findViewById(R.id.diqu)).getText().toString());
	}

	@Test
	public void anOfferOnATruckNoLongerOnSaleFails() {
		int car = truckOnSale();
		login(user("13800000001"), "13800000001");
		UsedcarDetailsActivity a = start(UsedcarDetailsActivity.class,
				new Intent(context(), UsedcarDetailsActivity.class).putExtra("carid", car));
		// Deleting the truck after the page has loaded makes the later offer target a truck that
		// is no longer on sale.
		backend.db.delete("oldcar", "ID", car);
		Dialog d = offer(a, "26");
		assertEquals("失败", toast());
		// A refused offer leaves the dialog open and writes no oldcaryue row.
		assertTrue(d.isShowing());
		assertTrue(backend.db.table("oldcaryue").isEmpty());
	}
}
