/*
 * Feeds a grid of city names plus a trailing "+" cell from a caller-owned list held by reference.
 * Cells are bound the same way as in AddCityGridViewAdapter, but a "+" tap posts MESSAGE_TOCITY to
 * KongCheFaBuActivity's handler. A city's delete icon removes it from the shared list and triggers
 * a redraw through refreshUI. Views are reused via a ViewHolder kept in the tag.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.KongCheFaBuActivity;
import com.wellazo.logistics_driver.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AddCityGridViewAdapter1 extends BaseAdapter {
	private LayoutInflater inflater;
	List<String> List = new ArrayList<String>();

	private static final int MESSAGE_ADDCOMMON = 0x20001;
	private static final int MESSAGE_ADDUPDATEBIG = 0x20002;
	private static final int MESSAGE_UPDATECOMMOM = 0x20003;
	/**
	 * Message code sent to KongCheFaBuActivity.setHandler for a "+" tap; the activity's handler
	 * tells this grid apart from AddCityGridViewAdapter by it.
	 */
	private static final int MESSAGE_TOCITY = 0x200001;
	protected static final String TAG = "AddCityGridViewAdapter";

	public AddCityGridViewAdapter1(Context context, List<String> LIST) {
		inflater = LayoutInflater.from(context);
		this.List = LIST;
	}

	// One extra cell for the "+" button
	@Override
	public int getCount() {
		return List.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the list size, such as the "+" cell, return the last city instead;
		// three cities and position 3 give index 2.
		if (position >= List.size()) {
			position = List.size() - 1;
		}
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.city = (TextView) convertView.findViewById(R.id.item_icon);
			holder.city.setTextColor(Color.BLACK);

			holder.del = (ImageView) convertView.findViewById(R.id.item_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused view may come from a hidden "+" cell, so it is made visible again before
		// binding.
		holder.city.setVisibility(View.VISIBLE);
		if (position == List.size()) {
			holder.city.setText("+");
			// The "+" cell is hidden once three cities exist: one city puts it at position 1 and
			// shows it, three put it at position 3 and hide it.
			if (position >= 3) {
				holder.city.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
			} else {
				holder.city.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Sends only while the captured position still matches the list size, so a
						// tap after the list has changed but before a rebind does nothing.
						if (position == List.size()) {
							Log.e(TAG, "onClick");

							if (KongCheFaBuActivity.instance != null) {
								// The message goes out only when KongCheFaBuActivity exists and
								// holds window focus.
								if (KongCheFaBuActivity.instance.hasWindowFocus()) {
									Log.e(TAG, "KongCheFaBuActivity");
									Message fromcitylistMessage = new Message();
									fromcitylistMessage.what = MESSAGE_TOCITY;
									KongCheFaBuActivity.setHandler.sendMessage(fromcitylistMessage);
									refreshUI();

								}
							}
						}
					}
				});
				holder.del.setVisibility(View.GONE);
			}
		} else {
			holder.city.setText(List.get(position));
			holder.del.setVisibility(View.VISIBLE);
			holder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Deleting edits the list the caller supplied; refreshUI then lets the "+"
					// cell return when the count drops below three.
					List.remove(position);
					refreshUI();
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView city;

		ImageView del;
	}

	public void refreshUI() {
		notifyDataSetChanged();
	}

}
