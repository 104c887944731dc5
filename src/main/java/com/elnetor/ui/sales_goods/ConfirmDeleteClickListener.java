/*
 * Runs when the user confirms the delete dialog. It subtracts the selected item's two price sums
 * and its sales volume from the fragment's running values, removes the item from map_code by id,
 * closes the long-press popup and the dialog, then refreshes the grid and the sale list.
 */
package com.elnetor.ui.sales_goods;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {

    final GoodsButtonClickListener buttonListener;
    final Dialog dialog;

    ConfirmDeleteClickListener(GoodsButtonClickListener buttonListener, Dialog dialog) {
        this.buttonListener = buttonListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //删除购物商品
        // 金额减掉
        buttonListener.fragment.setPrice(-buttonListener.fragment.jsonobj_item.optDouble("SUMPrices"));
        // 金额1减掉
        buttonListener.fragment.setPrice2(-buttonListener.fragment.jsonobj_item.optDouble("SUMPrices2"));
        // 商品数量
        buttonListener.fragment.setCommodityNumber(-buttonListener.fragment.jsonobj_item.optDouble("salesVolume", 0));
        buttonListener.fragment.map_code.remove(buttonListener.fragment.jsonobj_item.optString("id"));
        if (buttonListener.fragment.menuWindow != null) {
            buttonListener.fragment.menuWindow.dismiss();
        }
        buttonListener.fragment.homeFragmentAdapter.setSelectedMap(buttonListener.fragment.map_code);
        buttonListener.fragment.homeFragmentAdapter.notifyDataSetChanged();
        buttonListener.fragment.homeFragment_listivewAdapter.setData(buttonListener.fragment.map_code);
        buttonListener.fragment.homeFragment_listivewAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

}
