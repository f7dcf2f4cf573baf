/*
 * Sends one URL-encoded form POST over HttpURLConnection and returns the body wrapped in
 * HttpSendResult, decoded with the same charset that encoded the request. Failures never reach the
 * caller as exceptions: an IOException or a status other than 200 is logged through DebugUtil and
 * yields a result whose body is null. The connection is disconnected on every path.
 */
package com.pelrimex.xlpay.sdk.http;

import com.pelrimex.xlpay.sdk.utils.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @ClassName: SimpleHttpsClient
 * @Description: 表单 POST 请求
 */
public class SimpleHttpsClient {

	private static final String TAG = "SimpleHttpsClient";

	/**
	 * 以表单方式 POST，应答按同一字符集读出
	 * @param url 请求地址
	 * @param data 表单参数，值为 null 的参数不发送
	 * @param timeout 连接及读取超时（毫秒）
	 * @param charset 字符集，如 UTF-8
	 * @return 请求失败或应答码不是 200 时应答报文为 null
	 */
	public HttpSendResult postRequest(String url, Map<String, String> data,
			int timeout, String charset) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Entries with null values are skipped, and each key and value is URL-encoded before
			// the pairs are joined with '&'; for example {a:"x y", b:null} gives "a=x+y".
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
						.append(URLEncoder.encode(entry.getValue(), charset));
			}
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so it also ends in a result with a null body.
			byte[] body = form.toString().getBytes(charset);

			conn = (HttpURLConnection) new URL(url).openConnection();
			// URLConnection treats a timeout of 0 as no limit.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// getResponseCode sends the request and blocks until the status line arrives or the
			// read timeout expires.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				DebugUtil.e(TAG, "post " + url + " failed, code " + code);
				return new HttpSendResult(null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				buffer.write(b, 0, len);
			}
			in.close();
			// The body is read fully into memory before it is decoded.
			return new HttpSendResult(buffer.toString(charset));
		} catch (IOException e) {
			DebugUtil.e(TAG, "post " + url + " failed, " + e);
			return new HttpSendResult(null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
