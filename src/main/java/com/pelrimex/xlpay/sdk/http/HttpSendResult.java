/*
 * SimpleHttpsClient returns one response body in this holder; it has no setter, and a null body
 * means the request failed.
 */
package com.pelrimex.xlpay.sdk.http;

/**
 * @ClassName: HttpSendResult
 * @Description: 请求结果，应答报文在请求失败时为 null
 */
public class HttpSendResult {

	private String responseBody;

	public HttpSendResult(String responseBody) {
		this.responseBody = responseBody;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
