// Stand-in for AndBase's AbHttpResponseListener (library not served): the base of the HTTP
// callbacks. Every callback is an empty method, so a listener overrides only what it needs.
package com.ab.http;

public class AbHttpResponseListener {

	/** Runs on the main thread before the request. */
	public void onStart() {
	}

	/** Runs on the main thread after onSuccess or onFailure. */
	public void onFinish() {
	}

	/** No connection, an exception, or a reply other than 200; error is never null. */
	public void onFailure(int statusCode, String content, Throwable error) {
	}
}
