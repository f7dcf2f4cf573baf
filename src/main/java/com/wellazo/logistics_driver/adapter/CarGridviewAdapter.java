/*
 * Backs a grid of selectable text items, keeping one Boolean flag per item in a vector parallel to
 * the item list. changeState flips the flags, freely in multi-choice mode or so that one item
 * stays set in single-choice mode. It then calls notifyDataSetChanged, so getView redraws each
 * cell with the selected or unselected background and text colour.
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

public class CarGridviewAdapter extends BaseAdapter{
	
	private Context mContext;
	//是否可多选
	private boolean multiChoose;
	
	private List<String> mItems;
	/**
	 * The flags are sized once in the constructor to match mItems, so mItems must not grow
	 * afterwards or getView indexes past the flags.
	 */
	private Vector<Boolean> mItems_bs = new Vector<Boolean>();
	//标识是否选中，用于单选的标识
	private int lastPosition = -1;
	
	public CarGridviewAdapter(Context mContext, boolean multiChoose, List<String> mItems) {
		super();
		this.mContext = mContext;
		this.multiChoose = multiChoose;
		this.mItems = mItems;
		for( int i=0; i<mItems.size(); i++)
		{
			this.mItems_bs.add(false);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the item's string.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder viewHolder=null;
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.carno_item, null);
			viewHolder.title=(TextView)convertView.findViewById(R.id.itemname);
			viewHolder.list=(TextView)convertView.findViewById(R.id.itemlist);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		if(mItems_bs.get(position)){
			viewHolder.title.setText(mItems.get(position));
			viewHolder.title.setBackgroundResource(R.drawable.u1674);
			viewHolder.title.setTextColor(0xFFFFFFFF);
		}else{
			viewHolder.title.setText(mItems.get(position));
			viewHolder.title.setBackgroundResource(R.drawable.u1704);
			viewHolder.title.setTextColor(Color.parseColor("#5a5a5a"));
		}
		
		return convertView;
	}
	
	public void changeState(int pos)
	{
		if ( multiChoose==true )
		{
			mItems_bs.setElementAt(!mItems_bs.elementAt(pos), pos);
		}
		else {
			// Single-choice trace: after tapping 2, lastPosition is 2. Tapping 5 clears 2 and sets
			// 5. Tapping 2 twice clears it and then toggles it back on, so the selected item stays
			// selected.
			if(lastPosition != -1)
				mItems_bs.setElementAt(false, lastPosition);
			mItems_bs.setElementAt(!mItems_bs.elementAt(pos), pos);
			lastPosition = pos;
		}
		
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView title;
		public TextView list;
	}

}
