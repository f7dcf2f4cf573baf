// Stand-in for AndBase's AbRequestParams (library not served): the text fields of a form POST.
package com.ab.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	/** A null key or value is skipped. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** The fields as application/x-www-form-urlencoded text in UTF-8. */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
