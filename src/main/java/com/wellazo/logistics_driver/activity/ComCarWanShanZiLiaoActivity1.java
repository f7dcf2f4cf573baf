/*
 * Ordinary-vehicle tab page built on the ordinary form, with a route list under it. onCreate runs
 * the base setup, then stores itself in the static instance field and publishes a static Handler
 * whose one message code passes a route ID to delLine. Only after that does it call initLines.
 * Both static fields point at the most recently created page.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * CheTabHostActivity 的普通车辆标签页：普通车辆表单，表单下列出常跑线路。
 * 本页有焦点时，LinesListAdapter 把点中的线路发到 setHandler（what 0x18888，obj 为线路ID），这里确认后删除该线路。
 */
public class ComCarWanShanZiLiaoActivity1 extends ComCarWanShanZiLiaoActivity {
	/**
	 * Message code the handler acts on. It differs from 0x1888 on the large-vehicle tab.
	 */
	private static final int MESSAGE_COMSIZE = 0x18888;
	public static Handler setHandler;
	/**
	 * Set on every onCreate, so it always refers to the latest page created, even after that page
	 * has been destroyed.
	 */
	public static ComCarWanShanZiLiaoActivity1 instance;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comcarwanshanziliao1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Created before initLines so the handler exists once the route list is shown.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_COMSIZE:
					// msg.obj must be a non-null Integer route ID. Any other what value is
					// ignored.
					delLine((Integer) msg.obj);
					break;
				}
			}
		};
		initLines();
	}
}
