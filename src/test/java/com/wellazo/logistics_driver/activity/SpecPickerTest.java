/*
 * Checks the two vehicle-spec pickers that a cargo listing uses. The oversize one takes a type,
 * several lengths, a height and deck sizes; the ordinary one takes a type and lengths. Each test
 * taps grid cells by their label, types values or fills the dialog that the "其他" cell opens, then
 * saves. It reads result code 5 and the extras from the finished activity. Some tests start the
 * screen a second time to show that the last choice is restored, or read the "goods" preferences
 * that the ordinary picker writes.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Picking the vehicle a cargo listing needs: type, length(s), height and deck sizes (oversize), or type and lengths (ordinary). */
public class SpecPickerTest extends AppTestCase {

	/**
	 * Taps each labelled cell in the given grid in order, so a repeated label taps the same cell
	 * again.
	 */
	private void pick(Activity a, int gridId, String... cells) {
		for (String c : cells) {
			tap((GridView) a.findViewById(gridId), c);
		}
	}

	/** Types the value into the "其他" dialog shown last and confirms it. */
	private void other(int fieldId, int okId, String value) {
		// Reads the dialog that was shown last, so this must follow right after the tap that opens
		// the "其他" dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(fieldId)).setText(value);
		d.findViewById(okId).performClick();
		settle();
	}

	@Test
	public void oversizeSpecsAreReturnedAndRemembered() {
		CarTypeActivity a = start(CarTypeActivity.class);
		pick(a, R.id.gv, "低平板车");
		// Two lengths picked in order come back joined by a comma, "13米,9.6米", as the asserts
		// below check.
		pick(a, R.id.length_gv, "13米", "9.6米");
		pick(a, R.id.height_gv, "其他");
		// The typed height gets the unit appended, so "2.5" reads back as "2.5米".
		other(R.id.et_otherheight, R.id.tijiaoheight, "2.5");
		type(a, R.id.dibanchang, "9");
		type(a, R.id.luntaishanggao, "1.1");
		type(a, R.id.luntaineizhijing, "0.8");
		click(a, R.id.save);
		assertEquals(5, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(1, r.getIntExtra("iszheng", -1));
		assertEquals(203, r.getIntExtra("cartypeid", 0));
		assertEquals("低平板车", r.getStringExtra("cartype"));
		assertEquals("13米,9.6米", r.getStringExtra("carlength"));
		assertEquals(303, r.getIntExtra("carlengthid", 0));
		assertEquals("2.5米", r.getStringExtra("carheight"));
		assertEquals("9", r.getStringExtra("cardiban"));
		assertEquals("1.1", r.getStringExtra("carluntaishang"));
		assertEquals("0.8", r.getStringExtra("carluntainei"));
		// A fresh start of the screen shows the values from the previous save, so the choice
		// persists between launches.
		CarTypeActivity again = start(CarTypeActivity.class);
		assertEquals("低平板车", text(again, R.id.needcartype));
		assertEquals("13米,9.6米", text(again, R.id.needcarlength));
		assertEquals("2.5米", text(again, R.id.needcarheight));
		assertEquals("9", text(again, R.id.dibanchang));
	}

	@Test
	public void oversizePooledLoadUsesItsOwnTypes() {
		CarTypeActivity a = start(CarTypeActivity.class);
		// The pooled-load radio reveals the occupied-length field, and the result then carries
		// iszheng 0 instead of 1, along with the pooled list's own type id.
		click(a, R.id.radio_pinche);
		assertEquals(View.VISIBLE, a.findViewById(R.id.zhanyonglength).getVisibility());
		pick(a, R.id.gv, "半挂车");
		type(a, R.id.et_zhanyonglength, "6");
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(0, r.getIntExtra("iszheng", -1));
		assertEquals(1103, r.getIntExtra("cartypeid", 0));
		assertEquals("6", r.getStringExtra("zhanlength"));
	}

	@Test
	public void ordinarySpecsNeedALength() {
		CarTypePuHuoActivity a = start(CarTypePuHuoActivity.class);
		pick(a, R.id.gv, "冷藏车");
		click(a, R.id.save);
		// Saving with a type but no length is refused with a toast, and the screen stays open.
		assertEquals("需求车长必选", toast());
		assertTrue(!a.isFinishing());
		// Tapping "4.2米" a second time deselects it. That leaves "9.6米,7.6米", in the order the
		// remaining cells were tapped.
		pick(a, R.id.length_gv, "4.2米", "9.6米", "7.6米", "4.2米");
		assertEquals("9.6米,7.6米", text(a, R.id.needcarlength));
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(5, shadowOf(a).getResultCode());
		assertEquals(1, r.getIntExtra("iszheng", -1));
		assertEquals(1204, r.getIntExtra("cartypeid", 0));
		assertEquals("冷藏车", r.getStringExtra("cartype"));
		assertEquals("9.6米,7.6米", r.getStringExtra("carlength"));
		assertEquals("9.6米,7.6米", prefs("goods").getString("carlength", ""));
	}

	@Test
	public void ordinaryPooledLoadWithATypedLength() {
		CarTypePuHuoActivity a = start(CarTypePuHuoActivity.class);
		click(a, R.id.radio_pinche);
		pick(a, R.id.gv, "高栏车");
		click(a, R.id.morecarlength);
		pick(a, R.id.length_gv, "其他");
		other(R.id.et_otherlength, R.id.tijiaolength, "11");
		assertEquals("11米", text(a, R.id.needcarlength));
		type(a, R.id.et_zhanyonglength, "3");
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(0, r.getIntExtra("iszheng", -1));
		assertEquals(1302, r.getIntExtra("cartypeid", 0));
		assertEquals("11米", r.getStringExtra("carlength"));
		// A length typed through the dialog comes back with carlengthid 0 rather than the id of a
		// grid cell.
		assertEquals(0, r.getIntExtra("carlengthid", -1));
		assertEquals("3", r.getStringExtra("zhanlength"));
		assertEquals("3", text(start(CarTypePuHuoActivity.class), R.id.et_zhanyonglength));
	}

	@Test
	public void switchingModeDropsTheTypePickedInTheOtherList() {
		CarTypePuHuoActivity a = start(CarTypePuHuoActivity.class);
		pick(a, R.id.gv, "冷藏车");
		// Switching mode clears the type picked in the ordinary list. The result then carries an
		// empty type and type id 0, and the "goods" preference is overwritten with 0.
		click(a, R.id.radio_pinche);
		assertEquals("", text(a, R.id.needcartype));
		pick(a, R.id.length_gv, "9.6米");
		click(a, R.id.save);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(0, r.getIntExtra("iszheng", -1));
		assertEquals(0, r.getIntExtra("cartypeid", -1));
		assertEquals("", r.getStringExtra("cartype"));
		assertEquals(0, prefs("goods").getInt("cartypeid", -1));
	}

	@Test
	public void aTypedLengthCanBeTakenBack() {
		CarTypePuHuoActivity a = start(CarTypePuHuoActivity.class);
		pick(a, R.id.gv, "冷藏车");
		click(a, R.id.morecarlength);
		pick(a, R.id.length_gv, "其他");
		other(R.id.et_otherlength, R.id.tijiaolength, "11");
		assertEquals("11米", text(a, R.id.needcarlength));
		// Tapping "其他" again drops the typed "11米", and "9.6米" is then picked as the only length.
		pick(a, R.id.length_gv, "其他", "9.6米");
		assertEquals("9.6米", text(a, R.id.needcarlength));
		click(a, R.id.save);
		assertEquals("9.6米", shadowOf(a).getResultIntent().getStringExtra("carlength"));
	}
}
