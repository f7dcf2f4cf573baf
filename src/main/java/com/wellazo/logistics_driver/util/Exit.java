/*
 * Lazily created, process-wide ActivityStack singleton; getInstance is synchronized so concurrent
 * first calls share one instance.
 */
package com.wellazo.logistics_driver.util;

/**
 * @ClassName: Exit
 * @Description: 记录卖车、订单和支付密码流程中打开的界面，exit() 一次关闭它们
 */
public class Exit extends ActivityStack {

	private static Exit instance;

	private Exit() {
	}

	public static synchronized Exit getInstance() {
		if (instance == null) {
			instance = new Exit();
		}
		return instance;
	}
}
