/*
 * List adapter that shows the activity's device models with their icons, one row per entry in
 * deviceModels, and wires each row to a DeviceChoiceListener carrying that row's position and
 * check box.
 */
package com.sh.yunrich.huishua.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.ViewHolderUtil;

class FactoryAdapter extends BaseAdapter {

    final ChooseFactoryAct activity;

    private int selected = -1;

    FactoryAdapter(ChooseFactoryAct chooseFactoryAct) {
        activity = chooseFactoryAct;
    }

    @Override
    public int getCount() {
        // The row count comes only from deviceModels, so deviceIcons must hold at least as many
        // entries or getView fails with an index error.
        return activity.deviceModels.length;
    }

    @Override
    public Object getItem(int index) {
        return activity.deviceModels[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise item_factory is inflated without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_factory, parent, false);
        }

        TextView tvModels = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_device_type);//机型
        ImageView ivLogro = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_device);
        CheckBox ckrbstate = (CheckBox) ViewHolderUtil.findViewCached(convertView, R.id.cb_device_state);//选择状态按钮
        // Recycled rows may still show a checked box, so every bind resets it; only a click sets
        // it again.
        ckrbstate.setChecked(false);

        ivLogro.setBackgroundResource(activity.deviceIcons[index]);
        tvModels.setText(activity.deviceModels[index]);
        convertView.setOnClickListener(new DeviceChoiceListener(this, index, ckrbstate));
        return convertView;
    }
}
