/*
 * Draws a delivery timeline from a JSON array of status entries, one row per entry in array order.
 * Each row splits its status time into a date and a time, shows the status description, and marks
 * the first entry with an ongoing icon and every later one with a completed icon. Rows are
 * inflated once and then reused through a holder kept in the view tag.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 物流 时间线视图
 *
 *
 */
public class OrderDeliveryAdapter extends BaseAdapter {
    private JSONArray data;
    private LayoutInflater inflater;

    private OrderDeliveryViewHolder viewHolder;
    public Context context;

    private JSONObject currentItem;

    public OrderDeliveryAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the array, so the list must be notified afterwards to redraw.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // There is no null guard, so data must be set by the constructor or setData before the
        // list counts rows.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] date;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_img2, null);
            viewHolder = new OrderDeliveryViewHolder(this);
            viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            viewHolder.firstTextView.setGravity(Gravity.CENTER);
            viewHolder.secondTextView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            viewHolder.secondTextView.setGravity(Gravity.CENTER);
            viewHolder.thirdTextView = (TextView) convertView.findViewById(R.id.patient_list_text_3);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.Image1);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (OrderDeliveryViewHolder) convertView.getTag();
        currentItem = data.optJSONObject(position);

        // Expects status_time as a date, a space and then a time. The part after the space goes to
        // the first text and the date goes to the second. A value without a space has no index 1.
        date = currentItem.optString("status_time").split(" ");
        viewHolder.firstTextView.setText(date[1]);
        viewHolder.secondTextView.setText(date[0]);
        // Position 0 gets the ongoing icon, so the newest status must come first in the array.
        if (position == 0) {
            viewHolder.imageView.setImageResource(R.drawable.ic_ongoing);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.ic_completed);
        }
        viewHolder.thirdTextView.setText(currentItem.optString("status_desc"));
        return convertView;
    }
}
