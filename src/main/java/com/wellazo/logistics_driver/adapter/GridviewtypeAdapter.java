/*
 * Shows a grid of images in which each cell switches between two drawable resource ids: the entry
 * from the items list when selected, and the entry at the same index in hui when not. Selection
 * flags are kept per cell. changeState toggles them as single or multiple choice and refreshes the
 * grid after every change.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellazo.logistics_driver.activity.R;

import java.util.List;
import java.util.Vector;

public class GridviewtypeAdapter extends BaseAdapter {
	private Context mContext;
	private boolean multiChoose;
	/**
	 * Parallel lists of drawable ids. hui needs at least as many entries as mItems, since getView
	 * indexes both with the same position.
	 */
	private List<Integer> mItems, hui;
	/**
	 * Flags are created once from mItems' size in the constructor, so the item list must not grow
	 * afterwards.
	 */
	private Vector<Boolean> mItems_bs = new Vector<Boolean>();
	private int lastPosition = -1;

	public GridviewtypeAdapter(Context mContext, boolean multiChoose,
			List<Integer> items, List<Integer> hui) {
		super();
		this.mContext = mContext;
		this.multiChoose = multiChoose;
		this.mItems = items;
		this.hui = hui;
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
			convertView = View.inflate(mContext, R.layout.item_image, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mItems_bs.get(position)) {
			viewHolder.iv.setImageResource(mItems.get(position));
		} else {
			viewHolder.iv.setImageResource(hui.get(position));
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv;
	}

	public void changeState(int position) {
		if (multiChoose == true) {
			mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
		} else {
			if (lastPosition != -1)
				mItems_bs.setElementAt(false, lastPosition);
			// In single-choice mode the previous pick is cleared before the toggle, so tapping the
			// already selected cell leaves it selected rather than deselecting it.
			mItems_bs.setElementAt(!mItems_bs.elementAt(position), position);
			lastPosition = position;
		}
		notifyDataSetChanged();
	}
}
