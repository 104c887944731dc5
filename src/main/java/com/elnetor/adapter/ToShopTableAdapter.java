/*
 * Binds a JSONArray of tables to grid cells and shows each element's tableName. The image and
 * progress bar views are looked up and held in the holder, but only the text is set here.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.ApiClient;

import com.sh.yunrich.huishua.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 用于开台 桌号点选的适配器
 *
 */
public class ToShopTableAdapter extends BaseAdapter {

    /**
     * Base URL read once, when the adapter is created.
     */
    String apiUrl = ApiClient.getBaseUrl();
    private LayoutInflater   inflater;
    private int              lastPosition = -1;

    private Context          context;
    private JSONArray        data;
    private JSONObject currentItem;
    DisplayImageOptions           callback;

    public ToShopTableAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.context);

    }

    /**
     * Returns the array field itself, so changes the caller makes show up in the list after
     * notifyDataSetChanged.
     */
    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.length();
    }

    /**
     * Returns the position boxed as an Integer rather than the row's JSON; getItemId likewise
     * returns the position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ToShopTableHolder holder;
        if (convertView == null) {

            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // without adding the view to the parent.
            convertView = inflater.inflate(R.layout.meunitem_salesgoods,
                    parent, false);
            holder = new ToShopTableHolder(this);

            assert convertView != null;
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.ItemImage2);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.ItemText3);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progress);
            holder.view = convertView;
            // The holder is stored as the tag so that recycled cells skip the lookups in the
            // branch below.
            convertView.setTag(holder);

        } else {
            holder = (ToShopTableHolder) convertView
                    .getTag();
        }

        // Each position must fall inside the array, because optJSONObject returns null for an
        // index past its end.
        currentItem = data.optJSONObject(position);
        holder.textView.setText(currentItem.optString("tableName"));

        return convertView;
    }
}
