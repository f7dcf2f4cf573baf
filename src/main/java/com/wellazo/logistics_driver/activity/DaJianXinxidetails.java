/*
 * Shows one large-cargo listing, handed in as a GoodsInfo, and lets the signed-in driver contact
 * the shipper, file a complaint, send a quote with an optional guarantee amount, or pay a deposit
 * from a wallet balance. onCreate starts two POSTs for the current user. The wallet reply fills
 * the balance field. The profile reply fills CardNo, TrueName and state, then posts message 1 to
 * the handler, which sets up the contact row. The deposit flow runs in order: an amount dialog
 * checks the balance, then initPopupWindow checks the pay password, then the payment request goes
 * out. The public static instance and setHandler are set in onCreate and cleared in onDestroy.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;
import com.wellazo.logistics_driver.mode.GoodsInfo;
import com.wellazo.logistics_driver.util.MyDialog;
import com.wellazo.logistics_driver.util.OnPasswordInputFinish;
import com.wellazo.logistics_driver.util.PasswordView;
import com.wellazo.logistics_driver.util.Utils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 大件信息详情
 *
 */
public class DaJianXinxidetails extends AbActivity {

	/**
	 * Verification state from the profile reply's "State". The contact handler treats 0 as not yet
	 * reviewed and shows the phone only for any other value.
	 */
	int state;
	/**
	 * Wallet balance from the "result" field of the balance reply. It stays 0.0 until that reply
	 * is parsed, so a deposit of 20 entered before then gives 0.0 < 20 and leads to the recharge
	 * screen.
	 */
	double results;
	private ToggleButton down;
	private TextView edtype_chang;
	private TextView edtype_chang_luntai;
	private TextView edtype_changpu;
	private TextView edtype_gao_luntai;
	private TextView edtype_diban;
	private TextView edtype_gao;
	/**
	 * Shipper's user id from the listing, sent as "touserid" when a deposit is paid.
	 */
	private int ToUserID;

	private TextView chengjiaocount;
	private String huidan;
	private String daili_huidan;
	private String daishoudaikuan;
	private String fapiao;
	private String isprice;
	private RadioGroup rg_bzj;
	private RadioButton radio_baozhengjin;
	private RadioButton radio_nobaozhengjin;
	/**
	 * Chosen guarantee amount as text, taken from the grid entry or typed into the custom-amount
	 * dialog. It is reset to "" when "no guarantee" is picked and is sent as "danbao" with a
	 * quote.
	 */
	private String baozhengjin;
	private ToggleButton down2;
	private ToggleButton down3;
	private EditText et_suggsetion;
	private PopupWindow popupwindow;
	private String iszheng;
	private TextView techufuwu_text;
	private TextView fukuanfangshi_text;
	/**
	 * Password popup built by initPopupWindow. It is separate from popupwindow, which holds the
	 * complaint form. It is dismissed by a MESSAGE_DACANCLE message or after a successful payment.
	 */
	PopupWindow popupWindow;
	private EditText et_otherprice;
	private TextView daishoudaikuan_text;
	private TextView fapiao_text;
	LinearLayout call;
	String CardNo;
	String TrueName;
	private Button yuyinliuyan;
	// 定金
	private Button dingjin;
	private Vibrator vibrator;
	// 支付金额
	private String mon;
	/**
	 * Message codes that setHandler recognises; any other value is ignored.
	 */
	private static final int MESSAGE_DACANCLE = 0x00010012;
	private static final int MESSAGE_DAPASSWORD = 0x00010013;
	/**
	 * Public and static, so code without a reference to this activity can post to it. onCreate
	 * replaces it on every start, and onDestroy clears it only while this activity is still the
	 * registered instance.
	 */
	public static Handler setHandler;
	public static DaJianXinxidetails instance;
	// 投诉
	Button btn_tousu;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the complaint popup and its
	 * controls.
	 */
	int displayWidth;
	int displayHeight;
	public static String mUploadPhotoPath = null;
	private ImageView head_pic;
	private Button tijiaobaojia;
	private EditText et_baojia;
	private EditText et_baojiaremark;
	private GridviewAdapter ia_radio;
	/**
	 * Parallel arrays filled by getbaozhengjin from the same list, so index i in each refers to
	 * the same entry.
	 */
	private String[] typetext;
	private int[] typeid;
	private GridView gridView_radio;
	/**
	 * Rebuilt from scratch on every guarantee-options reply, so entries from an earlier load never
	 * stay behind.
	 */
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;
	private SQLiteOpenHelper helper;
	private TextView radio_zhengche;
	private TextView radio_zhengchepu;
	private TextView ed_yixiangjiage;
	private TextView tv_baozhengjin;
	/**
	 * 1 while the guarantee radio button is checked, 0 otherwise. It is sent as "isdanbao" and
	 * decides whether an empty amount blocks the quote.
	 */
	private int isbaozhengjin = 0;
	private ImageView goods_picture;
	private TextView chezhu_jingjia;
	private FinalBitmap fb;
	private Button baojiaBtn;
	private String UserName;
	private Button callBtn;
	private Button download;
	private TextView xiazaiwenjian;
	private TextView edxianjin;
	private TextView edyouka;
	private TextView edzhan_chang;
	private TextView fabutime;
	private TextView edzhan_length;
	private TextView tel;
	private String cartype;
	private String otherprice;
	private TextView end_address;
	private TextView start_address;
	private TextView edhuowujiazhi;
	private TextView tv_cartypepu;
	private TextView edchang;
	private TextView edkuan;
	private TextView edgao;
	private TextView edtiji;
	private TextView edzhijing;
	private TextView edtime;
	private TextView edzhongliang;
	private TextView edzhizuo;
	private TextView edzhan_lengthpu;
	private TextView edxiehuo_time;
	private TextView edjiezhi_times;
	private TextView tv_cartype;
	private TextView edtype_kuan;
	private TextView goodsname;
	private TextView tv_name;
	private TextView fahuocount;
	private TextView huoyuanremarks;
	private TextView huidan_text;
	private TextView daili_huidan_text;
	private Button reset;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	public static final int SHOW_RESPONSE = 0;
	/**
	 * Same value as the case the handler below acts on; the profile requests post this code to
	 * trigger the contact-row setup.
	 */
	public static final int SHOW_SQL = 1;
	protected static final String TAG = "DaJianXinxidetails";
	/**
	 * Handles message 1 once the profile fields are filled. It picks one of three contact-row
	 * behaviours: profile incomplete, profile not yet reviewed (state 0), or reviewed, which shows
	 * the shipper number and dials it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Blank CardNo or TrueName, either empty or the literal text "null", counts as an
				// incomplete profile. The phone stays hidden, and a tap offers to open the
				// profile-completion screen.
				if (TrueName.equals("null") || TrueName.equals("")
						|| CardNo.equals("null") || CardNo.equals("")) {
					tel.setText("点击查看");
					tel.setTextColor(Color.RED);
					call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							View dingjin = getLayoutInflater().inflate(
									R.layout.activity_tishi, null);
							TextView texts = (TextView) dingjin
									.findViewById(R.id.texts);
							texts.setText("资料尚未完善，请前往认证");
							// Custom dialog built around the inflated prompt layout; both of its
							// buttons cancel it, and the confirm button first opens the profile
							// screen.
							final MyDialog builder = new MyDialog(
									DaJianXinxidetails.this, 0, 0, dingjin,
									R.style.dialog);
							TextView btn_cancle = (TextView) dingjin
									.findViewById(R.id.btn_cancle);
							btn_cancle.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									builder.cancel();

								}
							});
							TextView btn_sure = (TextView) dingjin
									.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											getApplicationContext(),
											GWanShanZiLiaoActivity.class);
									startActivity(intent);
									builder.cancel();

								}
							});
							// Not cancelable, so the dialog closes only through one of its two
							// buttons.
							builder.setCancelable(false);
							builder.show();

						}
					});
				} else {
					// Profile fields are present but the account is not reviewed yet. The dialog
					// is the same as above with a different prompt, and it leads to the same
					// profile screen.
					if (state == 0) {
						tel.setText("点击查看");
						tel.setTextColor(Color.RED);
						call.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								View dingjin = getLayoutInflater().inflate(
										R.layout.activity_tishi, null);
								TextView texts = (TextView) dingjin
										.findViewById(R.id.texts);
								texts.setText("资料尚未审核，是否立即认证？");
								final MyDialog builder = new MyDialog(
										DaJianXinxidetails.this, 0, 0,
										dingjin, R.style.dialog);
								TextView btn_cancle = (TextView) dingjin
										.findViewById(R.id.btn_cancle);
								btn_cancle
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												builder.cancel();

											}
										});
								TextView btn_sure = (TextView) dingjin
										.findViewById(R.id.btn_sure);
								btn_sure.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(
												getApplicationContext(),
												GWanShanZiLiaoActivity.class);
										startActivity(intent);
										builder.cancel();

									}
								});
								builder.setCancelable(false);
								builder.show();

							}
						});
					} else {
						// Reviewed account: the listing's user name is shown and used as the phone
						// number for the call.
						tel.setText(UserName);
						tel.setTextColor(Color.parseColor("#4b4b4b"));
						call.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								View callphone = getLayoutInflater().inflate(
										R.layout.activity_phoneorder, null);
								TextView userphone = (TextView) callphone
										.findViewById(R.id.userphone);
								userphone.setText(UserName);

								AlertDialog builders = new AlertDialog.Builder(
										DaJianXinxidetails.this)
										.setPositiveButton(
												"拨打",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														// Builds a call intent whose data is "tel:" followed
														// by UserName, then passes it to Utils.call rather
														// than starting it here.
														Intent phoneIntent = new Intent(
																"android.intent.action.CALL",
																Uri.parse("tel:"
																		+ UserName));
														Utils.call(DaJianXinxidetails.this, phoneIntent);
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
								// Adds the custom view with zero padding on all sides so the
								// layout fills the alert body.
								builders.setView(callphone, 0, 0, 0, 0);
								builders.show();
							}
						});
					}
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dajiandetails);
		instance = this;
		// Created again on every onCreate, so it always refers to the newest instance's popup and
		// context.
		setHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_DACANCLE:
					Log.e(TAG, "MESSAGE_CANCLE");
					// Closes the password popup; its dismiss listener then sets the window alpha
					// back to 1.
					popupWindow.dismiss();
					break;
				// Opens the pay-password screen when another part of the app posts this code.
				case MESSAGE_DAPASSWORD: {
					Intent intent = new Intent(getApplicationContext(),
							ZhifuSmsActivity.class);
					startActivity(intent);
					break;
				}
				default:
					break;
				}
			}

		};

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Prints the stored user id; it is 0 when "userInfo" has no "UserID" entry.
		System.out.println(preferences.getInt("UserID", 0));
		fb = FinalBitmap.create(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		// Balance request for the current user; only "result" is read, as a double, into results.
		String wallet_url = "http://logistics.example/wcf/card/moy";
		AbRequestParams wallet_params = new AbRequestParams();
		wallet_params.put("userid",
				preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(wallet_url, wallet_params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							results = jo.getDouble("result");
							Log.e(TAG, "result:" + results);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed request shows only the error message; results keeps its
						// previous value.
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
		tel = (TextView) findViewById(R.id.tel);
		call = (LinearLayout) findViewById(R.id.call);

		// Profile request for the current user. After parsing, it posts SHOW_SQL so the handler
		// can build the contact row from CardNo, TrueName and state.
		String user_url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params1 = new AbRequestParams();
		params1.put("Userid",
				preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(user_url, params1,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							CardNo = jo.getString("CardNo");
							TrueName = jo.getString("TrueName");
							state = jo.getInt("State");
							Log.e(TAG, "CardNo:" + CardNo);
							Log.e(TAG, "TrueName:" + TrueName);
							// Sent only when all three fields parse; a JSONException skips it, so
							// the row keeps its layout defaults.
							handler.sendEmptyMessage(SHOW_SQL);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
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

		Intent intent = getIntent();
		// Precondition: the launching intent must carry a GoodsInfo under the "goods" extra,
		// because its type and fields are read right away.
		final GoodsInfo goodsInfo = (GoodsInfo) intent.getSerializableExtra("goods");
		Bundle bundle = getIntent().getExtras();
		final int goodstype = goodsInfo.getGoodsType();
		start_address = (TextView) findViewById(R.id.start_address);
		// The detail text is appended only when it is non-null, non-empty and not the text "null".
		// For example, "A" with detail "B" shows "A B", while detail "null" shows just "A".
		if (goodsInfo.getStartingInfo() != null
				&& goodsInfo.getStartingInfo().length() > 0
				&& !goodsInfo.getStartingInfo().equals("null")) {
			start_address.setText(goodsInfo.getStarting() + " "
					+ goodsInfo.getStartingInfo());
		} else {
			start_address.setText(goodsInfo.getStarting());
		}
		end_address = (TextView) findViewById(R.id.end_address);
		if (goodsInfo.getDestinationInfo() != null
				&& goodsInfo.getDestinationInfo().length() > 0
				&& !goodsInfo.getDestinationInfo().equals("null")) {
			end_address.setText(goodsInfo.getDestination() + " "
					+ goodsInfo.getDestinationInfo());
		} else {
			end_address.setText(goodsInfo.getDestination());
		}
		ToUserID = goodsInfo.getUserID();

		edtime = (TextView) findViewById(R.id.start_time);
		edtime.setText(goodsInfo.getZhuangtime());

		edxiehuo_time = (TextView) findViewById(R.id.edxiehuo_time);
		edxiehuo_time.setText(goodsInfo.getXietime());

		edjiezhi_times = (TextView) findViewById(R.id.edjiezhi_times);
		edjiezhi_times.setText(goodsInfo.getEndtime());

		huoyuanremarks = (TextView) findViewById(R.id.huoyuanremarks);
		huoyuanremarks.setText(goodsInfo.getRemark());
		et_baojia = (EditText) findViewById(R.id.et_baojia);
		et_baojiaremark = (EditText) findViewById(R.id.et_baojiaremark);

		final String zhongliang = goodsInfo.getWeight();
		String goodstitle = goodsInfo.getGoodsName();
		String length = goodsInfo.getLength();
		String danwei = goodsInfo.getTiJi();
		String width = goodsInfo.getWidth();
		String height = goodsInfo.getHeight();
		String zhijing = goodsInfo.getDiameter();
		String zhizuo = goodsInfo.getZhiZuo();
		final int userid = goodsInfo.getUserID();
		// A car-type name of "null" becomes an empty string so no placeholder text reaches the
		// screen.
		if (goodsInfo.getCarTypeName().equals("null")) {
			cartype = "";
		} else {
			cartype = goodsInfo.getCarTypeName();
		}
		String type_chang = goodsInfo.getUselength();
		String type_gao = goodsInfo.getUseheight();
		String type_kuan = goodsInfo.getUsewidth();
		String type_diban = goodsInfo.getLowlenth();
		String type_gao_luntai = goodsInfo.getLunHeight();
		String type_chang_luntai = goodsInfo.getLundiameter();
		String yixiangjiage = goodsInfo.getYiPrice();
		String xianjin = goodsInfo.getFuprice();
		String youka = goodsInfo.getYouprice();
		String fukuanfangshi = goodsInfo.getPricetype();
		String huowujiazhi = goodsInfo.getPrice();
		final String image_picture = goodsInfo.getGoodsPicUrl();
		String zhanlength = goodsInfo.getZhanYong();

		UserName = goodsInfo.getUsername();

		// Numeric flags become display labels here: code 1 and code 2 each get a quote-method
		// label, and any other code gets the "no" label.
		isprice = "";
		if (goodsInfo.getIsprice() == 1) {
			isprice = "短信报价";
		} else if (goodsInfo.getIsprice() == 2) {
			isprice = "电话报价";
		} else {
			isprice = "否";
		}
		fapiao = "";
		// For each of these flags only the value 1 means yes; 0, a negative number or any other
		// code shows the "no" label.
		if (goodsInfo.getIspiao() == 1) {
			fapiao = "是";
		} else {
			fapiao = "否";
		}

		huidan = "";
		if (goodsInfo.getIshuidan() == 1) {
			huidan = "是";
		} else {
			huidan = "否";
		}
		daili_huidan = "";
		if (goodsInfo.getIsshoudan() == 1) {
			daili_huidan = "是";
		} else {
			daili_huidan = "否";
		}
		daishoudaikuan = "";
		if (goodsInfo.getIsshoukuan() == 1) {
			daishoudaikuan = "是";
		} else {
			daishoudaikuan = "否";
		}
		iszheng = "";
		if (goodsInfo.getIszheng() == 1) {
			iszheng = "整车";
		} else {
			iszheng = "拼车";
		}

		btn_tousu = (Button) findViewById(R.id.btn_tousu);
		// Opens the complaint popup. All sizes are fractions of the screen, with +0.5 to round to
		// the nearest pixel. On a 1080x1920 screen the text box is 864 high, each button is
		// 270x134 at 960 from the top, the side margins are 108, and the popup is 864x1344.
		btn_tousu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = LayoutInflater.from(DaJianXinxidetails.this)
						.inflate(R.layout.activity_complaint, null);
				Log.e(TAG,
						"(int) (Constant.displayWidth * 0.7f + 0.5f):"
								+ (int) (displayWidth * 0.7f + 0.5f));
				EditText et_suggsetion1 = (EditText) view
						.findViewById(R.id.et_suggsetion);
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (displayHeight * 0.45f + 0.5f));
				// Keeps the text box centred horizontally within the popup's RelativeLayout.
				para.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				et_suggsetion1.setLayoutParams(para);

				Button btn_add = (Button) view.findViewById(R.id.btn_add);
				RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(
						(int) (displayWidth * 0.25f + 0.5f),
						(int) (displayHeight * 0.07f + 0.5f));
				para1.topMargin = (int) (displayHeight * 0.5f + 0.5f);
				para1.leftMargin = (int) (displayWidth * 0.1 + 0.5);
				btn_add.setLayoutParams(para1);

				Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
				RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(
						(int) (displayWidth * 0.25f + 0.5f),
						(int) (displayHeight * 0.07f + 0.5f));
				para3.topMargin = (int) (displayHeight * 0.5f + 0.5f);
				// Puts cancel on the right edge, mirroring the submit button's left margin.
				para3.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				para3.rightMargin = (int) (displayWidth * 0.1 + 0.5);
				btn_cancle.setLayoutParams(para3);

				// The last argument makes the popup focusable so its EditText can take keyboard
				// input.
				popupwindow = new PopupWindow(view,
						(int) (displayWidth * 0.8f + 0.5f),
						(int) (displayHeight * 0.7f + 0.5f), true);
				popupwindow.showAtLocation(btn_tousu, Gravity.CENTER, 0, 0);
				// Points the field at the same EditText as et_suggsetion1; the submit listener
				// reads the text through this field.
				et_suggsetion = (EditText) view.findViewById(R.id.et_suggsetion);

				btn_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String suggsetion = et_suggsetion.getText().toString();
						if (suggsetion == null || suggsetion.equals("")) {
							showToast("请输入投诉内容");
						} else {
							// Sends the goods id as "objid", together with both user ids and the
							// text. A result above 0 closes the popup; any other value keeps it
							// open so the user can try again.
							String url = "http://logistics.example/wcf/com/new";
							AbRequestParams params = new AbRequestParams();
							params.put("objid", goodsInfo.getGoodsID()+ "");
							params.put("userid", preferences.getInt("UserID", 0) + "");
							params.put("touserid", goodsInfo.getUserID() + "");
							params.put("comment", suggsetion);
							mAbHttpUtil.post(url, params,
									new AbStringHttpResponseListener() {
										@Override
										public void onSuccess(int statusCode,
												String content) {
											try {
												JSONObject jo = new JSONObject(
														content);
												int result = jo.getInt("result");
												if (result > 0) {
													showToast("投诉成功");
													popupwindow.dismiss();
												} else {
													showToast("投诉失败");
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(int statusCode,
												String content, Throwable error) {
											showToast(error.getMessage());
											super.onFailure(statusCode, content,
													error);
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
				});
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupwindow.dismiss();

					}
				});

			}
		});

		edhuowujiazhi = (TextView) findViewById(R.id.edhuowujiazhi);
		// The currency suffix is appended unconditionally, so an empty value shows only the
		// suffix.
		edhuowujiazhi.setText(huowujiazhi + "元");
		edchang = (TextView) findViewById(R.id.edchang);
		edchang.setText(length);
		edkuan = (TextView) findViewById(R.id.edkuan);
		edkuan.setText(width);
		edgao = (TextView) findViewById(R.id.edgao);
		edgao.setText(height);
		edzhijing = (TextView) findViewById(R.id.edzhijing);
		// Diameter and support rows are shown only when their value is non-empty; otherwise they
		// keep the visibility set in the layout.
		if (zhijing != null && zhijing.length() > 0) {
			edzhijing.setVisibility(View.VISIBLE);
			edzhijing.setText("直径" + zhijing + "米");
		}
		edzhongliang = (TextView) findViewById(R.id.edzhongliang);
		edzhongliang.setText(zhongliang);
		edzhizuo = (TextView) findViewById(R.id.edzhizuo);
		if (zhizuo != null && zhizuo.length() > 0) {
			edzhizuo.setVisibility(View.VISIBLE);
			edzhizuo.setText("支座" + zhizuo + "米");
		}
		goods_picture = (ImageView) findViewById(R.id.image_picture);
		// FinalBitmap loads the image by URL into the thumbnail; the enlarge dialog below loads
		// the same URL again into its own view.
		fb.display(goods_picture, image_picture);
		goods_picture.setClickable(true);
		goods_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens an untitled dialog with the same image, sized to 90% of the screen width
				// and 50% of its height; on 1080x1920 that is 972x960.
				final Dialog dialog = new Dialog(DaJianXinxidetails.this);
				Window dialogWindow = dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.item_scaleimg);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidthDip = dm.widthPixels;
				int screenHeightDip = dm.heightPixels;
				lp.height = (int) (screenHeightDip * 0.5);
				lp.width = (int) (screenWidthDip * 0.9);
				dialogWindow.setAttributes(lp);

				ImageView siv = (ImageView) dialog.findViewById(R.id.siv);
				fb.display(siv, image_picture);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		LinearLayout ll_dajiancar = (LinearLayout) findViewById(R.id.ll_dajiancar);
		LinearLayout ll_cartypepu = (LinearLayout) findViewById(R.id.ll_cartypepu);
		// Goods types 1 and 3 show the plain car-type block. Every other type shows the
		// large-cargo vehicle block, so only one of the two is visible.
		if (goodstype == 1 || goodstype == 3) {
			ll_dajiancar.setVisibility(View.GONE);
			ll_cartypepu.setVisibility(View.VISIBLE);
		} else {
			ll_dajiancar.setVisibility(View.VISIBLE);
			ll_cartypepu.setVisibility(View.GONE);
		}

		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		tv_cartype.setText(cartype);

		edtype_chang = (TextView) findViewById(R.id.edtype_chang);
		edtype_chang.setText(type_chang);

		edtype_changpu = (TextView) findViewById(R.id.edtype_changpu);
		// The same length goes into both blocks, so it shows whichever block the goods type made
		// visible.
		edtype_changpu.setText(type_chang);

		edtype_gao = (TextView) findViewById(R.id.edtype_gao);
		if (type_gao != null && type_gao.length() > 0) {
			edtype_gao.setVisibility(View.VISIBLE);
			edtype_gao.setText("车高" + type_gao);
		}

		LinearLayout ll_diban = (LinearLayout) findViewById(R.id.ll_diban);
		LinearLayout ll_luntaigao = (LinearLayout) findViewById(R.id.ll_luntaigao);
		LinearLayout ll_luntaizhijing = (LinearLayout) findViewById(R.id.ll_luntaizhijing);
		LinearLayout ll_zhanchang = (LinearLayout) findViewById(R.id.ll_zhanchang);
		edzhan_chang = (TextView) findViewById(R.id.edzhan_chang);
		// Each optional row appears only when its value is non-null, non-empty and not the text
		// "null"; otherwise its container keeps the layout's visibility.
		if (zhanlength != null && zhanlength.length() > 0 && !zhanlength.equals("null")) {
			ll_zhanchang.setVisibility(View.VISIBLE);
			edzhan_chang.setText(zhanlength);
		}
		edtype_chang_luntai = (TextView) findViewById(R.id.edtype_chang_luntai);
		if (type_chang_luntai != null && type_chang_luntai.length() > 0 && !type_chang_luntai.equals("null")) {
			ll_luntaizhijing.setVisibility(View.VISIBLE);
			edtype_chang_luntai.setText("轮胎内承载直径" + type_chang_luntai + "米");
		}

		edtype_gao_luntai = (TextView) findViewById(R.id.edtype_gao_luntai);
		if (type_gao_luntai != null && type_gao_luntai.length() > 0 && !type_gao_luntai.equals("null")) {
			ll_luntaigao.setVisibility(View.VISIBLE);
			edtype_gao_luntai.setText("轮胎上承载高" + type_gao_luntai + "米");
		}

		edtype_diban = (TextView) findViewById(R.id.edtype_diban);
		if (type_diban != null && type_diban.length() > 0 && !type_diban.equals("null")) {
			ll_diban.setVisibility(View.VISIBLE);
			edtype_diban.setText("需要低板长度" + type_diban + "米");
		}

		ed_yixiangjiage = (TextView) findViewById(R.id.ed_yixiangjiage);
		ed_yixiangjiage.setText(yixiangjiage + "元");

		edxianjin = (TextView) findViewById(R.id.edxianjin);
		edxianjin.setText(xianjin);

		edyouka = (TextView) findViewById(R.id.edyouka);
		edyouka.setText(youka);

		fapiao_text = (TextView) findViewById(R.id.fapiao_text);
		fapiao_text.setText(fapiao);

		huidan_text = (TextView) findViewById(R.id.huidan_text);
		huidan_text.setText(huidan);

		daili_huidan_text = (TextView) findViewById(R.id.daili_huidan_text);
		daili_huidan_text.setText(daili_huidan);

		daishoudaikuan_text = (TextView) findViewById(R.id.daishoudaikuan_text);
		daishoudaikuan_text.setText(daishoudaikuan);

		fukuanfangshi_text = (TextView) findViewById(R.id.fukuanfangshi_text);
		// Payment-type codes "0", "1" and "2" each map to a label. Any other value leaves the
		// layout's text unchanged.
		if (fukuanfangshi.equals("0")) {
			fukuanfangshi_text.setText("现付");
		} else if (fukuanfangshi.equals("1")) {
			fukuanfangshi_text.setText("到付");
		} else if (fukuanfangshi.equals("2")) {
			fukuanfangshi_text.setText("在线支付");
		}

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(Utils.setText(goodsInfo.getTrueName()));

		Log.e(TAG, "userid---:" + goodsInfo.getUserID());
		Log.e(TAG, "goodid---:" + goodsInfo.getGoodsID());
		fahuocount = (TextView) findViewById(R.id.fahuocount);
		fahuocount.setText(goodsInfo.getGoodsNum());

		chengjiaocount = (TextView) findViewById(R.id.chengjiaocount);
		chengjiaocount.setText(goodsInfo.getOrderNum());

		head_pic = (ImageView) findViewById(R.id.head_pic);
		fb.display(head_pic, goodsInfo.getHeadPicUrl());

		// One-way expand: tapping shows the extra details and hides the trigger, and nothing here
		// collapses them again.
		final LinearLayout moreinfo = (LinearLayout) findViewById(R.id.moreinfo);
		final LinearLayout ll_moreinfo = (LinearLayout) findViewById(R.id.ll_moreinfo);
		moreinfo.setClickable(true);
		moreinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_moreinfo.setVisibility(View.VISIBLE);
				moreinfo.setVisibility(View.GONE);

			}
		});

		tv_baozhengjin = (TextView) findViewById(R.id.tv_baozhengjin);
		final LinearLayout ll_baozhengjin = (LinearLayout) findViewById(R.id.ll_baozhengjin);
		rg_bzj = (RadioGroup) findViewById(R.id.rg_bzj);
		radio_baozhengjin = (RadioButton) findViewById(R.id.radio_baozhengjin);
		radio_nobaozhengjin = (RadioButton) findViewById(R.id.radio_nobaozhengjin);
		// Picking the guarantee option restyles both buttons, sets the flag, shows the amount area
		// and reloads the options every time. Picking "none" clears the flag, the amount and its
		// label.
		rg_bzj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_baozhengjin.getId()) {
					radio_baozhengjin
							.setBackgroundResource(R.drawable.button_background3);
					radio_baozhengjin.setTextColor(Color.WHITE);
					radio_nobaozhengjin
							.setBackgroundResource(R.drawable.boder2);
					radio_nobaozhengjin.setTextColor(Color
							.parseColor("#2fca6e"));
					isbaozhengjin = 1;
					ll_baozhengjin.setVisibility(View.VISIBLE);
					getbaozhengjin();
				} else if (checkedId == radio_nobaozhengjin.getId()) {
					radio_nobaozhengjin
							.setBackgroundResource(R.drawable.button_background2);
					radio_nobaozhengjin.setTextColor(Color.WHITE);
					radio_baozhengjin.setBackgroundResource(R.drawable.boder3);
					radio_baozhengjin.setTextColor(Color
							.parseColor("#2fca6e"));
					isbaozhengjin = 0;
					ll_baozhengjin.setVisibility(View.GONE);
					baozhengjin = "";
					tv_baozhengjin.setText("");
				}
			}

		});

		baojiaBtn = (Button) findViewById(R.id.baojiaBtn);
		// Checks run in order: a price must be entered, the listing must not belong to the current
		// user, and if a guarantee is on, an amount must be chosen. Only then is the quote posted.
		baojiaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (et_baojia.getText().toString().equals("")) {
					showToast("请填写报价！");
				} else if (userid == preferences.getInt("UserID", 0)) {
					showToast("不能对自己的货物进行报价");
				} else if (isbaozhengjin == 1 && (baozhengjin == null || baozhengjin.equals(""))) {
					showToast("请选择保证金金额");
				} else {
					String url = "http://logistics.example/wcf/order/new";
					AbRequestParams params = new AbRequestParams();
					params.put("goodsid", goodsInfo.getGoodsID() + "");
					params.put("userid", preferences.getInt("UserID", 0) + "");
					params.put("price", et_baojia.getText().toString());
					// The flag and amount go out together; with no guarantee the amount is the
					// empty string set when "none" was picked.
					params.put("isdanbao", isbaozhengjin + "");
					params.put("danbao", baozhengjin);
					params.put("remark", et_baojiaremark.getText().toString());
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {
								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject jo = new JSONObject(content);
										int result = jo.getInt("result");
										// On a result above 0 the activity closes; otherwise it
										// stays open with the entered values so the quote can be
										// sent again.
										if (result > 0) {
											showToast("报价成功！");
											finish();
										} else {
											showToast("报价失败！");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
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
		});

		dingjin = (Button) findViewById(R.id.dingjin);
		// Deposit flow: the dialog's amount is parsed as a double, and text that does not parse
		// shows a prompt and keeps the dialog open. With a balance of 50.0, entering 80 opens the
		// recharge screen, while entering 30 opens the password popup.
		dingjin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View pay = getLayoutInflater().inflate(R.layout.activity_pay,
						null);
				 final EditText edit = (EditText)pay.findViewById(R.id.edit);
				final MyDialog builder = new MyDialog(DaJianXinxidetails.this,
						0, 0, pay, R.style.dialog);

				TextView btn_cancle = (TextView) pay
						.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						builder.cancel();

					}
				});
				TextView btn_sure = (TextView) pay.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mon = edit.getText().toString();
						double amount;
						try {
							amount = Double.valueOf(mon);
						} catch (NumberFormatException e) {
							showToast("请输入金额");
							return;
						}
						// 余额不足时跳转充值，否则输入支付密码
						if (results < amount) {
							Intent intent = new Intent(
									getApplicationContext(),
									ZhanghuChongzhiActivity.class);
							startActivity(intent);
							builder.cancel();
						} else {
							// Toggles the soft keyboard before the password popup takes the bottom
							// of the screen.
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							// Called before the amount dialog is cancelled; mon already holds the
							// amount that the payment request will send.
							initPopupWindow();
							builder.cancel();
						}
					}
				});
				builder.setCancelable(false);
				builder.show();
			}
		});

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Loads the guarantee options as a JSON array of objects with CodeID, Code and Text, then
	 * binds the texts to a grid. A tap on an entry sets baozhengjin from it, and the entry whose
	 * text is "其他" opens a dialog for a custom amount.
	 */
	private void getbaozhengjin() {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=15";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					cartyplelist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);

					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle carstyle = new CarStyle();
						carstyle.setCodeID(codeid);
						carstyle.setCode(code);
						carstyle.setText(text);
						cartyplelist.add(carstyle);
					}
					// Copies the parsed list into parallel text and id arrays of equal length,
					// then copies the texts into cartypeList for the adapter.
					typetext = new String[cartyplelist.size()];
					typeid = new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
					}

					cartypeList = new ArrayList<String>();
					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}

					// The grid and its adapter are replaced on each reply, so reselecting the
					// guarantee option rebuilds the grid.
					gridView_radio = (GridView) findViewById(R.id.gv_baozhengjin);
					ia_radio = new GridviewAdapter(DaJianXinxidetails.this,
							false, cartypeList);
					gridView_radio.setAdapter(ia_radio);
					gridView_radio
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View griditem, int position, long arg3) {
									// Compares by the displayed text, so the custom-amount dialog
									// depends on the server returning that exact label.
									if (cartypeList.get(position).equals("其他")) {
										View lenghview = getLayoutInflater()
												.inflate(
														R.layout.item_qitajine,
														null);
										et_otherprice = (EditText) lenghview
												.findViewById(R.id.et_otherprice);
										Button quedingButton = (Button) lenghview
												.findViewById(R.id.tijiaoheight);
										Button xuqiaoButton = (Button) lenghview
												.findViewById(R.id.quxiao);
										final AlertDialog build = new AlertDialog.Builder(
												DaJianXinxidetails.this)
												.setOnCancelListener(
														new DialogInterface.OnCancelListener() {

															@Override
															public void onCancel(
																	DialogInterface arg0) {
																arg0.dismiss();
															}
														}).create();
										quedingButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View arg0) {
														// The custom amount is stored exactly as typed; only
														// an empty field is rejected, and the dialog stays
														// open in that case.
														if (et_otherprice
																.getText()
																.toString()
																.equals("")) {
															showToast("请输入金额");
														} else {
															baozhengjin = et_otherprice
																	.getText()
																	.toString();
															tv_baozhengjin.setText(baozhengjin+ "元");
															build.dismiss();
														}
													}
												});
										xuqiaoButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View arg0) {
														build.dismiss();
													}
												});
										build.setView(lenghview, 0, 0, 0, 0);
										build.show();
									} else {
										// Any other entry's text is used directly as the amount,
										// with the currency suffix added only to the label.
										baozhengjin = cartypeList.get(position);
										tv_baozhengjin.setText(baozhengjin
												+ "元");
									}
								}
							});

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Sets the activity window back to full opacity when the password popup closes, undoing the
	 * dimming applied when it opened.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 支付密码输入弹窗
	 */
	protected void initPopupWindow() {
		// Shows a focusable, full-width password popup at the bottom and dims the activity to half
		// opacity. When PasswordView reports the input is complete, the password is checked;
		// result above 0 goes on to payment, -1 means no pay password is set, and any other value
		// clears the input and vibrates.
		View view = getLayoutInflater().inflate(R.layout.activity_inputpassword,
				null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthDip = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		popupWindow = new PopupWindow(view, screenWidthDip,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.DialogAnimation);
		// Gives the popup an opaque white background.
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);

		final PasswordView pwdView = (PasswordView) view
				.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				String password = pwdView.getStrPassword();
				String url = "http://logistics.example/wcf/card/cppwd";
				AbRequestParams params = new AbRequestParams();
				params.put("userid", preferences.getInt("UserID", 0) + "");
				params.put("paypwd", password);
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject jo = new JSONObject(content);
									int result = jo.getInt("result");
									if (result > 0) {
										// The payment sends mon as both the debit "num" and the
										// credit "tonum", with ToUserID as the receiver and a
										// remark built from the same amount.
										String url = "http://logistics.example/wcf/card/pay";
										AbRequestParams params = new AbRequestParams();
										params.put("userid",preferences.getInt("UserID", 0) + "");
										params.put("num", mon);
										params.put("touserid", ToUserID + "");
										params.put("tonum", mon);
										params.put("remak", "支付定金:" + mon);
										mAbHttpUtil.post(url, params,
												new AbStringHttpResponseListener() {
													@Override
													public void onSuccess(
															int statusCode,
															String content) {
														try {
															JSONObject jo = new JSONObject(
																	content);
															int result = jo.getInt("result");
															// Only a successful payment closes the popup; a
															// failure leaves it open with the password already
															// entered.
															if (result > 0) {
																showToast("定金支付成功");
																popupWindow
																		.dismiss();
															} else {
																showToast("支付失败");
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
														showToast(error
																.getMessage());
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

									} else if (result == -1) {
										showToast("未设置支付密码");
										// A -1 reply leads to the pay-password screen while the
										// popup stays open behind it.
										Intent intent = new Intent(
												getApplicationContext(),
												ZhifuSmsActivity.class);
										startActivity(intent);

									} else {
										showToast("密码错误");
										pwdView.clearPassword();
										vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										    // The timings alternate between off and on in
										    // milliseconds, about one second in all; a repeat
										    // index of -1 plays the pattern once.
										    long [] pattern = {100,400,100,400};   // 停止 开启 停止 开启
									        vibrator.vibrate(pattern,-1);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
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
		});

		// Set after the popup is shown, so it covers every later dismissal, whether from a
		// MESSAGE_DACANCLE message, a successful payment or the user.
		popupWindow.setOnDismissListener(new popupDismissListener());
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returns false so touches on the popup content still reach the PasswordView and
				// other children.
				return false;
			}
		});
	}

	/**
	 * Changes the alpha of the whole activity window; 0.5 dims it behind the password popup and 1
	 * restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onRestart() {
		// Repeats the profile request from onCreate so that, when the activity comes back to the
		// foreground, handler case 1 rebuilds the contact row from the current CardNo, TrueName
		// and state.
		super.onRestart();
		String user_url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params1 = new AbRequestParams();
		params1.put("Userid",
				preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(user_url, params1,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							CardNo = jo.getString("CardNo");
							TrueName = jo.getString("TrueName");
							state = jo.getInt("State");
							Log.e(TAG, "CardNo:" + CardNo);
							Log.e(TAG, "TrueName:" + TrueName);
							handler.sendEmptyMessage(SHOW_SQL);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any vibration still playing from a wrong-password attempt.
		if (vibrator != null) {
			vibrator.cancel();
			
		}
		// Clears the static handler and instance only if they still belong to this activity, so a
		// newer instance that registered itself earlier keeps its handler.
		if (instance == this) {
			if (setHandler != null) {
				setHandler.removeCallbacksAndMessages(null);
			}
			setHandler = null;
			instance = null;
		}
	}
	
}
