/*
 * Tests the nearby screen with a fixed GPS fix and with the permissions granted by locate. Each
 * tile starts PoiAroundSearchActivity with its search word and the position as strings. Under the
 * ZhengzhouGeocoder shadow, the search screen lists only the places the geocoder returns inside
 * the search box around the driver.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Nearby services: each tile searches around the driver's position. */
public class NearbyTest extends AppTestCase {
	/** The device's geocoder: every position lies in 郑州市; it knows two filling stations there, one 40 km south. */
	@Implements(Geocoder.class)
	public static class ZhengzhouGeocoder {
		private static Address place(String name, double lat, double lon) {
			Address a = new Address(Locale.CHINA);
			a.setFeatureName(name);
			a.setAdminArea("河南省");
			a.setLocality("郑州市");
			a.setLatitude(lat);
			a.setLongitude(lon);
			return a;
		}

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// Reverse lookups answer with one unnamed place at the queried point, so the city is
			// 郑州市 wherever the driver is.
			return List.of(place("", lat, lon));
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max, double s, double w, double n, double e) {
			List<Address> found = new ArrayList<>();
			// The second station lies 0.35 degrees of latitude south of the first, roughly 39 km,
			// and south of the driver's fix as well.
			for (Address a : List.of(place("中石化金水路加油站", 34.76, 113.63), place("中石油新郑加油站", 34.40, 113.74))) {
				// Only the exact query 郑州市加油站 finds anything, and a station counts only when it
				// lies inside the south, west, north and east bounds; any other name gets an empty
				// list.
				if (name.equals("郑州市加油站") && a.getLatitude() >= s && a.getLatitude() <= n && a.getLongitude() >= w
						&& a.getLongitude() <= e) {
					found.add(a);
				}
			}
			return found;
		}
	}

	/** The phone's last fix: 34.75 N, 113.62 E. */
	private static void locate() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(34.75);
		at.setLongitude(113.62);
		// The fix is stored as the last known GPS location, so it is there when the screen asks
		// for one.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
	}

	@Test
	public void eachTileSearchesAroundTheDriversPosition() {
		locate();
		NearbyActivity a = start(NearbyActivity.class);
		int[] tiles = {R.id.bank, R.id.hotel, R.id.station, R.id.restaurant};
		String[] words = {"银行", "住宿", "加油站", "餐饮"};
		for (int i = 0; i < tiles.length; i++) {
			click(a, tiles[i]);
			Intent search = next(a);
			assertEquals(PoiAroundSearchActivity.class.getName(), search.getComponent().getClassName());
			assertEquals(words[i], search.getStringExtra("content"));
			// Longitude and latitude reach the search screen as strings, not doubles.
			assertEquals("113.62", search.getStringExtra("Lon"));
			assertEquals("34.75", search.getStringExtra("Lat"));
		}
	}

	@Test
	@Config(shadows = ZhengzhouGeocoder.class)
	public void searchListsThePlacesTheGeocoderFindsNearby() {
		locate();
		NearbyActivity n = start(NearbyActivity.class);
		click(n, R.id.station);
		PoiAroundSearchActivity a = start(PoiAroundSearchActivity.class, next(n));
		ListView l = a.findViewById(R.id.listview);
		// One row: the 金水路 station near the fix lies in the box and the 新郑 station to the south
		// does not; the detail panel stays hidden.
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("中石化金水路加油站", rowText(l, 0, android.R.id.text1));
		assertEquals(View.GONE, a.findViewById(R.id.poi_detail).getVisibility());
	}
}
