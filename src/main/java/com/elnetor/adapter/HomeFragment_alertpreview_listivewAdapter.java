/*
 * Lists the entries of a JSON object, not an array, as rows inside an alert dialog; each key maps
 * to one goods line. The row at index i comes from the i-th key in data.keySet(), so rows follow
 * that set's iteration order. Each row shows the name, volume, price, a discount only when it is
 * positive, and a total passed through Arith.round; the goodsNo view is filled but hidden. Each
 * row's delete button gets a listener holding this adapter and the row index. The adapter also
 * keeps the host fragment and the dialog.
 */
package com.elnetor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.ui.sales_goods.HomeFragment;
import com.elnetor.util.Arith;

import zt.org.json.JSONObject;

public class HomeFragment_alertpreview_listivewAdapter extends BaseAdapter {
    Context context;

    AlertDialog dialog;

    JSONObject data;

    JSONObject currentItem;

    private LayoutInflater inflater;
    private AlertPreviewHolder holder;
    private int position = 1;

    HomeFragment fragment;

    public HomeFragment_alertpreview_listivewAdapter(Context context, JSONObject data, HomeFragment fragment,
                                                     AlertDialog dialog) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
        this.dialog = dialog;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null object counts as zero rows, so the dialog can show an empty list before any data
        // is set.
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int index) {
        // getItem and getItemId both return the row index itself.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_check7,
                    null);

            holder = new AlertPreviewHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            holder.dateView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Hidden when the view is created, so the goods number set below is never visible.
            holder.dateView.setVisibility(View.GONE);

            holder.nameView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            holder.nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.amountView = (TextView) convertView.findViewById(R.id.patient_list_text_3);
            holder.amountView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.statusView = (TextView) convertView.findViewById(R.id.patient_list_text_4);
            holder.statusView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.remarkView = (TextView) convertView.findViewById(R.id.patient_list_text_5);
            holder.remarkView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.timeView = (TextView) convertView.findViewById(R.id.patient_list_text_6);
            holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.deleteButton = (Button) convertView.findViewById(R.id.patient_list_But_7);

            convertView.setTag(holder);

        } else {
            holder = (AlertPreviewHolder) convertView.getTag();

        }

        // The key set is copied into an array on every bind, so each row costs time in proportion
        // to the number of entries. The index matches the key only while the object is not changed
        // between getCount and getView.
        currentItem = data.optJSONObject(data.keySet().toArray()[index]
                .toString());

        holder.dateView.setText(currentItem.optString("goodsNo"));

        holder.nameView.setText(currentItem.optString("goodsName"));

        holder.amountView.setText(currentItem.optString("salesVolume"));

        holder.statusView.setText(currentItem.optString("salesPrice"));
        // A missing or non-numeric discount reads as 0 and leaves the field blank; for example
        // "1.5" is shown as "1.5", while "0" shows nothing.
        if (currentItem.optDouble("discountAmount", 0) > 0) {
            holder.remarkView.setText(currentItem.optString("discountAmount"));
        } else {
            // Cleared explicitly so that a recycled row does not keep the discount of the item it
            // showed before.
            holder.remarkView.setText("");
        }
        // SUMPrices is read as a double and shown through Arith.round with the arguments 2 and
        // true.
        holder.timeView.setText(Arith.round(currentItem.optDouble("SUMPrices"), 2, true));
        // A new listener is set on every bind, so a recycled button always carries the index of
        // the row it now shows.
        holder.deleteButton.setOnClickListener(new AlertPreviewDeleteClickListener(this, index));
        return convertView;

    }
}
