/*
 * Binds OrdersInfo entries to item_waitorder rows, showing start, destination, time, goods name
 * and FaPrice as they come. Each row's tixing button sends a Message carrying that order's ID in
 * arg1 to one of two static handlers. The BDaiChuLiDingDan handler is chosen when that screen's
 * instance exists and has window focus; otherwise the WaitingDingDan handler gets it. The two
 * cases are marked by different what codes.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.BDaiChuLiDingDan;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.activity.WaitingDingDan;
import com.wellazo.logistics_driver.mode.OrdersInfo;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class WaitOrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrdersInfo> orderlist;
	/**
	 * 0x1880 marks a reminder sent to BDaiChuLiDingDan and 0x1881 one sent to WaitingDingDan.
	 */
	private final static int MESSAGE_TIXING = 0x1880;
	private final static int MESSAGE_TIXING1 = 0x1881;
	public WaitOrderAdapter(List<OrdersInfo> orderlist, Context context) {
		this.orderlist = orderlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_waitorder, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.huowuname = (TextView) convertView.findViewById(R.id.huowuname);
			mViewHolder.orderstate = (TextView) convertView.findViewById(R.id.orderstate);
			mViewHolder.tixing = (Button)convertView.findViewById(R.id.tixing);
			mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 每次绑定时重设监听，使复用的视图使用当前位置
		mViewHolder.tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// The target is decided at click time: if BDaiChuLiDingDan.instance is
						// null or lacks focus, the message goes to WaitingDingDan with
						// MESSAGE_TIXING1.
						if(BDaiChuLiDingDan.instance!=null&&BDaiChuLiDingDan.instance.hasWindowFocus()){
							Message tixingMessage = new Message();
							tixingMessage.what = MESSAGE_TIXING;
							// Only the order ID travels, packed into arg1 as an int; the receiver
							// must look up any other details itself.
							tixingMessage.arg1 = orderlist.get(position).getOrdersID();
							BDaiChuLiDingDan.setHandler.sendMessage(tixingMessage);
						}else{
							Message tixingMessage = new Message();
							tixingMessage.what = MESSAGE_TIXING1;
							tixingMessage.arg1 = orderlist.get(position).getOrdersID();
							WaitingDingDan.setHandler.sendMessage(tixingMessage);
						}
			}
		});
			// Start and destination are shown whole here, while OrderingAdapter cuts them to two
			// dash-separated parts.
			mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
			mViewHolder.orderto.setText(orderlist.get(position).getDestination());
			mViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
			mViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
			mViewHolder.price.setText(orderlist.get(position).getFaPrice());
			Log.e("ssasdasd", "orderlist.get(position).getFaPrice()");
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordersnum;         //订单号
		public TextView ordertime;
		public TextView huowuname;
		public TextView orderstate;       //订单状态
		public TextView ordersum;
		public TextView price;            //价格
		public Button tixing;
	}

}
