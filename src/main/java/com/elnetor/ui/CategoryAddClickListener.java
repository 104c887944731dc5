/*
 * Click handler shared by both add controls of the category screen. It builds a fresh text field
 * and shows a non-cancelable "goods category" dialog whose OK and cancel buttons get their own
 * listeners. The field, the dialog and the isAddSub flag are stored on the activity, where
 * addCategory and those listeners read them.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elnetor.util.Button_Utils;
import com.sh.yunrich.huishua.R;

class CategoryAddClickListener implements View.OnClickListener {
    final GClassArchivesActivity activity;

    CategoryAddClickListener(GClassArchivesActivity fa) {
        activity = fa;
    }

    @Override
    public void onClick(View view) {
        if (Button_Utils.isFastDoubleClick())
            return;
        // Only the NewGoodsCategory button sets isAddSub to true. Any other clicked control sets
        // it to false, so addCategory then uses parentCategory's number.
        activity.isAddSub = view.getId() == R.id.NewGoodsCategory;
        activity.categoryNameInput = new EditText(activity.context);
        activity.addDialog = new AlertDialog.Builder(activity.context)
                .setCancelable(false)
                .setTitle("商品分类")
                .setView(activity.categoryNameInput)
                .setPositiveButton("确定", new ClearConfirmListener(this))
                .setNegativeButton("取消", new DialogDismissListener(this)).show();
    }
}
