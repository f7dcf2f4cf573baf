/*
 * Loads the current user's contact book from the server, page by page, into a pull-to-refresh
 * list. onCreate reads the stored user id and requests page one. The success callback parses the
 * JSON array into Contacts and posts message 1, whose handler builds the adapter and registers
 * this activity as the list's listener. Refresh and load-more both run two seconds later through
 * mHandler, which exists only after that first message has been handled. Both share the page
 * counter with the request code.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.BookListAdapter;
import com.wellazo.logistics_driver.mode.Contacts;
import com.wellazo.logistics_driver.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends AbActivity implements XListView.IXListViewListener{

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	/**
	 * Backs the adapter. Every getBookList success replaces it with a new list, and load-more
	 * appends to it.
	 */
	private List<Contacts> clist = null;
	/**
	 * 1-based index of the last page requested. Load-more raises it before sending and lowers it
	 * again when the page comes back empty or fails, so the next attempt asks for the same page.
	 */
	private int page = 1;

	XListView lv_contacts;
	BookListAdapter booklistadapter;
	private Handler mHandler;

	/**
	 * Case 1 is sent after every getBookList parse, failed or not, so the list is rebound to
	 * whatever clist holds at that moment, which may be empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lv_contacts = (XListView) findViewById(R.id.lv_contacts);
				booklistadapter = new BookListAdapter(clist, BookActivity.this);
				//true表示开启加载更多功能
				lv_contacts.setPullLoadEnable(true);
				lv_contacts.setAdapter(booklistadapter);
				lv_contacts.setXListViewListener(BookActivity.this);
				mHandler = new Handler();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Stops both the refresh and load-more indicators and stamps the current time as the last
	 * refresh. lv_contacts must already be bound.
	 */
	private void onLoad() { 
		lv_contacts.stopRefresh(); 
		lv_contacts.stopLoadMore(); 
		lv_contacts.setRefreshTime((new Date()).toLocaleString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		page = 1;
		//返回
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化
		preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// 创建 AbHttpUtil 对象
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		getBookList(page);

	}
	// 获取通讯录
	private void getBookList(int page){
		String url = "http://logistics.example/wcf/book/list";
		AbRequestParams params = new AbRequestParams();
		// When no id is stored, the request sends "0".
		params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
		params.put("page_index", String.valueOf(page));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			// 定义成功处理
			public void onSuccess(int statusCode, String content) {
				clist = new ArrayList<Contacts>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						Contacts co = new Contacts();
						co.setContactsName(jo.getString("ContactName"));
						co.setContactsNumber(jo.getString("ContactTel"));
						clist.add(co);
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("加载通讯录失败");
					handler.sendEmptyMessage(1);
				}

			}
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在加载通讯录，请稍后...");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
				//获取服务器数据后停止刷新
				if (lv_contacts != null) {
					onLoad();
				}
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	@Override
	public void onRefresh() {
		// Needs mHandler, which is created only when message 1 is first handled. Resets to page 1
		// and reloads; that reload also binds a new adapter.
		mHandler.postDelayed(new Runnable(){
			public void run(){
				clist.clear();
				page = 1;
				getBookList(page);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){
			public void run(){
				String url = "http://logistics.example/wcf/book/list";
				AbRequestParams params = new AbRequestParams();
				String userId = String.valueOf(preferences.getInt("UserID", 0));
				params.put("userid", userId);
				// Pre-increment: with page at 1, this requests page 2 and leaves page at 2.
				String pageIndex = String.valueOf(++page);
				params.put("page_index", pageIndex);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					// 定义成功处理
					public void onSuccess(int statusCode, String content) {
						// Only the exact text "[]" means no more data. For example, an empty page
						// 3 sets page back to 2, so the next pull asks for page 3 again. A parse
						// error keeps the entries already appended and still refreshes the view.
						if (content.equals("[]")){
							showToast("没有更多的数据了");
							page--;
						}else{ 
							try {
								JSONArray ja = new JSONArray(content);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									Contacts co = new Contacts();
									co.setContactsName(jo.getString("ContactName"));
									co.setContactsNumber(jo.getString("ContactTel"));
									clist.add(co);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}		
						}
						booklistadapter.notifyDataSetChanged();
						onLoad();
					}
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("正在加载通讯录，请稍后...");
					}
					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						showToast(error.getMessage());
						// Undoes the increment so the failed page is requested again next time.
						page--;
						onLoad();
					}
				});
			}
		}, 2000);
	}

}
