/*
 * Binds BlackListInfo records to rows of item_czblacklist, copying seven text fields into views
 * cached in a ViewHolder held in each row's tag. Rows are recycled, so every field is rewritten on
 * each bind. Beyond the list and the context it keeps no state and sets no listeners.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.BlackListInfo;

import java.util.List;

public class CzBlacklistAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This stays null after the one-argument constructor, and getCount reads its size, so it must
	 * be assigned before the adapter is attached.
	 */
	List<BlackListInfo> blacklist;

	public CzBlacklistAdapter(Context context) {
		super();
		this.context = context;
	}

	public CzBlacklistAdapter(List<BlackListInfo> blacklist, Context context) {
		this.blacklist = blacklist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return blacklist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return blacklist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder = null;
		// Inflation and view lookups happen only for a new row; a recycled row brings its
		// ViewHolder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_czblacklist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.carno = (TextView) convertView
					.findViewById(R.id.carno);
			mViewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			mViewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			mViewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			mViewHolder.cardno = (TextView) convertView
					.findViewById(R.id.cardno);
			mViewHolder.remark = (TextView) convertView
					.findViewById(R.id.remark);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();

		}
		mViewHolder.carno.setText(blacklist.get(position).getCarNo());
		mViewHolder.username.setText(blacklist.get(position).getUserName());
		// The literal string "null" is shown as empty, while a Java null here would throw on
		// equals. All other fields are shown as given.
		if(blacklist.get(position).getAddress().equals("null"))
		{
			mViewHolder.address.setText("");
		}
		else {
			mViewHolder.address.setText(blacklist.get(position).getAddress());
		}
		
		mViewHolder.phone.setText(blacklist.get(position).getPhone());
		mViewHolder.cardno.setText(blacklist.get(position).getCardNo());
		mViewHolder.remark.setText(blacklist.get(position).getRemark());
		mViewHolder.time.setText(blacklist.get(position).getTime());

		return convertView;
	}

	class ViewHolder {

		public TextView carno;
		public TextView username;
		public TextView address;
		public TextView phone;
		public TextView cardno;
		public TextView remark;
		public TextView time;

	}
}
