/*
 * Checks MainActivity's home tab with the Geocoder replaced by ShenzhenGeocoder, so any fix
 * resolves to 深圳市 in 广东省. One test shows the goods and return-car entries passing an empty city
 * until a GPS fix arrives, then passing the resolved city and province once the title shows the
 * city. The other walks every other entry and the advert banner, checking the screen each one
 * starts and that the banner's viewid follows the page shown.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

/** The home tab: the located city in the title, and the entries that take it to the lists. */
@Config(shadows = HomeTest.ShenzhenGeocoder.class)
public class HomeTest extends AppTestCase {

	/** The device's geocoder: every position lies in 广东省 深圳市. */
	@Implements(Geocoder.class)
	public static class ShenzhenGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Reporting a geocoder as present lets the app ask it for addresses.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// The coordinates are copied onto the address, but the admin area and locality are
			// fixed whatever position is asked.
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("广东省");
			a.setLocality("深圳市");
			a.setLatitude(lat);
			a.setLongitude(lon);
			return List.of(a);
		}
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Idles until the title shows something else than the given text (the location arrives from a worker). */
	private static void waitForTitleChange(MainActivity a, String from) {
		// Up to 200 rounds of idling plus a 20 ms sleep; the loop ends early once the title
		// changes and does not fail by itself, leaving that to the assertion after it.
		for (int i = 0; i < 200 && text(a, R.id.headLeftMenu).equals(from); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	@Test
	public void listsOpenWithTheLocatedCity() {
		MainActivity a = start(MainActivity.class);
		// before a fix the entries pass empty city and province
		click(a, R.id.layout_btn1);
		Intent before = next(a);
		assertEquals(HuoYuanXinXiActivity.class.getName(), target(before));
		// Before any fix the city extra is an empty string.
		assertEquals("", before.getStringExtra("city"));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// A last-known GPS position is set; the geocoder's answer does not depend on its values.
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// the stand-in looks again after the option's interval
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		waitForTitleChange(a, "定位中");
		assertEquals("深圳市", text(a, R.id.headLeftMenu));

		click(a, R.id.layout_btn1);
		Intent goods = next(a);
		assertEquals(HuoYuanXinXiActivity.class.getName(), target(goods));
		assertEquals("深圳市", goods.getStringExtra("city"));
		assertEquals("广东省", goods.getStringExtra("province"));
		click(a, R.id.layout_btn2);
		Intent cars = next(a);
		assertEquals(GoBackCarsActivuty.class.getName(), target(cars));
		assertEquals("深圳市", cars.getStringExtra("city"));
		assertEquals("广东省", cars.getStringExtra("province"));
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity a = start(MainActivity.class);
		// ids and screens are paired by index, so both arrays must keep the same length and order.
		int[] ids = {R.id.layout_btn3, R.id.layout_btn4, R.id.layout_btn5, R.id.layout_btn6, R.id.lay_baodan,
				R.id.lay_daikuan, R.id.lay_myorder, R.id.lay_ordering, R.id.lay_blacklist};
		Class<?>[] screens = {HuoYuanFaBuActivity.class, KongCheFaBuActivity.class, YunFeiCanKaoActivity.class,
				LingDanZhuanXian.class, BaoDanActivity.class, DaiKuanActivity.class, OrderFristActivity.class,
				ChuLiZhongDingDan.class, MyBlacklist.class};
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(screens[i].getName(), target(next(a)));
		}
		// the banner opens the details of the advert shown
		click(a, R.id.ad_image);
		Intent ad = next(a);
		assertEquals(GuangGaoXiangqing.class.getName(), target(ad));
		// The banner starts at advert 0; after three seconds of looper time the page label reads
		// 2/5 and a click sends viewid 1.
		assertEquals(0, ad.getIntExtra("viewid", -1));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals("2/5", text(a, R.id.page));
		click(a, R.id.ad_image);
		assertEquals(1, next(a).getIntExtra("viewid", -1));
	}
}
