/*
 * Shows a paged list of route offers filtered by starting point, destination and company name,
 * fetched by HTTP POST and parsed from a JSON array. onCreate takes the two addresses from the
 * launching intent and loads page 1. A successful load stores the rows in lingdanlist and messages
 * handler, which binds the list view, the adapter and the item-click detail dialog.
 * Pull-to-refresh and load-more both run through mHandler after a two-second delay, sharing the
 * page counter and filter fields with the search button. Refresh reloads page 1 through
 * getLingDanList, while load-more appends the next page to lingdanlist and notifies the adapter.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.LingDanAdapter;
import com.wellazo.logistics_driver.mode.LingDanInfo;
import com.wellazo.logistics_driver.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LingDanZhuanXianList extends AbActivity implements XListView.IXListViewListener {
	
	LingDanAdapter lingdanadapter;
	XListView lv_zhuanxianlist;
	private List<LingDanInfo> lingdanlist;
	private FinalBitmap fb;
	private AbHttpUtil mAbHttpUtil;
	EditText company_name;
	private static final String TAG = "LingDanZhuanXianList";

	/**
	 * Created only when handler processes a successful load, so onRefresh and onLoadMore depend on
	 * a first load having succeeded.
	 */
	private Handler mHandler;
	String fromaddress = "";
	String toaddress = "";
	String companyname = "";
	/**
	 * Page index of the last page requested; search and refresh reset it to 1, and load-more
	 * raises it before its request and lowers it again on a parse or request failure.
	 */
	private int page = 1;
	
	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current local
	 * time; called after each refresh and load-more round.
	 */
	private void onLoad() {
		lv_zhuanxianlist.stopRefresh();
		lv_zhuanxianlist.stopLoadMore();
		lv_zhuanxianlist.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zhuanxianlist);
		
		/** 获取AbHttpUtil */
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置可以打印日志
		mAbHttpUtil.setDebug(true);
		fb = FinalBitmap.create(this);
		Intent intent = getIntent();
		// These extras set the starting and destination filters for every request this screen
		// makes; companyname stays empty until the search button is used.
		fromaddress = intent.getStringExtra("from_address");
		toaddress = intent.getStringExtra("to_address");
		Log.e(TAG, "fromaddress:"+fromaddress);
		Log.e(TAG, "toaddress:"+toaddress);
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		company_name = (EditText)findViewById(R.id.companyname);
		// First load: page 1 with an empty company filter.
		getLingDanList(fromaddress, toaddress,companyname,page);
		
		Button btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A new search starts again from page 1 with the typed company name, which is kept
				// so later refresh and load-more use the same filter.
				page = 1;
				companyname = company_name.getText().toString();
				getLingDanList(fromaddress, toaddress,companyname,page);
			}
			
		});
		
		
		
	}

	/**
	 * Posts the filters and page index, and on success replaces lingdanlist with the parsed rows
	 * rather than appending, then hands off to handler to rebind the list view. A progress dialog
	 * spans the request from start to finish; JSON errors and request failures only show a toast
	 * and leave the current list untouched.
	 */
	private void getLingDanList(String fromAddress, String toAddress,String companyName,int pageIndex) {
		String url = "http://logistics.example/wcf/lea/list";
		AbRequestParams params = new AbRequestParams();
		//来源、目的地、公司、页码
		Log.e(TAG, "fromaddress2:"+fromAddress);
		Log.e(TAG, "toaddress2:"+toAddress);
		Log.e(TAG, "companyname2:"+companyName);
		params.put("starting", fromAddress);
		params.put("destination", toAddress);
		params.put("comname", companyName);
		params.put("page_index", String.valueOf(pageIndex));
		
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			// 开始执行前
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

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				
				try {
					List<LingDanInfo> list = new ArrayList<LingDanInfo>();
					// The response must be a JSON array of objects carrying every key read below;
					// a missing key throws JSONException, so the whole page is dropped, not just
					// that row.
					JSONArray ja = new JSONArray(content);
					for (int i=0;i<ja.length();i++) {
						JSONObject jo = ja.getJSONObject(i);
						LingDanInfo lingdan = new LingDanInfo();
						lingdan.setID(jo.getInt("ID"));
						lingdan.setStarting(jo.getString("Starting"));
						lingdan.setDestination(jo.getString("Destination"));
						lingdan.setWeight(jo.getString("Weight"));
						lingdan.setVolume(jo.getString("Volume"));
						lingdan.setShixiao(jo.getString("ShiXiao"));
						lingdan.setIntroduce(jo.getString("Remark"));
						lingdan.setCompanyName(jo.getString("CompanyName"));
						lingdan.setLowprice(jo.getString("LowPrice"));
						lingdan.setHeadPicUrl(jo.getString("HeadPicUrl"));
						list.add(lingdan);
					}
					lingdanlist = list;
					
					// Message 1 is the only case handler acts on.
					handler.sendEmptyMessage(1);	
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}

		});
		
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs after each successful getLingDanList, so each search or refresh builds a
				// fresh adapter over the new list and registers the listeners again.
				lv_zhuanxianlist = (XListView) findViewById(R.id.lv_zhuanxianlist);  
				lv_zhuanxianlist.setPullLoadEnable(true);
		        //创建自定义的Adapter
		        lingdanadapter = new LingDanAdapter(lingdanlist,getApplicationContext());
		        lv_zhuanxianlist.setAdapter(lingdanadapter);
		        lv_zhuanxianlist.setXListViewListener(LingDanZhuanXianList.this);  
		        mHandler = new Handler(); 
		        lv_zhuanxianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) { 
						// 列表有头部，下标减一
						position = position - 1;
						// Each click inflates a new detail view and a new dialog, filled from the
						// entry at the adjusted position; for example, tapping the first row after
						// the header gives position 1, which becomes index 0.
						view = getLayoutInflater().inflate(R.layout.item_lingdancontent,null);  
						//定义这个自定义的view里面需要有几个控件的操作权
						final LinearLayout zhuanxiancontent=(LinearLayout)view.findViewById(R.id.zhuanxiancontent);
						final ImageView wuliu_pic = (ImageView)view.findViewById(R.id.wuliu_pic);
						final TextView wuliu_name = (TextView)view.findViewById(R.id.wuliu_name);
						TextView pingjia = (TextView)view.findViewById(R.id.wuliu_pingjia);
						TextView total =  (TextView)view.findViewById(R.id.wuliu_total);
						TextView wuliu_time =  (TextView)view.findViewById(R.id.wuliu_time);
						TextView type =  (TextView)view.findViewById(R.id.wuliu_type);
						final TextView wuliu_lowprice =  (TextView)view.findViewById(R.id.wuliu_lowprice);
						final TextView orderfrom =  (TextView)view.findViewById(R.id.orderfrom);
						final TextView orderto =  (TextView)view.findViewById(R.id.orderto);
						final TextView paoprice =  (TextView)view.findViewById(R.id.paoprice);
						final TextView zhongprice =  (TextView)view.findViewById(R.id.zhongprice);
						
						//设置当前需要显示的图片和文字
						fb.display(wuliu_pic, lingdanlist.get(position).getHeadPicUrl());
						wuliu_name.setText(lingdanlist.get(position).getCompanyName());
						wuliu_time.setText(lingdanlist.get(position).getShixiao());
						wuliu_lowprice.setText(lingdanlist.get(position).getLowprice());
						orderfrom.setText(lingdanlist.get(position).getStarting());
						orderto.setText(lingdanlist.get(position).getDestination());
						paoprice.setText(lingdanlist.get(position).getVolume());
						zhongprice.setText(lingdanlist.get(position).getWeight());
						
						
						final TextView zhuanjianintro=(TextView)view.findViewById(R.id.zhuanjianintro);
						zhuanjianintro.setText(lingdanlist.get(position).getIntroduce());
						
						final Button wuliu_content;
						final Button wuliu_fahuo;
						wuliu_content=(Button) view.findViewById(R.id.wuliu_content);
						wuliu_fahuo=(Button) view.findViewById(R.id.wuliu_fahuo);
						final AlertDialog dialog= new AlertDialog.Builder(LingDanZhuanXianList.this).create();  
						
						//显示专线内容并高亮该按钮
						wuliu_content.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// The two buttons act as tabs: this one shows the route details
								// block and hides the introduction, swapping highlight colors with
								// the other button.
								zhuanxiancontent.setVisibility(View.VISIBLE);
								zhuanjianintro.setVisibility(View.GONE);
								wuliu_content.setBackgroundColor(Color.parseColor("#41c7ef"));
								wuliu_content.setTextColor(Color.WHITE);
								wuliu_fahuo.setBackgroundResource(R.drawable.boder);
								wuliu_fahuo.setTextColor(Color.parseColor("#8e8e8e"));
								
							}
						});
						
						
						//显示介绍并高亮该按钮
						wuliu_fahuo.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								
								// Mirror of the other tab: shows the introduction taken from
								// Remark and hides the details block.
								zhuanxiancontent.setVisibility(View.GONE);
								zhuanjianintro.setVisibility(View.VISIBLE);
								wuliu_fahuo.setBackgroundColor(Color.parseColor("#41c7ef"));
								wuliu_fahuo.setTextColor(Color.WHITE);
								wuliu_content.setBackgroundResource(R.drawable.boder);
								wuliu_content.setTextColor(Color.parseColor("#8e8e8e"));
								
							}
				
						});
						
						// Zero spacing on all four sides lets the inflated view fill the dialog.
						dialog.setView(view,0,0,0,0);  
						dialog.show();
					}  
		            
		        });  

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// After a two-second delay, empties the current list and redraws before requesting page 1
		// again; onLoad runs right after the request is started, not when it completes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lingdanlist.clear();
				lingdanadapter.notifyDataSetChanged();
				page = 1;
				getLingDanList(fromaddress, toaddress,companyname,page);
				onLoad();
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://logistics.example/wcf/lea/list";
				AbRequestParams params = new AbRequestParams();
				params.put("starting", fromaddress);
				params.put("destination", toaddress);
				params.put("comname", companyname);
				// Incremented before sending so the request asks for the next page; for example,
				// after the first load page is 1, so this sends 2.
				page = page + 1;
				params.put("page_index", String.valueOf(page));
				
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						
						// The exact text of an empty JSON array means the server has no further
						// rows; the list is left as it is and the adapter is still notified below.
						if (content.equals("[]")){
							showToast("没有更多的数据了");
						}else {
							try {
								// 追加到当前列表，使适配器显示新的一页
								List<LingDanInfo> more = new ArrayList<LingDanInfo>();
								JSONArray ja = new JSONArray(content);
								for (int i=0;i<ja.length();i++) {
									JSONObject jo = ja.getJSONObject(i);
									LingDanInfo lingdan = new LingDanInfo();
									lingdan.setID(jo.getInt("ID"));
									lingdan.setStarting(jo.getString("Starting"));
									lingdan.setDestination(jo.getString("Destination"));
									lingdan.setWeight(jo.getString("Weight"));
									lingdan.setVolume(jo.getString("Volume"));
									lingdan.setShixiao(jo.getString("ShiXiao"));
									lingdan.setIntroduce(jo.getString("Remark"));
									lingdan.setCompanyName(jo.getString("CompanyName"));
									lingdan.setLowprice(jo.getString("LowPrice"));
									lingdan.setHeadPicUrl(jo.getString("HeadPicUrl"));
									more.add(lingdan);
								}
								// Unlike getLingDanList, rows are appended to the existing list
								// instead of replacing it, and handler is not involved.
								lingdanlist.addAll(more);
								
							} catch (JSONException e) {
								e.printStackTrace();
								// A page that fails to parse is not counted, so the next load-more
								// asks for it again.
								page = page - 1;
								showToast(e.getMessage());
							}
						}
						
						lingdanadapter.notifyDataSetChanged();
						onLoad();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Rolling back the counter lets the next load-more request the same page;
						// for example, a failed request for page 3 leaves page at 2.
						page = page - 1;
						showToast(error.getMessage());
						onLoad();
					}

				});

			}
		}, 2000);
		
	}
	


}
