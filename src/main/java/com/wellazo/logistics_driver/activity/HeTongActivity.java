/*
 * Shows an order's contract page in a WebView. onCreate posts the order id and num from the
 * launching intent to a server endpoint. A JSON reply's "result" string replaces the stored URL,
 * and the handler then loads it. A reply of the literal text "null" relaunches this screen with
 * the same extras and closes the current one, which repeats the request.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HeTongActivity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	WebView webView;
	/**
	 * Starts as the intent's "webview" extra and is then overwritten by the server's URL, which
	 * the handler loads.
	 */
	String vebview;
	int orderid;
	int num;
	protected static final String TAG = "HeTongActivity";
	/**
	 * Created on the main thread, so case 1 sets up and loads the WebView there, after onCreate
	 * has assigned the webView field.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 合同地址获取成功，加载页面
				webView.getSettings().setJavaScriptEnabled(true); // 启用js
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET); // 滚动条风格
				webView.loadUrl(vebview);// 加载地址
				// Loading the URL here and returning true keeps followed links inside this
				// WebView.
				webView.setWebViewClient(new WebViewClient() {// 链接在当前WebView中打开
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hetong);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		Intent intent = getIntent();
		vebview = intent.getStringExtra("webview");
		// Missing extras default to 0 and are still sent as strings.
		orderid = intent.getIntExtra("orderid", 0);
		num = intent.getIntExtra("num", 0);
		String url;
		url = "http://logistics.example/wcf/order/het";
		AbRequestParams params = new AbRequestParams();
		params.put("orderid", orderid+"");
		params.put("num", num+"");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "content:" + content);
				if (content.equals("null")) {
					Intent intent = new Intent(getApplicationContext(),
							HeTongActivity.class);
					intent.putExtras(HeTongActivity.this.getIntent());
					startActivity(intent);
					HeTongActivity.this.finish();
				} else {
					try {
						JSONObject jo = new JSONObject(content);
						vebview = jo.getString("result");
						handler.sendEmptyMessage(1); // 通知主线程获取成功
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not JSON or has no "result" key ends here, so nothing is
						// loaded.
						showToast("合同加载失败");
					}
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				super.onFinish();
				// Dismisses the dialog shown in onStart on both the success and failure paths.
				removeProgressDialog();
			}

		});

		final ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HeTongActivity.this.finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);

	}

}
