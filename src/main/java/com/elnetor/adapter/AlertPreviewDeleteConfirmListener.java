/*
 * Removes a confirmed row from the fragment's selection map and passes the row's totals, negated,
 * to the fragment's setters. It then rebinds the preview adapter, refreshes the three lists and
 * closes the preview dialog once no rows remain.
 */
package com.elnetor.adapter;

import android.content.DialogInterface;

import zt.org.json.JSONObject;

class AlertPreviewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlertPreviewDeleteClickListener parent;

    AlertPreviewDeleteConfirmListener(AlertPreviewDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is found by its position in the key set of data, so the key order must match the
        // order in which rows were shown.
        JSONObject obj = parent.adapter.data.optJSONObject(parent.adapter.data.keySet()
                .toArray()[parent.position].toString());
        // Each total is passed negated; for example, a SUMPrices of 12.5 is passed as -12.5. A
        // missing salesVolume counts as 0.
        parent.adapter.fragment.setPrice(-obj.optDouble("SUMPrices"));
        parent.adapter.fragment.setPrice2(-obj.optDouble("SUMPrices2"));
        parent.adapter.fragment.setCommodityNumber(-obj.optDouble("salesVolume", 0));
        parent.adapter.fragment.getMap_code().remove(obj.optString("id"));

        // Rebinds the adapter to the fragment's updated map before the lists are refreshed.
        parent.adapter.setData(parent.adapter.fragment.getMap_code());

        parent.adapter.fragment.homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();// 刷新列表
        parent.adapter.fragment.homeFragment_listivewAdapter.notifyDataSetChanged();
        parent.adapter.fragment.homeFragmentAdapter.notifyDataSetChanged();

        // Closing the dialog after the last row is removed keeps an empty preview off the screen.
        if (parent.adapter.data.length() == 0) parent.adapter.dialog.dismiss();
    }

}
