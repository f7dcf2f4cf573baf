/*
 * Fetches an array of code entries from the Ins/type endpoint, turns each into a CarStyle and
 * shows them in a ListView through InsAdapter. The network callback parses the JSON, then posts
 * message 1 to handler, which builds the adapter on the thread that created the activity. The
 * static instance and setHandler let other code deliver a choice as message MESSAGE_INSINFO; the
 * activity then hands text, seq and insinfo back to its caller as result code 4 and finishes.
 * onDestroy clears those statics.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.InsAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsList extends AbActivity {
	/**
	 * Only this what value is handled by setHandler; its Bundle should carry text, seq and
	 * insinfo, and any missing key comes back as null.
	 */
	private static final int MESSAGE_INSINFO = 4232;
	protected static final String TAG = "InsList";
	/**
	 * Set in onCreate and cleared in onDestroy, so both are null before the screen is created and
	 * after it is destroyed; senders must check before posting.
	 */
	public static InsList instance = null; 
	public static Handler setHandler;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ListView lv_xianzhonglist = (ListView) findViewById(R.id.lv_xianzhonglist);
				insadapter = new InsAdapter(inslist, InsList.this);
				lv_xianzhonglist.setAdapter(insadapter);
				
				
				break;

			default:
				break;
			}
		}

	};
	private AbHttpUtil mAbHttpUtil;
													
	private List<CarStyle> inslist;
   InsAdapter insadapter;
   String text,seq,insinfo;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianzhonglist);
		instance=this;
		setHandler= new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_INSINFO:
					Bundle b = msg.getData();
					// 显示传回的信息
					
					text = b.getString("text");
					seq = b.getString("seq");	
					insinfo = b.getString("insinfo");	
					Log.e(TAG, "text:"+text);
					Log.e(TAG, "seq:"+seq);
					Intent intent = new Intent(InsList.this,AddBaoDanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("text", text);
					bundle.putString("seq", seq);
					bundle.putString("insinfo", insinfo);
					
					intent.putExtras(bundle);
					// The intent is not started; it only carries the bundle back to the caller as
					// the result with code 4, and finish() then returns there.
					setResult(4, intent);
					InsList.this.finish();
				
					break;

				default:
					break;
				}
			}
		};
		
		// 初始化网络请求
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置开启调试模式
		mAbHttpUtil.setDebug(true);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0){
				finish();
			}
		});
	
		final String url = "http://api.logistics.example/wcf/Ins/type";
		
		// 下载完成后调用
		AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					 // A new list per response; a missing key or non-numeric CodeID throws
					 // JSONException, parsing stops and message 1 is never sent, so nothing is
					 // shown.
					 inslist = new ArrayList<CarStyle>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						CarStyle ci = new CarStyle();	
						
						ci.setCodeID(jo.getInt("CodeID"));
						ci.setCode(jo.getString("Code"));
						ci.setText(jo.getString("Text"));
						ci.setCodeTypeName(jo.getString("CodeTypeName"));
						ci.setDescription(jo.getString("Description"));
						ci.setSeq(jo.getString("Seq"));
						inslist.add(ci);
						// On a first response of three items, mCurSet ends at 2 and index at 3, so
						// InsAdapter.currentID becomes 2; an empty array leaves it at -1.
						mCurSet = index;
						index++;
					}
					InsAdapter.currentID = mCurSet;
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

		};

		mAbHttpUtil.get(url, mAbStringHttpResponseListener);		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics only while they still point at this instance, so a newer InsList is
		// not cut off when an older one is destroyed later.
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}
	int index = 0;
	int mCurSet = -1;
}
