/*
 * Lists the driver's saved routes, deletes routes, and switches push notifications on and off.
 * getLineList posts UserID to the line-list endpoint, parses the array into Line objects and
 * signals handler, which binds them to the ListView. Other code posts MESSAGE_BIGSIZE with a line
 * id in obj to the static setHandler, which asks for confirmation, posts the delete, and reloads
 * the list if it succeeds. The toggle stores 1 or 0 under "open" and sends the same value to the
 * server through getopen. The list is loaded in onCreate and again in onRestart, for example after
 * returning from AddLinesActivity.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.LinesListAdapter;
import com.wellazo.logistics_driver.mode.Line;
import com.wellazo.logistics_driver.util.SelectDialog;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinesActivity extends AbActivity {
	private static final int MESSAGE_BIGSIZE = 0X188;
	/**
	 * Null until onCreate runs and again after the owning instance is destroyed.
	 */
	public static Handler setHandler;
	private static final String TAG = "LinesActivity";
	private List<Line> lines;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil = null;
	SharedPreferences.Editor editor;
	private Context context;
	/**
	 * The line chosen for deletion, read by the confirm listener at click time.
	 */
	private int id;
	ToggleButton set;
	public static LinesActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lines);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		instance = this;
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_BIGSIZE:
					// obj must be an Integer, or the cast throws; a second message before
					// confirmation changes which line gets deleted.
					id = (Integer) msg.obj;
					new SelectDialog(context)
							.builder()
							.setCancelable(true)
							.setTitle("删除线路")
							.setCanceledOnTouchOutside(true)
							.addSelectItem("确定", SelectDialog.SelectItemColor.Black,
									new SelectDialog.OnSelectItemClickListener() {

										@Override
										public void onClick(int which) {
											String url = "http://logistics.example/wcf/line/del";
											AbRequestParams params = new AbRequestParams();
											params.put("lineid", id + "");
											mAbHttpUtil.post(url, params,
													new AbStringHttpResponseListener() {
														@Override
														public void onSuccess(
																int statusCode,
																String content) {
															try {
																JSONObject ob = new JSONObject(
																		content);
																int result = ob.getInt("result");
																if (result > 0) {
																	showToast("删除成功！");
																	// Reloading rebuilds the adapter from the server, so
																	// the removed line disappears only after the server
																	// confirms the delete.
																	getLineList();
																} else
																	showToast("删除失败！");
															} catch (JSONException e) {
																// A reply that cannot be parsed is only printed and
																// shows no toast.
																e.printStackTrace();
															}
														}

														@Override
														public void onFailure(
																int statusCode,
																String content,
																Throwable error) {
															showToast(error
																	.getMessage());
															super.onFailure(statusCode,
																	content, error);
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
									}).show();
					break;
				}
			}
		};
		Log.e(TAG, "open*****************:" + preferences.getInt("open", 0));
		set = (ToggleButton) findViewById(R.id.set);
		// Any nonzero stored value shows the toggle as checked, and a missing key counts as 0,
		// unchecked.
		if (preferences.getInt("open", 0) == 0) {
			set.setChecked(false);
		} else {
			set.setChecked(true);
		}
		final ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LinesActivity.this.finish();
			}
		});
		LinearLayout btn_addlines = (LinearLayout) findViewById(R.id.btn_addlines);
		btn_addlines.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						AddLinesActivity.class);
				// No result is read here; the list is refreshed instead through onRestart when
				// this screen comes back.
				startActivityForResult(intent, 0);
			}
		});
		getLineList();
		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A checked toggle stores 1 and sends tage 1, and its toast reports push as turned
				// off; unchecked stores and sends 0.
				if (set.isChecked()) {
					editor.putInt("open", 1);
					// commit writes synchronously, so the preference is saved before the request
					// starts and stays saved even if the request fails.
					editor.commit();
					showToast("已关闭推送");
					getopen(1);
				} else {
					editor.putInt("open", 0);
					editor.commit();
					showToast("已开启推送");
					getopen(0);
				}
				Log.e(TAG,
						"open==========:"
								+ preferences.getInt("open", 0));
			}
		});

	}

	/**
	 * Sends i as "tage" together with the stored UserID; a positive result passes silently, and 0
	 * or less shows a generic error toast.
	 */
	private void getopen(final int i) {
		String url = "http://logistics.example/wcf/user/jup";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", preferences.getInt("UserID", 0) + "");
		params.put("tage", i + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject ob = new JSONObject(content);
					int result = ob.getInt("result");
					if (result <= 0) {
						showToast("出错啦！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}

	private void getLineList() {
		String url = "http://logistics.example/wcf/line/list";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// lines is replaced before parsing; on a JSONException the partial list is
					// never bound, because handler is not signalled.
					lines = new ArrayList<Line>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						// Every entry must have an integer UserID and ID and string Starting and
						// Destination, or parsing stops with an error toast.
						int UserID = jObject.getInt("UserID");
						int ID = jObject.getInt("ID");
						String Starting = jObject.getString("Starting");
						String Destination = jObject.getString("Destination");
						Line li = new Line();
						li.setDestination(Destination);
						li.setStarting(Starting);
						li.setUserID(UserID);
						li.setID(ID);
						System.out.println(ID);
						lines.add(li);
					}
					// Binding is handed to handler instead of being done inside the HTTP callback.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("出错啦！");
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}

	/**
	 * Created by a field initializer during construction, so it runs on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ListView lv_lineslist = (ListView) findViewById(R.id.lv_lineslist);
				lv_lineslist
						.setAdapter(new LinesListAdapter(lines, LinesActivity.this));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the list whenever the activity returns to the foreground, which covers lines
		// added in AddLinesActivity.
		getLineList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard keeps an older instance that is destroyed late from clearing the statics that
		// a newer instance has set.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}

}
