/*
 * Supplies list rows built from a list of LingDanInfo items, showing each item's start,
 * destination, shixiao, lowprice, volume and weight text in an item_mylingdan layout. Child views
 * are looked up once per inflated row and kept in a ViewHolder stored as the row's tag. Tapping a
 * row's lay_all area sends a Message with what set to MESSAGE_DEL and arg1 set to the item's ID to
 * the static MyLingDanActivity.setHandler. setItemList only swaps the list reference, so the
 * owning list view redraws only after notifyDataSetChanged is called on this adapter.
 */
package com.wellazo.logistics_driver.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.MyLingDanActivity;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.mode.LingDanInfo;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class ZhuanxianAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and read directly by getCount, getItem and getView, so it
     * must be non-null and changes to it show up on the next bind.
     */
    private List<LingDanInfo> lingdanList;
    private Context context;
    /**
     * Put in Message.what so the handler can tell a row tap from its other messages.
     */
    private final static int MESSAGE_DEL = 0x1883;

    public ZhuanxianAdapter(List<LingDanInfo> lingdanList, Context context) {
        super();
        this.lingdanList = lingdanList;
        this.context = context;
    }

    /**
     * Replaces the reference only and does not notify the list view.
     */
    public void setItemList(List<LingDanInfo> map){
        this.lingdanList = map;
    }

    @Override
    public int getCount() {
        return lingdanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lingdanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the list view, not
            // the XML.
            convertView = View.inflate(context, R.layout.item_mylingdan, null);
            mViewHolder = new ViewHolder();

            mViewHolder.orderfrom = (TextView) convertView
                    .findViewById(R.id.orderfrom);
            mViewHolder.orderto = (TextView) convertView
                    .findViewById(R.id.orderto);
            mViewHolder.ordertime = (TextView) convertView
                    .findViewById(R.id.ordertime);
            mViewHolder.lowprice = (TextView) convertView
                    .findViewById(R.id.lowprice);
            mViewHolder.paoprice = (TextView) convertView
                    .findViewById(R.id.paoprice);
            mViewHolder.zhongprice = (TextView) convertView
                    .findViewById(R.id.zhongprice);
            mViewHolder.lay_all = (LinearLayout) convertView
                    .findViewById(R.id.lay_all);

            // The holder rides on the recycled view so later binds skip the findViewById lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call so a recycled row reports its current position
        mViewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 carries the item ID, which must fit in an int.
                Message tixingMessage = new Message();
                tixingMessage.what = MESSAGE_DEL;
                tixingMessage.arg1 = lingdanList.get(position).getID();
                // The handler is a static field on the activity, so it must be set before any row
                // is tapped.
                MyLingDanActivity.setHandler.sendMessage(tixingMessage);
            }
        });

        Log.e("sssss","lingdanList.get(position).getStarting():"+lingdanList.get(position).getStarting());

        mViewHolder.orderfrom.setText(lingdanList.get(position).getStarting());
        mViewHolder.orderto.setText(lingdanList.get(position).getDestination());
        mViewHolder.ordertime.setText(lingdanList.get(position).getShixiao());
        mViewHolder.lowprice.setText(lingdanList.get(position).getLowprice());
        // paoprice shows the item's volume and zhongprice its weight.
        mViewHolder.paoprice.setText(lingdanList.get(position).getVolume());
        mViewHolder.zhongprice.setText(lingdanList.get(position).getWeight());

        return convertView;
    }

    /**
     * Caches one row's views so getView can reuse a recycled row.
     */
    class ViewHolder {
         TextView orderfrom;
         TextView orderto;
         TextView ordertime;
         TextView lowprice;
         TextView paoprice;
         TextView zhongprice;
         LinearLayout lay_all;
    }

}
