/*
 * Binds GoodsInfo records to rows of the huoyuanxinxi layout: route ends, cargo size and weight,
 * vehicle needs, loading times, the poster's name and avatar, four badges and a read count. Rows
 * are recycled through a ViewHolder in the view tag, so each text and each badge visibility is set
 * on every bind, in both branches. The avatar is loaded from its URL with the afinal FinalBitmap
 * library, with a bundled image used when no URL is given. The adapter keeps the caller's list,
 * not a copy.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 货源list
 * @ClassName: GoodsListAdapter
 */
public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsInfo> list;

	public GoodsListAdapter(List<GoodsInfo> rlist, Context context) {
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
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.huoyuanxinxi, null);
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

			mViewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			mViewHolder.TagA=(ImageView)convertView.findViewById(R.id.TagA);
			mViewHolder.TagB=(ImageView)convertView.findViewById(R.id.TagB);
			mViewHolder.TagC=(ImageView)convertView.findViewById(R.id.TagC);
			mViewHolder.VipLevel=(ImageView)convertView.findViewById(R.id.VipLevel);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the second '-'-separated part is shown, so "A-B-C" displays as "B". A non-empty
		// value with no '-' has no index 1 and throws.
		if (list.get(position).getStarting().equals("")
				|| list.get(position).getStarting().length() == 0) {
			mViewHolder.start.setText("");
		} else {
			String[] start = list.get(position).getStarting()
					.split("-");
			mViewHolder.start.setText(start[1]);
		}
		// The destination follows the same rule: "A-B-C" shows "B".
		if (list.get(position).getDestination().equals("")
				|| list.get(position).getDestination().length() == 0) {
			mViewHolder.end.setText("");
		} else {
			String[] end = list.get(position).getDestination()
					.split("-");
			mViewHolder.end.setText(end[1]);
		}
		mViewHolder.cargo_weight_text.setText(list.get(position).getWeight());
		mViewHolder.cargo_length_text.setText(list.get(position).getLength());
		mViewHolder.cargo_width_text.setText(list.get(position).getWidth());
		mViewHolder.cargo_height_text.setText(list.get(position).getHeight());
		mViewHolder.vehicle_length_text.setText(list.get(position)
				.getUselength());
		// The literal text "null" is shown as empty; a Java null would throw on equals instead.
		if(list.get(position).getCarTypeName().equals("null"))
		{
			mViewHolder.vehicle_type_text.setText("");
		}
		else {
			mViewHolder.vehicle_type_text.setText(list.get(position)
					.getCarTypeName());
		}
		
		mViewHolder.zhuang_times.setText(list.get(position).getZhuangtime());
		mViewHolder.xie_times.setText(list.get(position).getXietime());
		// The poster's name follows the same "null"-string rule as the vehicle type.
		if (list.get(position).getTrueName().equals("null")) {
			mViewHolder.username.setText("");
		} else {
			mViewHolder.username.setText(list.get(position).getTrueName());
		}
		// A null or empty URL shows the bundled my_touxiang drawable; otherwise display loads the
		// image from the URL into the icon. One of the two runs on every bind, which keeps a
		// recycled row from showing the previous poster's picture.
		if (list.get(position).getHeadPicUrl() == null
				|| list.get(position).getHeadPicUrl().equals("")) {
			mViewHolder.person_icon
					.setImageResource(R.drawable.my_touxiang);
		}
		else {
			fb.display(mViewHolder.person_icon, list.get(position).getHeadPicUrl());
		}
		
		// Each badge shows only for a value above zero and is set GONE otherwise. That way it
		// takes no space, and a recycled row does not keep an earlier row's badge.
		if(list.get(position).getVipLevel() > 0)
        {
			mViewHolder.VipLevel.setVisibility(View.VISIBLE);
        }
		else
		{
			mViewHolder.VipLevel.setVisibility(View.GONE);
		}
		if(list.get(position).getTagA() > 0)
		{
			mViewHolder.TagA.setVisibility(View.VISIBLE);
		}
		else
		{
			mViewHolder.TagA.setVisibility(View.GONE);
		}
		if(list.get(position).getTagB() > 0)
		{
			mViewHolder.TagB.setVisibility(View.VISIBLE);
		}
		else
		{
			mViewHolder.TagB.setVisibility(View.GONE);
		}
		if(list.get(position).getTagC() > 0)
		{
			mViewHolder.TagC.setVisibility(View.VISIBLE);
		}
		else
		{
			mViewHolder.TagC.setVisibility(View.GONE);
		}
		// Appending "" turns the count into a String, so setText receives text rather than a
		// number.
		mViewHolder.number.setText(list.get(position).getReadNum()+"");
		return convertView;
	}

	/**
	 * Caches the child views of one row so that findViewById runs only once per inflated row.
	 */
	class ViewHolder {

		public TextView start;
		public TextView end;
		public TextView fahuoliang_text;
		public TextView chengjiao_text;
		public TextView cargo_weight_text;
		public TextView cargo_length_text;
		public TextView cargo_width_text;
		public TextView cargo_height_text;
		public TextView vehicle_length_text;
		public TextView vehicle_type_text;
		public TextView zhuang_times;
		public TextView xie_times;
		public TextView username;
		public ImageView person_icon;
		public TextView number ;
		public ImageView TagA ;
		public ImageView TagB ;
		public ImageView TagC ;
		public ImageView VipLevel ;

	}
}
