/*
 * Lazily created, process-wide ActivityStack singleton; getInstance is synchronized so concurrent
 * first calls share one instance.
 */
package com.wellazo.logistics_driver.util;

/**
 * @ClassName: StartExit
 * @Description: 记录首页、登录和主标签页等顶层界面，exit() 一次关闭它们
 */
public class StartExit extends ActivityStack {

	private static StartExit instance;

	private StartExit() {
	}

	public static synchronized StartExit getInstance() {
		if (instance == null) {
			instance = new StartExit();
		}
		return instance;
	}
}
