/*
 * Static helpers that read device, app, network and screen facts from an Android Context. The two
 * user-agent builders put together the app version, device model, OS release and an id from
 * getIMEI. getIMEI falls back from the telephony id to the Wi-Fi MAC and then to an id generated
 * and stored in shared preferences. Most lookups swallow their exceptions and return a default
 * ("", null, "unknow" or 0) instead of throwing.
 */
package com.wellazo.logistics_driver.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;

/**
 * @ClassName: PhoneInfoUtils
 * @Description: 获取手机相关信息的Utils
 * 
 */
public class PhoneInfoUtils {
	/**
	 * Name of the preferences file where getUDID keeps its generated id under the key "UDID".
	 */
	private static final String SAVE_IMEI = "SAVE_IMEI";

	/**
	 * 返回User-Agent
	 * 
	 * @param context
	 */
	public static String getUserAgent(Context context) {
		// Gives, for example, "PIANO/1.2 (device:M; os:Android9; sn:ID; )", with a trailing "; "
		// before the closing bracket.
		StringBuffer sb = new StringBuffer();
		sb.append("PIANO/");
		sb.append(getAppVersion(context));
		sb.append(" (");
		sb.append("device:").append(getMode()).append("; ");
		sb.append("os:Android").append(getOsVersion()).append("; ");
		sb.append("sn:").append(getIMEI(context)).append("; ");
		sb.append(")");

		return sb.toString();
	}
	/**
	 * Same layout as getUserAgent with a different prefix plus a channel entry read from the app's
	 * meta-data, which is empty when that entry is absent.
	 */
	public static String getUserAgent_WV(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("PIANO_WV/");
		sb.append(getAppVersion(context));
		sb.append(" (");
		sb.append("device:").append(getMode()).append("; ");
		sb.append("os:Android").append(getOsVersion()).append("; ");
		sb.append("sn:").append(getIMEI(context)).append("; ");
		sb.append("channel:").append(PhoneInfoUtils.getMetaDataApplication(context, "UMENG_CHANNEL"));
		sb.append(")");

		return sb.toString();
	}
	/**
	 * 返回手机串号
	 * 
	 */
	public static String getIMEI(Context context) {
		// Any failure here, such as a missing telephony service or permission, is swallowed and
		// leaves imei null so the fallbacks run.
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {

		}
		if (StringUtils.isBlank(imei)) {
			imei = getMacAddress(context);
			// This one fixed MAC value is discarded as if no address had been found.
			if ("020000000000".equals(imei)) {
				imei = null;
			}
		}
		// getUDID always returns a non-blank value, so this last step makes the whole method
		// return a non-blank id.
		if (StringUtils.isBlank(imei)) {
			imei = getUDID(context);
		}
		return imei;
	}

	/**
	 * 设备制造厂商
	 * 
	 */
	public static String getDeviceName() {
		String deviceName = "";
		try {
			deviceName = Build.MANUFACTURER;
		} catch (Exception e) {

		}
		return deviceName;
	}

	/**
	 * 设备型号
	 * 
	 */
	public static String getMode() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {

		}
		return model;
	}

	/**
	 * 系列号
	 * 
	 */
	public static String getUDID(Context context) {
		// Mode 0 opens the file as private to the app.
		String udid = context.getSharedPreferences(SAVE_IMEI, 0).getString("UDID", null);
		if (StringUtils.isBlank(udid)) {
			// Built from the current time in milliseconds plus three random letters or digits, for
			// example 1000 and "aB3" give "1000aB3"; commit writes it at once, so later calls and
			// later runs read the same id.
			udid = System.currentTimeMillis() + RandomStringUtils.randomAlphanumeric(3);
			context.getSharedPreferences(SAVE_IMEI, 0).edit().putString("UDID", udid).commit();
		}
		return udid;
	}

	/**
	 * 获取mac地址
	 * 
	 */
	public static String getMacAddress(Context context) {
		String macAddress;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			// Colons are removed, so "aa:bb" becomes "aabb"; any exception makes the result null.
			if (macAddress != null)
				macAddress = macAddress.replace(":", "");
		} catch (Exception e) {
			macAddress = null;
		}

		return macAddress;
	}

	/**
	 * 获取路由器地址
	 * 
	 */
	public static String getRouteAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Returns the BSSID of the current Wi-Fi connection, or null when the lookup throws.
			macAddress = wifiInfo.getBSSID();
		} catch (Exception e) {
		}

		return macAddress;
	}

	/**
	 * 操作系统的SDK版本号
	 * 
	 */
	public static String getOsVersionSDK() {
		String deviceOsVersion = "";
		try {
			deviceOsVersion = Build.VERSION.SDK;
		} catch (Exception e) {

		}
		return deviceOsVersion;
	}

	/**
	 * 操作系统的版本,如:Android 2.3.3
	 * 
	 */
	public static String getOsVersion() {
		String deviceOsVersion = "";
		try {
			deviceOsVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {

		}
		return deviceOsVersion;
	}

	/**
	 * 内部版本
	 * 
	 */
	public static String getAppVersion(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = null;
		// Returned as is when the package lookup fails.
		String appVersionName = "unknow";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			appVersionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return appVersionName;
	}

	/**
	 * 获取application中指定的meta-data
	 * 
	 * @return 如果没有获取成功(没有对应值 , 或者异常)，则返回值为空
	 */
	public static String getMetaDataApplication(Context ctx, String key) {
		// Stays empty when there is no meta-data, the key is missing or the lookup fails;
		// non-string values come back through toString.
		String resultData = "";
		try {
			PackageManager packageManager = ctx.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				Object value = applicationInfo.metaData.get(key);
				if (value != null) {
					resultData = value.toString();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(Context ctx, float pxValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest whole number for non-negative input:
		// 100 px at density 3.0 gives 33.33 + 0.5, cast to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dipValue
	 * @return
	 */
	public static int dp2px(Context ctx, float dipValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28; negative input is
		// cut toward zero, not rounded.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取状态栏高度
	 * 
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the status-bar dimension id by reflection; any failure is printed and the
			// height stays 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

    /**
     * Return codes of isNetworkAvailable; NETWORK_OFF means no connected network was found.
     */
    public static final int NETWORK_WIFI = 10;
    public static final int NETWORK_MOBILE = 11;
    public static final int NETWORK_MOBILE_HOST = 12;

    public static final int NETWORK_OFF = 0;

	/**
	 * 返回第一个已连接网络的类型
	 */
	public static int isNetworkAvailable(Context context) {
        int aviable = NETWORK_OFF;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Returns on the first CONNECTED entry in array order; every connected type not
				// named MOBILE is reported as NETWORK_WIFI.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						String strType = info[i].getTypeName();

						if (strType.equalsIgnoreCase("MOBILE")) {

							// A non-empty default proxy host marks the mobile link as going
							// through a proxy.
							String host = Proxy.getDefaultHost();

							if (host == null
									|| "".equals(host)) {
								//mobile
                                return NETWORK_MOBILE;
							} else {
								//mobile proxy
                                return NETWORK_MOBILE_HOST;
							}
						}else {
                            //wifi
                            return NETWORK_WIFI;
						}

					}
				}

			}
		}
		return aviable;
	}

}
