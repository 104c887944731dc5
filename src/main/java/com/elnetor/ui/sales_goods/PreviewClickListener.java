/*
 * Opens the cart preview dialog when the cart is not empty. It inflates the preview layout, shows
 * a fixed-size non-cancelable AlertDialog, and stores the dialog's total view and list adapter on
 * the fragment so other listeners can update them. It then wires Empty, Continue, Submit and row
 * taps to their listeners. An empty or null map_code only produces a toast.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.adapter.HomeFragment_alertpreview_listivewAdapter;
import com.elnetor.util.Button_Utils;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.MyToast;

class PreviewClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    PreviewClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!Button_Utils.isFastDoubleClick()) {
            if (fragment.map_code != null && fragment.map_code.length() > 0) {
                View salesgoods_preview =
                        fragment.getActivity().getLayoutInflater().inflate(R.layout.alert_salesgoods_preview, null);
                // The fragment's shared alert_builder is reused, so each open creates a new dialog
                // from that builder with this newly inflated view.
                fragment.alert_builder.setView(salesgoods_preview);
                final AlertDialog dialog = fragment.alert_builder.create();
                // Not cancelable, so the dialog closes only through its buttons or code that
                // dismisses it.
                dialog.setCancelable(false);
                // 将布局设置给Dialog
                dialog.setView(salesgoods_preview, 0, 0, 0, 0);
                dialog.show(); // 显示对话框
                // Width and height are set on the live window attributes after show(), from 350
                // and 450 passed through DensityUtil.dip2px.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
                params.width = DensityUtil.dip2px(fragment.context, 350.0F);
                params.height = DensityUtil.dip2px(fragment.context, 450.0F);
                dialog.getWindow().setAttributes(params);
                // Kept on the fragment so ClearCartClickListener can reset this text and the
                // adapter below.
                fragment.dialogaalert_countprice = (TextView) salesgoods_preview.findViewById(R.id.count_price);
                ListView dialog_listview = (ListView) salesgoods_preview.findViewById(R.id.Sale_list);
                // The adapter is given the fragment and this dialog as well as the cart map.
                // ContinueClickListener later sets this field back to null.
                fragment.homeFragment_alertpreview_listivewAdapter =
                        new HomeFragment_alertpreview_listivewAdapter(fragment.context, fragment.map_code, fragment, dialog);
                dialog_listview.setAdapter(fragment.homeFragment_alertpreview_listivewAdapter);
                // The raw totalCount is shown here, whereas ClearCartClickListener writes a value
                // rounded to two places with Arith.round.
                fragment.dialogaalert_countprice.setText("" + fragment.totalCount);
                ((Button) salesgoods_preview.findViewById(R.id.Empty)).setOnClickListener(
                        new EmptyCartClickListener(this, dialog));
                // 继续采购按钮
                ((Button) salesgoods_preview.findViewById(R.id.ContinueBut)).setOnClickListener(new ContinueClickListener(
                        this, dialog));
                // 结算按钮
                ((Button) salesgoods_preview.findViewById(R.id.Submit)).setOnClickListener(new SubmitClickListener(this,
                        dialog));
                // A row tap opens the edit dialog for that cart entry through
                // PreviewItemClickListener.
                dialog_listview.setOnItemClickListener(new PreviewItemClickListener(this));

            } else {
                MyToast.showToast(fragment.context, "您未采购任何商品哦!", 1);
            }
        }
    }

}
