/*
 * Keeps the activities a subclass singleton collects through addActivity, so that one exit() call
 * finishes every one still open and empties the list.
 */
package com.wellazo.logistics_driver.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: ActivityStack
 * @Description: Exit、StartExit、ConfrimExit 共用：记录一组打开的界面，exit() 一次关闭它们
 */
abstract class ActivityStack {

	/**
	 * Entries leave only through exit(), so an activity finished elsewhere stays listed until
	 * then.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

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
