/*
 * Binds a list of GoodsInfo cargo entries to rows of the huoyuanxinxi_pu layout, one row per
 * element, and recycles row views through a ViewHolder kept in the view's tag. Each bind rewrites
 * every text, image and visibility on the row, so a recycled row never keeps values from the item
 * it showed before. The arrow button on each row opens a dialog showing the entry's getUsername
 * value. The dialog's positive button builds a CALL intent for that value and passes it to
 * Utils.call.
 */
package com.wellazo.logistics_driver.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.wellazo.logistics_driver.util.Utils;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.GoodsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodspuListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the adapter reads whatever the caller's list holds at the
	 * moment; positions handed to getView are indices into it.
	 */
	private List<GoodsInfo> list;
	/**
	 * Used to inflate rows, create the image loader and build the call dialog, so it has to be a
	 * context that can show an AlertDialog.
	 */
	private Context context;

	public GoodspuListAdapter(List<GoodsInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The row id is simply the position, so ids do not follow an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A FinalBitmap loader is obtained on every bind; it is used below only when the entry has
		// a head picture URL.
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder;
		// Only a fresh view is inflated and searched for its children; a recycled view already
		// carries its ViewHolder in its tag from an earlier bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.huoyuanxinxi_pu, null);
			mViewHolder = new ViewHolder();
			mViewHolder.start = (TextView) convertView.findViewById(R.id.start);
			mViewHolder.end = (TextView) convertView.findViewById(R.id.end);
			mViewHolder.cargo_weight_text = (TextView) convertView
					.findViewById(R.id.cargo_weight_text);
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
			mViewHolder.TagA = (ImageView) convertView.findViewById(R.id.TagA);
			mViewHolder.TagB = (ImageView) convertView.findViewById(R.id.TagB);
			mViewHolder.TagC = (ImageView) convertView.findViewById(R.id.TagC);
			mViewHolder.VipLevel = (ImageView) convertView
					.findViewById(R.id.VipLevel);
			mViewHolder.huoyuanxinxi_button_go = (ImageView) convertView
					.findViewById(R.id.huoyuanxinxi_button_go);
			mViewHolder.edchang = (TextView) convertView
					.findViewById(R.id.edchang);
			mViewHolder.edkuan = (TextView) convertView
					.findViewById(R.id.edkuan);
			mViewHolder.edgao = (TextView) convertView.findViewById(R.id.edgao);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Both tests catch the same empty case; either way the field is cleared explicitly so a
		// recycled row does not keep the previous origin.
		if (list.get(position).getStarting().equals("")
				|| list.get(position).getStarting().length() == 0) {
			mViewHolder.start.setText("");
		} else {
			mViewHolder.start.setText(list.get(position).getStarting());
		}
		if (list.get(position).getDestination().equals("")
				|| list.get(position).getDestination().length() == 0) {
			mViewHolder.end.setText("");
		} else {
			mViewHolder.end.setText(list.get(position).getDestination());
		}
		mViewHolder.cargo_weight_text.setText(list.get(position).getWeight());
		// Vehicle length is shown only when it is present and not the literal text "null". For
		// example, "9.6" becomes the fixed prefix followed by 9.6, while null, "" or "null" leave
		// the field blank.
		String tmplength = list.get(position).getUselength();
		if (tmplength != null && tmplength.length() > 0
				&& !tmplength.equals("") && !tmplength.equals("null"))
			mViewHolder.vehicle_length_text.setText("需车长"
					+ list.get(position).getUselength());
		else {
			mViewHolder.vehicle_length_text.setText("");
		}
		// A car type name equal to the literal string "null" is shown as blank; any other value,
		// including "", is shown unchanged.
		if (list.get(position).getCarTypeName().equals("null")) {
			mViewHolder.vehicle_type_text.setText("");
		} else {
			mViewHolder.vehicle_type_text.setText(list.get(position)
					.getCarTypeName());
		}
		mViewHolder.zhuang_times.setText(list.get(position).getZhuangtime());
		mViewHolder.xie_times.setText(list.get(position).getXietime());
		// The same literal "null" rule as the car type, applied to the user's real name.
		if (list.get(position).getTrueName().equals("null")) {
			mViewHolder.username.setText("");
		} else {
			mViewHolder.username.setText(list.get(position).getTrueName());
		}
		// Without a head picture URL the default avatar is set explicitly, which also replaces any
		// image left on a recycled row; otherwise FinalBitmap loads the URL into the icon.
		if (list.get(position).getHeadPicUrl() == null
				|| list.get(position).getHeadPicUrl().equals("")) {
			mViewHolder.person_icon
					.setImageResource(R.drawable.my_touxiang);
		} else {
			fb.display(mViewHolder.person_icon, list.get(position)
					.getHeadPicUrl());
		}
		// Each badge is visible only for a positive value; zero or a negative value hides it with
		// GONE, so it takes no space in the layout.
		if (list.get(position).getVipLevel() > 0)
			mViewHolder.VipLevel.setVisibility(View.VISIBLE);
		else
			mViewHolder.VipLevel.setVisibility(View.GONE);
		if (list.get(position).getTagA() > 0)
			mViewHolder.TagA.setVisibility(View.VISIBLE);
		else
			mViewHolder.TagA.setVisibility(View.GONE);
		if (list.get(position).getTagB() > 0)
			mViewHolder.TagB.setVisibility(View.VISIBLE);
		else
			mViewHolder.TagB.setVisibility(View.GONE);
		if (list.get(position).getTagC() > 0)
			mViewHolder.TagC.setVisibility(View.VISIBLE);
		else
			mViewHolder.TagC.setVisibility(View.GONE);
		// Appending an empty string passes the read count as text, so a numeric value is not taken
		// by setText as a resource id.
		mViewHolder.number.setText(list.get(position).getReadNum() + "");
		// Each dimension is shown as a fixed label, the value and a unit; a length of "4.2" gives
		// label, 4.2, unit. A null or empty value hides that label with GONE.
		if (list.get(position).getLength() != null
				&& !"".equals(list.get(position).getLength())) {
			mViewHolder.edchang.setVisibility(View.VISIBLE);
			mViewHolder.edchang
					.setText("长" + list.get(position).getLength() + "米");
		} else {
			mViewHolder.edchang.setVisibility(View.GONE);
		}
		if (list.get(position).getWidth() != null
				&& !"".equals(list.get(position).getWidth())
				&& list.get(position).getWidth().length() > 0) {
			mViewHolder.edkuan.setVisibility(View.VISIBLE);
			mViewHolder.edkuan
					.setText("宽" + list.get(position).getWidth() + "米");
		} else {
			mViewHolder.edkuan.setVisibility(View.GONE);
		}
		if (list.get(position).getHeight() != null
				&& !"".equals(list.get(position).getHeight())
				&& list.get(position).getHeight().length() > 0) {
			mViewHolder.edgao.setVisibility(View.VISIBLE);
			mViewHolder.edgao
					.setText("高" + list.get(position).getHeight() + "米");
		} else {
			mViewHolder.edgao.setVisibility(View.GONE);
		}
		// A new listener is set on every bind because the row may be recycled; it captures this
		// call's position, so the dialog refers to the item the row currently shows.
		mViewHolder.huoyuanxinxi_button_go
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						View callphone = View
								.inflate(context,
										R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone
								.findViewById(R.id.userphone);
						// The dialog shows, and the call below dials, the entry's getUsername
						// value, so that field has to hold a phone number.
						userphone.setText(list.get(position).getUsername());
						AlertDialog builders = new AlertDialog.Builder(context)
								.setPositiveButton("拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The list is read again when the button is pressed,
												// so the number comes from whatever element sits at
												// this index at that moment.
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL",
														Uri.parse("tel:"
																+ list.get(
																		position)
																		.getUsername()));
												// 启动
												Utils.call(context, phoneIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						// Zero spacing puts the custom phone view flush against the dialog edges.
						builders.setView(callphone, 0, 0, 0, 0);
						builders.show();
					}
				});
		return convertView;

	}

	class ViewHolder {
		public TextView start, end, cargo_weight_text, vehicle_length_text,
				vehicle_type_text, zhuang_times, xie_times, chengjiao_text,
				fahuoliang_text, username, number, edchang, edkuan, edgao;
		public ImageView person_icon, TagA, TagB, TagC, VipLevel,
				huoyuanxinxi_button_go;
	}

}
