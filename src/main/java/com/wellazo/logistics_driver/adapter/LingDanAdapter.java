/*
 * Binds LingDanInfo records to rows showing company name, from and to places, volume, a time value
 * and weight. A row is inflated only when no recycled view is given; otherwise the ViewHolder kept
 * in its tag is reused.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.LingDanInfo;

import java.util.List;

public class LingDanAdapter extends BaseAdapter{
	private Context context;
	List<LingDanInfo> lingdanlist;
	/**
	 * Leaves lingdanlist null, and getCount, getItem and getView all dereference it, so the
	 * package-visible list has to be assigned before this adapter backs a list view.
	 */
	public LingDanAdapter(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Holds the caller's list reference, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public LingDanAdapter(List<LingDanInfo> lingdanlist,Context context) {
		this.context = context;
		this.lingdanlist = lingdanlist;
	}
	@Override
	public int getCount() {
		return lingdanlist.size();
	}
	@Override
	public Object getItem(int arg0) {
		return lingdanlist.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lingdan, null);
			mViewHolder = new ViewHolder();
			mViewHolder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			mViewHolder.fromaddress = (TextView) convertView.findViewById(R.id.fromaddress);
			mViewHolder.toaddress = (TextView) convertView.findViewById(R.id.toaddress);
			mViewHolder.paoprice = (TextView) convertView.findViewById(R.id.paoprice);
			mViewHolder.ordertime = (TextView) convertView.findViewById(R.id.ordertime);
			mViewHolder.zhongprice = (TextView) convertView.findViewById(R.id.zhongprice);
			// The holder is stored in the tag so later binds of this recycled view skip the
			// findViewById lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A starting or destination place with no '-' is shown whole. Otherwise only the segment
		// after the first '-' is shown, so "A-B" shows "B" and "A-B-C" also shows "B".
		String[] start = lingdanlist.get(position).getStarting().split("-");
		mViewHolder.fromaddress.setText(start.length > 1 ? start[1] : start[0]);
		String[] end = lingdanlist.get(position).getDestination().split("-");
		mViewHolder.toaddress.setText(end.length > 1 ? end[1] : end[0]);
		// Every field is rewritten on each bind, which replaces any values left from the record a
		// recycled row showed last.
		mViewHolder.company_name.setText(lingdanlist.get(position).getCompanyName());
		mViewHolder.paoprice.setText(lingdanlist.get(position).getVolume()); // 体积 pao
		mViewHolder.ordertime.setText(lingdanlist.get(position).getShixiao()); // 时效
		mViewHolder.zhongprice.setText(lingdanlist.get(position).getWeight()); //重量 zhong
		return convertView;
	}
	class ViewHolder {
		public TextView company_name;
		public TextView fromaddress;
		public TextView toaddress;
		public TextView paoprice;
		public TextView ordertime;
		public TextView zhongprice;
	}
}
