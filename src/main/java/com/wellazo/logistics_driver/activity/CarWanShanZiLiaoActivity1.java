/*
 * Large-vehicle tab page that reuses the vehicle form from CarWanShanZiLiaoActivity with its own
 * layout and lists frequent routes under it. onCreate runs the base setup, publishes a static
 * Handler, then calls initLines. Code elsewhere posts to setHandler to have a route passed to
 * delLine.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * CheTabHostActivity 的大件车辆标签页：大件车辆表单，表单下列出常跑线路。
 * 线路管理页和普通车辆标签页都没有焦点时，LinesListAdapter 把点中的线路发到 setHandler（what 0x1888，obj 为线路ID），
 * 这里确认后删除该线路。
 */
public class CarWanShanZiLiaoActivity1 extends CarWanShanZiLiaoActivity {
	/**
	 * Message code this handler acts on. It differs from the 0x18888 used by the ordinary-vehicle
	 * tab.
	 */
	private static final int MESSAGE_BIGSIZE1 = 0x1888;
	/**
	 * Static, so senders reach it without a reference to the activity; each onCreate replaces it
	 * with a handler bound to the newest instance.
	 */
	public static Handler setHandler;

	@Override
	protected int getLayoutId() {
		// Layout variant for the tab page, which has room for the route list.
		return R.layout.activity_bcarwanshanziliao1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initLines, so the handler is in place by the time the list is built.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_BIGSIZE1:
					// msg.obj must be a non-null Integer route ID, or the cast or unboxing throws;
					// other message codes fall through and are ignored.
					delLine((Integer) msg.obj);
					break;
				}
			}
		};
		initLines();
	}
}
