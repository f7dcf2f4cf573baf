/*
 * Displays OrdersInfo rows in item_waitorder views with route, update time, goods name and price,
 * plus one button per row. The button's listener is created once per inflated view and finds its
 * row through the position written into the button's tag on each bind. A tap posts the row's order
 * ID to BDaiChuLiDingDan's handler when that screen is present and focused, and to
 * WaitingDingDan's handler otherwise, with a different message code for each.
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

import java.util.List;

public class BaoOrderAdapter extends BaseAdapter {

	private List<OrdersInfo> orderlist;
	private Context context;

	/**
	 * Code sent to BDaiChuLiDingDan; MESSAGE_TIXING1 is the code sent to WaitingDingDan.
	 */
	private static final int MESSAGE_TIXING = 0x1880;
	private static final int MESSAGE_TIXING1 = 0x1881;

	public BaoOrderAdapter(List<OrdersInfo> orderlist, Context context) {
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
			mViewHolder.orderfrom = ((TextView) convertView.findViewById(R.id.from));
			mViewHolder.orderto = ((TextView) convertView.findViewById(R.id.to));
			mViewHolder.ordertime = ((TextView) convertView.findViewById(R.id.time));
			mViewHolder.huowuname = ((TextView) convertView.findViewById(R.id.huowuname));
			mViewHolder.orderstate = ((TextView) convertView.findViewById(R.id.orderstate));
			mViewHolder.tixing = (Button) convertView.findViewById(R.id.tixing);
			// The listener is attached only when the view is first inflated. It reads its row from
			// the button tag rather than capturing the position, because a reused view shows
			// different rows over time.
			mViewHolder.tixing.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Notify whichever order screen is currently active
					if (BDaiChuLiDingDan.instance != null && BDaiChuLiDingDan.instance.hasWindowFocus()) {
						Message tixingMessage = new Message();
						tixingMessage.what = MESSAGE_TIXING;
						tixingMessage.arg1 = orderlist.get((Integer) v.getTag()).getOrdersID();
						BDaiChuLiDingDan.setHandler.sendMessage(tixingMessage);
					} else {
						Message tixingMessage = new Message();
						tixingMessage.what = MESSAGE_TIXING1;
						tixingMessage.arg1 = orderlist.get((Integer) v.getTag()).getOrdersID();
						WaitingDingDan.setHandler.sendMessage(tixingMessage);
						
					}
				}
			});
			mViewHolder.price = (TextView) convertView.findViewById(R.id.price);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
		mViewHolder.orderto.setText(orderlist.get(position).getDestination());
		mViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
		mViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
		
		mViewHolder.price.setText(orderlist.get(position).getPrice());
		// Rewriting the tag on every bind keeps the shared listener pointed at the current row; a
		// view first bound at 0 and reused for 7 then reports order 7's ID.
		mViewHolder.tixing.setTag(position);
		
		

		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView ordersnum;
		public TextView ordersum;
		public TextView orderstate;
		public TextView price;
		public Button tixing;
	}

}
