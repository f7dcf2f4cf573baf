// Stand-in for AMap's AMapLocationClient (AMap location service and key not available here): after
// startLocation it reports, every interval, the platform LocationManager's last known position
// (GPS provider, else network provider) with the province/city that
// android.location.Geocoder finds for it, or an error code when there is no position. The
// lookup runs on a worker thread; the listener is called on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AMapLocationClient {

	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AMapLocationClient");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private boolean mStarted = false;

	private final Runnable mLocateRunnable = new Runnable() {
		@Override
		public void run() {
			locateOnce();
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void startLocation() {
		if (!mStarted) {
			mStarted = true;
			locateOnce();
		}
	}

	public void onDestroy() {
		mStarted = false;
		mHandler.removeCallbacks(mLocateRunnable);
		mListener = null;
	}

	private void locateOnce() {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final AMapLocation location = locate();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mStarted) {
							return;
						}
						if (mListener != null) {
							mListener.onLocationChanged(location);
						}
						mHandler.postDelayed(mLocateRunnable, mOption.interval);
					}
				});
			}
		});
	}

	private AMapLocation locate() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		int type = AMapLocation.LOCATION_TYPE_GPS;
		try {
			if (manager != null) {
				// Only a position the platform already holds is read and no new fix is requested,
				// so the same stale position can come back every interval, unlike AMap, which
				// works out a current position each time.
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (last == null) {
					last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					type = AMapLocation.LOCATION_TYPE_WIFI;
				}
			}
		} catch (SecurityException e) {
			AMapLocation failed = new AMapLocation("lbs");
			failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
			return failed;
		}
		if (last == null) {
			AMapLocation failed = new AMapLocation("lbs");
			failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP;
			return failed;
		}
		AMapLocation location = new AMapLocation(last);
		location.locationType = type;
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
						.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.province = address.getAdminArea();
					location.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
				}
			} catch (Exception e) {
				// No address: the position is reported without province and city.
			}
		}
		return location;
	}
}
