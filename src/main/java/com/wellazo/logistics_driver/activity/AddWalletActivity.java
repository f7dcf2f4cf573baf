/*
 * Lists the signed-in user's bank cards and lets the user either pick one or unbind one.
 * getCardList and onRestart each post the user ID read from the "userInfo" preferences, rebuild
 * bankcardlist from the JSON array reply and send message 1 to handler. The handler then binds a
 * fresh BankCardAdapter to the list view and installs the click behaviour. The type extra decides
 * that behaviour: 0 returns the chosen card to the caller, and any other value offers an unbind
 * dialog whose success reloads the list. The add row opens AddWalletInfoActivity, and the list is
 * fetched again in onRestart when this screen comes back.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.BankCardAdapter;
import com.wellazo.logistics_driver.mode.BankCardInfo;
import com.wellazo.logistics_driver.util.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWalletActivity extends AbActivity {
	protected static final String TAG = "AddWalletActivity";
	/**
	 * Read in onCreate from the "UserID" preference, 0 when absent, and sent as a string with
	 * every list request.
	 */
	int userid;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
	LinearLayout addbankcard;
	ImageButton ibtn;
	/**
	 * Intent extra "type", defaulting to 0; it selects between pick-and-return and unbind in the
	 * item click listener.
	 */
	int type;
	ListView cardlist;
	BankCardAdapter bankcardadapter;
	/**
	 * Replaced by a new list at the start of every successful response before parsing; the handler
	 * and the click listener read whatever this field holds at the moment they run.
	 */
	List<BankCardInfo> bankcardlist;
	private Context context;
	/**
	 * Set by the item click so that the unbind callback, which runs later after the dialog choice,
	 * can send the tapped card's ID.
	 */
	int cardid;
	
	/**
	 * Message 1 is the only case handled; it is sent after a list response has been parsed, and
	 * each time it rebuilds the adapter and the click listener from the current bankcardlist.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "1111111111");
				cardlist = (ListView) findViewById(R.id.card_list);
				bankcardadapter = new BankCardAdapter(bankcardlist,
						AddWalletActivity.this);
				cardlist.setAdapter(bankcardadapter);
				cardlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final String cardno = bankcardlist.get(position).getCardCode();
						String cardname = bankcardlist.get(position).getCardBank();
						cardid = bankcardlist.get(position).getCardID();
						
						// Type 0, the default, is pick mode: the card number, bank and holder name
						// go back in a Bundle with result code 1 and this screen closes.
						if (type == 0) {
							Intent intent = new Intent(AddWalletActivity.this,
									TixianActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("cardno", cardno);
							bundle.putString("cardname", cardname);
							bundle.putString("truename", bankcardlist.get(position).getTrueName());
							intent.putExtras(bundle);
							setResult(1, intent);
							finish();
						} else {
							// Any other type shows a one-item dialog; choosing that item posts the
							// card ID to the delete endpoint.
							new SelectDialog(context)
							.builder()
							.setCancelable(true)
							.setTitle("请选择操作")
							.setCanceledOnTouchOutside(true)
							.addSelectItem("解绑",
									SelectDialog.SelectItemColor.Red,
									new SelectDialog.OnSelectItemClickListener() {

										@Override
										public void onClick(int which) {
											String url = "http://logistics.example/wcf/card/del?";
											AbRequestParams params = new AbRequestParams();
											params.put("cardid", cardid+"");
											mAbHttpUtil.post(url, params,
													new AbStringHttpResponseListener() {
														@Override
														public void onSuccess(int statusCode, String content) {
															try {
																JSONObject jo = new JSONObject(content);
																int result=jo.getInt("result");
																// A positive result counts as unbound and calls
																// getCardList, which refreshes the view through
																// message 1; zero or a negative value leaves the
																// list as it is.
																if (result > 0) {
																	showToast("解绑成功");
																	getCardList();
																} else {
																	showToast("解绑失败");
																}
															} catch (JSONException e) {
																e.printStackTrace();
																showToast("解绑结果未知，请刷新确认");
															}
														}
														
														@Override
														public void onFailure(int statusCode, String content, Throwable error) {
															showToast(error.getMessage());
															super.onFailure(statusCode, content, error);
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
						}
					}
				});
				break;
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwallet);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		type = getIntent().getIntExtra("type", 0);
		Log.e(TAG, "type:" + type);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The request is asynchronous, so the list view is filled only later, when handler
		// receives message 1.
		getCardList();
		addbankcard = (LinearLayout) findViewById(R.id.addwallet);
		addbankcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is expected back; the new card shows up because onRestart fetches the
				// list again when this activity returns to the foreground.
				Intent intent = new Intent(AddWalletActivity.this.getApplicationContext(), AddWalletInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取bank卡列表
	 * 
	 */
	private void getCardList() {
		// Posts userid and expects a JSON array of objects with CardID, CardCode, TrueName and
		// CardBank; for example a two-element array yields a two-item list and one message 1.
		String card_url = "http://logistics.example/wcf/card/list";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid+"");
		mAbHttpUtil.post(card_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					bankcardlist = new ArrayList<BankCardInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BankCardInfo bankcard = new BankCardInfo();
						bankcard.setCardID(jo.getInt("CardID"));
						bankcard.setCardCode(jo.getString("CardCode"));
						bankcard.setTrueName(jo.getString("TrueName"));
						bankcard.setCardBank(jo.getString("CardBank"));
						bankcardlist.add(bankcard);
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					// A missing key or a non-array reply stops parsing here, so message 1 is not
					// sent and the view keeps its previous adapter.
					e.printStackTrace();
					showToast("获取银行卡列表失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Same request and parsing as getCardList, with a progress dialog shown from onStart until
		// onFinish.
		String card_url = "http://logistics.example/wcf/card/list";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", userid+"");
		mAbHttpUtil.post(card_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					bankcardlist = new ArrayList<BankCardInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BankCardInfo bankcard = new BankCardInfo();
						bankcard.setCardID(jo.getInt("CardID"));
						bankcard.setCardCode(jo.getString("CardCode"));
						bankcard.setTrueName(jo.getString("TrueName"));
						bankcard.setCardBank(jo.getString("CardBank"));
						bankcardlist.add(bankcard);
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取银行卡列表失败");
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
