package com.wellazo.logistics_driver.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: Exit
 * @Description: 记录卖车、订单和支付密码流程中打开的界面，exit() 一次关闭它们
 */
public class Exit {

	private static Exit instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private Exit() {
	}

	public static synchronized Exit getInstance() {
		if (instance == null) {
			instance = new Exit();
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
