/*
 * Lists used trucks from a remote service, lets the driver narrow the list by a city picked in
 * another screen and by a slide-in filter panel, and pages through results with pull-to-refresh
 * and load-more. Filter choices live in string fields (from, jiage, brand, chelin, licheng,
 * typename, chechang, weight) plus page, and every request reads them. getUesedCarsList posts the
 * filters and, on a parseable answer, builds a fresh usedcarsList and sends message 1, whose
 * handler creates a new adapter and wires the list listeners. onRefresh reruns that first-page
 * fetch, while onLoadMore posts the next page itself and appends to the same list. The list's pull
 * listeners, and so onRefresh and onLoadMore, exist only after the first message 1 has run.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.UsedCarsListAdapter;
import com.wellazo.logistics_driver.mode.UsedCars;
import com.wellazo.logistics_driver.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView's refresh and load-more listener; it registers itself in the message 1
 * handler.
 */
public class BuyCarActivity extends AbActivity implements XListView.IXListViewListener
{

    /**
     * Shared HTTP helper, obtained in onCreate and used by both getUesedCarsList and onLoadMore.
     */
    private AbHttpUtil mAbHttpUtil;
    /**
     * City address returned by the city picker in onActivityResult and sent as OwnerShip; empty
     * until a city is picked.
     */
    private String from = "";// 地址
    /**
     * Brand text, copied from the filter panel's input box only when the confirm button is
     * pressed.
     */
    private String brand = "";// 品牌
    /**
     * Holds whichever picker dialog was opened last; each picker overwrites it before showing, and
     * its grid click calls cancel on it.
     */
    private AlertDialog builder;
    /**
     * Grid of the picker dialog opened last; like builder and ia_radio, it is shared by all six
     * pickers.
     */
    private GridView gridView_radio;
    private GridviewAdapter ia_radio;

    /**
     * Price labels shown in the picker. Each *sel array is paired by index with a *sel2 array of
     * range codes, so picking position 1 here stores jiagesel2[1], which is "2-5", into jiage.
     */
    private String[] jiagesel =
    { "2万元以下", "2-5万元", "5-10万元", "10万元以上" };
    private String[] jiagesel2 =
    { "0-2", "2-5", "5-10", "10-100" };
    /**
     * Selected price range code, sent as HopePrice; empty until a price is picked.
     */
    private String jiage = "";// 价格
    /**
     * Vehicle-age labels, paired by index with chelinsel2 in the same way.
     */
    private String[] chelinsel =
    { "2年以下", "2-5年", "5-10年", "10年以上" };
    private String[] chelinsel2 =
    { "0-2", "2-5", "5-10", "10-100" };
    private String chelin = "";// 车龄
    /**
     * Mileage labels paired with lichengsel2; for example position 3 stores "10-100".
     */
    private String[] lichengsel =
    { "2万公里以下", "2-5万公里", "5-10万公里", "10万公里以上" };
    private String[] lichengsel2 =
    { "0-2", "2-5", "5-10", "10-100" };
    private String licheng = "";// 里程
    /**
     * Truck type names; there is no code array for them, so the chosen name itself is stored in
     * typename and sent as cartype.
     */
    private String[] cartypename =
    { "高栏货车", "厢式货车", "平板货车", "平板挂车", "集装箱挂车", "牵引车头", "高栏挂车", "大件挂车", "其他货车" };
    private String typename = "";// 车型
    /**
     * Length labels paired with chechangsel2, whose codes use other bounds than the rest (0-5,
     * 5-10, 10-15, 15-100).
     */
    private String[] chechangsel =
    { "5米以下", "5-10米", "10-15米", "15米以上" };
    private String[] chechangsel2 =
    { "0-5", "5-10", "10-15", "15-100" };
    private String chechang = "";// 车长
    /**
     * Weight labels paired with weightsel2; for example position 0 stores "0-2".
     */
    private String[] weightsel =
    { "2吨以下", "2-5吨", "5-10吨", "10吨以上" };
    private String[] weightsel2 =
    { "0-2", "2-5", "5-10", "10-100" };
    private String weight = "";// 吨位
    /**
     * Page last requested. Every full reload resets it to 1; onLoadMore raises it before sending
     * and lowers it back when nothing more is returned or the request fails.
     */
    private int page = 1;// 页码

    /**
     * Button that opens the filter panel.
     */
    private Button xq;
    // popupWindow
    private PopupWindow popupWindow;

    /**
     * Looked up in message 1 rather than in onCreate, so it stays null until the first successful
     * response; onFinish checks this before calling onLoad.
     */
    private XListView listview_buycar;
    private TextView tv_currentcity;
    /**
     * Replaced by a new list on each full fetch and appended to by onLoadMore; the current adapter
     * wraps this same instance, so clear or add followed by notifyDataSetChanged keeps the two in
     * step.
     */
    private List<UsedCars> usedcarsList;// 二手车数据

    /**
     * Created in message 1 and used to post the delayed refresh and load-more work.
     */
    private Handler mHandler;
    private UsedCarsListAdapter mAdapter;

    /**
     * Ends the pull-to-refresh and load-more states together and stamps the header with the
     * current local time; called after each page response.
     */
    private void onLoad()
    {
        listview_buycar.stopRefresh();
        listview_buycar.stopLoadMore();
        listview_buycar.setRefreshTime(new Date().toLocaleString());
    }

    // 初始化返回数据
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            // Every full fetch rebuilds the adapter around the new usedcarsList and re-registers
            // the listeners, so refresh, filtering and a city change all swap in a new adapter
            // instead of updating the old one.
            case 1:
                listview_buycar = (XListView) findViewById(R.id.listview_buycar);
                listview_buycar.setPullLoadEnable(true);
                mAdapter = new UsedCarsListAdapter(usedcarsList, BuyCarActivity.this);
                listview_buycar.setAdapter(mAdapter);
                listview_buycar.setXListViewListener(BuyCarActivity.this);
                // A new Handler replaces the previous one on each message 1; runnables already
                // posted through the old one still run on the same looper.
                mHandler = new Handler();
                listview_buycar.setOnItemClickListener(new OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                    {
                        Intent intent = new Intent(getApplicationContext(), UsedcarDetailsActivity.class);
                        // Subtracts one from position, so position 0 is treated as a row with no
                        // matching usedcarsList entry and position 1 opens the first car. The
                        // car's ID goes to the detail screen as the carid extra.
                        intent.putExtra("carid", usedcarsList.get(position - 1).getID());
                        startActivity(intent);

                    }
                });
                break;
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buycar);

        // Turns on the helper's debug flag for every request made through it.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);

        // 选择城市
        tv_currentcity = (TextView) findViewById(R.id.tv_currentcity);
        // Tapping the city row opens ShiList with from_to set to 2 and request code 1, which
        // onActivityResult matches through the constant cars.
        LinearLayout place = (LinearLayout) findViewById(R.id.place);
        place.setClickable(true);
        place.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(getApplicationContext(), ShiList.class);
                intent.putExtra("from_to", 2);
                startActivityForResult(intent, 1);
            }
        });

        // First page with every filter empty; its response triggers message 1, which wires up the
        // list view.
        getUesedCarsList(from, jiage, brand, chelin, licheng, typename, chechang, weight, page);

        xq = (Button) findViewById(R.id.btn_shaixuan);
        xq.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The panel is inflated anew on each tap, so its views and listeners are fresh
                // each time while the filter values persist in the activity's fields.
                View popupWindowView = getLayoutInflater().inflate(R.layout.item_shaixuanbuycar, null);
                // 宽高
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The panel takes the full screen width and the screen height minus the status
                // bar, and the y offset of the status bar height keeps it below that bar; the
                // constructor's last argument true makes it focusable so the brand box can take
                // input.
                int screenWidthDip = dm.widthPixels;
                int screenHeightDip = dm.heightPixels;
                // 创建PopupWindow实例
                popupWindow = new PopupWindow(popupWindowView, screenWidthDip, screenHeightDip
                        - getStatusBarHeight(), true);
                // 定义动画效果
                popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                // 定义背景
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                // Opaque white background for the panel.
                popupWindow.setBackgroundDrawable(dw);
                // 设置显示位置，靠右显示
                popupWindow.showAtLocation(
                        getWindow().getDecorView(), Gravity.RIGHT,
                        0, getStatusBarHeight());
                // Dims the whole activity window to half opacity; popupDismissListener sets it
                // back to 1 whenever the panel closes, by cancel, by confirm or by any other
                // dismissal.
                backgroundAlpha(0.5f);// 背景渐变
                // 关闭事件
                popupWindow.setOnDismissListener(new popupDismissListener());

                // 触摸
                popupWindowView.setOnTouchListener(new OnTouchListener()
                {
                    public boolean onTouch(View v, MotionEvent event)
                    {

                        // Returning false leaves touch events unconsumed, so the panel's child
                        // views still receive them.
                        return false;
                    }
                });

                // 价格
                final TextView pricetv = (TextView) popupWindowView.findViewById(R.id.price);
                // Each picker follows the same pattern: copy the labels into a list, show them in
                // a one-choice grid dialog, and on a tap store the paired code, show the label and
                // close the dialog.
                pricetv.setClickable(true);
                pricetv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_selectprice, null);
                        final List<String> list = new ArrayList<String>();
                        // The list is rebuilt from the label array each time the picker opens.
                        for (int i = 0; i < jiagesel.length; i++)
                        {
                            list.add(jiagesel[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                // Picking position 2 (the third label) stores "5-10" in jiage
                                // while the text view shows the label; nothing is fetched until
                                // the confirm button is pressed.
                                jiage = jiagesel2[position];
                                pricetv.setText(list.get(position));

                                // Closes the dialog held in builder, which is the one opened by
                                // this tap because builder is reassigned just before show.
                                builder.cancel();
                            }
                        });
                        // The dialog has only a cancel button, which dismisses it without touching
                        // jiage; setView with zero spacing lets the grid fill the dialog.
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                final EditText pinpai = (EditText) popupWindowView.findViewById(R.id.pinpai);
                // Only the brand box is refilled from the stored value; the picker labels start
                // from the layout's own text even though jiage, chelin and the others keep their
                // earlier choices and are still sent.
                pinpai.setText(brand);

                // 车龄
                final TextView chelingtv = (TextView) popupWindowView.findViewById(R.id.cheling);
                chelingtv.setClickable(true);
                chelingtv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_selectcheling, null);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < chelinsel.length; i++)
                        {
                            list.add(chelinsel[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                // Vehicle-age code, sent as CarYear.
                                chelin = chelinsel2[position];
                                chelingtv.setText(list.get(position));
                                builder.cancel();
                            }
                        });
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                // 里程
                final TextView lichengtv = (TextView) popupWindowView.findViewById(R.id.licheng);
                lichengtv.setClickable(true);
                lichengtv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_selectlicheng, null);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < lichengsel.length; i++)
                        {
                            list.add(lichengsel[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                // Mileage code, sent as Mileage.
                                licheng = lichengsel2[position];
                                lichengtv.setText(list.get(position));
                                builder.cancel();
                            }
                        });
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                // 车型
                final TextView cartypetv = (TextView) popupWindowView.findViewById(R.id.cartype);
                cartypetv.setClickable(true);
                cartypetv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_select, null);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < cartypename.length; i++)
                        {
                            list.add(cartypename[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                // The name itself is both stored and shown.
                                typename = cartypename[position];
                                cartypetv.setText(typename);
                                builder.cancel();
                            }
                        });
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                // 车长
                final TextView carlengthtv = (TextView) popupWindowView.findViewById(R.id.carlength);
                carlengthtv.setClickable(true);
                carlengthtv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_selectcarlength, null);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < chechangsel.length; i++)
                        {
                            list.add(chechangsel[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                chechang = chechangsel2[position];
                                // Shows the stored range code, for example "10-15" for the third
                                // label.
                                showToast(chechang);
                                carlengthtv.setText(list.get(position));
                                builder.cancel();
                            }
                        });
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                // 吨位
                final TextView weighttv = (TextView) popupWindowView.findViewById(R.id.weight);
                weighttv.setClickable(true);
                weighttv.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        View view = getLayoutInflater().inflate(R.layout.activity_selectweight, null);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < weightsel.length; i++)
                        {
                            list.add(weightsel[i]);
                        }
                        gridView_radio = (GridView) view.findViewById(R.id.gv);

                        ia_radio = new GridviewAdapter(BuyCarActivity.this, false, list);
                        gridView_radio.setAdapter(ia_radio);
                        gridView_radio.setOnItemClickListener(new OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3)
                            {
                                ia_radio.changeState(position);
                                weight = weightsel2[position];
                                // Weight code, for example "2-5" for the second label, sent as
                                // Weight.
                                showToast(weight);
                                weighttv.setText(list.get(position));
                                builder.cancel();
                            }
                        });
                        builder = new AlertDialog.Builder(BuyCarActivity.this).setNegativeButton("取消",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        arg0.dismiss();
                                    }
                                }).create();
                        builder.setView(view, 0, 0, 0, 0);
                        builder.show();

                    }
                });

                Button shuaixuan_cancel = (Button) popupWindowView.findViewById(R.id.shuaixuan_cancel);
                shuaixuan_cancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // Closes without fetching; picker choices made in this panel remain in the
                        // fields and are used by the next fetch of any kind, while an edited brand
                        // is dropped because brand is only read on confirm.
                        popupWindow.dismiss();
                    }
                });
                Button shuaixuan_btn = (Button) popupWindowView.findViewById(R.id.shuaixuan_btn);
                shuaixuan_btn.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // 读取用户输入的品牌
                        brand = pinpai.getText().toString();
                        // Filtering restarts at page 1; the response replaces the list through
                        // message 1.
                        page = 1;
                        getUesedCarsList(from, jiage, brand, chelin, licheng, typename, chechang, weight, page);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        Button btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
        btn_yuyue.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(getApplicationContext(), YuYueActivity.class);
                startActivity(intent);
            }
        });
    }

    // 二手车的获取
    private void getUesedCarsList(String owner, String price, String brand, String carage, String mileage,
            String cartype, String carlength, String weight, int page)
    {

        // Same endpoint and parameter names as onLoadMore uses, so the two requests must be
        // changed together.
        String url = "http://usedcars.example/wcf/Oldcar/list";
        AbRequestParams params = new AbRequestParams();
        // Every filter is sent, empty strings included; owner carries the city address, and page
        // goes as a decimal string.
        params.put("cartype", cartype);
        params.put("HopePrice", price);
        params.put("Brand", brand);
        params.put("CarYear", carage);
        params.put("Mileage", mileage);
        params.put("Length", carlength);
        params.put("Weight", weight);
        params.put("OwnerShip", owner);
        params.put("page_index", page + "");

        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onSuccess(int statusCode, String content)
            {

                // A new list is made before parsing, so a full fetch never keeps rows from earlier
                // pages.
                usedcarsList = new ArrayList<UsedCars>();
                JSONArray ja;
                try
                {
                    ja = new JSONArray(content);
                    for (int i = 0; i < ja.length(); i++)
                    {
                        // getInt and getString throw JSONException when a key is missing or has
                        // the wrong type, which stops the loop and keeps only the rows parsed so
                        // far.
                        JSONObject jo = ja.getJSONObject(i);
                        UsedCars uc = new UsedCars();
                        uc.setID(jo.getInt("ID"));
                        uc.setBrand(jo.getString("Brand"));
                        uc.setWeight(jo.getString("Weight"));
                        uc.setLength(jo.getString("Length"));
                        uc.setCardTime(jo.getString("CardTimeStr"));
                        uc.setMileage(jo.getString("Mileage"));
                        uc.setHopeprice(jo.getString("HopePrice"));
                        uc.setAffstr(jo.getString("CarPicUrl"));
                        uc.setOwnerShip(jo.getString("OwnerShip"));
                        uc.setCarType(jo.getString("CarType"));
                        usedcarsList.add(uc);
                    }
                    // Message 1 is also sent on a JSONException, so the adapter always wraps
                    // the current usedcarsList, even when it is only partly filled.
                    handler.sendEmptyMessage(1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Shows the parse error's message, then still wires the list through message
                    // 1.
                    showToast(e.getMessage());
                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                // A failure only shows the error; no message 1 is sent, so on the first load the
                // list view stays unwired and pull actions stay off until a later fetch succeeds.
                showToast(error.getMessage());
            }

            @Override
            public void onStart()
            {
                // Progress dialog shown for the whole request; onFinish removes it.
                showProgressDialog("正在获取");
            }

            @Override
            public void onFinish()
            {
                // listview_buycar is null until the first message 1 has run, so onLoad is skipped
                // in that case.
                removeProgressDialog();
                if (listview_buycar != null)
                {
                    onLoad();
                }
            }

        });

    }

    // 在需要变暗的地方
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the activity's own window, dimming everything behind the popup; the
        // value ranges from 0 to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    // 获取状态栏高度
    public int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; getIdentifier returns 0
        // when it is absent, so the method then returns 0 and the panel gets full height at the
        // top of the screen.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 添加关闭事件
    class popupDismissListener implements PopupWindow.OnDismissListener
    {

        @Override
        public void onDismiss()
        {
            // Restores full opacity after the dim applied when the panel opened.
            backgroundAlpha(1f);
        }

    }

    // 返回事件
    public void onBack(View view)
    {
        // Takes a View so it can serve as a click handler; it finishes the activity.
        finish();
    }

    /**
     * Request code for the city picker; equals the literal 1 passed to startActivityForResult in
     * onCreate.
     */
    public static final int cars = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a non-null result Intent is handled; resultCode is not checked, so any returned
        // data with request code 1 is applied.
        if (data != null)
        {
            Bundle bundle = data.getExtras();

            switch (requestCode)
            {
            case cars:
                // The address extra becomes both the OwnerShip filter and the city label, and the
                // list reloads from page 1 with the other filters unchanged.
                from = bundle.getString("address");
                tv_currentcity.setText(from);
                page = 1;
                getUesedCarsList(from, jiage, brand, chelin, licheng, typename, chechang, weight, page);
                break;
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // The list is cleared and page reset only after the 2000 ms delay; the refresh spinner
        // stops when the response arrives.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing the current list empties the visible rows at once; the fetch then swaps
                // in a new list and adapter through message 1.
                usedcarsList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                getUesedCarsList(from, jiage, brand, chelin, licheng, typename, chechang, weight, page);

            }
        }, 2000);
    }

    @Override
    public void onLoadMore()
    {
        // Builds the request from the fields directly instead of calling getUesedCarsList, because
        // that method replaces usedcarsList while this path must append to it.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                String url = "http://usedcars.example/wcf/Oldcar/list";
                AbRequestParams params = new AbRequestParams();
                params.put("cartype", typename);
                params.put("HopePrice", jiage);
                params.put("Brand", brand);
                params.put("CarYear", chelin);
                params.put("Mileage", licheng);
                params.put("Length", chechang);
                params.put("Weight", weight);
                params.put("OwnerShip", from);
                // page is incremented before the request is sent, and set back on an empty
                // answer or a failure.
                params.put("page_index", (++page) + "");
                mAbHttpUtil.post(url, params, new AbStringHttpResponseListener()
                {
                    @Override
                    public void onSuccess(int statusCode, String content)
                    {
                        // Only the exact text "[]" counts as no more data; for example with page
                        // at 3 the request sent 4, and this sets page back to 3 so the next
                        // load-more asks for 4 again.
                        if (content.equals("[]"))
                        {
                            showToast("没有更多的数据了");
                            page--;
                        }
                        else
                        {
                            JSONArray ja;
                            try
                            {
                                // Rows are appended to the list that the current adapter wraps.
                                ja = new JSONArray(content);
                                for (int i = 0; i < ja.length(); i++)
                                {
                                    JSONObject jo = ja.getJSONObject(i);
                                    UsedCars uc = new UsedCars();
                                    uc.setID(jo.getInt("ID"));
                                    uc.setBrand(jo.getString("Brand"));
                                    uc.setWeight(jo.getString("Weight"));
                                    uc.setLength(jo.getString("Length"));
                                    uc.setCardTime(jo.getString("CardTimeStr"));
                                    uc.setMileage(jo.getString("Mileage"));
                                    uc.setHopeprice(jo.getString("HopePrice"));
                                    uc.setAffstr(jo.getString("CarPicUrl"));
                                    uc.setOwnerShip(jo.getString("OwnerShip"));
                                    uc.setCarType(jo.getString("CarType"));
                                    usedcarsList.add(uc);
                                }
                            }
                            catch (JSONException e)
                            {
                                // On a parse error page keeps its raised value, and rows parsed
                                // before the error stay in the list.
                                e.printStackTrace();
                            }
                        }
                        // Runs for both the empty and the non-empty answer, then ends the loading
                        // state.
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error)
                    {
                        showToast(error.getMessage());
                        // Undoes the increment so a retry asks for the same page.
                        page--;
                        onLoad();
                    }
                });

            }
        }, 2000);
        
    }

}
