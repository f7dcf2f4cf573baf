/*
 * Shows a paged blacklist of user records, optionally filtered by phone number. getBlacklist loads
 * one page into a fresh list and posts message 1, whose handler binds a new adapter to the
 * XListView and creates mHandler. Pull-to-refresh and load-more both run through mHandler after a
 * 2-second delay: refresh reloads page 1, while load-more requests the next page and appends to
 * the same list. Because mHandler is created only when message 1 is handled, refresh and load-more
 * depend on a first page having parsed.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.HzBlacklistAdapter;
import com.wellazo.logistics_driver.mode.BlackListInfo;
import com.wellazo.logistics_driver.util.XListView;
import com.wellazo.logistics_driver.util.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主黑名单界面
 */
public class HuoBlackList extends AbActivity implements IXListViewListener{

	XListView lv_blacklist;
	
	/**
	 * Replaced by each getBlacklist success and appended to by onLoadMore; the adapter reads this
	 * same list.
	 */
	private List<BlackListInfo> blacklist;
	/**
	 * Page numbers start at 1; load-more increments the page before requesting and decrements it
	 * again on failure.
	 */
	private int page = 1;
	private Handler mHandler;
	private AbHttpUtil mAbHttpUtil ;
	HzBlacklistAdapter hzblacklistadapter ;
	EditText et_phone;
	Button btn_search;
	/**
	 * Filter captured when search is tapped and reused by refresh and load-more, so every page
	 * uses the same query; empty at startup.
	 */
	String phone = "";
	/**
	 * Message 1 arrives after each successful first-page parse and rebuilds the adapter around the
	 * new list, which is why the view is looked up here and not in onCreate.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lv_blacklist = (XListView) findViewById(R.id.lv_blacklist);
				// Turns on the load-more footer, which triggers onLoadMore.
				lv_blacklist.setPullLoadEnable(true);
				hzblacklistadapter = new HzBlacklistAdapter(blacklist, getApplicationContext());
				lv_blacklist.setAdapter(hzblacklistadapter);
				lv_blacklist.setXListViewListener(HuoBlackList.this);
				mHandler = new Handler();
				lv_blacklist.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						
						
					}
				});
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Ends whichever indicator is running, refresh or load-more, and stamps the current time as
	 * the last refresh.
	 */
	private void onLoad() {
		lv_blacklist.stopRefresh();
		lv_blacklist.stopLoadMore();
		lv_blacklist.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chezhublacklist);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		et_phone = (EditText) findViewById(R.id.phone);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new search always restarts at page 1 with the typed phone text.
				page = 1;
				phone = et_phone.getText().toString();
				getBlacklist(phone,page);
			}
		});
		getBlacklist(phone,page);
	}

	/**
	 * The parameters shadow the fields of the same name; the page sent is the argument, not the
	 * field.
	 */
	private void getBlacklist(String phone,int page){
		String url = "http://logistics.example/wcf/com/hlist";
		AbRequestParams params = new AbRequestParams();
		params.put("username", phone);
		params.put("page_index", String.valueOf(page));
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject jo;
						try {
							// The list is replaced before parsing. On a JSON error message 1 is
							// never sent, so the view keeps its previous adapter.
							blacklist = new ArrayList<BlackListInfo>();
							JSONArray ja = new JSONArray(content);
							for (int i = 0; i < ja.length(); i++) {
								jo = ja.getJSONObject(i);
								BlackListInfo blist = new BlackListInfo();
								blist.setCarNo(jo.getString("CarNo"));
								blist.setUserName(jo.getString("TrueName"));
								blist.setAddress(jo.getString("Address"));
								blist.setPhone(jo.getString("UserName"));
								blist.setCardNo(jo.getString("CardNo"));
								blist.setRemark(jo.getString("Comment"));// 评论
								blist.setTime(jo.getString("CommentTimeStr"));
								blacklist.add(blist);
							}
							// Adapter binding happens in the handler, not inline in this callback.
							handler.sendEmptyMessage(1);
							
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
						removeProgressDialog(); // 移除进度框
						// lv_blacklist stays null until the first message 1 is handled, so the
						// indicators are only reset once the view is bound.
						if (lv_blacklist != null) {
							onLoad();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Clears and redraws the list immediately, then reloads page 1; getBlacklist then binds a
		// new adapter through message 1.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				blacklist.clear();
				hzblacklistadapter.notifyDataSetChanged();
				page = 1;
				getBlacklist(phone,page);
			}
		}, 2000);
		
	}

	@Override
	protected void onDestroy() {
		// Removes the delayed refresh or load-more runnables so they cannot run after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String url = "http://logistics.example/wcf/com/hlist";
				AbRequestParams params = new AbRequestParams();
				params.put("username", phone);
				// Advances before sending: after page 1 the request asks for page 2.
				page += 1;
				params.put("page_index", String.valueOf(page));
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								
								// A body of exactly "[]" means the server has no further rows; any
								// other body is parsed as an array of records.
								if (content.equals("[]")) {
									showToast("没有更多的数据了");
								} else {
									JSONObject jo;
									try {
										JSONArray ja = new JSONArray(content);
										for (int i = 0; i < ja.length(); i++) {
											jo = ja.getJSONObject(i);
											BlackListInfo blist = new BlackListInfo();

											blist.setCarNo(jo.getString("CarNo"));
											blist.setUserName(jo.getString("TrueName"));
											blist.setAddress(jo.getString("Address"));
											blist.setPhone(jo.getString("UserName"));
											blist.setCardNo(jo.getString("CardNo"));
											blist.setRemark(jo.getString("Comment"));// 评论
											blist.setTime(jo.getString("CommentTimeStr"));
											blacklist.add(blist);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Runs in both branches so the footer indicator always stops after
								// a successful response.
								hzblacklistadapter.notifyDataSetChanged();
								onLoad();

							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								showToast(error.getMessage());
								// Rolling the page back makes the next load-more request the same
								// page again.
								page -= 1;
								onLoad();
							}

						});
			}
		}, 2000);
		
	}

}
