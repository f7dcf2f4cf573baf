/*
 * Feeds a grid of city names plus one trailing "+" cell from a list the caller passes in and this
 * adapter keeps by reference. Tapping a city's delete icon removes that entry from the shared
 * list, then refreshUI redraws. Tapping "+" while fewer than three cities are listed posts
 * MESSAGE_FROMCITY to KongCheFaBuActivity's handler. Cells are reused through a ViewHolder stored
 * in each view's tag.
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

public class AddCityGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<String> List = new ArrayList<String>();

	/**
	 * Message code KongCheFaBuActivity.setHandler receives when the "+" cell is tapped.
	 */
	private static final int MESSAGE_FROMCITY = 0x20000;
	private static final int MESSAGE_ADDCOMMON = 0x20001;
	private static final int MESSAGE_ADDUPDATEBIG = 0x20002;
	private static final int MESSAGE_UPDATECOMMOM = 0x20003;
	protected static final String TAG = "AddCityGridViewAdapter";

	public AddCityGridViewAdapter(Context context, List<String> LIST) {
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
		// Positions at or past the end, including the "+" cell, fall back to the last city; with
		// two cities, position 2 returns index 1.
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
		// Visibility is reset because a reused view may have been a hidden "+" cell.
		holder.city.setVisibility(View.VISIBLE);
		if (position == List.size()) {
			holder.city.setText("+");
			// The "+" cell sits at index size, so with 2 cities it is at position 2 and shows, but
			// with 3 it is at position 3 and is hidden.
			if (position >= 3) {
				holder.city.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
			} else {
				holder.city.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The position was captured at bind time, so the message is only sent
						// while it still equals the list size, for example before any city has
						// been deleted.
						if (position == List.size()) {
							Log.e(TAG, "onClick");

							if (KongCheFaBuActivity.instance != null) {
								// Nothing is sent unless the activity instance exists and has
								// window focus.
								if (KongCheFaBuActivity.instance.hasWindowFocus()) {
									Log.e(TAG, "KongCheFaBuActivity");
									Message fromcitylistMessage = new Message();
									fromcitylistMessage.what = MESSAGE_FROMCITY;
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
					// Removing changes the caller's own list, since the constructor stored that
					// reference; notifyDataSetChanged then rebinds every cell.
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
