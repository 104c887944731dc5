/*
 * Shows employees from a JSON array as list rows with a bold name, a smaller phone line and a
 * fixed person icon. Rows reuse recycled views through a holder kept in each view's tag, and every
 * bind refills the texts from the element at that row's position. setData only swaps the array; it
 * does not call notifyDataSetChanged, so the list shows the new rows only after something else
 * redraws it.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 员工管理
 */
public class EmployeeManagementAdapter extends BaseAdapter {

    JSONObject currentItem;

    private Context context;
    private LayoutInflater inflater;
    private EmployeeManagementHolder holder;

    private JSONArray array;

    public EmployeeManagementAdapter(Context context, JSONArray array) {
        this.context = context;

        this.array = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Replaces the backing array without notifying the list.
     */
    public void setData(JSONArray array) {
        this.array = array;
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.patient_list_item7, null);

            holder = new EmployeeManagementHolder(this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
            );
            textParams.weight = 0.9f;

            holder.titleView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            holder.hintView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            holder.imageView = (ImageView) convertView.findViewById(R.id.Image1);
            holder.button = (Button) convertView.findViewById(R.id.ItemRithtBut);

            convertView.setTag(holder);

        } else {

            holder = (EmployeeManagementHolder) convertView.getTag();

        }

        // Each element must be a JSON object, because its fields are read directly from the
        // result.
        currentItem = array.optJSONObject(position);

        String name = currentItem.optString("name");
        String phone = currentItem.optString("phone");
        holder.titleView.setText(name);
        // The bold flag is set on the TextView's own paint, so it stays on the view through reuse
        // and is set again on every bind.
        holder.titleView.getPaint().setFakeBoldText(true);
        holder.hintView.setText(phone);
        // setTextSize with a plain float uses scaled-pixel units, so the phone line is 12sp.
        holder.hintView.setTextSize(12);
        holder.imageView.setBackgroundResource(R.drawable.ren);

        return convertView;
    }
}
