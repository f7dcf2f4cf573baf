/*
 * Lists UsedCars entries in item_buycar rows, reusing views through a ViewHolder stored as the
 * tag. Optional text fields are blanked when null or empty, and otherwise shown with a unit
 * suffix. The avatar is loaded by FinalBitmap from the getAffstr string, falling back to a bundled
 * drawable. Every field is rewritten on each bind, so recycled rows never keep a previous item's
 * text or image.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.UsedCars;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UsedCarsListAdapter extends BaseAdapter {
	private Context context;
	private List<UsedCars> list;
	public UsedCarsListAdapter(List<UsedCars> list,Context context){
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
		FinalBitmap fb = FinalBitmap.create(context);
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_buycar, null);
			mViewHolder = new ViewHolder();
			mViewHolder.brand = (TextView)convertView.findViewById(R.id.brand);
			mViewHolder.type = (TextView)convertView.findViewById(R.id.type);
			mViewHolder.weight = (TextView)convertView.findViewById(R.id.weight);
			mViewHolder.length = (TextView)convertView.findViewById(R.id.length);
			mViewHolder.diqu = (TextView)convertView.findViewById(R.id.diqu);
			mViewHolder.shangpai = (TextView)convertView.findViewById(R.id.shangpai);
			mViewHolder.lucheng = (TextView)convertView.findViewById(R.id.lucheng);
			mViewHolder.hopeprice = (TextView)convertView.findViewById(R.id.hopeprice);
			mViewHolder.person_icon = (ImageView)convertView.findViewById(R.id.person_icon);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Null and empty both map to "", clearing the recycled TextView. The same pattern adds
		// units below, e.g. weight "10" shows "10吨" and length "6" shows "6米".
		if(list.get(position).getBrand()==null||list.get(position).getBrand().equals("")){
			mViewHolder.brand.setText("");
		}else{
			mViewHolder.brand.setText(list.get(position).getBrand());
		}
		if(list.get(position).getCarType()==null||list.get(position).getCarType().equals("")){
			mViewHolder.type.setText("");
		}else{
			mViewHolder.type.setText(list.get(position).getCarType());
		}
		if(list.get(position).getWeight()==null||list.get(position).getWeight().equals("")){
			mViewHolder.weight.setText("");
		}else{
			mViewHolder.weight.setText(list.get(position).getWeight()+"吨");
		}
		if(list.get(position).getLength()==null||list.get(position).getLength().equals("")){
			mViewHolder.length.setText("");
		}else{
			mViewHolder.length.setText(list.get(position).getLength()+"米");
		}
		// Ownership and card time are set without a null or empty check; a null getCardTime()
		// renders as "null上牌" by string concatenation.
		mViewHolder.diqu.setText(list.get(position).getOwnerShip());
		mViewHolder.shangpai.setText(list.get(position).getCardTime()+"上牌");
		if(list.get(position).getMileage()==null||list.get(position).getMileage().equals("")){
			mViewHolder.lucheng.setText("");
		}else{
			// Mileage "5" shows as "5公里"; an empty or null mileage shows nothing and no unit.
			mViewHolder.lucheng.setText(list.get(position).getMileage()+"公里");
		}
		// Unlike the fields above, the price always gets the 元 suffix, with no empty check.
		mViewHolder.hopeprice.setText(list.get(position).getHopeprice()+"元");
		// A literal "null" string counts as missing, as do null and empty. setImageResource also
		// replaces any image left in a recycled row.
		if(list.get(position).getAffstr() == null || list.get(position).getAffstr().equals("") || list.get(position).getAffstr().equals("null")){
			mViewHolder.person_icon.setImageResource(R.drawable.my_touxiang);
		}else{
			fb.display(mViewHolder.person_icon, list.get(position).getAffstr());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView brand;
		public TextView type;
		public TextView weight;
		public TextView length;
		public TextView diqu;
		public TextView shangpai;
		public TextView lucheng;
		public TextView hopeprice;
		public ImageView person_icon;
	}
}
