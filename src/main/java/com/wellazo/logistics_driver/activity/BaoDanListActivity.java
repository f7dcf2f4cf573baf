/*
 * Shows the signed-in user's list entries from the Ins/list endpoint. onCreate posts the user ID
 * stored in the "userInfo" preferences. The success callback parses the JSON array into BaoDanInfo
 * objects in baodanlist and then sends message 1 to the Handler. The Handler binds that list to
 * the ListView through BaodaninfoAdapter. A progress dialog covers the request from onStart until
 * onFinish.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.BaodaninfoAdapter;
import com.wellazo.logistics_driver.mode.BaoDanInfo;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoDanListActivity extends AbActivity {
	private static final String TAG = "BaoDanListActivity";
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	/**
	 * Shared between the HTTP success callback, which fills it, and the Handler, which displays
	 * it. It is null until the first response parses.
	 */
	public List<BaoDanInfo> baodanlist;
	BaodaninfoAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baodanlist);
		ImageButton ibtn= (ImageButton)this.findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    	
    	Intent intent = getIntent();
    	Bundle  bundle= intent.getExtras();
    	bundle.getInt("UserID");
    	Log.e(TAG, "userid:"+preferences.getInt("UserID", 0));
    	 String url = "http://logistics.example/wcf/Ins/list";
    	 AbRequestParams params = new AbRequestParams();
		 // The ID defaults to 0 when the preference is absent and is sent as a decimal string.
		 params.put("userid",preferences.getInt("UserID", 0)+"");
		 mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e(TAG, "content:"+content);
					
					try {
						// A new list per response, so a repeated load replaces the entries instead
						// of appending to them.
						baodanlist = new ArrayList<BaoDanInfo>();
						// The body must be a top-level JSON array. Each element needs all six keys
						// read below; one missing key throws JSONException, the catch only prints
						// it, and no message is sent, so the list never appears.
						JSONArray ja= new JSONArray(content);
						
						for(int i=0; i<ja.length(); i++){
							JSONObject jo=ja.getJSONObject(i);
							BaoDanInfo ci=new BaoDanInfo();
							ci.setStartAdd(jo.getString("StartAdd"));
							ci.setEndAdd(jo.getString("EndAdd"));
							ci.setTouBao(jo.getString("TouBao"));
							ci.setCarNO(jo.getString("CarNO"));
							ci.setInsuranceType(jo.getString("InsuranceType"));
							ci.setPrice(jo.getString("Price"));
							baodanlist.add(ci);
						}
						
						// Display happens only through the Handler, after the whole array has
						// parsed.
						handler.sendEmptyMessage(1);
					       
						
					    
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
				
				@Override
				public void onStart() {
					// 开始执行前
					showProgressDialog("加载中...");
					super.onStart();
				}
				
				@Override
				public void onFinish() {
					// 完成后调用，失败，成功，都要调用
					super.onFinish();
					// Runs after success or failure, so the dialog opened in onStart is always
					// removed.
					removeProgressDialog();
				}
		
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					showToast(error.getMessage());

					
				}
			});
		 
	}

	/**
	 * A Handler built without a Looper binds to the thread creating the activity, so the ListView
	 * is touched on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				ListView lv_baodanlist= (ListView)findViewById(R.id.lv_baodanlist);
				// A new adapter is built for each message, wrapping whatever list the last
				// successful parse produced.
				adapter=new BaodaninfoAdapter(baodanlist,BaoDanListActivity.this);
				lv_baodanlist.setAdapter(adapter);
				lv_baodanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		            	
		            	 
		             }
				        });
				break;
			default:
				break;
			}
		};

	};
}
