/*
 * Lists devices for selection, showing each one's name and identifier in the shared bond-chooser
 * row layout. addDevice appends without any duplicate check and refreshes the view, and
 * getDeviceAt hands back the device at a tapped position. Rows are recycled, but since no holder
 * is kept, the child views are looked up again on each getView.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.sh.yunrich.huishua.R;

import java.util.ArrayList;
import java.util.List;

public class LiandiBlueAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceInfo> devices;
    private int mode = 0;

    public LiandiBlueAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public DeviceInfo getDeviceAt(int position) {
        return this.devices.get(position);
    }

    public void addDevice(DeviceInfo device) {
        this.devices.add(device);
        notifyDataSetChanged();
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
        if (view == null) {
            view = View.inflate(this.context, R.layout.choose_bond_blue_listview_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_qpos_name)).setText(this.devices.get(position).getName());
        TextView statusView = (TextView) view.findViewById(R.id.tv_bond_status);
        statusView.setText(this.devices.get(position).getIdentifier());
        // Mode 1 hides the identifier line and any other value shows it; visibility is set in both
        // branches because a recycled row may carry the previous row's state.
        if (this.mode == 1) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
