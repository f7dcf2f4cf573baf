/*
 * Gives callers one shared ConfrimExit, built on first request, so all of them use the same
 * ActivityStack.
 */
package com.wellazo.logistics_driver.util;

/**
 * @ClassName: ConfrimExit
 * @Description: 记录确认订单流程中打开的界面，exit() 一次关闭它们
 */
public class ConfrimExit extends ActivityStack {

	private static ConfrimExit instance;

	private ConfrimExit() {
	}

	/**
	 * Being synchronized stops two threads that call first at once from each building their own
	 * instance.
	 */
	public static synchronized ConfrimExit getInstance() {
		if (instance == null) {
			instance = new ConfrimExit();
		}
		return instance;
	}
}
