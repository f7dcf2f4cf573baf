// Stand-in for BeeCloud's BeeCloud (BeeCloud pay service not available here): the app id and
// secret are accepted; nothing is sent anywhere.
package cn.beecloud;

public class BeeCloud {

	public static void setAppIdAndSecret(String appId, String appSecret) {
	}
}
