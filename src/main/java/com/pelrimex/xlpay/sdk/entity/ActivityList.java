/*
 * App-wide static list of the plugin's open screens: MixPayMainActivity adds itself on create and
 * BaseActivity removes each one on destroy.
 */
package com.pelrimex.xlpay.sdk.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付插件已打开的界面，退出时逐个关闭
 */
public class ActivityList {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
