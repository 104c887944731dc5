/*
 * Binds a JSON array of consumption records to list rows, one row per array element. getView
 * inflates a three-text row only when no recycled view is supplied, keeps its TextViews in a
 * holder stored as the view's tag, and on every call refills them from the element at that
 * position. The row shows the goods name from a nested "goods" object, the present price, and the
 * sales volume. getItem and getItemId return fixed values, so only getCount and getView carry
 * data.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 消费列表
 */
public class ConsumptionListAdapter extends BaseAdapter {

    /**
     * Holds the element bound by the latest getView call and is overwritten on each call.
     */
    JSONObject currentItem;

    private Context context;
    private LayoutInflater inflater;
    private ConsumptionListHolder holder;

    private JSONArray array;

    public ConsumptionListAdapter(Context context, JSONArray array) {
        this.context = context;

        this.array = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is the array length, so the array passed in must not be null.
        return array.length();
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_check3, null);

            holder = new ConsumptionListHolder(this);

            holder.titleView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            holder.countView = (TextView) convertView.findViewById(R.id.patient_list_text_3);

            convertView.setTag(holder);

        } else {

            holder = (ConsumptionListHolder) convertView.getTag();

        }

        currentItem = array.optJSONObject(position);

        // Each element must hold a nested "goods" object, because the name is read from it rather
        // than from the element itself.
        String goodsName = currentItem.optJSONObject("goods").optString("goodsName");
        String presentPrice = currentItem.optString("presentPrice");
        String salesVolume = currentItem.optString("salesVolume");

        holder.titleView.setText(goodsName);
        holder.subtitleView.setText(presentPrice);
        // A salesVolume of "3" is shown as "x 3".
        holder.countView.setText("x " + salesVolume);


        return convertView;
    }
}
