/*
 * Handles a tap on a row of the cart preview list. It stores the matching cart entry as
 * jsonobj_item and calls the fragment's alertDialoginit; fast repeated taps are ignored.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;
import android.widget.AdapterView;

import com.elnetor.util.Button_Utils;

import zt.org.json.JSONObject;

class PreviewItemClickListener implements AdapterView.OnItemClickListener {

    final PreviewClickListener previewListener;

    PreviewItemClickListener(PreviewClickListener previewListener) {
        this.previewListener = previewListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!Button_Utils.isFastDoubleClick()) {
            // The row position indexes map_code's key set, so the list order must match the key
            // order; a position past the last key throws.
            JSONObject jb = previewListener.fragment.map_code.optJSONObject(
                    previewListener.fragment.map_code.keySet().toArray()[position].toString());
            previewListener.fragment.jsonobj_item = jb;
            previewListener.fragment.alertDialoginit();
        }
    }

}
