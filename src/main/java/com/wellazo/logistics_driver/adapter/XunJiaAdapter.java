/*
 * Lists XunJiaOrder entries in item_xunjia rows, showing the price, name, three counts, avatar,
 * guarantee amount and phone. The avatar is loaded through one AbImageDownloader configured in the
 * constructor and shared by all rows. The call area opens a dialog that dials getUserName through
 * Utils.call, so the context must be an Activity. postBtn records the row's order ID and DanBao in
 * fields, then sends them with what MESSAGE_XUNJIA to the static handler on XunJiaActivity.
 */
package com.wellazo.logistics_driver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.ab.bitmap.AbImageDownloader;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.activity.XunJiaActivity;
import com.wellazo.logistics_driver.mode.XunJiaOrder;

import java.util.List;

public class XunJiaAdapter extends BaseAdapter {

	private Context context;
	/**
	 * ordersid and danprice are written only in the postBtn click and hold the last tapped row's
	 * values until the next tap.
	 */
	int ordersid;
	String danprice;
	private List<XunJiaOrder> xunjialist;
	private final static int MESSAGE_XUNJIA = 0x10008;
	private AbImageDownloader mAbImageDownloader = null;

	public XunJiaAdapter(List<XunJiaOrder> xunjialist, Context context) {
		this.context = context;
		this.xunjialist = xunjialist;
		// One downloader is set up for 100 by 100 images of type 1, with separate drawables for
		// loading, failure and missing image; getView reuses it for each row.
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setWidth(100);
		mAbImageDownloader.setHeight(100);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	@Override
	public int getCount() {
		return xunjialist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return xunjialist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xunjia, null);
			mViewHolder = new ViewHolder();
			mViewHolder.Price = (TextView) convertView.findViewById(R.id.price);
			mViewHolder.TrueName = (TextView) convertView.findViewById(R.id.username);
			mViewHolder.HeadPicUrl = (ImageView) convertView.findViewById(R.id.person_icon);
			mViewHolder.monthSum = (TextView) convertView.findViewById(R.id.monthsum);
			mViewHolder.TotalSum = (TextView) convertView.findViewById(R.id.totalsum);
			mViewHolder.ComlSum = (TextView) convertView.findViewById(R.id.comlsum);
			mViewHolder.postBtn = (Button) convertView.findViewById(R.id.postBtn);
			mViewHolder.danbao = (TextView)convertView.findViewById(R.id.danbao);
			mViewHolder.yuan = (TextView)convertView.findViewById(R.id.yuan);
			mViewHolder.tel = (TextView)convertView.findViewById(R.id.tel);
			mViewHolder.call = (LinearLayout)convertView.findViewById(R.id.call);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.Price.setText(xunjialist.get(position).getFaPrice());
		mViewHolder.TrueName.setText(xunjialist.get(position).getTrueName());
		// The +"" picks setText's String overload; an int passed directly would be read as a
		// string resource id.
		mViewHolder.monthSum.setText(xunjialist.get(position).getMonthSum()+"");
		mViewHolder.TotalSum.setText(xunjialist.get(position).getTotalSum()+"");
		mViewHolder.ComlSum.setText(xunjialist.get(position).getComlSum()+"");
		// display is called on every bind, so a recycled ImageView is pointed at the current row's
		// URL.
		mAbImageDownloader.display(mViewHolder.HeadPicUrl,xunjialist.get(position).getHeadPicUrl());
		// getDanBao must be non-null. An empty value shows "无" and hides the yuan label; any other
		// value is shown with the label visible again for recycled rows.
		if(xunjialist.get(position).getDanBao().equals("")){
			mViewHolder.danbao.setText("无");
			mViewHolder.yuan.setVisibility(View.GONE);
		}else{
			mViewHolder.danbao.setText(xunjialist.get(position).getDanBao());
			mViewHolder.yuan.setVisibility(View.VISIBLE);
		}
		// The tel field shows getUserName, and the call dialog dials that same value.
		mViewHolder.tel.setText(xunjialist.get(position).getUserName());
		
		mViewHolder.call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 显示打电话对话框
				
				View callphone = ((Activity) context).getLayoutInflater()
							.inflate(R.layout.activity_phone, null);
				TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
				userphone.setText(xunjialist.get(position).getUserName());
					
				AlertDialog builders = new AlertDialog.Builder(context).setPositiveButton("拨打", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									// 用intent启动拨打电话
									Intent dialIntent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:"+xunjialist.get(position).getUserName()));
									Utils.call(context, dialIntent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							  }).create();
					          // Zero spacing lets the inflated phone layout fill the dialog's
					          // content area.
					          builders.setView(callphone,0,0,0,0);
					          builders.show();
			}
		});
		mViewHolder.postBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The values are read from the list at click time and stored in fields before
				// sending, so they also remain after the message is queued.
				ordersid = xunjialist.get(position).getOrdersID();
				danprice = xunjialist.get(position).getDanBao();
				Log.e("XunJiaAdapter", "ordersid:"+ordersid);
				Message xunjiaMessage = new Message();
				xunjiaMessage.what = MESSAGE_XUNJIA;
				// The order ID goes in arg2, not arg1, and the guarantee string goes in obj; it
				// may be the empty string when the row shows "无".
				xunjiaMessage.arg2 = ordersid;
				xunjiaMessage.obj = danprice;
				XunJiaActivity.setHandler.sendMessage(xunjiaMessage);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView danbao;
		public TextView yuan;
		public TextView tel;
		public LinearLayout call;
		public TextView Price;
		public TextView TrueName;
		public ImageView HeadPicUrl;
		public TextView monthSum;
		public TextView TotalSum;
		public TextView ComlSum;
		public Button postBtn;
	}

}
