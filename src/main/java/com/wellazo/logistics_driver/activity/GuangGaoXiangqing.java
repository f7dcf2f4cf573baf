/*
 * Shows one of five promotional detail pages, chosen by the integer "viewid" extra. Each page
 * fills a title and up to three images, and some pages turn the second image into a button that
 * opens a four-field contact form, which is posted to the join endpoint. Every visit also posts a
 * profile request for the "UserID" stored in the "userInfo" preferences, and the card number, real
 * name and state it returns are kept in fields. On the viewid 1 page, a click fetches that profile
 * again and chooses between a prompt to open GWanShanZiLiaoActivity and the form. Every request
 * shows a progress dialog from its start callback to its finish callback and reports errors with
 * toasts.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showToast, showProgressDialog and removeProgressDialog are not defined here. They are inherited
 * helpers called from inside the network callbacks.
 */
public class GuangGaoXiangqing extends AbActivity {
    ImageView imageview, imageview2, imageview3;
    TextView title;
    TextView content;
    ImageButton ibtn;
    /**
     * Selects the page. It is 0 when the intent carries no "viewid" extra.
     */
    int viewid;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Profile state from the server. On the viewid 1 page, a complete profile with state 0 gets
     * the review prompt instead of the form.
     */
    int state;
    /**
     * Both the onCreate callback and the viewid 1 click callback write these. They stay null until
     * a profile reply parses far enough to set them.
     */
    String CardNo, TrueName;
    /**
     * Holds the most recently created form dialog. The submit and cancel listeners read this field
     * when they run, so they close whichever form was opened last.
     */
    private AlertDialog builder;
    /**
     * The private "userInfo" store. UserID is always read with default 0, so a user with no stored
     * id is sent as "0".
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanggaoxiangqing);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String user_url = "http://freight.example/wcf/user/get?";
        AbRequestParams params1 = new AbRequestParams();
        // The int id is turned into a decimal string, for example 42 becomes "42".
        params1.put("Userid", preferences.getInt("UserID", 0) + "");
        // The post is asynchronous, so onCreate goes on to build the page without waiting. The
        // fields below are filled only when onSuccess runs later.
        mAbHttpUtil.post(user_url, params1, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The keys are read in order, and a JSONException stops at the first bad one. For
                // example, a reply with CardNo but no TrueName updates CardNo while TrueName and
                // state keep their old values.
                try {
                    JSONObject jo = new JSONObject(content);
                    CardNo = jo.getString("CardNo");
                    TrueName = jo.getString("TrueName");
                    state = jo.getInt("State");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The throwable's message is shown as a toast before the base listener handles the
                // failure.
                showToast(error.getMessage());
                super.onFailure(statusCode, content, error);
            }

            @Override
            public void onStart() {
                // The progress dialog shown here is removed in onFinish, so it covers the whole
                // request, whether it succeeds or fails.
                showProgressDialog("请稍等...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            }
        });
        imageview = (ImageView) findViewById(R.id.imageview);
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        imageview3 = (ImageView) findViewById(R.id.imageview3);
        title = (TextView) findViewById(R.id.title);
        ibtn = (ImageButton) findViewById(R.id.ibtn);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Values outside 0 to 4 match no branch. The title and images then stay as the layout
        // defines them, and only the back button works.
        viewid = getIntent().getIntExtra("viewid", 0);
        // The branches test distinct values, so their order (0, 1, 3, 4, 2) does not change which
        // one runs.
        if (viewid == 0) {
            title.setText("诚信保障");
            imageview.setImageResource(R.drawable.advert1);
        } else if (viewid == 1) {
            title.setText("代理加盟");
            imageview.setImageResource(R.drawable.advert2_01);
            imageview2.setImageResource(R.drawable.advert2_02);
            imageview2.setClickable(true);
            imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The profile is requested again at click time instead of reusing the fields
                    // from onCreate. The choice below therefore rests on this reply, even if the
                    // onCreate request failed or has not finished.
                    String user_url = "http://freight.example/wcf/user/get?";
                    AbRequestParams params1 = new AbRequestParams();
                    params1.put("Userid", preferences.getInt("UserID", 0) + "");
                    mAbHttpUtil.post(user_url, params1, new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            try {
                                JSONObject jo = new JSONObject(content);
                                CardNo = jo.getString("CardNo");
                                TrueName = jo.getString("TrueName");
                                state = jo.getInt("State");
                                // org.json's getString turns a JSON null into the text "null", so
                                // this test catches null as well as empty names or card numbers.
                                // Any one such field is enough to show the completion prompt.
                                if (TrueName.equals("null") || TrueName.equals("") || CardNo.equals("null") || CardNo.equals("")) {
                                    View dingjin = getLayoutInflater().inflate(
                                            R.layout.activity_tishi, null);
                                    TextView texts = (TextView) dingjin.findViewById(R.id.texts);
                                    texts.setText("资料尚未完善，请前往认证");
                                    // This local final builder is a MyDialog that hides the
                                    // AlertDialog field of the same name inside this branch. The
                                    // two buttons below close this prompt, not the form dialog.
                                    final MyDialog builder = new MyDialog(GuangGaoXiangqing.this, 0,
                                            0, dingjin, R.style.dialog);
                                    TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
                                    btn_cancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            builder.cancel();
                                        }
                                    });
                                    TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
                                    // Confirming opens the profile completion screen and then
                                    // cancels the prompt, which leaves this page on the back
                                    // stack.
                                    btn_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
                                            startActivity(intent);
                                            builder.cancel();
                                        }
                                    });
                                    // The back key and taps outside the prompt do not close it.
                                    // Only the two buttons do.
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
                                    // The profile is complete at this point. State 0 gets the
                                    // review prompt, and any other state, negative values
                                    // included, gets the form.
                                    if (state == 0) {
                                        View dingjin = getLayoutInflater().inflate(
                                                R.layout.activity_tishi, null);
                                        TextView texts = (TextView) dingjin.findViewById(R.id.texts);
                                        texts.setText("资料尚未审核，是否立即认证？");
                                        final MyDialog builder = new MyDialog(GuangGaoXiangqing.this, 0,
                                                0, dingjin, R.style.dialog);
                                        TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
                                        btn_cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                builder.cancel();
                                            }
                                        });
                                        TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
                                        btn_sure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                Intent intent = new Intent(getApplicationContext(), GWanShanZiLiaoActivity.class);
                                                startActivity(intent);
                                                builder.cancel();
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    } else {
                                        // The form is inflated anew on each click, so its fields
                                        // always start empty.
                                        View view = getLayoutInflater().inflate(
                                                R.layout.item_jiameng, null);
                                        // This local title hides the page's title field, so the
                                        // text below goes into the form heading.
                                        TextView title = (TextView) view.findViewById(R.id.title);
                                        final EditText lianxiren = (EditText) view.findViewById(R.id.lianxiren);
                                        final EditText tel = (EditText) view.findViewById(R.id.tel);
                                        final EditText email = (EditText) view.findViewById(R.id.email);
                                        final EditText address = (EditText) view.findViewById(R.id.address);
                                        Button tijiao = (Button) view.findViewById(R.id.tijiao);
                                        Button quxiao = (Button) view.findViewById(R.id.quxiao);
                                        title.setText("请填写加盟信息");
                                        tijiao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                // All four inputs must be non-empty. There is no
                                                // trimming, so a field holding only spaces passes
                                                // this check.
                                                if (!lianxiren.getText().toString().equals("")
                                                        && !tel.getText().toString().equals("")
                                                        && !email.getText().toString().equals("") && !address.getText().toString().equals("")) {
                                                    String url = "http://freight.example/wcf/join/new";
                                                    AbRequestParams params = new AbRequestParams();
                                                    params.put("userid",
                                                            preferences.getInt("UserID", 0) + "");
                                                    params.put("LinkName",
                                                            lianxiren.getText().toString());
                                                    params.put("LinkTel", tel.getText().toString());
                                                    params.put("LinkEmail",
                                                            email.getText().toString());
                                                    params.put("Address", address.getText()
                                                            .toString());
                                                    // Only this page sends JoinType "0". The viewid 2
                                                    // and 3 pages send "1".
                                                    params.put("JoinType", "0");
                                                    mAbHttpUtil.post(url, params,
                                                            new AbStringHttpResponseListener() {
                                                                @Override
                                                                public void onSuccess(
                                                                        int statusCode, String content) {
                                                                    try {
                                                                        JSONObject jo = new JSONObject(
                                                                                content);
                                                                        int result = jo.getInt("result");
                                                                        // A result above 0 dismisses the form through the
                                                                        // builder field. A result of 0 or less leaves the
                                                                        // form open so the user can edit and submit again.
                                                                        if (result > 0) {
                                                                            showToast("提交申请成功，请等待审核");
                                                                            builder.dismiss();
                                                                        } else {
                                                                            showToast("提交申请失败！");
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        showToast("提交申请失败！");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        int statusCode, String content,
                                                                        Throwable error) {
                                                                    // On a network failure only a toast appears, and the
                                                                    // form stays open.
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
                                                } else {
                                                    showToast("请完整填写申请信息");
                                                }

                                            }
                                        });
                                        quxiao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                builder.dismiss();
                                            }
                                        });
                                        // The field is set after the listeners are registered but
                                        // before show. Since those listeners read the field only
                                        // when clicked, they always find this dialog.
                                        builder = new AlertDialog.Builder(GuangGaoXiangqing.this).create();
                                        // The four zeros remove the dialog's spacing around the
                                        // custom form view.
                                        builder.setView(view, 0, 0, 0, 0);
                                        builder.show();
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                showToast(e1.getMessage());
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
            });
            imageview3.setImageResource(R.drawable.advert2_03);
        } else if (viewid == 3) {
            // On this page the form opens straight away, with no profile check.
            title.setText("办一卡通");
            imageview.setImageResource(R.drawable.advert3_01);
            imageview2.setImageResource(R.drawable.advert3_02);
            imageview2.setClickable(true);
            imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    View view = getLayoutInflater().inflate(
                            R.layout.item_jiameng, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    final EditText lianxiren = (EditText) view.findViewById(R.id.lianxiren);
                    final EditText tel = (EditText) view.findViewById(R.id.tel);
                    final EditText email = (EditText) view.findViewById(R.id.email);
                    final EditText address = (EditText) view.findViewById(R.id.address);
                    Button tijiao = (Button) view.findViewById(R.id.tijiao);
                    Button quxiao = (Button) view.findViewById(R.id.quxiao);
                    title.setText("请填写办理信息");
                    tijiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!lianxiren.getText().toString().equals("")
                                    && !tel.getText().toString().equals("")
                                    && !email.getText().toString().equals("") && !address.getText().toString().equals("")) {
                                String url = "http://freight.example/wcf/join/new";
                                AbRequestParams params = new AbRequestParams();
                                params.put("userid",
                                        preferences.getInt("UserID", 0) + "");
                                params.put("LinkName",
                                        lianxiren.getText().toString());
                                params.put("LinkTel", tel.getText().toString());
                                params.put("LinkEmail",
                                        email.getText().toString());
                                params.put("Address", address.getText()
                                        .toString());
                                params.put("JoinType", "1");
                                mAbHttpUtil.post(url, params,
                                        new AbStringHttpResponseListener() {
                                            @Override
                                            public void onSuccess(
                                                    int statusCode, String content) {
                                                try {
                                                    JSONObject jo = new JSONObject(
                                                            content);
                                                    int result = jo.getInt("result");
                                                    if (result > 0) {
                                                        showToast("提交办理成功，请等待审核");
                                                        // The builder field points to the form created by
                                                        // the latest click, so success closes that form.
                                                        builder.dismiss();
                                                    } else {
                                                        showToast("提交申请失败！");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    int statusCode, String content,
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
                            } else {
                                showToast("请完整填写申请信息");
                            }

                        }
                    });
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            builder.dismiss();
                        }
                    });
                    // This works the same way as the viewid 1 form: the field is assigned before
                    // show, so the submit and cancel listeners see this dialog.
                    builder = new AlertDialog.Builder(GuangGaoXiangqing.this).create();
                    builder.setView(view, 0, 0, 0, 0);
                    builder.show();
                }
            });
            imageview3.setImageResource(R.drawable.advert3_03);
        } else if (viewid == 4) {
            // This page has three static images and no click handlers.
            title.setText("用户指南");
            imageview.setImageResource(R.drawable.advert4_03);
            imageview2.setImageResource(R.drawable.advert4_01);
            imageview3.setImageResource(R.drawable.advert4_02);
        } else if (viewid == 2) {
            // This page uses the same second image (advert3_02), form heading and JoinType "1" as
            // the viewid 3 page. Only the title and the first and third images differ.
            title.setText("运费说明");
            imageview.setImageResource(R.drawable.advert5_01);
            imageview2.setImageResource(R.drawable.advert3_02);
            imageview2.setClickable(true);
            imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    View view = getLayoutInflater().inflate(
                            R.layout.item_jiameng, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    final EditText lianxiren = (EditText) view.findViewById(R.id.lianxiren);
                    final EditText tel = (EditText) view.findViewById(R.id.tel);
                    final EditText email = (EditText) view.findViewById(R.id.email);
                    final EditText address = (EditText) view.findViewById(R.id.address);
                    Button tijiao = (Button) view.findViewById(R.id.tijiao);
                    Button quxiao = (Button) view.findViewById(R.id.quxiao);
                    title.setText("请填写办理信息");
                    tijiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The check is the same as on the other forms: all four inputs must be
                            // non-empty, and no trimming is done.
                            if (!lianxiren.getText().toString().equals("")
                                    && !tel.getText().toString().equals("")
                                    && !email.getText().toString().equals("") && !address.getText().toString().equals("")) {
                                String url = "http://freight.example/wcf/join/new";
                                AbRequestParams params = new AbRequestParams();
                                params.put("userid",
                                        preferences.getInt("UserID", 0) + "");
                                params.put("LinkName",
                                        lianxiren.getText().toString());
                                params.put("LinkTel", tel.getText().toString());
                                params.put("LinkEmail",
                                        email.getText().toString());
                                params.put("Address", address.getText()
                                        .toString());
                                // A submission from this page therefore reaches the server with
                                // the same JoinType as one from the viewid 3 page.
                                params.put("JoinType", "1");
                                mAbHttpUtil.post(url, params,
                                        new AbStringHttpResponseListener() {
                                            @Override
                                            public void onSuccess(
                                                    int statusCode, String content) {
                                                try {
                                                    JSONObject jo = new JSONObject(
                                                            content);
                                                    int result = jo.getInt("result");
                                                    // A result above 0 closes the latest form. Any other
                                                    // value keeps it open for another try.
                                                    if (result > 0) {
                                                        showToast("提交办理成功，请等待审核");
                                                        builder.dismiss();
                                                    } else {
                                                        showToast("提交申请失败！");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    int statusCode, String content,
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
                            } else {
                                showToast("请完整填写申请信息");
                            }

                        }
                    });
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            builder.dismiss();
                        }
                    });
                    // A new AlertDialog is created on every click and replaces the previous one in
                    // the builder field.
                    builder = new AlertDialog.Builder(GuangGaoXiangqing.this).create();
                    builder.setView(view, 0, 0, 0, 0);
                    builder.show();
                }
            });
            // The third image on this page is static.
            imageview3.setImageResource(R.drawable.advert5_02);
        }
    }
}
