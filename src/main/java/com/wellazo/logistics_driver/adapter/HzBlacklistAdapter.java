/*
 * Lists shipper blacklist records from BlackListInfo, one item_hzblacklist row per record, showing
 * name, address, phone, card number, remark and time. Rows are recycled through a ViewHolder in
 * the view tag, and each bind sets all six fields, so a reused row shows only the current record.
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

/**
 * 货主信用黑名单
 * 
 */
public class HzBlacklistAdapter extends BaseAdapter {

	private Context context;
    /**
     * Package-visible and not set by the one-argument constructor; the list passed to the
     * two-argument constructor is the one getCount, getItem and getView read.
     */
    List<BlackListInfo> blacklist;
    
    public HzBlacklistAdapter(Context context) {
		this.context = context;
	}
    
	public HzBlacklistAdapter(List<BlackListInfo> blacklist, Context context) {
		this.blacklist = blacklist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return blacklist.size();
	}

	@Override
	public Object getItem(int position) {
		return blacklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated and its six text views located only when no recycled view is
		// offered.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hzblacklist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.username=(TextView)convertView.findViewById(R.id.username);
			mViewHolder.address=(TextView)convertView.findViewById(R.id.address);
			mViewHolder.phone=(TextView)convertView.findViewById(R.id.phone);
			mViewHolder.cardno=(TextView)convertView.findViewById(R.id.cardno);
			mViewHolder.remark=(TextView)convertView.findViewById(R.id.remark);
			mViewHolder.time=(TextView)convertView.findViewById(R.id.time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.username.setText(blacklist.get(position).getUserName());
		// The literal string "null" in the address is shown as blank; other values, including
		// empty strings, are shown as they are.
		if (blacklist.get(position).getAddress().equals("null")) {
			mViewHolder.address.setText("");
		} else {
			mViewHolder.address.setText(blacklist.get(position).getAddress());
		}
		mViewHolder.phone.setText(blacklist.get(position).getPhone());
		mViewHolder.cardno.setText(blacklist.get(position).getCardNo());
		mViewHolder.remark.setText(blacklist.get(position).getRemark());
		mViewHolder.time.setText(blacklist.get(position).getTime());
		return convertView;

	}

	class ViewHolder {
		public TextView username,carno,address,phone,cardno,remark,time;
	}

}
