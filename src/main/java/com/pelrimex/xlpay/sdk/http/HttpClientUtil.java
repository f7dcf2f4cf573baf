/*
 * Helpers for posting form data through SimpleHttpsClient, reading fields from "key=value&..."
 * strings, and MD5 signing. sendAndRecv splits a query string into a map and maps an encoding code
 * to a charset. It then calls sendAndRecvMap, which posts with 6000 as the timeout argument and
 * returns the response body. MD5Verify recomputes the MD5Sign value and compares it with the given
 * one.
 */
package com.pelrimex.xlpay.sdk.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: HttpClientUtil
 * @Description:https请求
 */
public class HttpClientUtil {

	public static String sendAndRecvMap(String conurl, Map<String, String> data, String strEncoding) {
		SimpleHttpsClient httpsClient = new SimpleHttpsClient();
		HttpSendResult result = httpsClient.postRequest(conurl, data, 6000, strEncoding);
		return result.getResponseBody();
	}

	public static String sendAndRecv(String conurl, String buf, String strEncoding) {
		// Each piece is split at its first '=', so "a=b=c" gives key "a" and value "b=c". Pieces
		// without '=' are dropped, values are kept as is, and for a duplicate key the last value
		// wins.
		String[] paras = buf.split("&");
		String charType = "UTF-8";
		Map<String, String> map = new HashMap<String, String>();
		// "00" maps to GBK and "01" to GB2312. "02", any other code and null all map to UTF-8.
		if ("00".equals(strEncoding)) {
			charType = "GBK";
		} else if ("01".equals(strEncoding)) {
			charType = "GB2312";
		} else if ("02".equals(strEncoding)) {
			charType = "UTF-8";
		}
		for (String para : paras) {
			int index = para.indexOf('=');
			if (index != -1) {
				map.put(para.substring(0, index), para.substring(index + 1));
			}
		}
		return sendAndRecvMap(conurl,map, charType);
	}

	public static String getValue(String respMsg, String name) {
		String[] resArr = respMsg.split("&");
		Map<String, String> resMap = new HashMap<String, String>();
		for (String data : resArr) {
			int index = data.indexOf("=");
			// 跳过不含"="的片段
			if (index == -1) {
				continue;
			}
			String nm = data.substring(0, index);
			String val = data.substring(index + 1);
			resMap.put(nm, val);
		}

		// A missing name returns "" rather than null.
		return (resMap.get(name) == null) ? "" : resMap.get(name);
	}

	public boolean MD5Verify(String srcData, String hmac, String key) {
		String _crpy = MD5Sign(srcData, key);
		// A null hmac always fails, although the signature has already been computed.
		if (hmac == null) {
			return false;
		}
		Charset utf8 = Charset.forName("UTF-8");
		// The comparison is byte-exact on the UTF-8 bytes, so even a difference in letter case
		// fails.
		return MessageDigest.isEqual(_crpy.getBytes(utf8), hmac.getBytes(utf8));
	}

	public String MD5Sign(String signData, String signkey) {
		MD5CryptImpl impl = new MD5CryptImpl();
		// The key is appended with no separator: data "a=1" with key "k" hashes "a=1k".
		String value = signData + signkey;
		return impl.cryptMd5(value);
	}
}
