/*
 * Binds a list of OrdersInfo to rows of item_ordering, reusing each inflated row through a
 * ViewHolder kept as the view's tag. Start and destination are cut to their first two
 * dash-separated parts before display. Tapping a row's complete area packs that order's fields
 * into a Bundle and sends it with what MESSAGE_COMPLETE to the static handler on
 * ChuLiZhongDingDan. Tapping the driver area opens a dialog showing the ToUser number and places
 * an ACTION_CALL through Utils.call, so the context must be an Activity. The list is kept by
 * reference, so the caller's changes need notifyDataSetChanged to show.
 */
package com.wellazo.logistics_driver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.wellazo.logistics_driver.activity.ChuLiZhongDingDan;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.OrdersInfo;

import java.util.List;

/*
 * 存放订单列表的适配器
 */
public class OrderingAdapter extends BaseAdapter {

	private Context context;
	private List<OrdersInfo> orderinglist;
	/**
	 * WaitOrderAdapter uses the same number, 0x1880, for its reminder message, but sends it to a
	 * different handler.
	 */
	private final static int MESSAGE_COMPLETE =  0x1880;

	public OrderingAdapter(List<OrdersInfo> orderinglist, Context context) {
		this.context = context;
		this.orderinglist = orderinglist;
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
		// The id is just the position, so ids shift when rows are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A view is inflated and its children looked up only when no recycled row is offered;
		// otherwise the holder saved by setTag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_ordering, null);
			mViewHolder = new ViewHolder();
			mViewHolder.orderfrom = (TextView) convertView.findViewById(R.id.from);
			mViewHolder.orderto = (TextView) convertView.findViewById(R.id.to);
			mViewHolder.ordertime = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.huowuname = (TextView) convertView.findViewById(R.id.huowuname);
			mViewHolder.ordersnum = (TextView) convertView.findViewById(R.id.ordernum);
			mViewHolder.complete = (LinearLayout)convertView.findViewById(R.id.complete);
			mViewHolder.driver = (LinearLayout)convertView.findViewById(R.id.driver);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The value must be non-null. A non-empty value must contain at least one dash, because
		// start[1] is read; for example "A-B-C" splits into three parts and shows "A-B".
		if(orderinglist.get(position).getStarting().equals("")){
			mViewHolder.orderfrom.setText("");
		}else{
			String[] start = orderinglist.get(position).getStarting().split("-");
			mViewHolder.orderfrom.setText(start[0]+"-"+start[1]);
		}
		if(orderinglist.get(position).getDestination().equals("")){
			mViewHolder.orderto.setText("");
		}else{
			String[] end = orderinglist.get(position).getDestination().split("-");
			mViewHolder.orderto.setText(end[0]+"-"+end[1]);
		}
		mViewHolder.ordertime.setText(orderinglist.get(position).getUpdateTime());
		mViewHolder.huowuname.setText(orderinglist.get(position).getGoodsName());
		mViewHolder.ordersnum.setText(orderinglist.get(position).getOrdersNum());
		
		// The listeners are set again on every bind, so a recycled row captures the current final
		// position rather than the one it was first built for.
		mViewHolder.complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message completeMessage = new Message();
				completeMessage.what = MESSAGE_COMPLETE;
				Bundle bundle = new Bundle();
				// Each value is read from the list at click time, not at bind time, so it reflects
				// the list as it is when the user taps.
				bundle.putInt("orderid", orderinglist.get(position).getOrdersID());
				bundle.putString("Price", orderinglist.get(position).getPrice());
				bundle.putString("FaPrice", orderinglist.get(position).getFaPrice());
				bundle.putString("PriceTypeStr", orderinglist.get(position).getPriceTypeStr());
				bundle.putString("YunTel", orderinglist.get(position).getToUser());
				bundle.putInt("ToUserID", orderinglist.get(position).getToUserid());
				bundle.putInt("IsDanBao", orderinglist.get(position).getIsDanBao());
				bundle.putString("DanBao", orderinglist.get(position).getDanBao());
				bundle.putInt("FromUserID", orderinglist.get(position).getFromUserid());
				completeMessage.setData(bundle);
				// setHandler is a static field read at click time; the message is queued on that
				// handler rather than handled here.
				ChuLiZhongDingDan.setHandler.sendMessage(completeMessage);
			}
		});
		mViewHolder.driver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示打电话对话框
				
					View callphone = ((Activity) context).getLayoutInflater()
							.inflate(R.layout.activity_phone, null);
					TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
					userphone.setText(orderinglist.get(position).getToUser());
					// The positive button dials the same ToUser value that the dialog shows, as a
					// tel: URI handed to Utils.call.
					AlertDialog builders = new AlertDialog.Builder(context).setPositiveButton("拨打",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 用intent启动拨打电话
									Intent dialIntent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:"+orderinglist.get(position).getToUser()));
									Utils.call(context, dialIntent);
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								   dialog.dismiss();
								}
							}).create();
					// Zero spacing on every side lets the inflated phone layout fill the dialog's
					// content area.
					builders.setView(callphone, 0, 0, 0, 0);
					builders.show();
			}
		});
		

		return convertView;
	}

	class ViewHolder {
		public TextView orderfrom;
		public TextView orderto;
		public TextView ordersnum;
		public TextView ordertime;
		public TextView huowuname;
		public LinearLayout complete;
		public LinearLayout driver;
	}

}
