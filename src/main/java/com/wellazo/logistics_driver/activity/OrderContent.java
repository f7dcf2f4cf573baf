/*
 * Shows one cargo order to the driver and lets the driver call the customer or go on to confirm
 * the order. onCreate reads goodsid, danprice, ordersid and a serialized XunJiaOrder from the
 * launching Intent, and it fills the price, name and phone views at once from that XunJiaOrder. It
 * then posts goodsid to a goods-info endpoint. The response callback parses the route and
 * dimensions into fields, and message 1 to handler copies them into the views. The confirm button
 * forwards ordersid and danprice to ConfirmOrder.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.mode.XunJiaOrder;
import com.wellazo.logistics_driver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderContent extends AbActivity{
	TextView from;
	TextView to;
	TextView length;
	TextView width;
	TextView height;
	TextView weight;
	TextView tel;//用户电话
	TextView tv_name;
	TextView tv_price;//用户报价
	String price;
	String danprice;
	String name;//用户姓名
	String chexing;
	String chechang;
	String chegao;
	String baojia;
	String phone;
	private AbHttpUtil mAbHttpUtil;
	String huochang;
	String huokuan;
	String huogao;
	String huozhong;
	String xingming;
	int goodsid;
	int ordersid;
	String lianxi;
	String starting;
	String destination;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercontent);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		ImageButton ibtn=(ImageButton)this.findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent=getIntent();
		// Falls back to 0 when the extra is absent, and that 0 is then sent as the request
		// parameter.
		goodsid=intent.getIntExtra("goodsid", 0);
		danprice=intent.getStringExtra("danprice");
		ordersid=intent.getIntExtra("ordersid", 0);
		String url="http://logistics.example/wcf/goods/info";
		AbRequestParams params=new AbRequestParams();
		params.put("goodsid", goodsid+"");
		// onSuccess does not set the views itself: it stores the parsed strings in fields and
		// signals handler with message 1.
		mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content){
				try {
					// getString throws JSONException when a key is missing, so one absent key
					// skips the remaining assignments and the handler message, and the exception
					// is only printed.
					JSONObject jo=new JSONObject(content);
					starting=jo.getString("Starting");
					destination=jo.getString("Destination");
					huochang=jo.getString("Length");
					huokuan=jo.getString("Width");
					huogao=jo.getString("Height");
					huozhong=jo.getString("Weight");
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Shows the failure message as a toast, then lets the base listener handle the
				// failure as well.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onStart() {
				// The progress dialog shown here is removed in onFinish.
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
		// Requires the launching Intent to carry a XunJiaOrder under "xunjia". Without it,
		// getPrice throws a NullPointerException.
		XunJiaOrder xunjia=(XunJiaOrder)getIntent().getSerializableExtra("xunjia");
		price=xunjia.getPrice();
		name=xunjia.getTrueName();
		lianxi=xunjia.getUserName();
		from=(TextView)this.findViewById(R.id.from);
		to=(TextView)this.findViewById(R.id.to);
		length=(TextView)this.findViewById(R.id.length);
		width=(TextView)this.findViewById(R.id.width);
		height=(TextView)this.findViewById(R.id.height);
		weight=(TextView)this.findViewById(R.id.weight);
		tv_price=(TextView)this.findViewById(R.id.price);
		// The yuan suffix is appended to the raw string, so a price of "350" displays as 350元.
		tv_price.setText(price+"元");
		tv_name=(TextView)this.findViewById(R.id.name);
		tv_name.setText(Utils.setText(name));
		tel=(TextView)this.findViewById(R.id.tel);
		// The literal text "null" stands for no contact number. In that case the tel view is
		// blanked and gets no click handler, so only a real number opens the call dialog.
		if(lianxi.equals("null")){
			tel.setText("");
		}else{
			tel.setText(lianxi);
			tel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
					TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
					userphone.setText(lianxi);
					// The positive button places the call through Utils.call with an ACTION_CALL
					// Intent for tel: plus the number. The negative button only dismisses the
					// dialog.
					AlertDialog builders2 = new AlertDialog.Builder(OrderContent.this)
									.setPositiveButton("拨打",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int which) {
							// 拨号：激活系统的拨号组件
							Intent phoneIntent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:" + lianxi));
							Utils.call(OrderContent.this, phoneIntent); // 启动Activity
														}
													}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss(); // 关闭alertDialog
												}
											}).create();
					// Sets the inflated layout, which shows the number, as the dialog body with
					// zero padding on every side.
					builders2.setView(callphone, 0, 0, 0, 0);
					builders2.show();// 显示alertDialog
				}
			});
		}
		Button queding=(Button)this.findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),ConfirmOrder.class);
				intent.putExtra("ordersid", ordersid);
				intent.putExtra("danprice", danprice);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it uses the main Looper and
	 * its view updates run on the UI thread.
	 */
	Handler handler=new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				from.setText(starting);
				to.setText(destination);
				// A dimension view becomes visible only when its value is non-empty and is not the
				// text "null", which org.json's getString returns for a JSON null. For example, a
				// Length of "3.5" shows as 长3.5米, meaning length 3.5 metres.
				if(huochang!=null&&huochang.length()>0&&!huochang.equals("null")){
					length.setVisibility(View.VISIBLE);
					length.setText("长"+huochang+"米");
				}
				if(huokuan!=null&&huokuan.length()>0&&!huokuan.equals("null")){
					width.setVisibility(View.VISIBLE);
					width.setText("宽"+huokuan+"米");
				}
				if(huogao!=null&&huogao.length()>0&&!huogao.equals("null")){
					height.setVisibility(View.VISIBLE);
					height.setText("高"+huogao+"米");
				}
				if(huozhong!=null&&huozhong.length()>0&&!huozhong.equals("null")){
					weight.setVisibility(View.VISIBLE);
					// Weight gets no prefix, only a tonne suffix, so "2" shows as 2吨.
					weight.setText(huozhong+"吨");
				}
				break;
			}
		}	
	};
}
