/*
 * Binds a list of OrdersInfo records to rows of the item_bordered layout, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each bind fills the route, update time and order
 * number, then attaches two click handlers that only post a Message to the static
 * BLiShiDingDan.setHandler. That handler must be set before any row is tapped. The adapter keeps
 * the caller's list, not a copy.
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

import com.wellazo.logistics_driver.activity.BLiShiDingDan;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.List;

public class BorderedAdapter extends BaseAdapter {

	private List<OrdersInfo> orderedlist;

	private Context context;
	/**
	 * There is one what code per clickable area of a row, so a single handler can tell the two
	 * kinds of click apart.
	 */
	private static final int MESSAGE_PINGJIA = 6274;
	private static final int MESSAGE_PHONE = 6275;

	public BorderedAdapter(List<OrdersInfo> list, Context mContext) {
		this.context = mContext;
		this.orderedlist = list;
	}

	public int getCount() {
		return orderedlist.size();
	}

	public Object getItem(int arg0) {
		return orderedlist.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Views are inflated and looked up only when convertView is null. A recycled row already
	 * carries its ViewHolder in its tag, so every field below is rewritten to replace the previous
	 * row's data.
	 */
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bordered, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView
					.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView
					.findViewById(R.id.time);
			mViewHolder.ordersnum = (TextView) convertView
					.findViewById(R.id.ordernum);
			mViewHolder.pingjia = (LinearLayout) convertView
					.findViewById(R.id.pingjia);
			mViewHolder.huozhu = (LinearLayout) convertView
					.findViewById(R.id.huozhu);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A non-empty value must contain at least one '-', or start[1] throws. Only the first two
		// parts are shown, so "A-B-C" displays as "A-B".
		if (orderedlist.get(position).getStarting().equals("")) {
			mViewHolder.orderfrom.setText("");
		} else {
			String[] start = orderedlist.get(position).getStarting()
					.split("-");
			mViewHolder.orderfrom.setText(start[0] + "-" + start[1]);
		}
		if (orderedlist.get(position).getDestination().equals("")) {
			mViewHolder.orderto.setText("");
		} else {
			String[] end = orderedlist.get(position).getDestination()
					.split("-");
			mViewHolder.orderto.setText(end[0] + "-" + end[1]);
		}
		mViewHolder.ordertime.setText(orderedlist.get(position).getUpdateTime());
		mViewHolder.ordersnum.setText(orderedlist.get(position).getOrdersNum());

		// Listeners are replaced on every bind so that a recycled row captures its current
		// position, not the one it was first built for.
		mViewHolder.pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message tixingMessage = new Message();
				tixingMessage.what = MESSAGE_PINGJIA;
				// The Bundle carries the order id and the recipient id as ints and the sender as a
				// String.
				Bundle bundle = new Bundle();
				bundle.putInt("orderid",
						orderedlist.get(position).getOrdersID());
				bundle.putString("fromuserid",
						orderedlist.get(position).getFromUser());
				bundle.putInt("touserid",
						orderedlist.get(position).getToUserid());
				tixingMessage.setData(bundle);
				BLiShiDingDan.setHandler.sendMessage(tixingMessage);
			}
		});
		mViewHolder.huozhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message tixingMessage = new Message();
				// This one sends only the cargo owner's phone (FaTel), in obj, with no Bundle.
				tixingMessage.what = MESSAGE_PHONE;
				tixingMessage.obj = orderedlist.get(position).getFromUser();
				BLiShiDingDan.setHandler.sendMessage(tixingMessage);
			}
		});

		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so that findViewById runs only once per inflated
	 * row.
	 */
	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView ordersnum;
		public TextView huowuname;
		public LinearLayout pingjia;
		public LinearLayout huozhu;

	}
}
