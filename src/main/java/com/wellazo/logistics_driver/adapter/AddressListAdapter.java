/*
 * Turns a list of Address objects into rows showing the region and the detail text. getView reuses
 * rows through a ViewHolder kept in the view's tag, so each row's text views are looked up only
 * once. The list is held by reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.Address;

import java.util.List;

/**
 * 常用地址列表：地区和详细地址，详细地址为"null"时不显示
 */
public class AddressListAdapter extends BaseAdapter {

	private List<Address> list;
	private Context context;

	public AddressListAdapter(List<Address> list, Context context) {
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
			convertView = View.inflate(context, R.layout.item_addresslist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.address = (TextView) convertView.findViewById(R.id.address);
			mViewHolder.addressInfo = (TextView) convertView.findViewById(R.id.xiangxicontent);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Address address = list.get(position);
		mViewHolder.address.setText(address.getAddress());
		// Only the four-letter text "null" is blanked; any other value, an empty string included,
		// is shown as is.
		if ("null".equals(address.getAddressInfo())) {
			mViewHolder.addressInfo.setText("");
		} else {
			mViewHolder.addressInfo.setText(address.getAddressInfo());
		}
		return convertView;
	}

	/**
	 * Holds a row's two text views, found once when the row is inflated.
	 */
	class ViewHolder {
		public TextView address;
		public TextView addressInfo;
	}
}
