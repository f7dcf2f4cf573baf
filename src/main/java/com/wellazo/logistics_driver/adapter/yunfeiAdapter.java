/*
 * Supplies list rows from YunFeiCanKaoInfo items using the item_yunfeilist layout, with child
 * views cached in a ViewHolder kept as the row tag. Start and destination are cut down to the text
 * after the first "-", and a car type of the literal text "null" is shown blank. The price is
 * prefixed with "¥：", and weight, length and price date are shown as they are.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.YunFeiCanKaoInfo;

import java.util.List;

public class yunfeiAdapter extends BaseAdapter {
    private List<YunFeiCanKaoInfo> list;
    private Context context;


    /**
     * The context comes first here, unlike the ZhuanxianAdapter constructor.
     */
    public yunfeiAdapter(Context context,List<YunFeiCanKaoInfo>list) {
        super();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_yunfeilist, null);
            mViewHolder = new ViewHolder();
            mViewHolder.from_pacle = (TextView) convertView.findViewById(R.id.from_place);
            mViewHolder.to_place = (TextView) convertView.findViewById(R.id.to_place);
            mViewHolder.cartype = (TextView) convertView.findViewById(R.id.cartype);
            mViewHolder.weight = (TextView) convertView.findViewById(R.id.weight);
            mViewHolder.carlength = (TextView) convertView.findViewById(R.id.carlength);
            mViewHolder.price_cankao = (TextView) convertView.findViewById(R.id.price_cankao);
            mViewHolder.commit_time = (TextView) convertView.findViewById(R.id.commit_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // getStarting must be non-null, since equals is called on it; an empty value clears the
        // field so a recycled row shows no stale text.
        if(list.get(position).getStarting().equals("")||list.get(position).getStarting().length()==0){
            mViewHolder.from_pacle.setText("");
        }else {
            // split drops trailing empty parts: "Hubei-Wuhan" gives "Wuhan", "Wuhan" gives
            // "Wuhan", "Hubei-" gives "Hubei", "-Wuhan" gives "Wuhan", and "A-B-C" gives "B".
            String start[] = list.get(position).getStarting().split("-");
            if (start.length > 1) {
                mViewHolder.from_pacle.setText(start[1]);
            } else {
                mViewHolder.from_pacle.setText(start[0]);
            }
        }

        // Destination follows the same rule as the start: empty clears the field, otherwise the
        // part after the first "-" is shown.
        if(list.get(position).getDestination().equals("")||list.get(position).getDestination().length()==0){
            mViewHolder.to_place.setText("");
        }else {
            String end[] = list.get(position).getDestination().split("-");
            if (end.length > 1) {
                mViewHolder.to_place.setText(end[1]);
            } else {
                mViewHolder.to_place.setText(end[0]);
            }
        }
        // Only the exact text "null" is blanked, and any other car type name is shown as it is.
        if(list.get(position).getCarTypeName().equals("null")){
            mViewHolder.cartype.setText("");
        }else{
            mViewHolder.cartype.setText(list.get(position).getCarTypeName());
        }
        mViewHolder.weight.setText(list.get(position).getWeight());
        mViewHolder.carlength.setText(list.get(position).getLength());
        // The price is shown after a currency sign and a full-width colon, e.g. 350 becomes
        // "¥：350".
        mViewHolder.price_cankao.setText("¥："+list.get(position).getPrice());
        mViewHolder.commit_time.setText(list.get(position).getPriceDate());
        return convertView;
    }

    /**
     * Holds one row's views; from_pacle holds the view with id from_place.
     */
    class ViewHolder {
         TextView from_pacle;
         TextView to_place;
         TextView cartype;
         TextView weight;
         TextView carlength;
         TextView price_cankao;
         TextView commit_time;
    }

}
