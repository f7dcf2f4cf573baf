/*
 * Lists the signed-in user's entries fetched from the server and lets other code trigger their
 * deletion. getLingDanList posts the stored UserID, parses the JSON array into LingDanInfo objects
 * and hands the list to the UI handler, which binds a new ZhuanxianAdapter. A deletion arrives as
 * a MESSAGE_DEL message on the static setHandler, with the entry id in arg1. After the user
 * confirms, that id is posted and, on a positive result, the list is fetched again. Returning from
 * AddLingdanActivity with data restarts this screen, so onCreate loads the list again.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.ZhuanxianAdapter;
import com.wellazo.logistics_driver.mode.LingDanInfo;
import com.wellazo.logistics_driver.util.SelectDialog;
import com.wellazo.logistics_driver.util.XListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLingDanActivity extends AbActivity implements XListView.IXListViewListener {
	ListView lingdan;
	protected static final String TAG = "MyLingDanActivity";
	private List<LingDanInfo> lingdanList;
	private SharedPreferences preferences;
	ZhuanxianAdapter zhuanxianadapter;
	private int page = 1;
	private AbHttpUtil mAbHttpUtil;
	ImageButton ibtn;
	LinearLayout addbankcard;
	private Context context;

	private static final int MESSAGE_DEL = 6275;
	/**
	 * instance and setHandler are static so that code outside this activity can reach the live
	 * screen. onDestroy clears them only when the instance being destroyed is the one that set
	 * them.
	 */
	public static MyLingDanActivity instance = null;
	public static Handler setHandler;
	/**
	 * Runs on the main thread, so the network callback builds the adapter here instead of touching
	 * views directly. Message 1 is the only code it handles.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "handler---------");
				// The ListView gets a fresh adapter over the newest lingdanList each time, so a
				// reload replaces the whole displayed list instead of updating the old adapter.
				lingdan = (ListView) findViewById(R.id.lingdan_listview);
				// 设置适配器
				zhuanxianadapter = new ZhuanxianAdapter(lingdanList,
						getApplicationContext());

				lingdan.setAdapter(zhuanxianadapter);
				break;

			}
		}
	};
	/**
	 * Holds the id from the last MESSAGE_DEL until the confirm click reads it. A second message
	 * that arrives before that click replaces it.
	 */
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylingdan);
		instance = this;
		// This handler is created before context is assigned below. That is fine because
		// handleMessage runs on the main looper only after onCreate returns, and by then context
		// is set.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_DEL:
					id = msg.arg1;

					new SelectDialog(context)
							.builder()
							.setCancelable(true)
							.setTitle("删除专线")
							.setCanceledOnTouchOutside(true)
							.addSelectItem("确定",
									SelectDialog.SelectItemColor.Black,
									new SelectDialog.OnSelectItemClickListener() {
										@Override
										public void onClick(int which) {
											String url = "http://logistics.example/wcf/lea/del";
											AbRequestParams params = new AbRequestParams();
											params.put("leaid", id + "");
											mAbHttpUtil.post(url, params,
													new AbStringHttpResponseListener() {
														@Override
														public void onFinish() {
															super.onFinish();
															// The start and finish callbacks together show and
															// then remove the progress dialog, so it is
															// dismissed whether the request succeeds or fails.
															removeProgressDialog();
														}

														@Override
														public void onFailure(
																int arg0,
																String arg1,
																Throwable arg2) {
															showToast(arg2
																	.getMessage());
															super.onFailure(
																	arg0,
																	arg1, arg2);
														}

														@Override
														public void onStart() {
															showProgressDialog("请稍等...");
															super.onStart();
														}

														@Override
														public void onSuccess(
																int arg0,
																String arg1) {
															try {
																JSONObject mainOBJ = new JSONObject(arg1);
																int result = mainOBJ
																		.getInt("result");
																// Any result above zero counts as success, for
																// example {"result":1}. A result of 0 or below shows
																// the failure toast, and a body without result is
																// only logged. On success, getLingDanList reloads so
																// the deleted entry disappears.
																if (result > 0) {
																	showToast("删除成功！");
																	getLingDanList();
																} else {
																	showToast("删除失败！");
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													});
										}
									}).show();
					break;
				}
			};
		};
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;

		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The first load starts here, after mAbHttpUtil and preferences are set, because
		// getLingDanList uses both.
		getLingDanList();

		addbankcard = (LinearLayout) findViewById(R.id.addlingdan);
		addbankcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddLingdanActivity.class);
				// Request code 0 is never checked in onActivityResult; any returned data triggers
				// the reload.
				startActivityForResult(intent, 0);
			}
		});

	}

	private void getLingDanList() {
		String url = "http://logistics.example/wcf/lea/my";
		AbRequestParams params = new AbRequestParams();
		// A missing UserID falls back to 0, which is sent as the string "0".
		params.put("userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				showToast(arg2.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				Log.e(TAG, "content:" + arg1);
				// A new list is built for each response. If parsing throws midway, no message is
				// sent, so the adapter keeps showing the previous list.
				lingdanList = new ArrayList<LingDanInfo>();
				try {
					JSONArray ja = new JSONArray(arg1);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						LingDanInfo ld = new LingDanInfo();

						// Remark is stored as the introduce field. Every key must be present, or
						// getString or getInt throws and the whole response is dropped.
						ld.setDestination(jo.getString("Destination"));
						ld.setID(jo.getInt("ID"));
						ld.setIntroduce(jo.getString("Remark"));
						ld.setLowprice(jo.getString("LowPrice"));
						ld.setShixiao(jo.getString("ShiXiao"));
						ld.setStarting(jo.getString("Starting"));
						ld.setVolume(jo.getString("Volume"));
						ld.setWeight(jo.getString("Weight"));

						lingdanList.add(ld);
					}
					// Hands off to handler message 1 so that the adapter is set on the main
					// thread.
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showSelectPictureMenu() {
		new SelectDialog(context).builder().setCancelable(true).setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("确定", SelectDialog.SelectItemColor.Black, new SelectDialog.OnSelectItemClickListener() {
					@Override
					public void onClick(int which) {
					}
				}).show();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-null result intent restarts the activity: finish() followed by starting a new
		// instance re-runs onCreate and therefore getLingDanList. A null intent leaves the current
		// list as it is.
		if (data != null) {
			data.getExtras();
			finish();
			Intent intent = new Intent(MyLingDanActivity.this,
					MyLingDanActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so that message 1 cannot touch views after destruction.
		handler.removeCallbacksAndMessages(null);
		// The new instance started in onActivityResult normally runs onCreate before this
		// instance's onDestroy. This check stops the old instance from clearing the static fields
		// the new one just set.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
		super.onDestroy();
	}
}
