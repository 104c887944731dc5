/*
 * Fills a device list with one row per Device, showing its name, a connection label and a default
 * checkbox. It attaches a DefaultDeviceCheckListener and a DeviceItemClickListener that reach back
 * through this adapter.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;

import java.util.List;

class DeviceListAdapter extends BaseAdapter {
    /**
     * DefaultDeviceCheckListener passes this same list to TerminalsDataBases.setDefaultDevice, so
     * default changes act on the list these rows show.
     */
    List<Device> devices;
    Context context;
    final M35DeviceActivity activity;

    public DeviceListAdapter(M35DeviceActivity activity, Context context, List devices) {
        this.activity = activity;
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // new listeners bound to its current position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recleview, null);

        final Device device = (Device) devices.get(position);
        TextView deviceSn = (TextView) view.findViewById(R.id.tv_deviceSn);
        TextView state = (TextView) view.findViewById(R.id.tv_state);
        CheckBox defaultIcon = (CheckBox) view.findViewById(R.id.cb_device_default);
        deviceSn.setText(device.getDEVICENAME());
        // The check state is set before the listener is attached below, so filling the row does
        // not fire DefaultDeviceCheckListener.
        defaultIcon.setChecked(device.getISDEFAULT());

        // Only state "0" shows "not connected" in gray; "1" and any other value, null included,
        // show "connected" in registercolor.
        if ("0".equals(device.getState())) {
            state.setText("未连接");
            state.setTextColor(context.getResources().getColor(R.color.gray));
        } else if ("1".equals(device.getState())) {
            state.setText("已连接");
            state.setTextColor(context.getResources().getColor(R.color.registercolor));
        } else {
            state.setText("已连接");
            state.setTextColor(context.getResources().getColor(R.color.registercolor));
        }

        defaultIcon.setOnCheckedChangeListener(new DefaultDeviceCheckListener(this, device));
        view.setOnClickListener(new DeviceItemClickListener(this, position, device));
        return view;
    }
}
