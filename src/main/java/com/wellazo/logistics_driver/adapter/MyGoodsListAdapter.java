/*
 * Shows GoodsInfo records as rows with places, cargo size, vehicle data, two time values, the
 * poster's name and head picture, plus delete and share buttons. Views are found once per inflated
 * row and kept in a ViewHolder tag, and each bind then stamps the row's position onto both
 * buttons. A button tap looks up the GoodsInfo at that tagged position. Only while Myhuoyuan
 * exists and has window focus does it post a Message to Myhuoyuan's static handler: delete sends
 * the position and goods ID, and share sends a Bundle with the ID and both places.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.Myhuoyuan;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyGoodsListAdapter extends BaseAdapter {
	private List<GoodsInfo> list;
	private Context context;
	private static final int MESSAGE_BIGSIZE = 0x188;
	/**
	 * what codes that let the Myhuoyuan handler tell a delete tap from a share tap.
	 */
	private static final int MESSAGE_SHARE = 0x1881;

	public MyGoodsListAdapter(List<GoodsInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Used only below, to display the head picture from its URL in person_icon.
		FinalBitmap fb = FinalBitmap.create(context);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.myhuoyuanxinxi, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);
			mViewHolder.cargo_weight_text = (TextView) convertView
					.findViewById(R.id.cargo_weight_text);
			mViewHolder.cargo_length_text = (TextView) convertView
					.findViewById(R.id.cargo_length_text);
			mViewHolder.cargo_width_text = (TextView) convertView
					.findViewById(R.id.cargo_width_text);
			mViewHolder.cargo_height_text = (TextView) convertView
					.findViewById(R.id.cargo_height_text);
			mViewHolder.vehicle_length_text = (TextView) convertView
					.findViewById(R.id.vehicle_length_text);
			mViewHolder.vehicle_type_text = (TextView) convertView
					.findViewById(R.id.vehicle_type_text);
			mViewHolder.zhuang_times = (TextView) convertView
					.findViewById(R.id.zhuang_times);
			mViewHolder.xie_times = (TextView) convertView
					.findViewById(R.id.xie_times);
			mViewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			mViewHolder.person_icon = (ImageView) convertView
					.findViewById(R.id.person_icon);
			mViewHolder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			// Attached once per inflated row, so the position comes from the button tag set on
			// each bind, not from the captured position.
			mViewHolder.btn_delete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (Myhuoyuan.instance != null
									&& Myhuoyuan.instance.hasWindowFocus()) {
								Message cMessage = new Message();
								cMessage.what = MESSAGE_BIGSIZE;
								int pos = (Integer) arg0.getTag();
								// arg1 carries the list position and obj carries the goods ID, so
								// the receiver gets both.
								cMessage.arg1 = pos;
								cMessage.obj = list.get(pos).getGoodsID();
								Myhuoyuan.setHandler.sendMessage(cMessage);
							}
						}
					});
			mViewHolder.btn_share = (Button) convertView
					.findViewById(R.id.btn_share);
			mViewHolder.btn_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Myhuoyuan.instance != null
							&& Myhuoyuan.instance.hasWindowFocus()) {
						Message cMessage = new Message();
						cMessage.what = MESSAGE_SHARE;
						Bundle bundle = new Bundle();
						int pos = (Integer) v.getTag();
						// The Bundle uses keys goodsid, from_address and to_address, and it
						// carries the full place strings rather than the single segments shown on
						// screen.
						bundle.putInt("goodsid", list.get(pos).getGoodsID());
						bundle.putString("from_address", list.get(pos).getStarting());
						bundle.putString("to_address", list.get(pos).getDestination());
						cMessage.setData(bundle);
						Myhuoyuan.setHandler.sendMessage(cMessage);
					}
				}
			});
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Re-tagging on every bind keeps both buttons pointing at the row now shown after
		// recycling.
		mViewHolder.btn_delete.setTag(position);
		mViewHolder.btn_share.setTag(position);
		// An empty place shows blank. A place containing '-' shows its second segment, so "A-B"
		// and "A-B-C" both show "B". Anything else shows whole.
		if ((list.get(position).getStarting()).equals("")
				|| (list.get(position).getStarting().length()) == 0) {

			mViewHolder.start.setText("");
		} else if (list.get(position).getStarting().contains("-")) {
			String[] start = list.get(position).getStarting().split("-");
			mViewHolder.start.setText(start[1]);

		} else {
			mViewHolder.start.setText(list.get(position).getStarting());
		}
		if (list.get(position).getDestination().equals("")
				|| (list.get(position).getDestination().length()) == 0) {

			mViewHolder.end.setText("");
		} else if (list.get(position).getDestination().contains("-")) {
			String[] end = list.get(position).getDestination().split("-");
			mViewHolder.end.setText(end[1]);
		} else {
			mViewHolder.end.setText(list.get(position).getDestination());
		}
		mViewHolder.cargo_weight_text.setText(list.get(position).getWeight());
		mViewHolder.cargo_length_text.setText(list.get(position).getLength());
		mViewHolder.cargo_width_text.setText(list.get(position).getWidth());
		mViewHolder.cargo_height_text.setText(list.get(position).getHeight());
		mViewHolder.vehicle_length_text.setText(list.get(position)
				.getUselength());
		// A literal text "null" in the vehicle type is shown as blank instead of being printed.
		if (list.get(position).getCarTypeName().equals("null")) {
			mViewHolder.vehicle_type_text.setText("");
		} else {
			mViewHolder.vehicle_type_text.setText(list.get(position)
					.getCarTypeName());
		}
		mViewHolder.zhuang_times.setText(list.get(position).getZhuangtime());
		mViewHolder.xie_times.setText(list.get(position).getXietime());
		// Same rule as the vehicle type: the text "null" becomes blank.
		if (list.get(position).getTrueName().equals("null")) {
			mViewHolder.username.setText("");
		} else {
			mViewHolder.username.setText(list.get(position).getTrueName());
		}
		// A null or empty URL sets the default drawable, which also replaces a picture left on a
		// recycled row; any other URL is handed to FinalBitmap to display.
		if (list.get(position).getHeadPicUrl() == null
				|| list.get(position).getHeadPicUrl().equals("")) {
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		} else {
			fb.display(mViewHolder.person_icon, list.get(position)
					.getHeadPicUrl());
		}
		return convertView;
	}

	/**
	 * 记录一下ViewHolder的数据
	 */
	class ViewHolder {
		public TextView start;
		public TextView end;
		public TextView username;
		public TextView cargo_weight_text;
		public TextView cargo_length_text;
		public TextView cargo_width_text;
		public TextView cargo_height_text;
		public TextView vehicle_length_text;
		public TextView vehicle_type_text;
		public TextView fahuoliang_text;
		public TextView chengjiao_text;
		public TextView zhuang_times;
		public TextView xie_times;
		public ImageView person_icon;
		public Button btn_delete;
		public Button btn_share;
	}

}
