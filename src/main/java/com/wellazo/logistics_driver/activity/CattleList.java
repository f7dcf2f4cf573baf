/*
 * Shows a paged, pull-to-refresh list of entries fetched as JSON from the freight server, filtered
 * by a place key picked in ShiList3. getCattlelist loads the first page and posts message 1 to
 * handler, which binds the adapter; onLoadMore appends later pages to the same cattlelist. Code
 * that holds the static setHandler can open a dial dialog, which calls the number and raises that
 * row's dial count, or a complaint dialog, which posts a chosen reason. On creation the activity
 * also fetches the wallet balance and wires a Umeng share board.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.wellazo.logistics_driver.util.Utils;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.CattlelistAdapter;
import com.wellazo.logistics_driver.mode.CattleInfo;
import com.wellazo.logistics_driver.util.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CattleList extends AbActivity implements XListView.IXListViewListener {
	private final String TAG = "CattleList";
	TextView title;
	Button share;
	Button btn_search;
	private String from, to, from2, to2, province, toprovince, de;
	/**
	 * instance and setHandler are static so code outside this activity can reach the live screen.
	 * setHandler accepts MESSAGE_TEL and MESSAGE_COMPLAINT messages whose Bundle carries "id" and
	 * "position", plus "number" and "tel" or "tnum". onDestroy clears both only while this object
	 * is still the registered instance, so a newer screen's handler survives an older one being
	 * destroyed.
	 */
	public static CattleList instance = null;
	public static Handler setHandler;

	private List<CattleInfo> cattlelist;
	private SharedPreferences preferences;
	CattlelistAdapter cattlelistadapter;
	private AbHttpUtil mAbHttpUtil;

	/**
	 * The dial message sets did, pos and num, and the complaint message sets tid, pos and tnum.
	 * num1 holds the dial count last written into a row.
	 */
	private int tid, did;
	private int num,tnum,num1,tnum1,pos;
	
	XListView lv_blacklist;
	/**
	 * 1-based index sent as page_index. onRefresh resets it, and onLoadMore increments it before
	 * each request and decrements it again when the request fails.
	 */
	private int page = 1;
	String phone = "";

	// Complain alert views
	EditText et_phone, et_reason4;
	RadioButton reason1, reason2, reason3, reason4;
	String reason,tel;
	/**
	 * Remembers the item whose dial count was last raised, so repeated dials on that item keep
	 * counting from num1 instead of restarting from the count carried in the message.
	 */
	int lastDid = 0;
	/**
	 * Search key of the latest getCattlelist call, reused by refresh and load-more so they query
	 * the same filter.
	 */
	String listKey = "";

	private AlertDialog builder;
	int counter = 1;
	double results;
	/**
	 * Stays -1 until any reason button in the complaint dialog is clicked, and returns to -1 only
	 * after a complaint post succeeds.
	 */
	int reasonChosen = -1;

	private static final int MESSAGE_COMPLAINT = 10368;
	private static final int MESSAGE_TEL = 6272;

	/**
	 * Runs on the main thread. Message 1, sent after a first page is parsed, rebinds the list view
	 * to a fresh adapter over cattlelist. Messages 2 and 3 refresh the counter of one visible row,
	 * using pos plus one as the list view position.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lv_blacklist = (XListView) findViewById(R.id.lv_blacklist);
				lv_blacklist.setPullLoadEnable(true);
				cattlelistadapter = new CattlelistAdapter(cattlelist,
						getApplicationContext());
				lv_blacklist.setAdapter(cattlelistadapter);
				lv_blacklist.setXListViewListener(CattleList.this);
				// mHandler is assigned only here, so onRefresh and onLoadMore depend on a first
				// page having arrived.
				mHandler = new Handler();
				lv_blacklist
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
							}
						});

				break;
			case 2:
				change(cattlelist, pos+1);
				;
				break;
			case 3:
				changes(cattlelist, pos+1);
				;
				break;
			}
		};
	};
	private Handler mHandler;

	/**
	 * Ends both pull indicators and stamps the refresh time with the current date in the device
	 * locale format.
	 */
	private void onLoad() {
		lv_blacklist.stopRefresh();
		lv_blacklist.stopLoadMore();
		lv_blacklist.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cattle);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		// The userInfo preferences supply UserID; when the key is missing, 0 is sent to the
		// server.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		
		instance = this;
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Dial request: stores the item id, row position, shown count and phone number,
				// then opens a confirm dialog that shows the masked number. No dialog appears when
				// tel is empty.
				case MESSAGE_TEL:
					Bundle b = msg.getData();
					did = b.getInt("id");
					pos =b.getInt("position");
					num = b.getInt("number");
					tel = b.getString("tel");
					View callphone = getLayoutInflater().inflate(
							R.layout.activity_phone, null);

					TextView userphone = (TextView) callphone
							.findViewById(R.id.userphone);
					if(!"".equals(tel)){
						// Keeps the first three characters, replaces the next four with asterisks
						// and keeps the rest, e.g. "12345678901" becomes "123****8901".
						String maskNumber =tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
						
						userphone.setText(maskNumber);
						AlertDialog builders = new AlertDialog.Builder(
								CattleList.this)
								.setPositiveButton(
										"拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// Confirming hands a CALL intent with the full
												// number to Utils.call, then posts two requests: the
												// item id to the dnum endpoint and the number, with
												// num "0", to the boda endpoint.
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL",
														Uri.parse("tel:"+tel));
												Utils.call(CattleList.this, phoneIntent);
												String url = "http://freight.example/wcf/huang/dnum";
												AbRequestParams params = new AbRequestParams();
												params.put("huangid", String.valueOf(did));	
												mAbHttpUtil.post(url, params,
														new AbStringHttpResponseListener() {

															@Override
															public void onSuccess(
																	int statusCode,
																	String content) {
																Log.e(TAG,
																		"content:"
																				+ content);
																try {
																	JSONObject jo = new JSONObject(
																			content);
																	int result = jo
																			.getInt("result");
																	// Example: the first dial on an item whose message
																	// carried number 3 sets num1 to 4 and records the
																	// item. A second dial on the same item gives 5,
																	// whatever number it carries. Dialing another item
																	// carrying 7 then gives 8.
																	if (result > 0) {
																		Log.e(TAG, "a-----:"+ lastDid);
																		if (lastDid != did) {
																			num1 =num + 1;
																			lastDid = did;
																		} else {
																			num1=num1 + 1;
																		}
																		Log.e(TAG, "num1-------------:"+ num1);
																		;
																		// Message 2 rewrites only the dial count text of the
																		// row at pos plus one, without reloading the list.
																		handler.sendEmptyMessage(2);
																	}
																	
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void onFailure(
																	int statusCode,
																	String content,
																	Throwable error) {
																super
																		.onFailure(
																				statusCode,
																				content,
																				error);
																Toast.makeText(
																		getApplicationContext(),
																		"失败！",
																		Toast.LENGTH_SHORT)
																		.show();
															}

														});
												String url1 = "http://freight.example/wcf/sys/boda";
										        AbRequestParams params1 = new AbRequestParams();
										        params1.put("tel", tel);
										        params1.put("num", "0");
										        mAbHttpUtil.post(url1, params1,new AbStringHttpResponseListener() {
										 
										            @Override
										            public void onSuccess(int statusCode, String content) {
										            	Log.e(TAG, "content:" + content);
										                try {
										                    JSONObject jo = new JSONObject(content);
										                    int result = jo.getInt("result");		                    
														} catch (JSONException e) {
															e.printStackTrace();
														}
										            }
										            @Override
										            public void onFailure(int statusCode, String content,
										                    Throwable error) {
										                super.onFailure(statusCode, content, error);
										                Toast.makeText(getApplicationContext(),"失败！", Toast.LENGTH_SHORT).show();
										            }
										        });
											}

										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										}).create();
						builders.setView(callphone, 0, 0, 0, 0);
						builders.show();
					}
					break;
				// Complaint request: builds the report dialog for item tid. The four reason
				// buttons are toggled by hand so exactly one shows as checked, and only the fourth
				// reveals the free-text box.
				case MESSAGE_COMPLAINT:

					Bundle b1 = msg.getData();
					tid = b1.getInt("id");
					pos =b1.getInt("position");
					tnum = b1.getInt("tnum");
					View view = getLayoutInflater().inflate(
							R.layout.dialog_report, null);

					RadioGroup group = (RadioGroup) view
							.findViewById(R.id.radioGroup);

					reason1 = (RadioButton) view.findViewById(R.id.reason1);
					reason2 = (RadioButton) view.findViewById(R.id.reason2);
					reason3 = (RadioButton) view.findViewById(R.id.reason3);
					reason4 = (RadioButton) view.findViewById(R.id.reason4);
					TextView cancle = (TextView) view.findViewById(R.id.cancle);
					TextView sure = (TextView) view.findViewById(R.id.sure);
					et_reason4 = (EditText) view.findViewById(R.id.et_reason4);

					reason1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							reason1.setChecked(true);
							reason2.setChecked(false);
							reason3.setChecked(false);
							reason4.setChecked(false);
							reason = "不诚信，中途加价";
							et_reason4.setVisibility(View.GONE);
							reasonChosen = 1;
						}
					});
					reason2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							reason2.setChecked(true);
							reason1.setChecked(false);
							reason3.setChecked(false);
							reason4.setChecked(false);
							reason = "带到途中，遇到路政，不处理逃跑";
							et_reason4.setVisibility(View.GONE);
							reasonChosen = 1;
						}
					});
					reason3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							reason3.setChecked(true);
							reason1.setChecked(false);
							reason2.setChecked(false);
							reason4.setChecked(false);
							reason = "没实力，欺骗车主，车到了没能力处理,恶意举报车主，威胁车主";
							et_reason4.setVisibility(View.GONE);
							reasonChosen = 1;
						}
					});
					reason4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							reason4.setChecked(true);
							reason1.setChecked(false);
							reason2.setChecked(false);
							reason3.setChecked(false);
							et_reason4.setVisibility(View.VISIBLE);
							// The box has only just become visible at this point, so the submit
							// handler reads it again before posting.
							reason = et_reason4.getText().toString();
							reasonChosen = 1;
						}
					});
					cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					sure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Submitting requires at least one reason click. It then hides the
							// keyboard, closes the dialog and posts objid, the stored UserID,
							// touserid "0", the reason text and type "1".
							if (reasonChosen == 1) {
								if (reason4.isChecked()) {
									reason = et_reason4.getText().toString();
								}
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										et_reason4.getWindowToken(), 0);
								builder.dismiss();

								String url = "http://freight.example/wcf/com/new";
								AbRequestParams params = new AbRequestParams();
								params.put("objid", String.valueOf(tid));
								params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
								params.put("touserid", "0");
								params.put("comment", reason);
								params.put("type", "1");
								mAbHttpUtil.post(url, params,
										new AbStringHttpResponseListener() {

											@Override
											public void onSuccess(
													int statusCode,
													String content) {
												// Reset on any successful response, so the next
												// dialog again demands a fresh reason click.
												reasonChosen = -1;
												try {
													JSONObject jo = new JSONObject(
															content);
													int result = jo
															.getInt("result");
													if (result > 0) {
														showToast("投诉成功，待后台审核！");
													} else {
														showToast("投诉失败");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											@Override
											public void onFailure(
													int statusCode,
													String content,
													Throwable error) {
												showToast(error.getMessage());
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
							} else
								showToast("请选择或填写举报内容");
						}
					});

					// The builder field keeps the dialog so the cancel and submit listeners can
					// dismiss it; each complaint message replaces it with a new dialog.
					builder = new AlertDialog.Builder(CattleList.this)
							.create();
					builder.setView(view, 0, 0, 0, 0);
					builder.show();
					break;

				}
			};
		};
		// Opens the Umeng share board for five platforms with the logo image, fixed text and a
		// link; umShareListener reports the outcome.
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UMImage image = new UMImage(CattleList.this,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.logo));

				String url = "http://freight.example/home/dlist";
				new ShareAction(CattleList.this)
						.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("尊敬货主您想解决询价难，报价难，用车难，询价用车不求人，就上示例物流")
						.withTitle("大件运输办证。导航护送查询").withMedia(image)
						.withTargetUrl(url).setListenerList(umShareListener)
						.open();
			}
		});

		// Tapping the title opens ShiList3 with from_to 0 and request code 1; the picked place
		// returns through onActivityResult.
		LinearLayout lay_title = (LinearLayout) findViewById(R.id.lay_title);
		lay_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList3.class);
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});

		title = (TextView) findViewById(R.id.title);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// Loads page 1 with no key, then separately requests the wallet balance for the current
		// UserID and stores it in results.
		getCattlelist("", page);
		// Get the wallet balance
	    String wallet_url = "http://freight.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
        wallet_params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
        mAbHttpUtil.post(wallet_url, wallet_params,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    results = jo.getDouble("result");
                    Log.e("CattleList", "result"+":"+results);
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

	/**
	 * change, and the helper it forwards to, pass only the position on to updateProgressPartly;
	 * the list argument is not read.
	 */
	private void change(List<CattleInfo> cattlelist2, int position) {
		updateProgressInUiThread(cattlelist2, position);
	}

	protected void updateProgressInUiThread(List<CattleInfo> cattlelist2,
			int position) {
		
				updateProgressPartly(position);

	}

	/**
	 * Writes num1 into the dnum view of the row's ViewHolder only when the row is on screen. The
	 * child index is position minus the first visible position, e.g. first visible 3 and position
	 * 5 gives child 2. Rows off screen are left as they are.
	 */
	private void updateProgressPartly(int position) {
		Log.e(TAG, "updateProgressPartly");
		Log.e(TAG, "num1:" + num1);
		int firstVisiblePosition = lv_blacklist.getFirstVisiblePosition();
		int lastVisiblePosition = lv_blacklist.getLastVisiblePosition();
		if (position >= firstVisiblePosition
				&& position <= lastVisiblePosition) {

			View view = lv_blacklist.getChildAt(position
					- (firstVisiblePosition));
			Log.e(TAG, "num.1...................:" + num1);
			if (view.getTag() instanceof CattlelistAdapter.ViewHolder) {
				Log.e(TAG, "num1=================:" + num1);
				CattlelistAdapter.ViewHolder vh = (CattlelistAdapter.ViewHolder) view
						.getTag();
				vh.dnum.setText(String.valueOf(num1));

			}
		}
	}

	private void changes(List<CattleInfo> cattlelist2, int position) {
		updateProgressInUiThreads(cattlelist2, position);
	}

	protected void updateProgressInUiThreads(List<CattleInfo> cattlelist2,
			int position) {
		
				updateProgressPartlys(position);

	}

	/**
	 * Same visibility check and child index as updateProgressPartly, but writes tnum1 into the
	 * row's tnum view.
	 */
	private void updateProgressPartlys(int position) {
		Log.e(TAG, "updateProgressPartly");
		Log.e(TAG, "num1:" + num1);
		int firstVisiblePosition = lv_blacklist.getFirstVisiblePosition();
		int lastVisiblePosition = lv_blacklist.getLastVisiblePosition();
		if (position >= firstVisiblePosition
				&& position <= lastVisiblePosition) {

			View view = lv_blacklist.getChildAt(position
					- (firstVisiblePosition));
			Log.e(TAG, "tnum.1...................:" + tnum1);
			if (view.getTag() instanceof CattlelistAdapter.ViewHolder) {
				Log.e(TAG, "tnum1=================:" + tnum1);
				CattlelistAdapter.ViewHolder vh = (CattlelistAdapter.ViewHolder) view
						.getTag();
				vh.tnum.setText(String.valueOf(tnum1));

			}
		}
	}

	/**
	 * Posts key and page_index to the list endpoint. On success it replaces cattlelist with a new
	 * list parsed from the JSON array and sends message 1 so the view is rebound. A JSONException
	 * stops parsing and skips message 1, so the list view keeps its previous adapter.
	 */
	private void getCattlelist(String key, int page) {
		String url = "http://freight.example/wcf/huang/list";
		AbRequestParams params = new AbRequestParams();
		params.put("key", key);
		params.put("page_index", String.valueOf(page));
		// Recorded when the request is sent, not when it succeeds, so refresh and load-more use
		// this key even if the response fails.
		listKey = key;

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					cattlelist = new ArrayList<CattleInfo>();
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						CattleInfo list = new CattleInfo();

						list.setID(jo.getInt("ID"));
						list.setPrivice(jo.getString("Privice"));
						list.setCity(jo.getString("City"));
						list.setTrueName(jo.getString("TrueName"));
						list.setTel(jo.getString("Tel"));
						list.setTel1(jo.getString("Tel1"));
						list.setYouShi(jo.getString("YouShi"));
						list.setLine(jo.getString("Line"));
						list.setPrice(jo.getString("Price"));
						list.setDNum(jo.getInt("DNum"));
						list.setTNum(jo.getInt("TNum"));
						cattlelist.add(list);
					}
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
	 * After a two-second delay, clears the list, resets page to 1 and requests again. onLoad runs
	 * as soon as the request is sent, not when it completes.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cattlelist.clear();
				page = 1;

				getCattlelist(listKey, page);

				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "http://freight.example/wcf/huang/list";
				AbRequestParams params = new AbRequestParams();
				params.put("key", listKey);
				// Example: with page at 1 this requests page 2; on failure page-- sets it back to
				// 1, so the next pull asks for page 2 again.
				params.put("page_index", String.valueOf(++page));
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// A body of exactly "[]" means no more rows; any other body is appended to
						// the same list, and the adapter is notified in both cases.
						if (content.equals("[]")) {
							showToast("没有更多的数据了");
						} else {
							try {
								JSONArray ja = new JSONArray(content);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									CattleInfo list = new CattleInfo();

									list.setID(jo.getInt("ID"));
									list.setPrivice(jo.getString("Privice"));
									list.setCity(jo.getString("City"));
									list.setTrueName(jo.getString("TrueName"));
									list.setTel(jo.getString("Tel"));
									list.setTel1(jo.getString("Tel1"));
									list.setYouShi(jo.getString("YouShi"));
									list.setLine(jo.getString("Line"));
									list.setPrice(jo.getString("Price"));
									list.setDNum(jo.getInt("DNum"));
									list.setTNum(jo.getInt("TNum"));

									cattlelist.add(list);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						cattlelistadapter.notifyDataSetChanged();
						onLoad();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						page--;
						showToast(error.getMessage());
						onLoad();
					}

				});
			}
		}, 2000);
	}

	/**
	 * Results with null data are ignored. RESULT_OK results go to UMShareAPI for the share
	 * callbacks; any other result with request code 1 carries the place picked in ShiList3 and
	 * reloads page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (resultCode == RESULT_OK) {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} else {
				Bundle bundle = data.getExtras();
				if (requestCode == 1) {

					from = bundle.getString("address");
					province = bundle.getString("province");
					page = 1;
					// When the address is "不限", the province supplies both the title and the key.
					// A value of "全国" is turned into an empty key, which queries with no filter.
					if (from.equals("不限")) {
						title.setText(province);
						if ("全国".equals(province))
							getCattlelist("", page);
						else
							getCattlelist(province, page);
					} else {
						title.setText(from);
						if ("全国".equals(from))
							getCattlelist("", page);
						else
							getCattlelist(from, page);
					}
				}
			}
		}
	}

	/**
	 * Shows a short toast naming the platform for each share success, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(CattleList.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CattleList.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CattleList.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

}
