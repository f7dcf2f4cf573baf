/*
 * Stores the SDK's settings in one private SharedPreferences file named "UserInfo": a first-start
 * flag, string values under lowercased keys, and the real width and height as integers. Each
 * method opens that same file from the given Context, and each write uses commit, so the write
 * finishes before the method returns.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreStore {
	
	private static final String HEIGHT_REAL = "height_real";
	private static final String WIDTH_REAL = "width_real";

	
	public static void saveFirstStart(Context context,boolean firstStart) {
		//数据的读取、写入
				SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
				//写入后提交（commit）
				sp.edit().putBoolean("first_start", firstStart).commit();
	}
	
	public static boolean isFirstStart(Context context){
		SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);		
		// Defaults to true, so an install that has never saved the flag counts as a first start.
		return sp.getBoolean("first_start", true);
	}
	
	private static boolean isLogin(Context context) {
		// Counts as logged in only when "oid" holds a non-empty string; get returns "" for a
		// missing key.
		String userid = get(context, "oid");
		if(userid != null && !"".equals(userid)){
			return true;
		}
		return false;
	}
	
	public static void save(Context context, String key, Object value) {
		// A null or empty key is ignored here, but get has no such guard and needs a non-null key.
		if (key == null || "".equals(key)) {
			return;
		}
		//数据的读取、写入
		SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		//键统一转为小写后存储，再提交（commit）
		try {
			// The key is lowercased, so "MCID" is stored as "mcid", and get lowercases too.
			// String.valueOf stores a null value as the text "null".
			sp.edit().putString(key.toLowerCase(), String.valueOf(value)).commit();
		} catch (Exception e) {
			DebugUtil.i("SharePreStore", "save " + key + ": "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static String get(Context context, String key) {
		String res = "";
		//数据的读取、写入
		SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		// The contains check means a key that was never saved yields "".
		if (sp.contains(key.toLowerCase())) {
			res = sp.getString(key.toLowerCase(), "");
		}
		return res;
	}
	
	//保存真实的宽度
	public static void saveWidthReal(Context context,int width) {
		//数据的读取、写入
				SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
				//写入后提交（commit）
				sp.edit().putInt(WIDTH_REAL, width).commit();
	}
	
	//获取真实的宽度
	public static int getWidthReal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        // Returns 0 when no width has been saved.
        return sp.getInt(WIDTH_REAL, 0);

    }
	
	//保存真实的高度
	public static void saveHeightReal(Context context,int height) {
		//数据的读取、写入
				SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
				//写入后提交（commit）
				sp.edit().putInt(HEIGHT_REAL, height).commit();
	}
	
	//获取真实的高度
	public static int getHeightReal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        // Returns 0 when no height has been saved.
        return sp.getInt(HEIGHT_REAL, 0);

    }
	
	
	

}
