/*
 * A lazily created singleton that holds an Android Context and passes get and set through to
 * SharePreStore. Until setContext is called, get returns null and set does nothing. initAtFirst
 * saves an "MCID" value and then clears the first-start flag, so isFirst reads false after that.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;

public class SystemContext {

	private Context context;
	
	private static SystemContext instance = null;
	
	public static SystemContext getInstance(){
		if(instance == null){
			instance = new SystemContext();
		}
		return instance;
	}
	
	public Object get(String key) {
		if(context == null) return null;
		return SharePreStore.get(context, key);
	}
	
	public void set(String key, Object v) {
		if(context == null || key == null || "".equals(key)) return;
		SharePreStore.save(context, key, v);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
	
	public boolean isFirst() {
		//判断是否是第一次启动
		return SharePreStore.isFirstStart(context) ;
	}

	public void initAtFirst() {
		StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(System.currentTimeMillis()));
        buffer.append(StringUtils.getRandomGUID());
        // MCID is the current milliseconds followed by 16 hex characters. It is stored under
        // "mcid" because save lowercases keys.
        SharePreStore.save(context, "MCID", buffer.toString());	
        //初始化完成后将修改为非第一次启动
        SharePreStore.saveFirstStart(context,false);
	}
}
