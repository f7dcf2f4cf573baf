/*
 * Shows XunJiaOrder rows in item_baojia views with start, destination, loading time, goods, state
 * and weight. Each row's button posts a MESSAGE_TIXING message straight to BaojiaActivity's static
 * handler, so that handler must be set before a button is tapped. The list from the first
 * constructor is held by reference and read on every call. Views are reused through a ViewHolder
 * in the tag.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.BaojiaActivity;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.XunJiaOrder;

import java.util.List;

public class BaoJiaAdapter extends BaseAdapter {

	private List<XunJiaOrder> orderinglist;
	private Context context;

	/**
	 * The what code BaojiaActivity's handler receives for a button tap; it has the same value as
	 * BaoOrderAdapter's MESSAGE_TIXING.
	 */
	private static final int MESSAGE_TIXING = 0x1880;

	public BaoJiaAdapter(List<XunJiaOrder> orderinglist, Context context) {
		this.orderinglist = orderinglist;
		this.context = context;
	}

	/**
	 * Sets only the context; this constructor assigns no list.
	 */
	public BaoJiaAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderinglist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orderinglist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_baojia, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = ((TextView) convertView.findViewById(R.id.from_province));
			mViewHolder.orderto = ((TextView) convertView.findViewById(R.id.to_province));
			mViewHolder.zhuangtime = ((TextView) convertView.findViewById(R.id.ZhuangTime));
			mViewHolder.huowuname = ((TextView) convertView.findViewById(R.id.huowu));
			mViewHolder.state = ((TextView) convertView.findViewById(R.id.state));
			mViewHolder.weight = ((TextView) convertView.findViewById(R.id.dunwei));
			mViewHolder.tixing = (Button) convertView.findViewById(R.id.tixing);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches put the start string into the view; unlike BOrderingAdapter, the value is
		// not split on "-".
		if (orderinglist.get(position).getStarting().equals("")) {
			mViewHolder.orderfrom.setText("");
		} else {
			mViewHolder.orderfrom.setText(orderinglist.get(position).getStarting());
		}
		if (orderinglist.get(position).getDestination().equals("")) {
			mViewHolder.orderto.setText("");
		} else {
			mViewHolder.orderto.setText(orderinglist.get(position).getDestination());
		}

		mViewHolder.zhuangtime.setText(orderinglist.get(position).getZhuangTimeStr());
		mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());
		mViewHolder.state.setText(orderinglist.get(position).getState());
		mViewHolder.weight.setText(orderinglist.get(position).getWeight());
		// A fresh listener is attached on each bind, so the position it captures always matches
		// the row the reused view now shows.
		mViewHolder.tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 carries the row's order ID, obj its state, as BaojiaActivity's handler reads them
				Message tixingMessage = new Message();
				tixingMessage.what = MESSAGE_TIXING;
				tixingMessage.arg1 = orderinglist.get(position).getOrdersID();
				tixingMessage.obj = orderinglist.get(position).getState();
				BaojiaActivity.setHandler.sendMessage(tixingMessage);
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView zhuangtime;
		public TextView huowuname;
		public TextView state;
		public Button tixing;
		public TextView weight;
	}

}
