// Stand-in for AMap's AMapLocation (AMap location service not available here): a platform Location
// plus the error code, the location type and the province/city found by the Geocoder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	static final int LOCATION_SUCCESS = 0;
	/** 缺少定位权限. */
	static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	/** 定位失败: no provider has a position. */
	static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
	static final int LOCATION_TYPE_GPS = 1;
	static final int LOCATION_TYPE_WIFI = 5;

	int errorCode = LOCATION_SUCCESS;
	int locationType;
	String province;
	String city;

	AMapLocation(String provider) {
		super(provider);
	}

	AMapLocation(Location location) {
		super(location);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getLocationType() {
		return locationType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
