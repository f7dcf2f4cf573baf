/*
 * Runs HTTP calls on one background worker thread and hands each result back through an Android
 * Handler. invoke and upload append a Task to a synchronized list and notify the runnable's
 * monitor. The worker drains that list oldest first, calling HTTPUtil.invokeHTTP or, for uploads,
 * HTTPUtil.post with files collected from the params. It then posts the task to the handler, whose
 * handleMessage passes task.result to the task's callback. When the list is empty the worker waits
 * on the same monitor. Every constructed instance starts its own thread, and getInstance returns a
 * shared one.
 */
package com.pelrimex.xlpay.sdk.libs;

import android.os.Handler;
import android.os.Message;

import com.pelrimex.xlpay.sdk.utils.DebugUtil;
import com.pelrimex.xlpay.sdk.utils.HTTPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP服务调用多线程封装
 */
public class InvokeHTTP {

	/**
	 * 日志标签
	 */
	private static final String TAG = "InvokeHTTP";

	private static InvokeHTTP instance = null;

	private static Object initLock = new Object();

	private boolean isRunning = false;

	// 线程主逻辑
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// isRunning is only ever set true, so this loop does not exit.
			while (isRunning) {
				while (taskQueue.size() > 0) {
					// Taking index 0 serves tasks in the order they were added.
					Task task = taskQueue.remove(0);
					Map<String, Object> result = null;
					try {
						if (task.isUpload) {
							Iterator<String> iter = task.params.keySet()
									.iterator();
							Map<String, File> files = new HashMap<String, File>();
							while (iter.hasNext()) {
								String key = iter.next();
								// Only params whose key starts with "image" are read as file
								// paths, and only existing files are attached. They are renamed
								// files0, files1, ... in the map's iteration order, so two
								// existing images become files0 and files1.
								if (key.startsWith("image")) {
									File file = new File(String.valueOf(task.params.get(key)));
									if (file.exists()) {
										files.put("files" + files.size(), file);
									}
								}
							}
							result = HTTPUtil.post(task.serviceName,
									task.params, files);
							DebugUtil.i(TAG, "invoke result, " + result);
							task.result = result;
						} else {
							result = HTTPUtil.invokeHTTP(task.serviceName,
									task.params);
							DebugUtil.i(TAG, "invoke result, " + result);
							task.result = result;
						}
					} catch (Exception e) {
						// On failure task.result stays null, but the task is still posted below,
						// so the callback runs with null.
						e.printStackTrace();
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}

				}
				// suspend
				synchronized (this) {
					try {
						if (taskQueue.size() == 0) {
							this.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	// 结果处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is bound to the Looper of the thread that constructed this
			// object, so callbacks run on that thread.
			Task task = (Task) msg.obj;
			task.callback.execute(task.result);
		}
	};

	// 任务队列
	private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

	/**
	 * 构造方法
	 */
	public InvokeHTTP() {
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * 返回单例
	 * @return
	 */
	public static InvokeHTTP getInstance() {
		if (instance == null) {
			synchronized (initLock) {
				// The first call creates the instance and starts its worker thread, and later
				// calls reuse it.
				instance = new InvokeHTTP();
			}
		}
		return instance;
	}

	/**
	 * 发起服务调用
	 * @param serviceName 服务名
	 * @param params 调用参数
	 * @param callback 结果回调
	 */
	public synchronized void invoke(String serviceName,
			Map<String, String> params, InvokeCallback callback) {

		// 新增任务
		Task task = new Task();
		task.isUpload = false;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		DebugUtil.i(TAG, "new Task, " + serviceName + params);
		taskQueue.add(task);

		// 唤醒线程
		synchronized (runnable) {
			runnable.notify();
		}
	}

	/**
	 * 发起上传图片请求
	 * @param params
	 * @param callback
	 */
	public void upload(String serviceName, Map<String, String> params,
			InvokeCallback callback) {
		// 新增任务
		Task task = new Task();
		task.isUpload = true;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		DebugUtil.i(TAG, "new Task, " + params);
		taskQueue.add(task);
		// 唤醒线程
		synchronized (runnable) {
			runnable.notify();
		}
	}

	/**
	 * 结果回调接口
	 */
	public interface InvokeCallback {
		public void execute(Object object);
	}

	class Task {
		String serviceName;
		Map<String, String> params;
		boolean isUpload = false;
		InvokeCallback callback;

		Map<String, Object> result;

		// 对象比较
		@Override
		public boolean equals(Object o) {
			// Two tasks count as equal when their service names and params have equal hash codes.
			// Callback, isUpload and result are ignored.
			Task task = (Task) o;
			if (task.serviceName.hashCode() == serviceName.hashCode()
					&& task.params.hashCode() == params.hashCode()) {
				return true;
			} else {
				return false;
			}
		}
	}

}
