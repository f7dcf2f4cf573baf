/*
 * Lists contacts by name and number in item_book rows, each with a call button. A tap builds an
 * ACTION_CALL intent for a tel: URI of that contact's number and hands it, with the context, to
 * Utils.call. The caller's list is held by reference, and views are reused through a ViewHolder in
 * the tag.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.Contacts;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BookListAdapter extends BaseAdapter {
	private List<Contacts> list;
	private Context context;
	
	public BookListAdapter(List<Contacts> list, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		FinalBitmap.create(context);
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_book, null);
			mViewHolder = new ViewHolder();
			mViewHolder.contactname = (TextView) convertView.findViewById(R.id.contactname);
			mViewHolder.contacttel = (TextView) convertView.findViewById(R.id.contacttel);
			mViewHolder.btn_call = (Button) convertView.findViewById(R.id.btn_call);
			convertView.setTag(mViewHolder);			
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.contactname.setText(list.get(position).getContactsName());
		mViewHolder.contacttel.setText(list.get(position).getContactsNumber());
		// Rebinding the listener on every getView keeps its captured position in step with the row
		// a reused view now shows.
		mViewHolder.btn_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The number is read from the list when the button is tapped, so a contact
				// numbered 12345 yields the URI "tel:12345".
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getContactsNumber()));
				Utils.call(context, dialIntent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView contactname;
		public TextView contacttel;
		public Button btn_call;
	}
}
