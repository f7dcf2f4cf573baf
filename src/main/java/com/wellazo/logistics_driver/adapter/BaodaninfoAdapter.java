/*
 * Shows BaoDanInfo rows in item_baodan views with start and end address, insured party, price,
 * insurance type and vehicle number. It only displays data, with no click handling. The list given
 * to the first constructor is read by reference, and views are reused through a ViewHolder in the
 * tag.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.BaoDanInfo;

import java.util.List;

public class BaodaninfoAdapter extends BaseAdapter {

	private List<BaoDanInfo> list;
	private Context context;

	public BaodaninfoAdapter(List<BaoDanInfo> baodanlist, Context context) {
		this.context = context;
		this.list = baodanlist;
	}
	
	/**
	 * Sets only the context; this constructor assigns no list.
	 */
	public BaodaninfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_baodan, null);
			mViewHolder = new ViewHolder();
			mViewHolder.from = ((TextView) convertView.findViewById(R.id.from));
			mViewHolder.to = ((TextView) convertView.findViewById(R.id.to));
			mViewHolder.name = ((TextView) convertView.findViewById(R.id.name));
			mViewHolder.price = ((TextView) convertView.findViewById(R.id.price));
			mViewHolder.type = (TextView) convertView.findViewById(R.id.type);
			mViewHolder.carno = (TextView) convertView.findViewById(R.id.carno);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// All six fields are rewritten on each bind, so a reused view shows only the current row's
		// data.
		mViewHolder.from.setText(list.get(position).getStartAdd());
		mViewHolder.to.setText(list.get(position).getEndAdd());
		mViewHolder.name.setText(list.get(position).getTouBao());
		mViewHolder.price.setText(list.get(position).getPrice());
		mViewHolder.type.setText(list.get(position).getInsuranceType());
		mViewHolder.carno.setText(list.get(position).getCarNO());
		
		return convertView;
	}

	class ViewHolder {
		public TextView from;
		public TextView to;
		public TextView price;
		public TextView name;
		public TextView type;
		public TextView carno;
	}

}
