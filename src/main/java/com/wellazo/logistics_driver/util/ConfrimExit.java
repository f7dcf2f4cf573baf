package com.wellazo.logistics_driver.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: ConfrimExit
 * @Description: 记录确认订单流程中打开的界面，exit() 一次关闭它们
 */
public class ConfrimExit {

	private static ConfrimExit instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ConfrimExit() {
	}

	public static synchronized ConfrimExit getInstance() {
		if (instance == null) {
			instance = new ConfrimExit();
		}
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭容器中所有的Activity并清空容器。进程不结束，调用者随后启动的界面照常打开。
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
