/*
 * Displays OrdersInfo rows in item_bordering views, showing route, update time, goods name and
 * order number. The caller's list is held by reference and read on each call. Views are reused
 * through a ViewHolder stored in the tag, and no row handles clicks.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.List;

public class BOrderingAdapter extends BaseAdapter {

	private List<OrdersInfo> orderinglist;
	private Context context;
	private static final int MESSAGE_COMPLETE = 0x1880;

	public BOrderingAdapter(List<OrdersInfo> orderinglist, Context context) {
		this.context = context;
		this.orderinglist = orderinglist;
	}

	@Override
	public int getCount() {
		return orderinglist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderinglist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bordering, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = ((TextView) convertView.findViewById(R.id.from));
			mViewHolder.orderto = ((TextView) convertView.findViewById(R.id.to));
			mViewHolder.ordertime = ((TextView) convertView.findViewById(R.id.time));
			mViewHolder.huowuname = ((TextView) convertView.findViewById(R.id.huowuname));
			mViewHolder.ordersnum = ((TextView) convertView.findViewById(R.id.ordernum));
			mViewHolder.complete = (LinearLayout) convertView.findViewById(R.id.complete);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty starting value leaves the field blank. Anything else is split on "-" and only
		// the first two parts are shown, so "A-B-C" becomes "A-B"; non-empty values are expected
		// to contain at least one "-".
		if (orderinglist.get(position).getStarting().equals("")) {
			mViewHolder.orderfrom.setText("");
		} else {
			String start[] = orderinglist.get(position).getStarting().split("-");
			mViewHolder.orderfrom.setText(start[0] + "-" + start[1]);
		}
		if (orderinglist.get(position).getDestination().equals("")) {
			mViewHolder.orderto.setText("");
		} else {
			// The destination follows the same rule: "X-Y-Z" is shown as "X-Y".
			String end[] = orderinglist.get(position).getDestination().split("-");
			mViewHolder.orderto.setText(end[0] + "-" + end[1]);
		}
		// Every field is reassigned on each bind, so a reused view never keeps another row's text.
		mViewHolder.ordertime.setText(orderinglist.get(position).getUpdateTime());
		mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());

		mViewHolder.ordersnum.setText(orderinglist.get(position).getOrdersNum());
		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView ordersnum;
		public LinearLayout complete;
	}

}
