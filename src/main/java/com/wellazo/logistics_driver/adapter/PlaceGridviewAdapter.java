/*
 * Shows place names as selectable cells, keeping a parallel Vector of selection flags that starts
 * with one false per item. changeState flips flags in multi-choice or single-choice mode, then
 * calls notifyDataSetChanged so getView repaints each cell's text, background and colour from its
 * flag. The flags are sized once in the constructor, so the item list must not change length
 * afterwards.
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

/**
 * 集合适配器
 *
 */
public class PlaceGridviewAdapter extends BaseAdapter {
	private Context mContext;
	/** 存放数据 */
	private List<String> mItems;
	/** 存放选择状态 */
	private Vector<Boolean> mItems_bs = new Vector<Boolean>();
	/** 是否多选 */
	private boolean multiChoose;
	
	/**
	 * 构造方法
	 * @param context
	 * @param multi 是否多选
	 * @param items 选项
	 */
	public PlaceGridviewAdapter(Context context,boolean multi,List<String> items){
		mContext = context;
		multiChoose = multi;
		// The list is stored by reference; mItems_bs is filled to match its size at this moment.
		mItems = items;
		//设置默认选项
			for (int i = 0; i < mItems.size(); i++) {
				mItems_bs.add(false);
			}
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the place string.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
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
		String place = mItems.get(position);
		// The "其他" entry hides its title; every other entry makes it visible again, so a recycled
		// cell does not stay hidden.
		if(place.equals("其他")){
			viewHolder.title.setVisibility(View.GONE);
		}else{
			viewHolder.title.setVisibility(View.VISIBLE);
		}
		//根据选择状态设置状态
		if(mItems_bs.get(position)){
			// Both branches cut text to four characters, for example "abcdef" becomes "abcd"; they
			// differ only in background drawable and text colour.
			if(place.length()>4){
				viewHolder.title.setText(place.substring(0,4));
			}else{
				viewHolder.title.setText(place);
			}
			viewHolder.title.setBackgroundResource(R.drawable.u1674);
			viewHolder.title.setTextColor(Color.WHITE);
		}else{
			if(place.length()>4){
				viewHolder.title.setText(place.substring(0,4));
			}else{
				viewHolder.title.setText(place);
			}
			viewHolder.title.setBackgroundResource(R.drawable.u1704);
			viewHolder.title.setTextColor(Color.parseColor("#5a5a5a"));
		}
		return convertView;
	}
	/**
	 * 根据点击位置 改变选择状态
	 * @param index
	 */
	public void changeState(int index){
		if(multiChoose){
			mItems_bs.setElementAt(!mItems_bs.elementAt(index), index);
		}else{
			// In single choice, the previous selection is cleared before the tapped cell is
			// toggled. Re-tapping the same cell, e.g. lastPosition 2 and index 2, sets flag 2 to
			// false, then toggles it back to true, so it stays selected.
			if(lastPosition!=-1){
				mItems_bs.setElementAt(false, lastPosition);		
			}
			mItems_bs.setElementAt(!mItems_bs.elementAt(index), index);
			lastPosition = index;
		}
		notifyDataSetChanged();
	}
	/** 单选时记录上次选中的位置 默认为 -1 */
	private int lastPosition = -1;
	class ViewHolder {
		public TextView title;
		public TextView list;
	}
}
