/*
 * Shows the details of one goods listing, received as a GoodsInfo under the "goods" intent extra,
 * and lets the driver complain about it, call the shipper, pick a guarantee option and submit a
 * price quote. onCreate fills the views and starts two requests: one stores the wallet balance in
 * results, the other stores the user's profile fields. A quote either goes straight to getBaoJia
 * or, when isbaozhengjin is 1 or 2, first passes through getDingJin. That path then runs
 * initPopupWindow, which checks the pay password, pays the amount kept in mon to the shipper and
 * only then calls getBaoJia. The static instance and setHandler let code outside this class
 * dismiss the password popup or open the SMS screen.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
 * 发货信息详情
 *
 */
public class PuHuoXinxidetails extends AbActivity {
    public static final  int                 SHOW_RESPONSE           = 0;
    /**
     * Message code that setHandler answers by dismissing popupWindow. It only works after
     * initPopupWindow has created that popup at least once.
     */
    private static final int                 MESSAGE_PUCANCLE        = 0x10014;
    /**
     * Message code that setHandler answers by opening ZhifuSmsActivity, the same screen the
     * password check opens when it gets result -1.
     */
    private static final int                 MESSAGE_PUPASSWORD      = 0x10015;
    Button                                   btn_tousu;
    private ImageView                        head_pic;
    private FinalBitmap                      fb;

    /**
     * Created in onCreate and set back to null in onDestroy, so it is non-null only while an
     * instance of this screen is alive. Other code must check for null before posting
     * MESSAGE_PUCANCLE or MESSAGE_PUPASSWORD to it.
     */
    public static Handler setHandler;
    /**
     * Sent to handler after each successful user-info parse, both in onCreate and in onRestart.
     */
    public static final int        SHOW_SQL = 1;

    LinearLayout                             call;
    private TextView                         tel;
    private EditText                         et_baojia, et_otherprice, et_baojiaremark;
    private Button                           baojiaBtn;
    private Button                           reset;
    private Button                           callBtn;
    private Button                           yuyinliuyan;
    private TextView                         ed_yixiangjiage, goodsname, edkuan, edgao, edchang;
    private TextView                         edtiji;
    private TextView                         edzhijing;
    private TextView                         edhuowujiazhi;
    private TextView                         edtype_changpu;
    private TextView                         edtype_kuan;
    private TextView                         edtype_gao;
    private TextView                         edtype_diban;
    private TextView                         edtype_chang_luntai;
    private TextView                         edtype_gao_luntai;
    private TextView                         edzhan_chang,edzhan_length, edzhan_lengthpu;
    private TextView                         edxianjin;
    private TextView                         edyouka;
    /**
     * Screen size in pixels, read once in onCreate. The complaint popup derives all of its widths,
     * heights and margins from these two values.
     */
    int                                      displayWidth;
    int                                      displayHeight;
    /**
     * CardNo, TrueName and state are filled from the user-info response on create and again on
     * every restart.
     */
    String CardNo;
    String TrueName;
    int state;
    private RadioGroup                       rg_bzj;
    private RadioButton                      radio_baozhengjin, radio_nobaozhengjin;
    private TextView                         tv_cartype, tv_cartypepu, tv_name;
    private TextView                         tv_baozhengjin;
    private PopupWindow                      popupwindow;
    LinearLayout                             goods_picture, ll_baozhengjin, lay_explain;
    /**
     * baozhengjin holds the chosen guarantee amount as text. The grid or the custom-amount dialog
     * sets it, choosing radio_nobaozhengjin clears it to "", and getBaoJia sends it as "danbao".
     */
    private String                           isprice, iszheng, fapiao, huidan, daili_huidan, daishoudaikuan, UserName, baozhengjin;
    private TextView                         fukuanfangshi_text;
    private TextView                         daishoudaikuan_text, daili_huidan_text, huidan_text, fapiao_text;
    private EditText                         et_suggsetion;
    private String                           cartype;
    private ToggleButton                     down;
    private ToggleButton                     down2;
    private ToggleButton                     down3;
    private RadioGroup                       rg;
    private RadioButton                      sign1;
    private RadioButton                      sign2;
    private RadioButton                      sign3;
    private TextView                         chezhu_jingjia, techufuwu_text;
    private Button                           download;
    private TextView  huoyuanremarks;
    private TextView  edzhongliang;
    private TextView                         edjiezhi_times,edxiehuo_time;
    private TextView                         start_address;
    private TextView                         end_address;
    private TextView                         edtime;
    private TextView                         radio_zhengche, radio_zhengchepu;
    private Vibrator                         vibrator;
    private TextView                         fabutime;
    private TextView                         fahuocount, chengjiaocount;
    /**
     * Both static lists are replaced on every successful getbaozhengjin response. cartypeList
     * backs the grid adapter, and its index is the grid position that the item click listener
     * reads.
     */
    public static List<String>               cartypeList;
    public static List<CarStyle>             cartyplelist;
    /**
     * Parallel arrays built from cartyplelist: index i holds the Text and CodeID of the i-th
     * parsed entry.
     */
    private int[]                            typeid;
    private String[]                         typetext;
    private GridviewAdapter                  ia_radio;
    private GridView                         gridView_radio;
    /**
     * Points at the most recent instance; onDestroy clears it only when the destroyed activity is
     * still that instance.
     */
    public static PuHuoXinxidetails          instance;
    private AbHttpUtil                       mAbHttpUtil;
    private SQLiteOpenHelper                 helper;
    PopupWindow                              popupWindow;
    /**
     * User id of the shipper who posted the goods; the pay request sends it as "touserid".
     */
    private int                              ToUserID;
    /**
     * Raw text typed in the getDingJin dialog. It is sent unchanged as both "num" and "tonum" in
     * the pay request, not the parsed double.
     */
    private String                           mon;
    private SharedPreferences                preferences;
    /**
     * Wallet balance from the balance request. It stays 0.0 until that request succeeds, so
     * getDingJin sends every positive amount to the recharge screen before then.
     */
    double                                   results;
    Handler                                  handler = new Handler() {
                                                         public void handleMessage(android.os.Message msg) {
                                                         };
                                                     };
    /**
     * 本地图片地址
     */
    public static String                     mUploadPhotoPath        = null;
    /**
     * Set once from the intent in onCreate. Every later read, including the quote and payment
     * requests, assumes it is non-null.
     */
    GoodsInfo                                goodsInfo;
    /**
     * Quote mode: 0, 1 or 2. Both radio groups write to it, so whichever group changed last
     * decides it. baojiaBtn uses it to choose a path, and getBaoJia sends it as "isdanbao".
     */
    private int                              isbaozhengjin           = 0;
    Button                                   dingjin;

    /**
     * Builds the whole screen in one pass. It registers the static handler, starts the balance and
     * user-info requests, copies the goods fields into the views, and wires the listeners for
     * complaint, picture, call, guarantee and quote. The requests run asynchronously, so the
     * listeners can fire before results has been filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puhuodetails);
        // Set before any listener exists, so code that reaches this screen through instance sees
        // it for the whole visible lifetime.
        instance=this;
         //注册Handler
        setHandler = new Handler(){
            public void handleMessage(Message msg) {
               switch(msg.what) {
                    case  MESSAGE_PUCANCLE:{
                        // Dismissing the popup also fires popupDismissListener, which restores the
                        // window alpha to 1.
                        popupWindow.dismiss();
                        break;
                    }
                    case  MESSAGE_PUPASSWORD:{
                        Intent intent = new Intent(getApplicationContext(),
        						ZhifuSmsActivity.class);
        				startActivity(intent);
                        break;
                    }
                    default:
                        break;
               }

            };
        };
        
        // The same shared AbHttpUtil serves every request on this screen, including the nested
        // ones in the payment flow.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 设置调试模式
        mAbHttpUtil.setDebug(true);
        // All requests read the user id from the "userInfo" preferences. When no id is stored, 0
        // is sent.
        preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        System.out.println(preferences.getInt("UserID", 0));
        fb = FinalBitmap.create(this);
        Intent intent = getIntent();

        // Callers must put a GoodsInfo under "goods". If it is missing, the cast yields null and
        // the first getter call below throws.
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("goods");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        displayWidth = metric.widthPixels; // 屏幕宽度（像素）
        displayHeight = metric.heightPixels; // 屏幕高度（像素）

        // 获取钱包余额
        String wallet_url = "http://logistics.example/wcf/card/moy";
        // Balance request. On success, the "result" field is parsed as a double into results,
        // which getDingJin later compares with the typed amount. A failure or a parse error leaves
        // results unchanged.
        AbRequestParams wallet_params = new AbRequestParams();
        wallet_params.put("userid", preferences.getInt("UserID", 0) + "");
        mAbHttpUtil.post(wallet_url, wallet_params,
                new AbStringHttpResponseListener() {

                    public void onSuccess(int statusCode, String content) {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(content);
                            results = jo.getDouble("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    };

                    public void onStart() {
                        // The progress dialog shown here is removed in onFinish. The two requests
                        // in onCreate share the same dialog methods, so whichever finishes first
                        // removes it.
                        showProgressDialog("请稍等...");
                        super.onStart();
                    };

                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                        showToast(error.getMessage());
                    };

                    public void onFinish() {
                        super.onFinish();
                        removeProgressDialog();
                    };
                });
        // User-info request: it copies CardNo, TrueName and State from the response and then
        // signals handler. onRestart repeats the same request.
        String user_url = "http://logistics.example/wcf/user/get?";
        AbRequestParams params1 = new AbRequestParams();
        params1.put("Userid", preferences.getInt("UserID", 0) + "");
        mAbHttpUtil.post(user_url, params1, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    CardNo = jo.getString("CardNo");
                    TrueName = jo.getString("TrueName");
                    state = jo.getInt("State");
                    handler.sendEmptyMessage(SHOW_SQL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            };

            public void onFailure(int statusCode, String content,
                    Throwable error) {
                showToast(error.getMessage());
                super.onFailure(statusCode, content, error);
            };

            public void onStart() {
                showProgressDialog("请稍等...");
                super.onStart();
            };

            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            };
        });
        Bundle ValueList = getIntent().getExtras();
        int Convert_type = goodsInfo.getGoodsType();

        start_address = (TextView) findViewById(R.id.start_address);
        // The detail text is appended only when it is non-null, non-empty and not the literal text
        // "null". For example, Starting "A" with StartingInfo "null" shows just "A", while
        // StartingInfo "B" shows "A B".
        if(goodsInfo.getStartingInfo()!=null&&goodsInfo.getStartingInfo().length()>0&&!goodsInfo.getStartingInfo().equals("null")){
        	 start_address.setText(goodsInfo.getStarting()+" "+ goodsInfo.getStartingInfo());
        }else{
        	 start_address.setText(goodsInfo.getStarting());
        }
        end_address = (TextView) findViewById(R.id.end_address);
        // Same rule for the destination: the detail is appended after a space only when it holds
        // real text.
        if(goodsInfo.getDestinationInfo()!=null&&goodsInfo.getDestinationInfo().length()>0&&!goodsInfo.getDestinationInfo().equals("null")){
        	  end_address.setText(goodsInfo.getDestination()+" "+ goodsInfo.getDestinationInfo());
        }else{
        	 end_address.setText(goodsInfo.getDestination());
        }
        

        tel = (TextView) findViewById(R.id.tel);
        call = (LinearLayout) findViewById(R.id.call);

        ToUserID = goodsInfo.getUserID();
        // 装货时间
        edtime = (TextView) findViewById(R.id.start_time);
        String edtime_value = goodsInfo.getZhuangtime();
        edtime.setText(edtime_value);
        // 卸货时间
        edxiehuo_time = (TextView) findViewById(R.id.edxiehuo_time);
        String edxiehuo_time_value = goodsInfo.getXietime();
        edxiehuo_time.setText(edxiehuo_time_value);
        // 截止时间
        edjiezhi_times = (TextView) findViewById(R.id.edjiezhi_times);
        String edjiezhi_times_value = goodsInfo.getEndtime();
        edjiezhi_times.setText(edjiezhi_times_value);

        // 备注
        huoyuanremarks = (TextView) findViewById(R.id.huoyuanremarks);
        String remarkString = goodsInfo.getRemark();
        huoyuanremarks.setText(remarkString);

        // 货主报价
        et_baojia = (EditText) findViewById(R.id.et_baojia);
        et_baojiaremark = (EditText) findViewById(R.id.et_baojiaremark);

        String zhongliang = goodsInfo.getWeight();// 货物重量
        String goodsname = goodsInfo.getGoodsName();
        String length = goodsInfo.getLength();
        String tiji = goodsInfo.getTiJi();
        String width = goodsInfo.getWidth();
        String heigth = goodsInfo.getHeight();
        String zhijing = goodsInfo.getDiameter();
        String zhizuo = goodsInfo.getZhiZuo();
        String username = goodsInfo.getUsername();
        System.out.println(username);
        // A car type name stored as the text "null" is shown as an empty string; any other value
        // is shown as is.
        if (goodsInfo.getCarTypeName().equals("null")) {
            cartype = "";
        } else {
            cartype = goodsInfo.getCarTypeName();// 车型
        }
        String type_chang = goodsInfo.getUselength();// 车长 厢长 最低宽度 最低高度
        String type_kuan = goodsInfo.getUseheight();
        String type_gao = goodsInfo.getUsewidth();
        String type_diban = goodsInfo.getLowlenth();
        String type_luntai_gao = goodsInfo.getLunHeight();

        String type_luntai_chang = goodsInfo.getLundiameter();

        String yixiangjiage = goodsInfo.getYiPrice();// 意向价格
        String xianjin = goodsInfo.getFuprice();// 现金
        String youka = goodsInfo.getYouprice();// 油卡
        String fukuanfangshi = goodsInfo.getPricetype();// 付款方式
        String huowujiazhi = goodsInfo.getPrice();
        final String image_picture = goodsInfo.getGoodsPicUrl();
        String zhanlength = goodsInfo.getZhanYong();
						// Captured by the baojiaBtn listener, which compares it with the stored
						// user id to block quoting on one's own goods.
						final int userid=goodsInfo.getUserID();
        UserName = goodsInfo.getUsername();
        Log.e("PuHuoXinxidetails", "UserName:" + UserName);
        
        isprice = "";
        // Only 1 and 2 get their own labels; every other value, including 0, falls to "否".
        if (goodsInfo.getIsprice() == 1) {
            isprice = "短信报价";
        } else if (goodsInfo.getIsprice() == 2){
            isprice = "电话报价";
       
        }else {
        	isprice ="否";
        }

        // Each yes/no flag below follows one rule: 1 gives "是", and any other value gives "否".
        fapiao = "";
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
        // 1 gives "整车"; any other value gives "拼车".
        if (goodsInfo.getIszheng() == 1) {
            iszheng = "整车";
        } else {
            iszheng = "拼车";
        }

        btn_tousu = (Button) findViewById(R.id.btn_tousu);
        // Builds a new complaint popup on every click, so the text typed in a dismissed popup is
        // not kept.
        btn_tousu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(PuHuoXinxidetails.this)
                        .inflate(R.layout.activity_complaint, null);

                EditText ed = (EditText) view.findViewById(R.id.et_suggsetion);
                // ed宽与屏幕一致
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        (int) (0.45f * displayHeight + 0.5f));
                para.addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);

                ed.setLayoutParams(para);

                // btn_add宽为屏幕0.2，高度为屏幕0.08，
                Button btn_add = (Button) view.findViewById(R.id.btn_add);
                // Both buttons are 0.2 of the width and 0.08 of the height. On a 1080×1920 screen,
                // that is (int)(216 + 0.5) = 216 by (int)(153.6 + 0.5) = 154 pixels.
                RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(
                        (int) (0.2f * displayWidth + 0.5f),
                        (int) (0.08f * displayHeight + 0.5f));
                // A top margin of half the screen height (960 on a 1920-pixel screen) puts the
                // buttons below the 864-pixel text box. Each button is then pushed 0.1 of the
                // width in from its side.
                para1.topMargin = (int) (0.5f * displayHeight + 0.5f);
                para1.leftMargin = (int) (displayWidth * 0.1 + 0.5);

                btn_add.setLayoutParams(para1);

                // btn_cancle宽为屏幕0.2，高度为屏幕0.08，
                Button btn_cancle = (Button) view
                        .findViewById(R.id.btn_cancle);
                RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(
                        (int) (0.2f * displayWidth + 0.5f),
                        (int) (0.08f * displayHeight + 0.5f));
                para3.topMargin = (int) (0.5f * displayHeight + 0.5f);
                para3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.TRUE);
                para3.rightMargin = (int) (displayWidth * 0.1 + 0.5);

                btn_cancle.setLayoutParams(para3);

                // popupwindow宽为屏幕宽的0.8，高0.7
                popupwindow = new PopupWindow(view,
                        (int) (displayWidth * 0.8f + 0.5f),
                        (int) (displayHeight * 0.7f + 0.5f), true);
                popupwindow.showAtLocation(btn_tousu, Gravity.CENTER, 0, 0);

                // The field is reassigned to the newest popup's text box on each click, so the
                // confirm listener reads the box the user is currently looking at.
                et_suggsetion = (EditText) view
                        .findViewById(R.id.et_suggsetion);
                // 确认
                btn_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String suggsetion = et_suggsetion.getText()
                                .toString();
                        // Only completely empty text is rejected; text made only of spaces is
                        // sent.
                        if ((suggsetion == null) || suggsetion.equals("")) {
                            showToast("请输入投诉内容");
                        } else {

                            // The complaint names the goods as "objid", the current user as
                            // "userid" and the goods owner as "touserid".
                            String url = "http://logistics.example/wcf/com/new";
                            AbRequestParams params = new AbRequestParams();
                            params.put("objid", goodsInfo.getGoodsID() + "");
                            params.put("userid", preferences.getInt(
                                    "UserID", 0)
                                    + "");
                            params.put("touserid", goodsInfo.getUserID()
                                    + "");
                            params.put("comment", suggsetion);
                            mAbHttpUtil.post(url, params,
                                    new AbStringHttpResponseListener() {

                                        public void onSuccess(int statusCode,
                                                String content) {
                                            JSONObject jo = null;
                                            try {
                                                jo = new JSONObject(content);
                                                int result = jo
                                                        .getInt("result");
                                                // Any positive result closes the popup. Otherwise it
                                                // stays open with its text, so the user can retry.
                                                if (result > 0) {
                                                    showToast("投诉成功");
                                                    popupwindow.dismiss();
                                                } else {
                                                    showToast("投诉失败");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        };

                                        public void onFailure(int statusCode,
                                                String content, Throwable error) {
                                            showToast(error.getMessage());
                                            super.onFailure(statusCode, content, error);
                                        };
                                    });

                        }

                    }
                });

                btn_cancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popupwindow.dismiss();
                    }
                });

            }
        });

        // 货物尺寸
        LinearLayout ll_changkuangao = (LinearLayout) findViewById(R.id.ll_changkuangao);

        edhuowujiazhi = (TextView) findViewById(R.id.edhuowujiazhi);
        edhuowujiazhi.setText(huowujiazhi + "元");

        edchang = (TextView) findViewById(R.id.edchang);
        // Each of length, width and height follows the same rule: it is shown only when it holds
        // real text. If at least one is shown, ll_changkuangao becomes visible; if none are, the
        // layout keeps its XML visibility.
        if ((length != null) && (length.length() > 0)
                && !length.equals("null")) {
            ll_changkuangao.setVisibility(View.VISIBLE);
            edchang.setVisibility(View.VISIBLE);
            edchang.setText("长" + length + "米");
        }

        edkuan = (TextView) findViewById(R.id.edkuan);
        if ((width != null) && (width.length() > 0) && !width.equals("null")) {

            ll_changkuangao.setVisibility(View.VISIBLE);// 尺寸总布局显示
            edkuan.setVisibility(View.VISIBLE);
            edkuan.setText("宽" + width + "米");
        }

        edgao = (TextView) findViewById(R.id.edgao);
        if ((heigth != null) && (heigth.length() > 0)
                && !heigth.equals("null")) {
            ll_changkuangao.setVisibility(View.VISIBLE);
            edgao.setVisibility(View.VISIBLE);
            edgao.setText("高" + heigth + "米");
        }

        // 重量
        edzhongliang = (TextView) findViewById(R.id.edzhongliang);
        edzhongliang.setText(zhongliang);// 货物重量

        // 重量说明
        lay_explain = (LinearLayout) findViewById(R.id.lay_explain);
        lay_explain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View callphone = getLayoutInflater().inflate(
                        R.layout.dialog_explain, null);
                // The AlertDialog only hosts the dialog_explain view; its single button closes it.
                AlertDialog builders = new AlertDialog.Builder(
                        PuHuoXinxidetails.this).setPositiveButton("确定",
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
                builders.setView(callphone, 0, 0, 0, 0);
                builders.show();
            }
        });

        // 图片
        goods_picture = (LinearLayout) findViewById(R.id.image_picture);
        goods_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is sized from freshly read metrics: height 0.5 and width 0.9 of the
                // screen, for example 960 × 972 on 1080×1920.
                final Dialog dialog = new Dialog(PuHuoXinxidetails.this);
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

                // image_picture is a final local captured at creation, so the dialog shows the
                // picture URL the goods had when the screen was built.
                fb.display(siv, image_picture);

                dialog.setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) { // 取消时关闭图片小窗口
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_cartypepu);

        tv_cartype = (TextView) findViewById(R.id.tv_cartype);
        tv_cartype.setText(cartype);

        // 车长
        edtype_changpu = (TextView) findViewById(R.id.edtype_changpu);
        edtype_changpu.setText(type_chang);

        LinearLayout ll_zhanchang = (LinearLayout) findViewById(R.id.ll_zhanchang);
        // 站长
        edzhan_chang = (TextView) findViewById(R.id.edzhan_chang);
        // The occupied-length row is shown only when zhanlength holds real text; otherwise
        // ll_zhanchang keeps its XML visibility.
        if ((zhanlength != null) && (zhanlength.length() > 0)
                && !zhanlength.equals("null")) {

            ll_zhanchang.setVisibility(View.VISIBLE);
            edzhan_chang.setText(zhanlength);
        }

        // 意向价格
        ed_yixiangjiage = (TextView) findViewById(R.id.ed_yixiangjiage);
        ed_yixiangjiage.setText(yixiangjiage + "元");

        // 现金
        edxianjin = (TextView) findViewById(R.id.edxianjin);
        edxianjin.setText(xianjin);

        // 油卡
        edyouka = (TextView) findViewById(R.id.edyouka);
        edyouka.setText(youka);

        // 发票
        fapiao_text = (TextView) findViewById(R.id.fapiao_text);
        fapiao_text.setText(fapiao);

        // 回单
        huidan_text = (TextView) findViewById(R.id.huidan_text);
        huidan_text.setText(huidan);

        // 代理回单
        daili_huidan_text = (TextView) findViewById(R.id.daili_huidan_text);
        daili_huidan_text.setText(daili_huidan);

        // 代收贷款
        daishoudaikuan_text = (TextView) findViewById(R.id.daishoudaikuan_text);
        daishoudaikuan_text.setText(daishoudaikuan);

        // 付款方式
        fukuanfangshi_text = (TextView) findViewById(R.id.fukuanfangshi_text);
        // Only "0", "1" and "2" get labels. Any other value leaves the text view with its layout
        // default.
        if (fukuanfangshi.equals("0")) {
            fukuanfangshi_text.setText("现付");
        } else if (fukuanfangshi.equals("1")) {
            fukuanfangshi_text.setText("到付");
        } else if (fukuanfangshi.equals("2")) {
            fukuanfangshi_text.setText("在线支付");
        }
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(Utils.setText(goodsInfo.getTrueName()));
        fahuocount = (TextView) findViewById(R.id.fahuocount);
        fahuocount.setText(goodsInfo.getGoodsNum());
        chengjiaocount = (TextView) findViewById(R.id.chengjiaocount);
        chengjiaocount.setText(goodsInfo.getOrderNum());
        head_pic = (ImageView) findViewById(R.id.head_pic);
        fb.display(head_pic, goodsInfo.getHeadPicUrl());

        final LinearLayout moreinfo = (LinearLayout) findViewById(R.id.moreinfo);
        final LinearLayout ll_moreinfo = (LinearLayout) findViewById(R.id.ll_moreinfo);

        // A one-way expand: the extra section becomes visible and the trigger is removed, with no
        // way back on this screen.
        moreinfo.setClickable(true);
        moreinfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_moreinfo.setVisibility(View.VISIBLE);
                moreinfo.setVisibility(View.GONE);

            }
        });
        // 保证金相关信息展示
        tv_baozhengjin = (TextView) findViewById(R.id.tv_baozhengjin);
        ll_baozhengjin = (LinearLayout) findViewById(R.id.ll_baozhengjin);
        rg_bzj = (RadioGroup) findViewById(R.id.rg_bzj);
        radio_baozhengjin = (RadioButton) findViewById(R.id.radio_baozhengjin);
        radio_nobaozhengjin = (RadioButton) findViewById(R.id.radio_nobaozhengjin);
        // Choosing radio_baozhengjin sets mode 1, shows the amount grid and fetches the options
        // again on every selection. Choosing radio_nobaozhengjin sets mode 0, hides the grid and
        // clears both the stored amount and its label, so an earlier pick cannot leak into a later
        // quote.
        rg_bzj.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
                    // 展示gridview
                    ll_baozhengjin.setVisibility(View.VISIBLE);
                    // Each call replaces the grid's adapter with the freshly parsed options, and
                    // the previous pick stays in baozhengjin until another item is tapped.
                    getbaozhengjin();

                } else if (checkedId == radio_nobaozhengjin.getId()) {
                    radio_nobaozhengjin
                            .setBackgroundResource(R.drawable.button_background2);
                    radio_nobaozhengjin.setTextColor(Color.WHITE);
                    radio_baozhengjin.setBackgroundResource(R.drawable.boder3);
                    radio_baozhengjin.setTextColor(Color
                            .parseColor("#2fca6e"));
                    isbaozhengjin = 0;
                    // 隐藏gridview
                    ll_baozhengjin.setVisibility(View.GONE);
                    baozhengjin = "";
                    tv_baozhengjin.setText("");
                }
            }
        });
        rg = (RadioGroup) findViewById(R.id.rg);
        sign1 = (RadioButton) findViewById(R.id.sign1);
        sign2 = (RadioButton) findViewById(R.id.sign2);
        sign3 = (RadioButton) findViewById(R.id.sign3);
        // This group writes the same isbaozhengjin field as rg_bzj, with sign1, sign2 and sign3
        // giving 0, 1 and 2. Choosing sign2 therefore makes a guarantee amount required even if
        // rg_bzj says none.
        rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == sign1.getId()) {
                    sign1.setBackgroundResource(R.drawable.u1674);
                    sign1.setTextColor(Color.WHITE);
                    sign2.setBackgroundResource(R.drawable.u1704);
                    sign2.setTextColor(Color.BLACK);
                    sign3.setBackgroundResource(R.drawable.u1704);
                    sign3.setTextColor(Color.BLACK);
                    // Only the background and text colour of the three buttons change here; the
                    // group's checked state comes from the RadioGroup itself.
                    isbaozhengjin = 0;
                } else if (checkedId == sign2.getId()) {
                    sign2.setBackgroundResource(R.drawable.u1674);
                    sign2.setTextColor(Color.WHITE);
                    sign1.setBackgroundResource(R.drawable.u1704);
                    sign1.setTextColor(Color.BLACK);
                    sign3.setBackgroundResource(R.drawable.u1704);
                    sign3.setTextColor(Color.BLACK);
                    isbaozhengjin = 1;
                } else if (checkedId == sign3.getId()) {
                    sign3.setBackgroundResource(R.drawable.u1674);
                    sign3.setTextColor(Color.WHITE);
                    sign1.setBackgroundResource(R.drawable.u1704);
                    sign1.setTextColor(Color.BLACK);
                    sign2.setBackgroundResource(R.drawable.u1704);
                    sign2.setTextColor(Color.BLACK);
                    isbaozhengjin = 2;
                }
            }
        });

        // 报价
        baojiaBtn = (Button) findViewById(R.id.baojiaBtn);
        // The checks run in order and the first match wins: empty price, own goods, mode 1 without
        // an amount, then mode 1 or 2 goes to getDingJin and anything else quotes directly. For
        // example, mode 2 with an empty amount passes the third check and reaches getDingJin.
        baojiaBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (et_baojia.getText().toString().equals("")) {
                    showToast("请填写报价！");
                } else if (userid==preferences.getInt("UserID", 0)) {
                				showToast("不能对自己的货物进行报价");
                } else if (isbaozhengjin == 1 && (baozhengjin == null || baozhengjin.equals(""))) {
                    showToast("请选择保证金金额");
										} else if (isbaozhengjin == 1 || isbaozhengjin == 2) {
                    getDingJin();
                } else {
                    getBaoJia(goodsInfo);
                }
            }
        });
		// The same UserName is shown here and used as the number in the tel: URI when dialing.
		tel.setText(Utils.setText(UserName));
		tel.setTextColor(Color.parseColor("#4b4b4b"));
        call.setOnClickListener(new View.OnClickListener() {

		@Override
            public void onClick(View v) {
                View callphone = getLayoutInflater().inflate(
                        R.layout.activity_phoneorder, null);
                TextView userphone = (TextView) callphone
                        .findViewById(R.id.userphone);
                userphone.setText(UserName);
                AlertDialog builders = new AlertDialog.Builder(
                        PuHuoXinxidetails.this)
                        .setPositiveButton("拨打",
                                new AlertDialog.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int which) {
                                        // ACTION_CALL with "tel:" + UserName; Utils.call receives
                                        // the intent together with this activity and performs the
                                        // start.
                                        Intent phoneIntent = new Intent(
                                                Intent.ACTION_CALL, Uri
                                                        .parse("tel:"
                                                                + UserName));
                                        Utils.call(PuHuoXinxidetails.this, phoneIntent);
                                    }
                                })
                        .setNegativeButton("取消",
                                new AlertDialog.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int which) {
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                builders.setView(callphone, 0, 0, 0, 0);
                builders.show();
            }
        });

        dingjin = (Button) findViewById(R.id.dingjin);
        // This button goes straight to getDingJin and skips every check baojiaBtn makes, including
        // the empty-price and own-goods checks.
        dingjin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getDingJin();

            }
        });
    }

    /**
     * Re-runs the user-info request from onCreate when the screen comes back, for example after
     * the recharge or SMS screens. Only user info is fetched again; results keeps the balance read
     * in onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String user_url = "http://logistics.example/wcf/user/get?";
        AbRequestParams params1 = new AbRequestParams();
        params1.put("Userid", preferences.getInt("UserID", 0) + "");
        mAbHttpUtil.post(user_url, params1, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    CardNo = jo.getString("CardNo");
                    TrueName = jo.getString("TrueName");
                    state = jo.getInt("State");
                    handler.sendEmptyMessage(SHOW_SQL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            };

            public void onFailure(int statusCode, String content,
                    Throwable error) {
                showToast(error.getMessage());
                super.onFailure(statusCode, content, error);
            };

            public void onStart() {
                showProgressDialog("请稍等...");
                super.onStart();
            };

            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            };
        });

    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Shows a non-cancelable amount dialog. On confirm, it parses the text, compares it with
     * results and either opens the recharge screen or hides the keyboard and opens the password
     * popup. For example, with results 50.0, typing "80" opens recharge, typing "50" proceeds
     * because the check is strictly less-than, and "" or "abc" shows a toast and leaves the dialog
     * open.
     */
    private void getDingJin() {

        View pay = getLayoutInflater().inflate(R.layout.activity_pay, null);

        final EditText edit = (EditText) pay.findViewById(R.id.edit);
        final MyDialog builder = new MyDialog(this, 0, 0, pay, R.style.dialog);

        TextView btn_cancle = (TextView) pay.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.cancel();

            }
        });

        TextView btn_sure = (TextView) pay.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // mon is overwritten before parsing, so the pay request later sends exactly the
                // text that passed this check.
                mon = edit.getText().toString();
                double amount;
                try {
                    amount = Double.valueOf(mon);
                } catch (NumberFormatException e) {
                    showToast("请输入金额");
                    return;
                }
                // An insufficient balance closes the dialog and leaves the quote unsent; the user
                // must start again after recharging.
                if (results < amount) {
                    Intent intent = new Intent(getApplicationContext(),
                            ZhanghuChongzhiActivity.class);
                    startActivity(intent);
                    builder.cancel();
                } else {
                    // 获取输入法管理器
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 显示或者隐藏输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // 弹出输入密码窗口
                    initPopupWindow();
                    builder.cancel();
                }

            }
        });
     
        // Not cancelable, so the back key and outside touches do not close it. Only btn_cancle or
        // a confirm that passes parsing does.
        builder.setCancelable(false);
        builder.show();
    }

    // 报价
    private void getBaoJia(GoodsInfo goodsInfo) {

        String url = "http://logistics.example/wcf/order/new";
        AbRequestParams params = new AbRequestParams();
        params.put("goodsid", goodsInfo.getGoodsID() + "");
        params.put("userid", preferences.getInt("UserID", 0) + "");
        params.put("price", et_baojia.getText().toString());
        params.put("isdanbao", isbaozhengjin + "");
        params.put("danbao", baozhengjin);
        params.put("remark", et_baojiaremark.getText().toString());
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    int result = jo.getInt("result");
                    if (result > 0) {
                        showToast("报价成功！");
                        finish();
                    } else {
                        showToast("报价失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            };

            public void onFailure(int statusCode, String content,
                    Throwable error) {
                showToast(error.getMessage());
            };
        });

    }

    // 提取所有保证金确认情况并回填
    private void getbaozhengjin() {
        // Fetches the option list with a fixed codetype query. On success it parses each entry's
        // CodeID, Code and Text into CarStyle objects, builds typetext and typeid, copies the
        // texts into cartypeList and binds a new GridviewAdapter to the grid.
        String url = "http://logistics.example/wcf/sys/cartype?codetype=" + 15;
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONArray data;
                try {
                    // The list is replaced before parsing starts, so a JSON error midway leaves
                    // cartyplelist partly filled while the grid keeps its previous adapter.
                    cartyplelist = new ArrayList<CarStyle>();
                    data = new JSONArray(content);
                    for (int i = 0; i < data.length(); ++i) {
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
                    // 通过适配器绑定数据源以及GridView控件。
                    gridView_radio = (GridView) findViewById(R.id.gv_baozhengjin);
                    ia_radio = new GridviewAdapter(PuHuoXinxidetails.this,
                            false, cartypeList);
                    gridView_radio.setAdapter(ia_radio);
                    gridView_radio.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View griditem, int position, long id) {
                            // The entry whose text is "其他" opens a dialog for a typed amount. Any
                            // other entry's text is used as the amount itself; for example, an
                            // entry "500" sets baozhengjin to "500" and the label to "500元".
                            if (cartypeList.get(position).equals("其他")) {
                                View lenghview = getLayoutInflater().inflate(
                                        R.layout.item_qitajine, null);
                                // et_otherprice is a field reassigned on each "其他" tap, so the
                                // confirm button reads the box in the dialog that is currently
                                // open.
                                et_otherprice = (EditText) lenghview
                                        .findViewById(R.id.et_otherprice);
                                Button quedingButton = (Button) lenghview
                                        .findViewById(R.id.tijiaoheight);
                                Button xuqiaoButton = (Button) lenghview
                                        .findViewById(R.id.quxiao);

                                final AlertDialog build = new AlertDialog.Builder(
                                        PuHuoXinxidetails.this)
                                        .setOnCancelListener(
                                                new OnCancelListener() {

                                                    @Override
                                                    public void onCancel(
                                                            DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .create();
                                quedingButton
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Empty input keeps the dialog open with a toast;
                                                // anything else, even non-numeric text, is accepted
                                                // as the amount.
                                                if (et_otherprice.getText()
                                                        .toString().equals("")) {
                                                   showToast("请输入金额");
                                                } else {

                                                    baozhengjin = et_otherprice
                                                            .getText()
                                                            .toString();
                                                    tv_baozhengjin.setText(baozhengjin
                                                            + "元");
                                                    build.dismiss();
                                                }

                                            }
                                        });
                                xuqiaoButton
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                build.dismiss();
                                            }
                                        });
                                build.setView(lenghview, 0, 0, 0, 0);
                                build.show();
                            } else {
                                // position indexes cartypeList, which matches the adapter built
                                // from the same list in this response.
                                baozhengjin = cartypeList.get(position);
                                tv_baozhengjin.setText(baozhengjin + "元");
                            }
                        }
                    });

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            public void onFinish() {
                super.onFinish();
            };
        });

    }

    /*
     * 弹出密码框
     */
    protected void initPopupWindow() {
        View view = getLayoutInflater().inflate(
                R.layout.activity_inputpassword, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidthDip = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Focusable, so the popup takes key and touch focus while it is showing.
        popupWindow = new PopupWindow(view, screenWidthDip, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DialogAnimation);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window. popupDismissListener restores alpha 1 on every dismiss,
        // whether it comes from a successful payment, a MESSAGE_PUCANCLE or an outside touch.
        backgroundAlpha(0.5f);
        final PasswordView pwdView = (PasswordView) view
                .findViewById(R.id.pwd_view);

        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Read once when input finishes, then sent as "paypwd" in the verification
                // request.
                final String password = pwdView.getStrPassword();

                String url = "http://logistics.example/wcf/card/cppwd";
                AbRequestParams params = new AbRequestParams();
                params.put("userid", preferences.getInt("UserID", 0) + "");
                params.put("paypwd", password);
                mAbHttpUtil.post(url, params,
                        new AbStringHttpResponseListener() {

                            public void onSuccess(int statusCode, String content) {
                                JSONObject jo = null;
                                try {
                                    jo = new JSONObject(content);
                                    int result = jo.getInt("result");

                                    // A positive result means the password matched, and only then
                                    // does the pay request start. Results -1 and everything else
                                    // are handled below without moving money.
                                    if (result > 0) {
                                        String url = "http://logistics.example/wcf/card/pay";
                                        AbRequestParams params = new AbRequestParams();
                                        params.put("userid",
                                                preferences.getInt("UserID", 0)
                                                        + "");
                                        // mon is sent as both the debited and the credited amount,
                                        // so the shipper receives exactly what the user typed.
                                        params.put("num", mon);
                                        params.put("touserid", ToUserID + "");
                                        params.put("tonum", mon);
                                        params.put("remak", "支付定金:" + mon);
                                        mAbHttpUtil
                                                .post(url,
                                                        params,
                                                        new AbStringHttpResponseListener() {

                                                            public void onSuccess(
                                                                    int statusCode,
                                                                    String content) {
                                                                JSONObject jo2 = null;
                                                                int result;
                                                                try {
                                                                    jo2 = new JSONObject(
                                                                            content);
                                                                    result = jo2.getInt("result");
                                                                    // Only a positive pay result dismisses the popup and
                                                                    // quotes. On failure the popup stays open, but
                                                                    // PasswordView keeps its digits because nothing
                                                                    // clears them on this path.
                                                                    if (result > 0) {
                                                                       showToast("定金支付成功");
                                                                        popupWindow.dismiss();
                                                                        // getBaoJia reads isbaozhengjin and baozhengjin at
                                                                        // this moment, not when getDingJin was opened.
                                                                        getBaoJia(goodsInfo);
                                                                    } else {
                                                                       showToast("支付失败");
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                            };

                                                            public void onFailure(
                                                                    int statusCode,
                                                                    String content,
                                                                    Throwable error) {
                                                               showToast(error.getMessage());
                                                            };

                                                            public void onStart() {
                                                                showProgressDialog("请稍等...");
                                                                super.onStart();
                                                            };

                                                            public void onFinish() {
                                                                super.onFinish();
                                                                removeProgressDialog();
                                                            };
                                                        });
                                    } else if (result == -1) {
                                       showToast("未设置支付密码");
                                        Intent intent = new Intent(getApplicationContext(),
                                                ZhifuSmsActivity.class);
                                        startActivity(intent);
                                    } else {
                                       showToast("密码错误");
                                        // Clearing the digits lets the user type the password
                                        // again in the same popup without reopening it.
                                        pwdView.clearPassword();
										//震动提醒用户
										vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
										// Values are milliseconds, so the whole pattern lasts 1000
										// ms.
										long[] pattern={100,400,100,400};//停止 开启 停止 开启
										vibrator.vibrate(pattern, -1);//-1表示不重复
										
										
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            };

                            public void onFailure(int statusCode,
                                    String content, Throwable error) {
                               showToast(error.getMessage());
                            };

                            public void onStart() {
                                showProgressDialog("请稍等...");
                                super.onStart();
                            };

                            public void onFinish() {
                                super.onFinish();
                                removeProgressDialog();
                            };
                        });

            }

        });

        // Registered after showAtLocation, but before any dismiss can happen from this code path,
        // so the alpha is always restored.
        popupWindow.setOnDismissListener(new popupDismissListener());

        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

    }

    /**
     * Sets the alpha of the activity's whole window, from 0 (transparent) to 1 (opaque). The
     * password popup uses 0.5 while it is showing.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Undoes the dimming from initPopupWindow when the password popup closes, whatever closed it.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

	/**
	 * Stops any vibration still running. The statics are cleared only when this activity is still
	 * the registered instance, so destroying an older screen after a newer one has started does
	 * not wipe the newer screen's registrations.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(vibrator!=null){//停止震动
			vibrator.cancel();
			}
		if (instance == this) {
			instance = null;
			setHandler = null;
		}
	}

}
