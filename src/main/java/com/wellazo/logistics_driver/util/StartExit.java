package com.wellazo.logistics_driver.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: StartExit
 * @Description: 记录首页、登录和主标签页等顶层界面，exit() 一次关闭它们
 */
public class StartExit {

	private static StartExit instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private StartExit() {
	}

	public static synchronized StartExit getInstance() {
		if (instance == null) {
			instance = new StartExit();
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
