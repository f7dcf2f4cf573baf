/*
 * Binds HuiChengCarInfo entries to rows of item_huichengche showing start and end address, car
 * length, type name, and the owner's name and avatar. Rows are recycled through a ViewHolder
 * stored in the view tag, and every bind overwrites each bound field so no value carries over from
 * a previous item.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.HuiChengCarInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 物流车
 * 
 */
public class HuichengcheListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so row positions are indices into the caller's list as it stands at bind
	 * time.
	 */
	private List<HuiChengCarInfo> list;
	private Context context;

	public HuichengcheListAdapter(List<HuiChengCarInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Image loader obtained on each bind; used only when the entry has a head picture URL.
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder;
		// Child views are looked up once per inflated row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_huichengche, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);
			mViewHolder.cargo_length_text = (TextView) convertView
					.findViewById(R.id.cargo_length_text);
			mViewHolder.vehicle_type_text = (TextView) convertView
					.findViewById(R.id.vehicle_type_text);
			mViewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			mViewHolder.person_icon = (ImageView) convertView
					.findViewById(R.id.person_icon);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Values go to setText as returned by the entry, with no placeholder or blanking applied.
		mViewHolder.start.setText(list.get(position).getStartAddress());
		mViewHolder.end.setText(list.get(position).getEndAddress());
		mViewHolder.cargo_length_text.setText(list.get(position).getCarLength());
		mViewHolder.vehicle_type_text.setText(list.get(position).getCodeTypeName());
		mViewHolder.username.setText(list.get(position).getTrueName());
		// The default avatar is set explicitly when the URL is null or empty, so a recycled row
		// never keeps another entry's picture; otherwise FinalBitmap loads the URL into the icon.
		if (list.get(position).getHeadPicUrl() == null
				|| list.get(position).getHeadPicUrl().equals("")) {
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		} else {
			fb.display(mViewHolder.person_icon, list.get(position)
					.getHeadPicUrl());
		}
		return convertView;

	}

	class ViewHolder {
		public TextView start, end, cargo_length_text, vehicle_type_text,
				times, chengjiao_text, username;
		public ImageView person_icon;
	}

}
