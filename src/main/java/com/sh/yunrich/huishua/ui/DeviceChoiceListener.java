/*
 * Row click handler for the terminal list: it maps the clicked row position to a manufacturer and
 * device model, commits them to the activity's preferences, launches ChooseBluActivity for a
 * result and finishes the chooser.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.sh.yunrich.huishua.devices.ChooseBluActivity;

class DeviceChoiceListener implements View.OnClickListener {

    final FactoryAdapter adapter;
    final int position;
    final CheckBox checkBox;

    DeviceChoiceListener(FactoryAdapter factoryAdapter, int index, CheckBox ckbox) {
        adapter = factoryAdapter;
        position = index;
        checkBox = ckbox;
    }

    public void onClick(View v) {
        // Rows 0, 1 and 2 map to LD/M35, XDL/ME30 and HX/M20; any other position falls back to
        // LD/M35, the same pair as row 0.
        switch (position) {
            case 0:
                adapter.activity.preferencesEditor.putString("manufacturer", "LD");
                adapter.activity.preferencesEditor.putString("device_model", "M35");
                break;

            case 1:
                adapter.activity.preferencesEditor.putString("manufacturer", "XDL");
                adapter.activity.preferencesEditor.putString("device_model", "ME30");
                break;
            case 2:
                adapter.activity.preferencesEditor.putString("manufacturer", "HX");
                adapter.activity.preferencesEditor.putString("device_model", "M20");
                break;

            default:
                adapter.activity.preferencesEditor.putString("manufacturer", "LD");
                adapter.activity.preferencesEditor.putString("device_model", "M35");
                break;
        }
        // commit writes synchronously, so both values are stored before ChooseBluActivity is
        // launched.
        adapter.activity.preferencesEditor.commit();

        Intent intent = new Intent(adapter.activity.context, ChooseBluActivity.class);
        adapter.activity.startActivityForResult(intent, 545);

        adapter.activity.finish();
        // The row's check box is set only after the launch and finish calls have been made.
        checkBox.setChecked(true);
    }
}
