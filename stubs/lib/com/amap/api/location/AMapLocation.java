// Stand-in for AMap's AMapLocation (AMap location service not available here): a platform Location
// plus the error code, the location type and the province/city/district found by the Geocoder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public static final int LOCATION_SUCCESS = 0;
	/** 缺少定位权限. */
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	/** 定位失败: no provider has a position. */
	public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_WIFI = 5;

	int errorCode = LOCATION_SUCCESS;
	int locationType;
	String province;
	String city;
	String district;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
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

	public String getDistrict() {
		return district;
	}
}
