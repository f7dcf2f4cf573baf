/*
 * Turns a list of Line records into rows that show each line's starting and destination place.
 * Each row caches its views in a ViewHolder stored as the view's tag. A tap on a row's container
 * sends that Line's ID as a Message to the static handler of one of three activities, picked by
 * which one has window focus, and each receiver gets a different what code. A static
 * position-to-flag map is rebuilt with all false values by each constructor and exposed through
 * static accessors, so every adapter instance shares the one built most recently.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.CarWanShanZiLiaoActivity1;
import com.wellazo.logistics_driver.activity.ComCarWanShanZiLiaoActivity1;
import com.wellazo.logistics_driver.activity.LinesActivity;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LinesListAdapter extends BaseAdapter{
	private Context context;
	private List<Line> list;
	private List<Integer> listItemID = new ArrayList<Integer>();
	private static final int MESSAGE_BIGSIZE = 0x188;
	private static final int MESSAGE_COMSIZE = 0x18888;
	private static final int MESSAGE_BIGSIZE1 = 0x1888;
	/**
	 * Static, so every instance shares it, and its keys are positions in the list of the adapter
	 * constructed last.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public LinesListAdapter(List<Line> list,Context context) {
		this.list = list;
		this.context = context;
		// Each construction replaces the shared map and seeds one false entry per position, so a
		// 3-item list yields keys 0, 1 and 2, all false.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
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
		ViewHolder mViewHolder;
		FinalBitmap fb = FinalBitmap.create(context);
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.item_line, null);
			mViewHolder = new ViewHolder();
			// The listener is attached only when the row is first inflated, so at tap time it
			// reads holder.position instead of the captured position; that field is refreshed on
			// every bind.
			final ViewHolder holder = mViewHolder;
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);
			mViewHolder.all = (LinearLayout)convertView.findViewById(R.id.all);
			mViewHolder.all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// LinesActivity is checked first, then ComCarWanShanZiLiaoActivity1; if
					// neither has window focus the ID goes to CarWanShanZiLiaoActivity1's handler.
					if (LinesActivity.instance != null && LinesActivity.instance.hasWindowFocus()) {
						Message cMessage = new Message();
						cMessage.what = MESSAGE_BIGSIZE;
						cMessage.obj = list.get(holder.position).getID();
						LinesActivity.setHandler.sendMessage(cMessage);
					}else if(ComCarWanShanZiLiaoActivity1.instance !=null && ComCarWanShanZiLiaoActivity1.instance.hasWindowFocus()){
						Message cMessage = new Message();
						cMessage.what = MESSAGE_COMSIZE;
						cMessage.obj = list.get(holder.position).getID();
						ComCarWanShanZiLiaoActivity1.setHandler.sendMessage(cMessage);
					} else{
						Message cMessage = new Message();
						cMessage.what = MESSAGE_BIGSIZE1;
						cMessage.obj = list.get(holder.position).getID();
						CarWanShanZiLiaoActivity1.setHandler.sendMessage(cMessage);
					}
				}
			});

			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		String start = list.get(position).getStarting();
		String end = list.get(position).getDestination();
		mViewHolder.start.setText(start);
		mViewHolder.end.setText(end);
		// Keeps the reused click listener pointing at the Line now shown, so a recycled row does
		// not report the ID of the row it showed before.
		mViewHolder.position = position;
		return convertView;
	}

	/**
	 * 记录一下ViewHolder的数据
	 */
	class ViewHolder {
		public TextView start;
		public TextView end;
		public LinearLayout all;
		public int position;
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		LinesListAdapter.isSelected = isSelected;
	}
	

}
