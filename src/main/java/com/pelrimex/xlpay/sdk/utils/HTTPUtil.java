/*
 * Calls the payment gateway by appending a service name to Config.SERVER_URL, and turns the JSON
 * object reply into a Map through JsonTool. invokeHTTP sends a URL-encoded form through
 * HttpClientUtil.sendAndRecvMap and returns null when that gives no response. post writes a
 * multipart/form-data body by hand, text fields first and then files, and reports failures by
 * throwing IOException. Both use UTF-8 and log the raw reply through DebugUtil.
 */
package com.pelrimex.xlpay.sdk.utils;

import com.pelrimex.xlpay.sdk.app.Config;
import com.pelrimex.xlpay.sdk.http.HttpClientUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 支付网关调用：请求发往 Config.SERVER_URL + 服务名，应答为 JSON 对象
 */
public class HTTPUtil {

	private static final String TAG = "HTTPUtil";

	private static final String CHARSET = "UTF-8";

	/**
	 * Connect and read timeouts used by post, in milliseconds, so 6 seconds each.
	 */
	private static final int TIMEOUT = 6000;

	/**
	 * 表单 POST 调用服务
	 * @param serviceName 服务名，如 OSDKMCA1/SDK4090380.dom
	 * @param params 表单参数
	 * @return 应答 JSON 转成的 Map；网络失败时为 null
	 */
	public static Map<String, Object> invokeHTTP(String serviceName,
			Map<String, String> params) {
		String response = HttpClientUtil.sendAndRecvMap(Config.SERVER_URL
				+ serviceName, params, CHARSET);
		DebugUtil.i(TAG, serviceName + " response, " + response);
		// A null response is returned as is without parsing, so callers must check for null before
		// reading keys.
		if (response == null) {
			return null;
		}
		return JsonTool.getMapObject(response);
	}

	/**
	 * multipart 表单 POST，上传参数及文件
	 * @param serviceName 服务名
	 * @param params 文本参数
	 * @param files 文件参数，键为表单字段名
	 * @return 应答 JSON 转成的 Map
	 * @throws IOException 网络失败或应答码不是 200
	 */
	public static Map<String, Object> post(String serviceName,
			Map<String, String> params, Map<String, File> files)
			throws IOException {
		// The boundary is built from the current time and must not appear inside any field value
		// or file content, or the server would split the body in the wrong place.
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(Config.SERVER_URL
				+ serviceName).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				// Each text part is "--boundary", CRLF, a Content-Disposition line with the field
				// name, a blank line, the value, then CRLF; for example name a with value 1 gives
				// --B CRLF Content-Disposition: form-data; name="a" CRLF CRLF 1 CRLF.
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n" + entry.getValue()
						+ "\r\n").getBytes(CHARSET));
			}
			byte[] b = new byte[4096];
			int len;
			// Files follow the text fields as application/octet-stream under their own file names.
			// Each file is copied in 4 KB chunks and closed in finally even when a write fails.
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					while ((len = in.read(b)) != -1) {
						out.write(b, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			// The closing "--boundary--" line ends the multipart body; without it the server would
			// see an unfinished body.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException(serviceName + " failed, code " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The 4 KB upload buffer is reused to read the response.
			while ((len = in.read(b)) != -1) {
				buffer.write(b, 0, len);
			}
			in.close();
			String response = buffer.toString(CHARSET);
			DebugUtil.i(TAG, serviceName + " response, " + response);
			return JsonTool.getMapObject(response);
		} finally {
			// Runs on success and when any step throws, including the IOException raised for a
			// status other than 200.
			conn.disconnect();
		}
	}
}
