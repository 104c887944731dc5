/*
 * Lists staff or job entries from a JSON array, one row per entry, showing only each entry's name.
 * The image view and the right button are looked up once and kept in the holder. getView gives
 * them no image, text or listener, so they show whatever the layout defines. Views are reused
 * through the holder stored in the view tag.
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

/** 员工维护 或职位维护 适配器
 *
 */
public class RoleAdapter extends BaseAdapter {
    JSONObject currentItem;
    private LayoutInflater inflater;
    private JSONArray data;

    private Context context;
    private RoleViewHolder viewHolder;


    public RoleAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference, so the list must be notified before it shows the new entries.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // There is no null guard, so data must be a non-null array from the constructor or
        // setData.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item7, null);
            viewHolder = new RoleViewHolder(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 0.9F;
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.Image1);
            viewHolder.button = (Button) convertView.findViewById(R.id.ItemRithtBut);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoleViewHolder) convertView.getTag();
        }
        // Each entry is expected to be an object with a name field. A missing name shows
        // optString's default text.
        currentItem = data.optJSONObject(position);
		viewHolder.nameView.setText(currentItem.optString("name"));
        return convertView;
    }
}
