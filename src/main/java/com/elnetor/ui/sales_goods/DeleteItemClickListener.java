/*
 * Removes one cart entry given at construction. It lowers the item count by one, subtracts the
 * entry's two price sums, removes it from map_code by id, closes the popup and the MyDialog notice
 * dialog, then refreshes the grid and the sale list.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;

import com.elnetor.widget.MyDialog;

import zt.org.json.JSONObject;

class DeleteItemClickListener implements View.OnClickListener {

    final HomeFragment fragment;
    final JSONObject finalJsonItem;
    final MyDialog finalTitleDialog;

    DeleteItemClickListener(HomeFragment fragment, JSONObject finalJsonItem, MyDialog finalTitleDialog) {
        this.fragment = fragment;
        this.finalJsonItem = finalJsonItem;
        this.finalTitleDialog = finalTitleDialog;
    }

    @Override
    public void onClick(View v) {
        // 商品数量
        fragment.setCommodityNumber(-1);
        // 金额减掉
        fragment.setPrice(-finalJsonItem.optDouble("SUMPrices"));
        // 金额1减掉
        fragment.setPrice2(-finalJsonItem.optDouble("SUMPrices2"));
        // map_code is keyed by item id, so the entry's id field must match the key it was stored
        // under.
        fragment.map_code.remove(finalJsonItem.optString("id"));
        if (fragment.menuWindow != null) {
            fragment.menuWindow.dismiss();
        }
        fragment.homeFragmentAdapter.setSelectedMap(fragment.map_code);
        fragment.homeFragmentAdapter.notifyDataSetChanged();
        fragment.homeFragment_listivewAdapter.setData(fragment.map_code);
        fragment.homeFragment_listivewAdapter.notifyDataSetChanged();
        finalTitleDialog.noticeDialog.dismiss();
    }

}
