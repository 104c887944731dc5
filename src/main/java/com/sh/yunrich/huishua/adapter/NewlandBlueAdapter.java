/*
 * Lists devices by name and identifier for a chooser list, using the same row layout as the other
 * device adapters. addDeviceIfAbsent appends a device only when no listed device has an equal
 * name, and it refreshes the view only in that case. getDeviceAt returns the device behind a row,
 * and getView caches the row's two text views in a NewlandViewHolder stored as the view tag.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.newland.qianhai.mpos.device.DeviceInfo;
import com.sh.yunrich.huishua.R;

import java.util.ArrayList;
import java.util.List;

public class NewlandBlueAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceInfo> devices;

    public NewlandBlueAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public DeviceInfo getDeviceAt(int position) {
        return this.devices.get(position);
    }

    /**
     * Scans the whole list on each call; for example, with devices named A and B listed, adding
     * another named B changes nothing and causes no redraw.
     */
    public void addDeviceIfAbsent(DeviceInfo device) {
        boolean found = false;
        for (DeviceInfo existing : this.devices) {
            if (existing.getName().equals(device.getName())) {
                found = true;
                break;
            }
        }
        if (!found) {
            this.devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int i) {
        return this.devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NewlandViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.choose_bond_blue_listview_item, null);
            holder = new NewlandViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_qpos_name);
            holder.statusView = (TextView) view.findViewById(R.id.tv_bond_status);
            view.setTag(holder);
        } else {
            holder = (NewlandViewHolder) view.getTag();
        }
        holder.nameView.setText(this.devices.get(position).getName());
        // The identifier fills the layout's status slot.
        holder.statusView.setText(this.devices.get(position).getIdentifier());
        return view;
    }
}
