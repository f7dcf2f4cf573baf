/*
 * Binds CattleInfo records to rows of item_cattlelist, showing a name, counts, a price, two masked
 * phone numbers and a badge chosen from getTagA. Rows are reused through a ViewHolder kept in the
 * view tag, so every bind rewrites each text and each visibility. Taps on either phone button or
 * on lay_tnum are not handled here. Each builds a Message with a Bundle and sends it to the static
 * CattleList.setHandler, which must be set before a row is tapped.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.CattleList;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.CattleInfo;

import java.util.List;

public class CattlelistAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The one-argument constructor leaves this null, and getCount dereferences it. With that
	 * constructor the list must be assigned before the adapter is queried.
	 */
	List<CattleInfo> list;
	/**
	 * Both phone buttons share MESSAGE_TEL; MESSAGE_COMPLAINT marks taps on lay_tnum.
	 */
	private static final int MESSAGE_TEL = 0x1880;
	private static final int MESSAGE_COMPLAINT = 0x2880;

	public CattlelistAdapter(Context context) {
		super();
		this.context = context;
	}

	public CattlelistAdapter(List<CattleInfo> rlist, Context context) {
		this.list = rlist;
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

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cattlelist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			mViewHolder.dnum = (TextView) convertView.findViewById(R.id.dnum);
			mViewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
			mViewHolder.tel1 = (TextView) convertView.findViewById(R.id.tel1);
			mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
			mViewHolder.tnum = (TextView) convertView.findViewById(R.id.tnum);
			mViewHolder.youshi = (TextView) convertView
					.findViewById(R.id.youshi);
			mViewHolder.line = (TextView) convertView.findViewById(R.id.line);
			mViewHolder.lay_tel = (ImageButton) convertView
					.findViewById(R.id.lay_tel);
			mViewHolder.lay_tel1 = (ImageButton) convertView
					.findViewById(R.id.lay_tel1);
			mViewHolder.lay_tnum = (LinearLayout) convertView
					.findViewById(R.id.lay_tnum);
			mViewHolder.lay_all = (LinearLayout) convertView
					.findViewById(R.id.lay_all);
			mViewHolder.lay_all1 = (LinearLayout) convertView
					.findViewById(R.id.lay_all1);
			mViewHolder.image_rz = (ImageView) convertView.findViewById(R.id.image_rz);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Any positive tag selects the rz drawable, and zero or below selects no_rz. Both branches
		// set an image because the row may be recycled.
		if(list.get(position).getTagA()>0)
		{
			mViewHolder.image_rz.setImageResource(R.drawable.rz);
		}
		else {
			mViewHolder.image_rz.setImageResource(R.drawable.no_rz);
		}
		mViewHolder.name.setText(list.get(position).getTrueName());
		// Appending "" turns the int count into text; passing the int alone would make setText
		// treat it as a string resource id.
		mViewHolder.dnum.setText(list.get(position).getDNum() + "");
		// An empty number hides both the button and its container. A non-empty number must have at
		// least 7 characters, or substring(7) throws.
		if ("".equals(list.get(position).getTel())) {
			mViewHolder.tel.setText("");
			mViewHolder.lay_tel.setVisibility(View.GONE);
			mViewHolder.lay_all.setVisibility(View.GONE);
		} else {
			// Keeps the first three characters and everything from index 7 on, replacing indexes 3
			// to 6 with four asterisks: "12345678901" becomes "123****8901". Only the display is
			// masked; the click handler sends the full number.
			String tel =list.get(position).getTel().substring(0, 3)+"****"
			+list.get(position).getTel()
					.substring(7, list.get(position).getTel().length());
			mViewHolder.tel.setText(tel);
			mViewHolder.lay_tel.setVisibility(View.GONE);
			mViewHolder.lay_tel.setVisibility(View.VISIBLE);
			mViewHolder.lay_all.setVisibility(View.VISIBLE);
		}
		// The second number follows the same masking and hiding rule, using its own button and
		// container.
		if ("".equals(list.get(position).getTel1())) {
			mViewHolder.tel1.setText("");
			mViewHolder.lay_tel1.setVisibility(View.GONE);
			mViewHolder.lay_all1.setVisibility(View.GONE);
		} else {
			String tel1 =list.get(position).getTel1().substring(0, 3)+"****"
			+list.get(position).getTel1()
					.substring(7, list.get(position).getTel1().length());
			mViewHolder.tel1.setText(tel1);
			mViewHolder.lay_tel1.setVisibility(View.VISIBLE);
			mViewHolder.lay_all1.setVisibility(View.VISIBLE);
			
		}
		mViewHolder.price.setText(list.get(position).getPrice());

		mViewHolder.tnum.setText(list.get(position).getTNum() + "");
		mViewHolder.youshi.setText(list.get(position).getYouShi());
		mViewHolder.line.setText(list.get(position).getLine());

		// The listener is set on every bind so that it captures the row's current position. The
		// Bundle carries the record id, the full number, the list position and the DNum count.
		mViewHolder.lay_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = list.get(position).getID();
				Message tel_message = new Message();
				tel_message.what = MESSAGE_TEL;
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				bundle.putString("tel", list.get(position).getTel());
				bundle.putInt("position", position);
				bundle.putInt("number", list.get(position).getDNum());
				tel_message.setData(bundle);
				CattleList.setHandler.sendMessage(tel_message);
			}
		});

		// This differs from the first button only in sending getTel1 under "tel", so the receiver
		// cannot tell from the Message which button was tapped.
		mViewHolder.lay_tel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = list.get(position).getID();
				Message tel_message = new Message();
				tel_message.what = MESSAGE_TEL;
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				bundle.putString("tel", list.get(position).getTel1());
				bundle.putInt("position", position);
				bundle.putInt("number", list.get(position).getDNum());
				tel_message.setData(bundle);
				CattleList.setHandler.sendMessage(tel_message);
			}
		});
		// Sends the record id, the position and the TNum count under "tnum"; no phone number is
		// included.
		mViewHolder.lay_tnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = list.get(position).getID();
				Message complaint_message = new Message();
				complaint_message.what = MESSAGE_COMPLAINT;
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				bundle.putInt("position", position);
				bundle.putInt("tnum", list.get(position).getTNum());
				complaint_message.setData(bundle);
				CattleList.setHandler.sendMessage(complaint_message);
			}
		});

		return convertView;
	}

	/**
	 * Caches every child view of one row, including the buttons whose listeners are re-set on each
	 * bind.
	 */
	public class ViewHolder {
		public TextView name;
		public TextView dnum;
		public TextView tel;
		public TextView tel1;
		public TextView price;
		public TextView tnum;
		public TextView youshi;
		public TextView line;
		public ImageButton lay_tel;
		public ImageButton lay_tel1;
		public LinearLayout lay_tnum;
		public LinearLayout lay_all;
		public LinearLayout lay_all1;
		public ImageView image_rz;

	}
}
