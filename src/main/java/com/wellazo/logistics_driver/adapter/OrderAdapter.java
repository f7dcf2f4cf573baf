/*
 * Binds OrdersInfo records to one of two row layouts, chosen by each order's orderSum. A positive
 * sum gets item_order, which has extra sum and price fields; zero or below gets item_nullorder.
 * getViewTypeCount and getItemViewType make the list view keep a separate recycled pool per
 * layout, so a convertView passed to getView always matches the current type and its tag holds the
 * matching holder class. getView first works out the type, then inflates or reuses a row, then
 * fills the shared text fields plus the extra ones for the positive-sum layout.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<OrdersInfo> orderlist;
	/**
	 * Type indices must stay within 0 to getViewTypeCount() - 1, which here means 0 and 1.
	 */
	private static final int TYPE_COMSUM1 = 0; // 不包括已成交的
	private static final int TYPE_CHARGE1 = 1; // 包括已成交的

	public OrderAdapter(List<OrdersInfo> orderlist, Context context) {
		super();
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
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, so a third layout
		// would need this raised.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Zero maps to TYPE_COMSUM1, a positive sum to TYPE_CHARGE1, and a negative sum falls
		// through to TYPE_COMSUM1; for example, orderSum 3 gives 1, while orderSum 0 or -2 gives
		// 0.
		return (0 == orderlist.get(position).getOrderSum()) ? TYPE_COMSUM1
				: ((0 < (orderlist.get(position).getOrderSum())) ? TYPE_CHARGE1
						: TYPE_COMSUM1);
	}

	/**
	 * Holds the type of the row being bound; it is recomputed at the start of each getView call
	 * and read only within that call.
	 */
	private int currentType;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentType = getItemViewType(position);
		ViewHolder mViewHolder = null;
		BViewHolder bViewHolder = null;
		if (convertView == null) {
			switch (currentType) {
			case TYPE_COMSUM1:
				/* 从未成交子项中填充 */
				convertView = View.inflate(context,
						R.layout.item_nullorder, null);
				mViewHolder = new ViewHolder();
				mViewHolder.orderfrom = (TextView) convertView.findViewById(R.id.from);
				mViewHolder.orderto= (TextView) convertView.findViewById(R.id.to);
				mViewHolder.ordertime = (TextView) convertView.findViewById(R.id.time);
				mViewHolder.huowuname = (TextView) convertView.findViewById(R.id.huowuname);
				mViewHolder.ordersnum = (TextView) convertView.findViewById(R.id.ordernum);
				mViewHolder.orderstate = (TextView) convertView.findViewById(R.id.orderstate);
				convertView.setTag(mViewHolder);
				break;
			case TYPE_CHARGE1:
				/* 包括已成交子项 */
				convertView = View.inflate(context,
						R.layout.item_order, null);
				bViewHolder = new BViewHolder();
				bViewHolder.orderfrom = (TextView) convertView.findViewById(R.id.from);
				bViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
				bViewHolder.ordertime = (TextView) convertView.findViewById(R.id.time);
				bViewHolder.huowuname = (TextView) convertView.findViewById(R.id.huowuname);
				bViewHolder.ordersnum = (TextView) convertView.findViewById(R.id.ordernum);
				bViewHolder.orderstate = (TextView) convertView.findViewById(R.id.orderstate);
				bViewHolder.ordersum = (TextView) convertView.findViewById(R.id.ordersum);
				bViewHolder.low_price = (TextView) convertView.findViewById(R.id.low_price);
				convertView.setTag(bViewHolder);
				break;
			}
		} else {
			// The cast matches the type because the list view only recycles a view into a row of
			// the same view type.
			switch (currentType) {
			case TYPE_COMSUM1:
				mViewHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_CHARGE1:
				bViewHolder = (BViewHolder) convertView.getTag();
				break;
			}
		}

		switch (currentType) {
		case TYPE_COMSUM1:
			if(orderlist.get(position).getStarting().equals("")){
				mViewHolder.orderfrom.setText("");
			}else{
				mViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
			}
			if(orderlist.get(position).getDestination().equals("")){
				mViewHolder.orderto.setText("");
			}else{
				mViewHolder.orderto.setText(orderlist.get(position).getDestination());
			}
			mViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
			mViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
			mViewHolder.ordersnum.setText(orderlist.get(position).getOrdersNum());
			break;
		case TYPE_CHARGE1:
			if(orderlist.get(position).getStarting().equals("")){
				bViewHolder.orderfrom.setText("");
			}else{
				bViewHolder.orderfrom.setText(orderlist.get(position).getStarting());
			}
			if(orderlist.get(position).getDestination().equals("")){
				bViewHolder.orderto.setText("");
			}else{
				bViewHolder.orderto.setText(orderlist.get(position).getDestination());
			}
			bViewHolder.ordertime.setText(orderlist.get(position).getUpdateTime());
			bViewHolder.huowuname.setText(orderlist.get(position).getGoodsName());
			bViewHolder.ordersnum.setText(orderlist.get(position).getOrdersNum());
			// Appending "" turns the int into a String so that TextView.setText(CharSequence) is
			// called; the int overload would treat the number as a resource ID.
			bViewHolder.ordersum.setText(orderlist.get(position).getOrderSum()+"");
			bViewHolder.low_price.setText(orderlist.get(position).getFaPrice());
			break;
		}
		return convertView;
	}

	/**
	 * 记录一下ViewHolder的数据
	 */
	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView ordersnum;
		public TextView orderstate;
	}

	class BViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordertime;
		public TextView huowuname;
		public TextView ordersnum;
		public TextView ordersum;
		public TextView orderstate;
		public TextView low_price;
	}
}
