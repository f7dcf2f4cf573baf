/*
 * Feeds a grid of text labels and keeps a selected flag for each label. Selected labels get the
 * u1674 background and white text, and the others get u1704 and grey text. Callers toggle a label
 * through changeState, which either flips it on its own or, in single-choice mode, first clears
 * the previous choice; it then refreshes the grid.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;

import java.util.List;
import java.util.Vector;

public class GridviewAdapter extends BaseAdapter {
	private Context mContext;
	private boolean multiChoose;
	private List<String> mItems;
	/**
	 * One flag per item, created once in the constructor, so the item list must not grow after
	 * construction or getView would read past the flags.
	 */
	private Vector<Boolean> mItems_bs = new Vector<Boolean>();
	/**
	 * Used only in single-choice mode; -1 means nothing has been picked yet.
	 */
	private int lastPosition = -1;

	public GridviewAdapter(Context mContext, boolean multiChoose,
			List<String> items) {
		super();
		this.mContext = mContext;
		this.multiChoose = multiChoose;
		this.mItems = items;
		for (int i = 0; i < mItems.size(); i++) {
			mItems_bs.add(false);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.select_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.itemname);
			viewHolder.list = (TextView) convertView.findViewById(R.id.itemlist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mItems_bs.get(position)) {
			viewHolder.title.setText(mItems.get(position));
			viewHolder.title.setBackgroundResource(R.drawable.u1674);
			viewHolder.title.setTextColor(Color.WHITE);
		} else {
			viewHolder.title.setText(mItems.get(position));
			viewHolder.title.setBackgroundResource(R.drawable.u1704);
			viewHolder.title.setTextColor(Color.parseColor("#5a5a5a"));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView title, list;
	}

	/**
	 * In single-choice mode, with 2 selected, changeState(5) clears 2, sets 5 and remembers 5.
	 * Calling changeState(5) again clears 5 and then flips it back on, so it stays selected.
	 */
	public void changeState(int position) {
		if (multiChoose == true) {
			mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
		} else {
			if (lastPosition != -1)
				mItems_bs.setElementAt(false, lastPosition);
			mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
			lastPosition = position;
		}
		notifyDataSetChanged();
	}
}
