package com.elnetor.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/** 连接蓝牙打印 适配器*/
public class PaymentInformationBluetoothAdapter extends BaseAdapter {


    /**
     * No constructor or setter in this class assigns devices, so it must be set before the list
     * asks for its count or its views; inflater is taken from the parent when the first row is made.
     */
    private LayoutInflater inflater;

    JSONArray devices;
    private PaymentBluetoothViewHolder viewHolder;

    @Override
    public int getCount() {
        return devices.length();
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
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.patient_list_item_check1, null);
            viewHolder = new PaymentBluetoothViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            viewHolder.nameView.setGravity(Gravity.LEFT);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaymentBluetoothViewHolder) convertView.getTag();
        }

        JSONObject currentItem = devices.optJSONObject(position);
        // A position that holds no JSON object leaves the recycled view's old text in place.
        if (currentItem != null){
            viewHolder.nameView.setText(currentItem.optString("device_name"));
        }
        return convertView;
    }
}
