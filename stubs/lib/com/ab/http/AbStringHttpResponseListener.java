// Stand-in for AndBase's AbStringHttpResponseListener (library not served): receives the reply
// body as text.
package com.ab.http;

public class AbStringHttpResponseListener extends AbHttpResponseListener {

	/** Runs on the main thread with the unchanged body of a 200 reply. */
	public void onSuccess(int statusCode, String content) {
	}
}
