/*
 * Works as a menu for publishing cargo sources. The "my sources" row opens the user's list
 * directly, while each of the three publish rows opens its publish screen only after a profile
 * check. Profile data comes from a POST to the user endpoint with the stored UserID, sent in
 * onCreate and again in onRestart. The response fills CardNo, TrueName and state, which onClick
 * then reads. The request is asynchronous, so a tap before the response arrives sees null names
 * and state 0 and gets the "profile incomplete" dialog. Each publish row checks identity first,
 * then review state, then navigates.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.util.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoYuanFaBuActivity extends AbActivity implements OnClickListener {
	private LinearLayout myhuoyuan;
	private  LinearLayout dajian,zhengche,duanbo,lingdan;
    /**
     * Shared HTTP helper obtained in onCreate; onRestart reuses this same instance, so it depends
     * on onCreate having run first.
     */
    private AbHttpUtil mAbHttpUtil;
	
    /**
     * Filled by the user response and null until one parses; onClick treats null, empty and the
     * text "null" as missing.
     */
    String CardNo,TrueName;
	/**
	 * Set from the response's State key; 0 blocks publishing with the "not reviewed" dialog and
	 * any other value, including negatives, lets it through. It stays 0 until a response parses.
	 */
	int state;//审核状态
	/**
	 * Opened in onCreate and read for UserID both there and in onRestart.
	 */
	private SharedPreferences preferences;
	//定义一个LinearLayout数组来接收需要监听的控件
	   private LinearLayout[] LinearLayout = { dajian, zhengche, duanbo,myhuoyuan };
	   //定义一个ID数组
	  public int[] ids = { R.id.dajian, R.id.zhengche, R.id.duanbo,
			  R.id.myhuoyuan };
/*****************跳转****************/
	Intent intent=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById loop below, since lookups against an unset content
		// view find nothing.
		setContentView(R.layout.activity_huoyuanfabu);
/*****************************Http连接*************************/
		preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		   mAbHttpUtil = AbHttpUtil.getInstance(HuoYuanFaBuActivity.this);
	        //设置调试模式判断语句，默认为不调试模式，请在调试模式下设置为true，发布时注意设置为false。
        mAbHttpUtil.setDebug(true);
	    	//获得控件
	for (int i = 0; i < LinearLayout.length; i++) {
		// Slot i of the array takes the view with ids[i], so both arrays must keep the same order
		// and length; the slots start null and are set only here.
		LinearLayout[i] = (LinearLayout) findViewById(ids[i]);
		LinearLayout[i].setOnClickListener(this);
   }		
	//获取用户信息****************************************************
	String user_url = "http://logistics.example/wcf/user/get?";
	AbRequestParams params1 = new AbRequestParams();
	// UserID defaults to 0 when nothing is stored, so the request then goes out with Userid "0";
	// the number is sent as text.
	params1.put("Userid", preferences.getInt("UserID", 0)+"");
	mAbHttpUtil.post(user_url, params1,new AbStringHttpResponseListener() {
      @Override
      public void onSuccess(int statusCode, String content) {
        try {
			// Fields are assigned in order: if a key is missing, the getter throws, so fields
			// already assigned keep their new values and later ones keep their previous values.
			JSONObject jo=new JSONObject(content);
			CardNo=jo.getString("CardNo");
			TrueName=jo.getString("TrueName");
			state=jo.getInt("State");
		} catch (JSONException e) {
			// On a parse failure only the stack trace is printed; the user sees no message.
			e.printStackTrace();
		}
      }
      
      @Override
      public void onFailure(int statusCode, String content,
              Throwable error) {
    	  // Shows the error message as a toast, then lets the base listener handle the failure.
    	  showToast(error.getMessage());
          super.onFailure(statusCode, content, error);
      }
      
      @Override
      public void onStart() {
    	  // The progress dialog covers the request from start until onFinish removes it, whether
    	  // it succeeds or fails.
    	  showProgressDialog("请稍等...");
          super.onStart();
      }
      
      @Override
      public void onFinish() {
          super.onFinish();
          removeProgressDialog();
      }
  });
	//***************************************************************
	}
	@Override
	protected void onRestart() {
		// Runs when this activity comes back from being stopped, for example after the profile
		// screen opened from the dialogs below. It repeats the onCreate request so that onClick
		// sees current profile data.
		super.onRestart();
		//获取用户信息****************************************************
		String user_url = "http://logistics.example/wcf/user/get?";
			AbRequestParams params1 = new AbRequestParams();
			params1.put("Userid", preferences.getInt("UserID", 0)+"");
			mAbHttpUtil.post(user_url, params1,new AbStringHttpResponseListener() {
		      @Override
		      public void onSuccess(int statusCode, String content) {
		        try {
					JSONObject jo=new JSONObject(content);
					CardNo=jo.getString("CardNo");
					TrueName=jo.getString("TrueName");
					state=jo.getInt("State");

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
			//***************************************************************
	}
	
	/******************************************************
	 * 返回
	 * @param v
	 ******************************************************/
	public void onBack(View v){
		// Finishes this activity, returning to the screen beneath it in the back stack.
		this.finish();
	}
	@Override
	public void onClick(View v) {
    	// Dispatch on the tapped view's id; only views registered in onCreate reach this listener.
    	switch (v.getId()) {
	    	case R.id.myhuoyuan:
			//我的货源
	    		  Intent intent=new Intent(HuoYuanFaBuActivity.this,Myhuoyuan.class);
	    	      startActivity(intent);
					break;
			// The identity check treats a null, empty or literal "null" TrueName or CardNo as
			// missing; the literal covers JSON null, which org.json getString returns as the text
			// "null". Example: TrueName "" gives the "complete your profile" dialog; both set with
			// state 0 gives the "not reviewed" dialog; both set with state 2 opens
			// DaJianHuoYuanFaBu.
			case R.id.dajian:
			//大件发布	
				//若未实名认证，则提示并转到信息完善界面
				if(TrueName==null||CardNo==null||TrueName.equals("null")||TrueName.equals("")||CardNo.equals("null")||CardNo.equals("")){//未实名认证

					//提醒认证的Dialog************************************
					View dingjin = (View) this.getLayoutInflater().inflate(
							R.layout.activity_tishi, null);
					((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未完善，请前往认证");
					 // The dialog body is inflated from activity_tishi, and its btn_cancle and
					 // btn_sure views are wired below.
					 final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
							dingjin, R.style.dialog);
					TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
					btn_cancle.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							builder.cancel();
						}
					});
					//设置进入个人信息完善界面
					TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
					// Confirm opens GWanShanZiLiaoActivity and cancels the dialog; when this
					// activity later restarts, onRestart fetches the profile again.
					btn_sure.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
							startActivity(intent);
							builder.cancel();
						}
					});
					builder.setCancelable(false);
					builder.show();

					//*****************************************************
				}
				else{
				
					// Identity is present here, so the review state alone decides; only exactly 0
					// stops the user.
					if(state==0){
								   //提醒尚未审核的Dialog***************************************
						View dingjin = (View) this.getLayoutInflater().inflate(
								R.layout.activity_tishi, null);
						((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未审核，是否立即认证？");
						final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
								dingjin, R.style.dialog);
						TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
						btn_cancle.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								builder.cancel();
							}
						});
						//设置进入个人信息完善界面
						TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
						btn_sure.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
								startActivity(intent);
								builder.cancel();
							}
						});
						builder.setCancelable(false);
						builder.show();
						//**********************************************************
					}
					else{
						// Reuses the intent field; no extra is attached for this type.
						intent=new Intent(HuoYuanFaBuActivity.this,DaJianHuoYuanFaBu.class);
						startActivity(intent);
					}
					
				}

				break;
			// Same two-stage gate as the dajian case, differing only in the target activity and an
			// added extra.
			case R.id.zhengche:
			//整车发布	
				//若未实名认证，则提示并转到信息完善界面
				if(TrueName==null||CardNo==null||TrueName.equals("null")||TrueName.equals("")||CardNo.equals("null")||CardNo.equals("")){
					//提醒认证的Dialog************************************
					  View dingjin = (View) this.getLayoutInflater().inflate(
								R.layout.activity_tishi, null);
						((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未完善，请前往认证");
						final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
								dingjin, R.style.dialog);
						TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
						btn_cancle.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								builder.cancel();
							}
						});
						//设置进入个人信息完善界面
						TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
						btn_sure.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
								startActivity(intent);
								builder.cancel();
							}
						});
						builder.setCancelable(false);
						builder.show();
			//*************************************************************
						
				}
				else{
					if (state==0) {
							//提醒尚未审核的Dialog***************************************
							View dingjin = (View) this.getLayoutInflater().inflate(
									R.layout.activity_tishi, null);
							((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未审核，是否立即认证？");
							final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
									dingjin, R.style.dialog);
							TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
							btn_cancle.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									builder.cancel();
								}
							});
							//设置进入个人信息完善界面
							TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
									startActivity(intent);
									builder.cancel();
								}
							});
							builder.setCancelable(false);
							builder.show();
							//**********************************************************
					}
					else{
							intent=new Intent(HuoYuanFaBuActivity.this,ZhengChePuHuoFaBu.class);
							// zhengorduan is 1 here and 2 in the duanbo case, which targets a
							// different activity.
							intent.putExtra("zhengorduan", 1);
							startActivity(intent);
					}
				}

				break;
			// Third copy of the gate; when it passes, it opens DuanBoHuoYuanFaBu with zhengorduan
			// 2.
			case R.id.duanbo:
			//短驳发布	
				//若未实名认证，则提示并转到信息完善界面
				if(TrueName==null||CardNo==null||TrueName.equals("null")||TrueName.equals("")||CardNo.equals("null")||CardNo.equals("")){
					//提醒认证的Dialog************************************
					  View dingjin = (View) this.getLayoutInflater().inflate(
								R.layout.activity_tishi, null);
						((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未完善，请前往认证");
						final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
								dingjin, R.style.dialog);
						TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
						btn_cancle.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								builder.cancel();
							}
						});
						//设置进入个人信息完善界面
						TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
						btn_sure.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
								startActivity(intent);
								builder.cancel();
							}
						});
						builder.setCancelable(false);
						builder.show();
			//*************************************************************
						
				}
				else{
					if (state==0) {
							//提醒尚未审核的Dialog***************************************
							View dingjin = (View) this.getLayoutInflater().inflate(
									R.layout.activity_tishi, null);
							((TextView)dingjin.findViewById(R.id.texts)).setText("资料尚未审核，是否立即认证？");
							 final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0,
									dingjin, R.style.dialog);
							TextView btn_cancle = (TextView)dingjin.findViewById(R.id.btn_cancle);
							btn_cancle.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									builder.cancel();
								}
							});
							//设置进入个人信息完善界面
							TextView btn_sure = (TextView)dingjin.findViewById(R.id.btn_sure);
							btn_sure.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									Intent intent=new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);	
									startActivity(intent);
									builder.cancel();
								}
							});
							builder.setCancelable(false);
							builder.show();
							//**********************************************************
					}
					else{
							intent=new Intent(HuoYuanFaBuActivity.this,DuanBoHuoYuanFaBu.class);
							intent.putExtra("zhengorduan", 2);
							startActivity(intent);
					}
				}

				break;		
				
    	}
    	
	}
}
