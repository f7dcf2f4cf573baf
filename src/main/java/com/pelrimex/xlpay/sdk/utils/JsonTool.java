package com.pelrimex.xlpay.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON 解析工具类
 */
public class JsonTool {

	/**
	 * JSON 对象字符串转为 Map，键的顺序保持不变
	 * @param json
	 * @return
	 */
	public static Map<String, Object> getMapObject(String json) {
		return new Gson().fromJson(json,
				new TypeToken<Map<String, Object>>() {
				}.getType());
	}
}
