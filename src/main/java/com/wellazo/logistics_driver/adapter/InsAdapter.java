/*
 * Lists CarStyle entries as item_danbao rows, each showing a description and a type text with a
 * confirm button. Pressing the button packs the chosen entry's text, seq and code type name into a
 * Bundle under the keys "text", "seq" and "insinfo". It posts that Bundle, tagged with
 * MESSAGE_INSINFO, to the static InsList.setHandler. The button's tag carries the row's current
 * position, which getView refreshes on every bind.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellazo.logistics_driver.activity.InsList;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.List;

public class InsAdapter extends BaseAdapter {
	public static int currentID = -1;
	private Context context;
	private List<CarStyle> list;
	private int mLastPosition;
	protected static final String TAG = "InsAdapter";
	/**
	 * Message code the receiving handler has to match to recognise this selection.
	 */
	private static final int MESSAGE_INSINFO = 4232;

	public InsAdapter(Context context) {
		this.context = context;
	}

	public InsAdapter(List<CarStyle> inslist, Context context) {
		this.context = context;
		list = inslist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mLastPosition = position;
			convertView = View.inflate(context, R.layout.item_danbao, null);
			mViewHolder = new ViewHolder();
			mViewHolder.instype = (TextView) convertView
					.findViewById(R.id.instype);
			mViewHolder.insinfo = (TextView) convertView
					.findViewById(R.id.insinfo);
			mViewHolder.sure = (Button) convertView.findViewById(R.id.sure);
			mViewHolder.lay_insinfo = (LinearLayout) convertView
					.findViewById(R.id.lay_insinfo);
			// The listener is attached once per inflated row, so it cannot capture the position.
			// It reads the bound position from the button's tag instead, which keeps recycled rows
			// reporting the item they currently show.
			mViewHolder.sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message insinfoMessage = new Message();
					insinfoMessage.what = MESSAGE_INSINFO;
					Bundle bundle = new Bundle();
					int boundPosition = (Integer) v.getTag();
					bundle.putString("text", list.get(boundPosition).getText());
					bundle.putString("seq", list.get(boundPosition).getSeq());
					bundle.putString("insinfo", list.get(boundPosition)
							.getCodeTypeName());
					insinfoMessage.setData(bundle);
					// Posts through a static handler held by InsList, so that handler has to be
					// set before any button is pressed.
					InsList.setHandler.sendMessage(insinfoMessage);
				}
			});
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.insinfo.setText(list.get(position).getDescription());
		mViewHolder.instype.setText(list.get(position).getText());
		// Refreshing the tag on every bind ties the shared listener to the current item; without
		// it, a recycled row would send the position of the item it showed earlier.
		mViewHolder.sure.setTag(position);
		return convertView;

	}

	class ViewHolder {
		public ToggleButton down;
		public TextView insinfo, instype;
		public Button sure;
		public LinearLayout lay_insinfo;
	}

}
