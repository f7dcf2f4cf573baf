package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nearby services: each tile searches around the driver's position. */
public class NearbyTest extends AppTestCase {
	@Test
	public void eachTileSearchesAroundTheDriversPosition() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(34.75);
		at.setLongitude(113.62);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
		NearbyActivity a = start(NearbyActivity.class);
		int[] tiles = {R.id.bank, R.id.hotel, R.id.station, R.id.restaurant};
		String[] words = {"银行", "住宿", "加油站", "餐饮"};
		for (int i = 0; i < tiles.length; i++) {
			click(a, tiles[i]);
			Intent search = next(a);
			assertEquals(PoiAroundSearchActivity.class.getName(), search.getComponent().getClassName());
			assertEquals(words[i], search.getStringExtra("content"));
			assertEquals("113.62", search.getStringExtra("Lon"));
			assertEquals("34.75", search.getStringExtra("Lat"));
		}
	}
}
