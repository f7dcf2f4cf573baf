// Stand-in for AMap's AMapLocationClientOption (AMap location service not available here): the
// location mode (GPS, then network) and the interval between results.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		/** GPS, then network: the one mode there is, as the client always locates. */
		Hight_Accuracy
	}

	long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}
}
