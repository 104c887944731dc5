/*
 * Renders a JSON array as a list in which each row shows only the element's "name" text. A holder
 * stored in the view's tag keeps the TextView, so recycled rows skip the findViewById lookup.
 * getItem returns null and getItemId returns 0, so only getCount and getView carry data.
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

public class GraphicsReportAdapter extends BaseAdapter {

    JSONObject currentItem;

    private Context context;
    private LayoutInflater inflater;
    /**
     * One holder field is shared by all rows; it is reassigned on every getView call and refers to
     * the current row only during that call.
     */
    private GraphicsReportHolder holder;

    private JSONArray array;

    public GraphicsReportAdapter(Context context, JSONArray array) {
        this.context = context;

        this.array = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is the array length, so the array must not be null.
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
            convertView = inflater.inflate(R.layout.patient_list_item_check1, null);

            holder = new GraphicsReportHolder(this);

            holder.textView = (TextView) convertView.findViewById(R.id.patient_list_text_1);

            convertView.setTag(holder);

        } else {
            holder = (GraphicsReportHolder) convertView.getTag();
        }

        // Each element must be a JSON object, because "name" is read straight from the result.
        currentItem = array.optJSONObject(position);

        String name = currentItem.optString("name");
        holder.textView.setText(name);

        return convertView;
    }
}
