/*
 * Lists devices by name and bond status for a chooser list. Devices enter through
 * addDeviceIfAbsent, which skips any whose name matches one already listed, and leave only all at
 * once through clear; both refresh the view. getView reuses rows through a HisenseViewHolder kept
 * as the view tag, and getDeviceAt returns the device behind a tapped position.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hisense.BondDevice;
import com.sh.yunrich.huishua.R;

import java.util.ArrayList;
import java.util.List;

public class HisenseAdapter extends BaseAdapter {
    private Context context;
    private List<BondDevice> devices;
    private int mode = 0;

    public HisenseAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public BondDevice getDeviceAt(int position) {
        return this.devices.get(position);
    }

    public void clear() {
        this.devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Duplicates are decided by name alone through a linear scan; for example, with devices named
     * A and B listed, adding another device named B leaves the count at two and triggers no
     * redraw.
     */
    public void addDeviceIfAbsent(BondDevice device) {
        boolean found = false;
        for (BondDevice existing : this.devices) {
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
        HisenseViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.choose_bond_blue_listview_item, null);
            holder = new HisenseViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_qpos_name);
            holder.statusView = (TextView) view.findViewById(R.id.tv_bond_status);
            view.setTag(holder);
        } else {
            holder = (HisenseViewHolder) view.getTag();
        }
        // Both texts are set on every call because a recycled row still shows the previous
        // device's values.
        holder.nameView.setText(this.devices.get(position).getName());
        holder.statusView.setText(this.devices.get(position).getBondStatus());
        return view;
    }
}
