/*
 * Shows the signed-in user's own goods postings in a pull-to-refresh list, fetched page by page
 * from a server POST whose JSON array is turned into GoodsInfo objects. onCreate wires the share
 * button, publishes the activity and its setHandler through static fields so code outside the
 * class can send delete or share messages, then requests page 1. A successful page-1 load posts
 * the goods message, and its handling builds the adapter, attaches the list listener and creates
 * mHandler. onRefresh and onLoadMore both use mHandler, so they rely on that first load having
 * succeeded. onDestroy drops pending messages and the static references.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.MyGoodsListAdapter;
import com.wellazo.logistics_driver.adapter.XinxinAdapter;
import com.wellazo.logistics_driver.mode.CarInfo;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.util.XListView;
import com.wellazo.logistics_driver.util.kankan.wheel.widget.WheelView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list view calls onRefresh on pull-down and onLoadMore on
 * reaching the footer.
 */
public class Myhuoyuan extends AbActivity implements XListView.IXListViewListener {
	/**
	 * Set from the share message's bundle and placed in the shared link's query string.
	 */
	private int goodsid;
	private SQLiteDatabase db;
	public static final int SHOW_SQL = 1;
	/**
	 * Message code sent after a page-1 parse succeeds; its case builds a new adapter over the
	 * current goodslist.
	 */
	public static final int goods = 2;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter simpleAdapter;
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	private GridView gridView_radio;
	private GridviewAdapter ia_radio;

	private GridView gridView_radio2;
	private GridviewAdapter ia_radio2;
	/**
	 * The filter fields cartypeid, de and carlength start empty and are sent unchanged in every
	 * list request.
	 */
	private String cartypeid = "";

	private List<GoodsInfo> goodslist;

	private List<CarInfo> carlist;
	private String city;
	private String province;
	private String de = "";
	private String carlength = "";
	/**
	 * Highest page loaded so far. A refresh resets it to 1, and load-more raises it only after a
	 * response other than "[]" arrives.
	 */
	private int page = 1;
	/**
	 * When 0, requests send an empty province; any other value sends the province field.
	 */
	private int iszhoubian = 0;

	private XListView listview_huoyuanxinxi;
	private Handler mHandler;
	private MyGoodsListAdapter mAdapter;
	XinxinAdapter xinxiAdapter;
	/**
	 * Id of the posting to delete, read from msg.obj when the delete message arrives.
	 */
	private int goodid;

	static int carlengthid;
	static int position;
	static int xingshi = 1;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private AbHttpUtil mAbHttpUtil = null;

	private SharedPreferences preferences;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Each goods message replaces the adapter, so every page-1 load rebinds the list to
	 * the newest goodslist.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case goods:
				listview_huoyuanxinxi = (XListView) findViewById(R.id.listview_huoyuanxinxi);
				// 设置刷新
				listview_huoyuanxinxi.setPullLoadEnable(true);
				mAdapter = new MyGoodsListAdapter(goodslist, Myhuoyuan.this);

				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(Myhuoyuan.this);
				// mHandler exists only after this runs. The refresh and load-more callbacks that
				// use it come from the listener set just above, which keeps the order safe.
				mHandler = new Handler();

				break;

			default:
				break;
			}
		};
	};
	private String[] provinces;
	String from_address, to_address;
	private String[] cities;
	Button xq;
	Button btn_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuoyuanxinxi);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		// The userInfo preferences supply UserID, which defaults to 0 when absent, and TrueName,
		// which defaults to an empty string, for requests and share text.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMImage image = new UMImage(Myhuoyuan.this, BitmapFactory.decodeResource(Myhuoyuan.this.getResources(),R.drawable.logo));

				// The shared link carries the user id, so a missing UserID produces a link with
				// pid=0.
				String url = "http://freight.example/home/mhlist?pid=" + preferences.getInt("UserID", 0);

				new ShareAction(Myhuoyuan.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("海量大件货源，百万大件平板车，大件物流运输用大件无忧变轻松，安全有保障。")
						.withTitle(preferences.getString("TrueName", "") + "急求车源查看就上大件无忧").withMedia(image)
						.withTargetUrl(url).setListenerList(umShareListener).open();

			}
		});

		// instance and setHandler are static so other code can reach this screen. onDestroy clears
		// them only while instance still points to this activity.
		instance = this;
		setHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// 接受消息
				switch (msg.what) {

				// The literal 392 equals MESSAGE_BIGSIZE. msg.obj must be an Integer goods id, or
				// the cast throws, and arg1 is that posting's index in goodslist.
				case 392:
					goodid = (Integer) msg.obj;
					final int p = msg.arg1;
					View bookview = getLayoutInflater().inflate(R.layout.item_delete, null);
					final Button queding = (Button) bookview.findViewById(R.id.queding);
					Button quxiao = (Button) bookview.findViewById(R.id.quxiao);

					// The dialog is created before the button listeners so both can capture it as
					// a final local and dismiss it.
					final AlertDialog dialog = new AlertDialog.Builder(Myhuoyuan.this).create();
					queding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Sends the delete request for goodid and dismisses the dialog right
							// away, without waiting for the server's answer.
							System.out.println("goodid:" + goodid);
							String url = "http://freight.example/wcf/goods/del";
							AbRequestParams params = new AbRequestParams();
							params.put("goodsid", String.valueOf(goodid));
							mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode, String content) {
									JSONObject jo;
									try {
										jo = new JSONObject(content);
										int result = jo.getInt("result");
										// A result greater than 0 counts as success. The item at
										// the index captured from arg1 is removed, and the adapter
										// is notified so the row disappears.
										if (result > 0) {
											showToast("删除成功！");

											goodslist.remove(p);
											mAdapter.notifyDataSetChanged();
										} else {
											showToast("删除失败！");
										}

									} catch (JSONException e) {

										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode, String content, Throwable error) {
									// Any delete transport failure only shows the error's message;
									// the list is left unchanged.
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
							dialog.dismiss();
						}
					});
					quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.setView(bookview, 0, 0, 0, 0);
					dialog.show();

					break;
				// 分享货源
				case MESSAGE_SHARE:

					Bundle bundle = msg.getData();

					goodsid = bundle.getInt("goodsid");

					from_address = bundle.getString("from_address");
					to_address = bundle.getString("to_address");
					Log.e("Myhuoyuan", "sssssssssssssssssss");

					UMImage image = new UMImage(Myhuoyuan.this, BitmapFactory.decodeResource(Myhuoyuan.this.getResources(),R.drawable.logo));

					String url = "http://freight.example/home/hinfo?uid=1&pid=" + goodsid;

					new ShareAction(Myhuoyuan.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
							SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
							.withText(
									preferences.getString("TrueName", "") + "正在急求" + from_address + "至" + to_address
											+ "的司机车源。海量大件货源，百万大件板车，安全有保障").withTitle(from_address + "-" + to_address)
							.withMedia(image).withTargetUrl(url).setListenerList(umShareListener).open();
					break;

				default:
					break;
				}
			}

		};

		// The first load uses page 1 and an empty province, whatever iszhoubian holds.
		getgoodsList(city, de, cartypeid, carlength, "", page);

	}

	/**
	 * Posts the filter fields, the page index and the user id, all as strings. On success it
	 * replaces goodslist and hands off to the handler's goods case.
	 */
	private void getgoodsList(String starting, String destination, String cartypeid, String carlength, String province,
			int page) {
		String url = "http://freight.example/wcf/goods/my";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", starting);
		params.put("destination", destination);
		params.put("length", carlength);
		params.put("province", province);
		params.put("CarType", cartypeid);
		params.put("page_index", String.valueOf(page));
		params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// A new list replaces the field's reference rather than filling the old one. The
				// adapter built in the goods case wraps this new list.
				goodslist = new ArrayList<GoodsInfo>();
				JSONArray ja;
				try {
					ja = new JSONArray(content);
					// Each element is copied key by key. A missing key or wrong type throws
					// JSONException, which abandons the whole page, so no goods message is sent
					// and the list is not rebuilt.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						GoodsInfo gi = new GoodsInfo();
						gi.setDestination(jo.getString("Destination"));
						gi.setDiameter(jo.getString("Diameter"));
						gi.setFaAddress(jo.getString("FaAddress"));
						gi.setFuprice(jo.getString("FuPrice"));
						gi.setFuWu(jo.getString("FuWu"));
						gi.setGoodsID(jo.getInt("GoodsID"));
						gi.setGoodsName(jo.getString("GoodsName"));
						gi.setGoodspic(jo.getString("GoodsPic"));
						gi.setGoodsPicUrl(jo.getString("GoodsPicUrl"));
						gi.setGoodsType(jo.getInt("GoodsType"));
						gi.setHeight(jo.getString("Height"));
						gi.setIsfuwu(jo.getInt("IsFuWu"));
						gi.setIshuidan(jo.getInt("IsHuiDan"));
						gi.setIsOrder(jo.getInt("IsOrder"));
						gi.setIspiao(jo.getInt("IsPiao"));
						gi.setIsprice(jo.getInt("IsPrice"));
						gi.setIsshoudan(jo.getInt("IsShouDan"));
						gi.setIsshoukuan(jo.getInt("IsShouKuan"));
						gi.setLat(jo.getString("Lat"));
						gi.setLength(jo.getString("Length"));
						gi.setLon(jo.getString("Lon"));
						gi.setLundiameter(jo.getString("LunDiameter"));
						gi.setLunHeight(jo.getString("LunHeight"));
						gi.setLunlength(jo.getString("LunLength"));
						gi.setPrice(jo.getString("Price"));
						gi.setPricetype(jo.getString("PriceType"));
						gi.setRemark(jo.getString("Remark"));
						gi.setStarting(jo.getString("Starting"));
						gi.setTiJi(jo.getString("TiJi"));
						gi.setUpdatetime(jo.getString("UpdateTime"));
						gi.setUseheight(jo.getString("UseHeight"));
						gi.setUselength(jo.getString("UseLength"));
						gi.setUserID(jo.getInt("UserID"));
						gi.setUsewidth(jo.getString("UseWidth"));
						gi.setVioceurl(jo.getString("VioceUrl"));
						gi.setWeight(jo.getString("Weight"));
						gi.setWidth(jo.getString("Width"));
						gi.setXietime(jo.getString("XieTimeStr"));
						gi.setYiPrice(jo.getString("YiPrice"));
						gi.setYouprice(jo.getString("YouPrice"));
						gi.setZhiZuo(jo.getString("ZhiZuo"));
						gi.setZhuangtime(jo.getString("ZhuangTimeStr"));

						gi.setSysTime(jo.getString("SysTime"));
						gi.setTrueName(jo.getString("TrueName"));
						gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
						gi.setGoodsNum(jo.getString("GoodsNum"));
						gi.setOrderNum(jo.getString("OrderNum"));
						gi.setCarTypeName(jo.getString("CarTypeName"));
						gi.setEndtime(jo.getString("EndTimeStr"));

						gi.setLowlenth(jo.getString("LowLenth"));
						gi.setIszheng(jo.getInt("IsZheng"));
						gi.setZhanYong(jo.getString("ZhanYong"));
						gi.setStartingInfo(jo.getString("StartingInfo"));
						gi.setStarting1(jo.getString("Starting1"));
						gi.setStartingInfo1(jo.getString("StartingInfo1"));
						gi.setDestination1(jo.getString("Destination1"));
						gi.setDestinationInfo(jo.getString("DestinationInfo"));
						gi.setDestinationInfo1(jo.getString("DestinationInfo1"));
						gi.setUsername(jo.getString("UserName"));

						goodslist.add(gi);
					}

					// Adapter creation and listener wiring happen in the handler, not here.
					handler.sendEmptyMessage(goods);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On transport failure only the error message is shown; goodslist and the adapter
				// are left as they were.
				showToast(error.getMessage());

			}

			@Override
			public void onStart() {
				// The progress dialog opened here is closed in onFinish, which runs after either
				// success or failure.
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
	 * Pending messages are removed first so no queued goods or share message touches a destroyed
	 * activity. The static handler is cleared only if no newer instance has replaced this one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
			if (setHandler != null) {
				setHandler.removeCallbacksAndMessages(null);
			}
			setHandler = null;
		}
	}

	public void onBack(View view) {
		finish();

	}

	/**
	 * 下拉刷新 listview_huoyuanxinxi
	 */
	@Override
	public void onRefresh() {
		// 刷新
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Runs 2000 ms after the pull. It clears and redraws the old list, resets page to
				// 1, reloads with or without province according to iszhoubian, then calls onLoad
				// right away. So the header stops before the new data arrive.
				goodslist.clear();// 先清空再刷新
				mAdapter.notifyDataSetChanged();
				page = 1;
				// 从网站获取数据
				if (iszhoubian == 0) {
					getgoodsList(city, de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
				onLoad();// 加载方法
			}
		}, 2000);// 刷新时间
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// 加载更多
		mHandler.postDelayed(new Runnable() {
			// Runs 2000 ms after the footer is reached. It requests page+1 with the same filters
			// as refresh; for example, after page 1 it asks for page_index 2.
			@Override
			public void run() {
				String url = "http://freight.example/wcf/goods/my";
				AbRequestParams params = new AbRequestParams();
				params.put("starting", city);
				params.put("destination", de);
				params.put("length", carlength);
				if (iszhoubian == 0) {
					params.put("province", "");
				} else {
					params.put("province", province);
				}
				params.put("CarType", cartypeid);
				params.put("page_index", String.valueOf(page + 1));
				params.put("userid", String.valueOf(preferences.getInt("UserID", 0)));
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {

						// Only the exact text "[]" counts as the end. In that case page stays
						// unchanged, so the next load-more asks for the same index again.
						if (content.equals("[]")) {
							showToast("没有更多的数据了");
						} else {

							JSONArray ja;
							try {
								ja = new JSONArray(content);
								// page is raised before the items are parsed. If an element fails,
								// the page still counts as loaded, and the items already added
								// stay in the list.
								page++;
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									GoodsInfo gi = new GoodsInfo();
									gi.setDestination(jo.getString("Destination"));
									gi.setDiameter(jo.getString("Diameter"));
									gi.setFaAddress(jo.getString("FaAddress"));
									gi.setFuprice(jo.getString("FuPrice"));
									gi.setFuWu(jo.getString("FuWu"));
									gi.setGoodsID(jo.getInt("GoodsID"));
									gi.setGoodsName(jo.getString("GoodsName"));
									gi.setGoodspic(jo.getString("GoodsPic"));
									gi.setGoodsPicUrl(jo.getString("GoodsPicUrl"));
									gi.setGoodsType(jo.getInt("GoodsType"));
									gi.setHeight(jo.getString("Height"));
									gi.setIsfuwu(jo.getInt("IsFuWu"));
									gi.setIshuidan(jo.getInt("IsHuiDan"));
									gi.setIsOrder(jo.getInt("IsOrder"));
									gi.setIspiao(jo.getInt("IsPiao"));
									gi.setIsprice(jo.getInt("IsPrice"));
									gi.setIsshoudan(jo.getInt("IsShouDan"));
									gi.setIsshoukuan(jo.getInt("IsShouKuan"));
									gi.setLat(jo.getString("Lat"));
									gi.setLength(jo.getString("Length"));
									gi.setLon(jo.getString("Lon"));
									gi.setLundiameter(jo.getString("LunDiameter"));
									gi.setLunHeight(jo.getString("LunHeight"));
									gi.setLunlength(jo.getString("LunLength"));
									gi.setPrice(jo.getString("Price"));
									gi.setPricetype(jo.getString("PriceType"));
									gi.setRemark(jo.getString("Remark"));
									gi.setStarting(jo.getString("Starting"));
									gi.setTiJi(jo.getString("TiJi"));
									gi.setUpdatetime(jo.getString("UpdateTime"));
									gi.setUseheight(jo.getString("UseHeight"));
									gi.setUselength(jo.getString("UseLength"));
									gi.setUserID(jo.getInt("UserID"));
									gi.setUsewidth(jo.getString("UseWidth"));
									gi.setVioceurl(jo.getString("VioceUrl"));
									gi.setWeight(jo.getString("Weight"));
									gi.setWidth(jo.getString("Width"));
									gi.setXietime(jo.getString("XieTimeStr"));
									gi.setYiPrice(jo.getString("YiPrice"));
									gi.setYouprice(jo.getString("YouPrice"));
									gi.setZhiZuo(jo.getString("ZhiZuo"));
									gi.setZhuangtime(jo.getString("ZhuangTimeStr"));

									gi.setSysTime(jo.getString("SysTime"));
									gi.setTrueName(jo.getString("TrueName"));
									gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
									gi.setGoodsNum(jo.getString("GoodsNum"));
									gi.setOrderNum(jo.getString("OrderNum"));
									gi.setCarTypeName(jo.getString("CarTypeName"));
									gi.setEndtime(jo.getString("EndTimeStr"));

									gi.setLowlenth(jo.getString("LowLenth"));
									gi.setIszheng(jo.getInt("IsZheng"));
									gi.setZhanYong(jo.getString("ZhanYong"));
									gi.setStartingInfo(jo.getString("StartingInfo"));
									gi.setStarting1(jo.getString("Starting1"));
									gi.setStartingInfo1(jo.getString("StartingInfo1"));
									gi.setDestination1(jo.getString("Destination1"));
									gi.setDestinationInfo(jo.getString("DestinationInfo"));
									gi.setDestinationInfo1(jo.getString("DestinationInfo1"));
									gi.setUsername(jo.getString("UserName"));

									// Appends to the list the current adapter wraps, so
									// notifyDataSetChanged below shows the new rows.
									goodslist.add(gi);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Runs on both the empty and the parsed branch, so the footer's loading
						// state always ends after a successful response.
						mAdapter.notifyDataSetChanged();
						onLoad();// 加载方法
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
						// Failure also calls onLoad so the footer does not stay in its loading
						// state.
						onLoad();// 加载方法
					}

				});
			}
		}, 2000);// 加载时间
	}

	/**
	 * Stops both the header and footer indicators and stamps the header with the current time in
	 * the device's locale format.
	 */
	private void onLoad() {
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Public and static so outside code can post delete or share messages. It is null before
	 * onCreate runs and after this instance is destroyed.
	 */
	public static Handler setHandler;
	/**
	 * Same value as the literal matched by the delete case in setHandler.
	 */
	private static final int MESSAGE_BIGSIZE = 392;
	/**
	 * Message code for sharing a single posting; its bundle supplies the id and both addresses.
	 */
	private static final int MESSAGE_SHARE = 6273;

	public static Myhuoyuan instance;
	public static List<CarStyle> carlengthlist;
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;

	/**
	 * 分享接口
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			Toast.makeText(Myhuoyuan.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Myhuoyuan.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Myhuoyuan.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
}
