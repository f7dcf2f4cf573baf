/*
 * Lists blacklisted vehicle owners fetched page by page from a server POST, filtered by an
 * optional phone number, in an XListView with pull-to-refresh and load-more. getBlacklist replaces
 * the list with one parsed page and posts message 1, which builds a new adapter and wires up the
 * list callbacks. onLoadMore instead appends the next page to the same list and adapter. mHandler
 * is only created by message 1, so refresh and load-more rely on a first load having succeeded.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.CzBlacklistAdapter;
import com.wellazo.logistics_driver.mode.BlackListInfo;
import com.wellazo.logistics_driver.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主黑名单
 *电话搜索
 *车主信息，车牌 
 */
public class ChezhuBlackList extends AbActivity implements XListView.IXListViewListener {
  XListView lv_blacklist;
  private Handler mHandler;
  private AbHttpUtil mAbHttpUtil;
  CzBlacklistAdapter czblacklistadapter;
  private List<BlackListInfo> blacklist;
  /**
   * This is the 1-based number of the last page requested; it is reset to 1 on search and refresh.
   */
  private int page=1;
	Button btn_search;
	EditText et_phone;
	/**
	 * Empty at start, so the first load sends an empty username filter.
	 */
	String phone="";
	/**
	 * This handler is created as a field on the UI thread, so message 1 runs there; it rebuilds
	 * the adapter because getBlacklist creates a new list object each time.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				lv_blacklist=(XListView) findViewById(R.id.lv_blacklist);
				lv_blacklist.setPullLoadEnable(true);
				czblacklistadapter=new CzBlacklistAdapter(blacklist, getApplicationContext());
				lv_blacklist.setAdapter(czblacklistadapter);
				lv_blacklist.setXListViewListener(ChezhuBlackList.this);
				// onRefresh and onLoadMore post their delayed work on this handler.
				mHandler = new Handler();

				// Item clicks have no effect.
				lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {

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
		setContentView(R.layout.activity_chezhublacklist);
		
        mAbHttpUtil = AbHttpUtil.getInstance(this);
		
		
		//设置可以调试
		mAbHttpUtil.setDebug(true);
		//返回
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
		et_phone=(EditText) findViewById(R.id.phone);
		//搜索
		btn_search=(Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// A new search always starts over from page 1 with the typed phone number.
				page=1;
				phone=et_phone.getText().toString();
				getBlacklist(phone,page);
			}
		});
		//显示黑名单内容
		
		//填充json数据到Adapter中，显示到listview中
		getBlacklist(phone,page);
		
		
	}
   
	private void getBlacklist(String phone,int page_index) {
		//请求黑名单
		String url="http://backend.example/wcf/com/clist";
		AbRequestParams params = new AbRequestParams();
		// The phone number is sent as "username", which matches the "UserName" field that is
		// parsed into phone.
		params.put("username", phone);
		params.put("page_index", page_index+"");
	
		mAbHttpUtil.post(url, params, 
				new AbStringHttpResponseListener() {

					 
					@Override
					public void onSuccess(int statusCode, String content) {
						
						try {
							
							// A fresh list is built so that a search or refresh replaces the
							// earlier entries rather than adding to them.
							blacklist = new ArrayList<BlackListInfo>();
							JSONArray ja=new JSONArray(content);
							// Each entry must carry all seven keys; one missing key throws, the
							// whole page is dropped with a toast, and message 1 is not sent.
							for(int i=0;i<ja.length();i++){
								JSONObject jo=ja.getJSONObject(i);
								BlackListInfo blist=new BlackListInfo();
								// Note the mapping: TrueName becomes the user name, UserName
								// becomes the phone, and Comment becomes the remark.
								blist.setCarNo(jo.getString("CarNo"));
								blist.setUserName(jo.getString("TrueName"));
								blist.setAddress(jo.getString("Address"));
								blist.setPhone(jo.getString("UserName"));
								blist.setCardNo(jo.getString("CardNo"));
								blist.setRemark(jo.getString("Comment"));
								blist.setTime(jo.getString("CommentTimeStr"));
								blacklist.add(blist);
							}
							
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析失败");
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
     * Ends both the refresh and load-more indicators and shows the current time as the refresh
     * time.
     */
    private void onLoad() {
    	lv_blacklist.stopRefresh();
    	lv_blacklist.stopLoadMore();
    	lv_blacklist.setRefreshTime(new Date().toLocaleString());
    }
    //进行刷新
	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull.
		mHandler.postDelayed(new Runnable() {
			 
			@Override
			public void run() {
				// Clearing first empties the view right away; getBlacklist then swaps in a new
				// list and adapter when its response arrives, while onLoad runs at once without
				// waiting for it.
				blacklist.clear();
				czblacklistadapter.notifyDataSetChanged();
				page=1;
				getBlacklist(phone, page);
				onLoad();
			}
		}, 2000);
	}

	

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url="http://backend.example/wcf/com/clist";
				AbRequestParams params = new AbRequestParams();
				params.put("username", phone);
				// The page counter is incremented before it is sent, so after page 1 this requests
				// page 2.
				params.put("page_index", ++page+"");
			
				mAbHttpUtil.post(url, params, 
						
						new AbStringHttpResponseListener() {

							
							@Override
							public void onSuccess(int statusCode, String content) {
								
								// An exact "[]" body means there are no more rows; the list is
								// left unchanged.
								if (content.equals("[]")) {
									showToast("没有更多的数据了");
								}else{
								
								try {
									JSONArray ja=new JSONArray(content);
									for(int i=0;i<ja.length();i++){
										JSONObject jo=ja.getJSONObject(i);
										BlackListInfo blist=new BlackListInfo();
										blist.setCarNo(jo.getString("CarNo"));
										blist.setUserName(jo.getString("TrueName"));
										blist.setAddress(jo.getString("Address"));
										blist.setPhone(jo.getString("UserName"));
										blist.setCardNo(jo.getString("CardNo"));
										blist.setRemark(jo.getString("Comment"));
										blist.setTime(jo.getString("CommentTimeStr"));
										blacklist.add(blist);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								}
								
								// Runs for both a non-empty and an empty page, so the indicators
								// always stop.
								czblacklistadapter.notifyDataSetChanged();
							    onLoad();

							}
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								showToast(error.getMessage());
								// Rolls the counter back so that the next load-more asks for the
								// same page again.
								page--;
								onLoad();
							}

						});
			
			}
		}, 2000);
		
	}
	
}
