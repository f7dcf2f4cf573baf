// Stand-in for AMap's AMapLocationClientOption (AMap location service not available here): the
// location mode (which platform providers are read) and the interval between results.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		/** Network provider only. */
		Battery_Saving,
		/** GPS provider only. */
		Device_Sensors,
		/** GPS, then network. */
		Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
		return this;
	}

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
