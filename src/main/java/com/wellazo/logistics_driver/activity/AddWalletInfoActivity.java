/*
 * Collects a holder name and card number, validates them locally, and registers the card for the
 * signed-in user. The add button checks in order: name via Utils.ChineseNameTest, a non-empty
 * number, exactly 16 or 19 digits, then a bank name from Utils.getNameOfBank; the first failure
 * shows a toast and stops. Only when all pass is the card posted with userid, truename, cardnum
 * and the derived bank name, and a positive "result" closes the screen. checkBankCard and its
 * helper compare a number's last digit with a Luhn check digit.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWalletInfoActivity extends AbActivity {
	private static final String TAG = "AddWalletInfoActivity";
	private SharedPreferences preferences;
	LinearLayout addbankcard;
	ImageButton ibtn;
	int userid;
	EditText card_name, card_number;
	Button btn_add;
	String truename, cardnum;
	private AbHttpUtil mAbHttpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwalletinfo);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Defaults to 0 when no "UserID" is stored; logged and sent as the userid parameter.
		userid = preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		Log.e(TAG, "userid:" + userid);
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		card_name = (EditText) findViewById(R.id.card_name);
		card_number = (EditText) findViewById(R.id.card_number);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 姓名
				truename = card_name.getText().toString();
				cardnum = card_number.getText().toString();
				if (!Utils.ChineseNameTest(truename)) {
					showToast("姓名格式错误");
				} else {
					if (cardnum == null || cardnum.equals("")) {
						showToast("请输入卡号");
					} else {
						// 16或19位
						String number = "^([0-9]{16}|[0-9]{19})$";
						if (!cardnum.matches(number)) {
							showToast("卡号格式错误");
						} else {
							char[] cs = new char[cardnum.length()];
							for (int i = 0; i < cardnum.length(); i++) {
								cs[i] = cardnum.charAt(i);
							}
							// The bank name is derived from the digit array; a null return is
							// reported as a bad number, like a regex failure, and no request is
							// sent.
							String name = Utils.getNameOfBank(cs, 0);
							Log.e(TAG,"name:"+name);
							if(name == null){
								showToast("卡号格式错误");
								return;
							}
							String url = "http://logistics.example/wcf/card/new";
							AbRequestParams params = new AbRequestParams();
							params.put("userid", userid+"");
							params.put("truename", truename);
							params.put("cardnum", cardnum);
							params.put("cardbank", name);
							mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
								
								@Override
								public void onSuccess(int statusCode, String content) {
									try {
										JSONObject jo = new JSONObject(content);
										int result=jo.getInt("result");
										// Zero, a negative value or an unparsable reply all show a
										// failure toast and keep the form open for correction.
										if (result > 0) {
											showToast("添加成功");
											finish();
										} else {
											showToast("添加失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("添加失败");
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
				}
			}
		});
	}
	
	/**
	 * 校验银行卡卡号 
	 */
	 public static boolean checkBankCard(String cardId) {
	        // Splits off the last character as the check digit and computes the expected one from
	        // the rest; an empty cardId makes substring(0, -1) throw before any check.
	        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
	        // 'N' means the body was empty or not all digits, which makes the whole number
	        // invalid.
	        if (bit == 'N') {
	            return false;
	        }
	        return cardId.charAt(cardId.length() - 1) == bit;
	    }
	 /**
	     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
	     */
	    private static char getBankCardCheckCode(String nonCheckCodeCardId) {
	        
	        // matches("\\d+") runs on the untrimmed string, so any whitespace already fails here
	        // even though the later line trims.
	        if (nonCheckCodeCardId == null
	            || nonCheckCodeCardId.trim().length() == 0
	            || !nonCheckCodeCardId.matches("\\d+")) {
	            //如果传的不是数据返回N
	            return 'N';
	        }
	        char[] chs = nonCheckCodeCardId.trim().toCharArray();
	        int luhmSum = 0;
	        // Walks from the rightmost digit with j counting positions; digits at even j are
	        // doubled and their two decimal digits summed, so 8 becomes 16 and then 1+6=7.
	        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
	            int k = chs[i] - '0';
	            if (j % 2 == 0) {
	                k *= 2;
	                k = k / 10 + k % 10;
	            }
	            luhmSum += k;
	        }
	        // Returns the digit that brings the sum up to a multiple of 10; for body "7992739871"
	        // the doubled positions give 28 and the others 39, sum 67, so the check code is '3'.
	        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	    }
}
