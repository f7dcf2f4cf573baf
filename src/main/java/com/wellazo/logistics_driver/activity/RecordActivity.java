/*
 * Shows the current user's card records for a chosen date range. Tapping either date field opens a
 * date picker that writes the chosen day into that field. The query button posts the user id and
 * both field texts, then parses the JSON array reply into RecordInfo objects held in the
 * recordlist field. It then sends message 1 to the handler, which binds a new RecordAdapter to the
 * list view. The user id is read once from the "userInfo" preferences in onCreate.
 */
package com.wellazo.logistics_driver.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.RecordAdapter;
import com.wellazo.logistics_driver.mode.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布卡记录
 *
 */
public class RecordActivity extends AbActivity {
	private SharedPreferences preferences;
    private AbHttpUtil mAbHttpUtil;
    private List<Map<String, Object>> mData;
    
    LinearLayout addbankcard;
    protected static final String TAG = "AddWalletActivity";
    
    /**
     * Read once in onCreate; it is 0 when no UserID is stored.
     */
    int userid;
	ListView record_list;//记录列表
	RecordAdapter recordadapter;//记录列表适配器
	ImageButton ibtn;
	Button btn_add;
	List<RecordInfo> recordlist;
	
	TextView from_time;
	TextView to_time;
	String fromtimes;//起始时间
	String totimes;// 结束时间
	/**
	 * Today's date at creation time; every date picker opens on it rather than on the date last
	 * chosen.
	 */
	private int years,v_month, v_day;
	private int hourOfDay ;
	private int minute ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		preferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		userid = preferences.getInt("UserID", 0);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so v_month can
		// be passed straight to the dialog.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		years = dateAndTime.get(Calendar.YEAR);
		v_month = dateAndTime.get(Calendar.MONTH);
		v_day = dateAndTime.get(Calendar.DAY_OF_MONTH);
		hourOfDay = dateAndTime.get(Calendar.HOUR_OF_DAY);
		minute = dateAndTime.get(Calendar.MINUTE);
		
		from_time = (TextView)findViewById(R.id.from_time);
		to_time = (TextView)findViewById(R.id.to_time);
		getDate(from_time);
		getDate(to_time);
		ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The field texts are sent exactly as shown, so the format the pickers wrote is
				// the format the server receives; nothing checks that the start precedes the end.
				fromtimes = from_time.getText().toString();
				totimes = to_time.getText().toString();
				
				String card_url = "http://logistics.example/wcf/card/jilu";
				AbRequestParams params = new AbRequestParams();
				params.put("userid", userid+"");
				params.put("fromtime", fromtimes);
				params.put("totime", totimes);
				Log.e(TAG, "fromtimes:"+fromtimes+"---------endtime:"+totimes);
				mAbHttpUtil.post(card_url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.e(TAG, "content:"+content);
						try {
							// A new list replaces the previous one on each reply. If parsing fails
							// partway, the field keeps a partial list and the handler is not
							// notified.
							recordlist = new ArrayList<RecordInfo>();
							JSONArray ja = new JSONArray(content);
							for(int i=0;i<ja.length();i++) {
								JSONObject jo = ja.getJSONObject(i);
								RecordInfo record = new RecordInfo();
								record.setFinanceNum(jo.getInt("FinanceNum"));
								record.setFinaSortStr(jo.getString("FinaSortStr"));
								record.setTimSysTimee(jo.getString("SysTimeStr"));
								// The CardBank value is stored as the record's remark.
								record.setRemark(jo.getString("CardBank"));
								recordlist.add(record);
							}
							Log.e(TAG, "recordlist:"+recordlist);
							// List binding is left to the handler, so the view work runs on the
							// thread that owns the handler.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(e.getMessage());
						}
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
					}
				});
			}
		});
		
	}
	/**
	 * Built with the no-argument constructor while the activity is created, so it processes
	 * messages on the main looper. Message 1 is the only one acted on. It wraps whatever
	 * recordlist holds at that moment in a fresh adapter instead of updating the old one.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "111111");
				record_list = (ListView)findViewById(R.id.record_list);
				recordadapter = new RecordAdapter(recordlist, RecordActivity.this);
				record_list.setAdapter(recordadapter);
				recordadapter.notifyDataSetChanged();
				record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});
				
				break;

			default:
				break;
			}
		};
	};
	private List<? extends Map<String, ?>> getData() {
		return null;
	}
	/**
	 * Attaches a date picker to the given field; that same field receives the chosen date.
	 */
	public void getDate(final TextView textview) {
		
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Dialog dialog = new DatePickerDialog(RecordActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								
								// Every branch writes the same text, so the field always ends up
								// as year-(month+1)-day without zero padding. The +1 turns the
								// picker's zero-based month into a calendar month, so monthOfYear
								// 0 is written as 1.
								if(settingTime(0).equals(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth)){
									textview.setText(year + "-" + (monthOfYear + 1)
											+ "-"  + dayOfMonth );
								}
								else if(settingTime(1).equals(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth)){
									textview.setText(year + "-" + (monthOfYear + 1)
											+ "-"  + dayOfMonth );
								}
								else if(settingTime(2).equals(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth)){
									textview.setText(year + "-" + (monthOfYear + 1)
											+ "-"  + dayOfMonth );
								}else{
									textview.setText(year + "-" + (monthOfYear + 1)
											+ "-" + dayOfMonth );
								}
								
							}
						}, years, v_month, v_day);
				dialog.show();
			}
		});

	
	}
	/*
	 * 时间的加减  当天为0  减1 为昨天
	 */
	@SuppressLint("SimpleDateFormat")
	public String settingTime(int days){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
		ca.setTime(new Date()); //设置时间为当前时间
		ca.add(Calendar.DATE, days);//日期加上days天
		Date lastMonth = ca.getTime(); //结果
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String data = format.format(lastMonth);
		return data;
	}
}
