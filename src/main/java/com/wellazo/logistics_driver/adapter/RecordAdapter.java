/*
 * Shows account records, each row with its type, its amount with "元" added, its time and its
 * remark. A row's four views are found once at inflation, kept in a ViewHolder on the tag, and
 * refilled for each position.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.RecordInfo;

import java.util.List;

/**
 * 账户记录列表：类型、金额、时间和银行卡
 */
public class RecordAdapter extends BaseAdapter {

	private List<RecordInfo> list;
	private Context context;

	public RecordAdapter(List<RecordInfo> list, Context context) {
		this.list = list;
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
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_record, null);
			mViewHolder = new ViewHolder();
			mViewHolder.type = (TextView) convertView.findViewById(R.id.type);
			mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		RecordInfo record = list.get(position);
		mViewHolder.type.setText(record.getFinaSortStr());
		// The amount is joined to "元" as given: 50.0 shows as "50.0元", and the number's format
		// comes from getFinanceNum.
		mViewHolder.price.setText(record.getFinanceNum() + "元");
		mViewHolder.time.setText(record.getTimSysTimee());
		mViewHolder.remark.setText(record.getRemark());
		return convertView;
	}

	/**
	 * Keeps a row's four text views so a reused row needs no findViewById.
	 */
	class ViewHolder {
		public TextView type;
		public TextView price;
		public TextView time;
		public TextView remark;
	}
}
