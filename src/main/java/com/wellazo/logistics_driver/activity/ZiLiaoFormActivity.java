/*
 * Shared base for the profile forms. loadUser posts the user id to user/get and passes the parsed
 * object to the subclass's userLoaded, and upUser posts a parameter set built by the subclass to
 * user/up. Both requests show a progress dialog from start to finish. preferences and mAbHttpUtil
 * come from the parent class and must be ready before either method runs, so subclasses call
 * loadUser after super.onCreate.
 */
package com.wellazo.logistics_driver.activity;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证资料表单（个人 GWanShanZiLiaoActivity、企业 WanShanZiLiaoActivity）共用的部分：
 * 已有的资料由 loadUser 从 user/get 取来交给 userLoaded，填好的资料由 upUser 提交到 user/up 后等待审核。
 */
abstract class ZiLiaoFormActivity extends PhotoFormActivity {

	/**
	 * 取用户已有的资料，交给 userLoaded
	 */
	protected void loadUser() {
		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		// Id 0 is sent when no user id is stored.
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A JSONException thrown inside userLoaded, such as a missing field, lands in
					// the same catch as malformed JSON and shows the load-failed toast.
					userLoaded(new JSONObject(content));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("资料加载失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}

	/**
	 * user/get 返回的用户资料
	 */
	protected abstract void userLoaded(JSONObject jo) throws JSONException;

	/**
	 * 资料提交到 user/up，成功后提示等待审核并关闭表单
	 */
	protected void upUser(AbRequestParams params) {
		String url = "http://logistics.example/wcf/user/up";
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					// Any positive result counts as success and closes the form, and zero or below
					// keeps it open; a malformed response only prints the stack trace, with no
					// toast.
					if (result > 0) {
						showToast("提交成功，请等待审核");
						finish();
					} else {
						showToast("提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}
}
