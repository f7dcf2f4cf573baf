// Stand-in for AMap's AMapLocationListener (AMap location service not available here): receives
// each location result on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
