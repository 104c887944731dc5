/*
 * Dispatches taps by view id. Plus and minus call the fragment's plus and minus, update opens the
 * fragment's edit dialog through alertDialoginit, and delete opens a confirmation dialog whose two
 * buttons get CancelDeleteClickListener and ConfirmDeleteClickListener.
 */
package com.elnetor.ui.sales_goods;

import android.app.Dialog;
import android.view.View;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyDialog;

class GoodsButtonClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    GoodsButtonClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plus_but://加号按钮
                fragment.plus();
                break;
            case R.id.minus_but://减号按钮
                fragment.minus();
                break;
            case R.id.Delete_but://删除按钮
                // Only delete is debounced; plus and minus run on every tap.
                if (!Button_Utils.isFastDoubleClick()) {//双击监听方法
                    MyDialog myDialog = new MyDialog(fragment.context);
                    final Dialog matchDialog = myDialog.showAlertDialog();
                    myDialog.title.setText("删除商品");
                    myDialog.msg.setText("您确定要删除吗？");
                    myDialog.msg.setTextSize(20);
                    // Not cancelable, so BACK and outside touches do not close the dialog; it
                    // closes through its buttons.
                    matchDialog.setCancelable(false);
                    matchDialog.setOnKeyListener(new DeleteDialogKeyListener(this));
                    myDialog.DialogShow();
                    // The buttons are wired after DialogShow. Both listeners get the Dialog
                    // returned by showAlertDialog so they can dismiss it.
                    myDialog.Sign_Out.setOnClickListener(new CancelDeleteClickListener(this, matchDialog));
                    myDialog.Confirm.setOnClickListener(new ConfirmDeleteClickListener(this, matchDialog));
                }
                break;
            case R.id.update_but://修改
                fragment.alertDialoginit();
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }

}
