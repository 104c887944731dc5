/*
 * Empties the whole cart when its dialog button is pressed. It resets map_code, both totals and
 * the item count, then pushes the empty state into the grid, the sale list and the preview dialog.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elnetor.util.Arith;

import zt.org.json.JSONObject;

class ClearCartClickListener implements DialogInterface.OnClickListener {

    final HomeFragment fragment;
    final AlertDialog dialog;

    ClearCartClickListener(HomeFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // 清空商品
        fragment.map_code = new JSONObject();
        fragment.totalCount = 0d;
        fragment.totalCount2 = 0d;
        // Passes the current count negated (5 becomes -5), the same delta form that the delete
        // listeners pass.
        fragment.setCommodityNumber(-fragment.CommodityNumber);

        // 首页金额
        fragment.countPrice.setText("" + Arith.round(fragment.totalCount, 2,Boolean.valueOf(true)));
        fragment.homeFragmentAdapter.setSelectedMap(fragment.map_code);
        fragment.homeFragmentAdapter.notifyDataSetChanged();
        fragment.homeFragment_listivewAdapter.setData(fragment.map_code);
        fragment.homeFragment_listivewAdapter.notifyDataSetChanged();

        // 确定订单提示框

        fragment.dialogaalert_countprice.setText("" + Arith.round(fragment.totalCount, 2,Boolean.valueOf(true)));
        fragment.homeFragment_alertpreview_listivewAdapter.setData(fragment.map_code);
        fragment.homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();
        // Dismisses the dialog given to the constructor, not the DialogInterface passed to
        // onClick.
        this.dialog.dismiss();

    }

}
