package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;

import java.util.List;

/**
 * 地区选择中市的列表，每行显示一个名称
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public CityAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_area, null);
			mViewHolder = new ViewHolder();
			mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_areaname);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.name.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView name;
	}
}
