/*
 * Reads the bundled province, city and district JSON asset in full and returns it as a UTF-8
 * string, leaving parsing to the caller.
 */
package com.wellazo.logistics_driver.db;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取全国省、市、区县数据(assets/city.json)。
 * 得到的 JSON 字符串交给界面 handler 的 SHOW_SQL(what=1) 消息，由界面用 Gson 按 LinkedList&lt;ListCity&gt; 解析；
 * 地区选择界面(BaseActivity)也从这里取数据。
 */
public class MyTabCursor {

	public static final String CITY_FILE = "city.json";

	private Context context;

	public MyTabCursor(Context context) {
		this.context = context;
	}

	/**
	 * @return 省市区 JSON：[{"AreaName":省,"CityList":[{"AreaName":市,"AreaList":[{"AreaName":区县}]}]}]
	 */
	public String getCityJson() {
		InputStream in = null;
		try {
			in = context.getAssets().open(CITY_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until end of stream; the bytes are decoded once at the end, so
			// a multi-byte character split across two chunks comes out whole.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A read failure is rethrown unchecked, so a caller gets an exception rather than an
			// empty or partial string.
			throw new RuntimeException("读取省市区数据失败: " + CITY_FILE, e);
		} finally {
			if (in != null) {
				try {
					// A failure to close is ignored, because by then the content has already been
					// read or the error already thrown.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
