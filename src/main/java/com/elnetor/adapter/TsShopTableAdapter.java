/*
 * Binds a JSONArray of goods rows, reading the name from a nested goods object and the price and
 * volume from the row itself. Views are cached in a holder stored as each row's tag, and recycled
 * rows read that holder back.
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
 * 用于商品列表（名称、价格、销量）的适配器
 *
 */
public class TsShopTableAdapter extends BaseAdapter {

    private LayoutInflater  inflater;
    private JSONArray       data;
    JSONObject              currentItem;
    /**
     * Holder shared across getView calls; it points at the row bound most recently.
     */
    private TsShopTableHolder   holder;

    public TsShopTableAdapter(Context context, JSONArray data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.data.length();
    }

    /**
     * Returns null here, and getItemId returns 0 for every row, so callers read rows from the
     * array directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position,
            View convertView,
            ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.patient_list_item_check3,
                    null);
            holder = new TsShopTableHolder(this);
            holder.goodsNameView = (TextView) convertView
                    .findViewById(R.id.patient_list_text_1);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.patient_list_text_2);
            holder.volumeView = (TextView) convertView
                    .findViewById(R.id.patient_list_text_3);

            convertView.setTag(holder);
        } else {
            holder = (TsShopTableHolder) convertView
                    .getTag();
        }

        // currentItem is kept as a field and holds the last row bound.
        currentItem = data.optJSONObject(position);

        // Each row must contain a goods object, because optJSONObject returns null when it is
        // missing.
        holder.goodsNameView.setText(currentItem.optJSONObject("goods")
                .optString("goodsName"));
        holder.priceView.setText(currentItem.optString("presentPrice"));
        // The volume is shown with an x prefix, so a salesVolume of 3 displays as x 3; a missing
        // value shows x with nothing after it.
        holder.volumeView.setText("x " + currentItem.optString("salesVolume"));

        return convertView;
    }
}
