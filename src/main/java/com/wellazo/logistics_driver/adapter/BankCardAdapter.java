/*
 * Lists bank cards from BankCardInfo rows in item_bankcard views, showing a short bank name and
 * the tail of the card code. Views are reused through a ViewHolder kept in the tag.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.BankCardInfo;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	
	private List<BankCardInfo> list;
	private Context context;
	
	public BankCardAdapter(List<BankCardInfo>  list, Context context){
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bankcard, null);
			mViewHolder = new ViewHolder();
			mViewHolder.CardName = (TextView) convertView.findViewById(R.id.cardname);
			mViewHolder.CardNo = (TextView) convertView.findViewById(R.id.cardno);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The substring needs a card code of at least four characters; "6222001234" yields "1234".
		String cardno = list.get(position).getCardCode();
		
		// Show only the last four digits of the card number
		String s = cardno.substring(cardno.length() - 4, cardno.length());
		mViewHolder.CardNo.setText(s);
		// The bank name is cut at its first ".", which split needs escaped as a regex:
		// "Bank.Branch" shows "Bank", and a name without a dot is shown whole.
		if (list.get(position).getCardBank().contains(".")) {
			String[] start = list.get(position).getCardBank().split("\\.");
			mViewHolder.CardName.setText(start[0]);
			Log.e("sss", "start[0]:"+start[0]);
		} else {
			mViewHolder.CardName.setText(list.get(position).getCardBank());
		}
		
		// Logs the full bank name at error level on every bind.
		Log.e("sssssss", "list.get(position).getCardBank():"+list.get(position).getCardBank());

		return convertView;
	}
	class ViewHolder {
		public TextView CardName;
		public TextView CardNo;
	}
	

}
