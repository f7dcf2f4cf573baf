/*
 * Binds OrdersInfo records to item_ordered rows that show from and to places, time and order
 * number, with two tappable areas, pingjia and driver. Both click listeners are created anew on
 * every bind and capture the final position parameter, so each one refers to the row currently
 * shown. Taps post Messages to LiShiDingDan's static handler: pingjia sends a Bundle of order and
 * user IDs, and driver sends the order's getToUser value as obj.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.LiShiDingDan;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.List;

public class OrderedAdapter extends BaseAdapter {
	private Context context;
	private List<OrdersInfo> orderedlist;
	/**
	 * Distinct what codes let LiShiDingDan's handler tell the two kinds of tap apart.
	 */
	private static final int MESSAGE_PINGJIA = 0x1882;
	private static final int MESSAGE_PHONE = 0x1883;

	public OrderedAdapter(List<OrdersInfo> orderedlist, Context context) {
		super();
		this.context = context;
		this.orderedlist = orderedlist;
	}

	@Override
	public int getCount() {
		return orderedlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderedlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.item_ordered, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.ordersnum = (TextView) convertView.findViewById(R.id.ordernum);
			mViewHolder.pingjia = (LinearLayout) convertView.findViewById(R.id.pingjia);
			mViewHolder.driver = (LinearLayout) convertView.findViewById(R.id.driver);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A non-empty place is split on '-' and rebuilt from its first two segments, so "A-B"
		// shows "A-B" and "A-B-C" also shows "A-B".
		if(orderedlist.get(position).getStarting().equals("")){
			mViewHolder.orderfrom.setText("");
		}else{
			String[] start = orderedlist.get(position).getStarting().split("-");
			mViewHolder.orderfrom.setText(start[0]+"-"+start[1]);
		}
		if(orderedlist.get(position).getDestination().equals("")){
			mViewHolder.orderto.setText("");
		}else{
			String[] end = orderedlist.get(position).getDestination().split("-");
			mViewHolder.orderto.setText(end[0]+"-"+end[1]);
		}
		mViewHolder.ordertime.setText(orderedlist.get(position).getUpdateTime());
		mViewHolder.ordersnum.setText(orderedlist.get(position).getOrdersNum());
		// Replacing the listener on each bind, instead of once at inflation, keeps a recycled row
		// from sending the previous row's order.
		mViewHolder.pingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message tixingMessage = new Message();
				tixingMessage.what = MESSAGE_PINGJIA;
				Bundle bundle= new Bundle();
				// The Bundle keys are orderid, fromuserid and touserid; fromuserid is a String,
				// while the other two are ints.
				bundle.putInt("orderid", orderedlist.get(position).getOrdersID());
				bundle.putString("fromuserid", orderedlist.get(position).getFromUser());
				bundle.putInt("touserid", orderedlist.get(position).getToUserid());
				tixingMessage.setData(bundle);
				LiShiDingDan.setHandler.sendMessage(tixingMessage);
			}
		});
		mViewHolder.driver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message tixingMessage = new Message();
				tixingMessage.what = MESSAGE_PHONE;
				tixingMessage.obj = orderedlist.get(position).getToUser();
				LiShiDingDan.setHandler.sendMessage(tixingMessage);
			}
		});
		return convertView;
	}

	/**
	 * 新建一个内部类，方便管理和重用。
	 */
	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView ordersnum;
		public LinearLayout pingjia;
		public LinearLayout driver;
	}
}
