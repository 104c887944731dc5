/*
 * Backs a list view with rows built from maps, each supplying an image resource under "icon" and a
 * text under "name". setItems replaces the whole contents and refreshes the view. getView inflates
 * the file_item layout only for a row that is not being recycled, caches its two child views in a
 * FileManagerViewHolder stored as the view tag, and rebinds them on every call.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileManagerAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;

    public FileManagerAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list do not
     * show until setItems is called again.
     */
    public void setItems(List<Map<String, Object>> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FileManagerViewHolder holder;
        if (view == null) {
            holder = new FileManagerViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.file_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.file_item_icon);
            holder.name = (TextView) view.findViewById(R.id.file_item_name);
            view.setTag(holder);
        } else {
            holder = (FileManagerViewHolder) view.getTag();
        }
        // The "icon" value is unboxed to int, so each map must hold an Integer under that key or
        // this cast throws.
        holder.icon.setImageResource((int) this.items.get(position).get("icon"));
        holder.name.setText((String) this.items.get(position).get("name"));
        return view;
    }
}
