package com.elnetor.ui.electronic;

import android.view.View;

import com.elnetor.widget.MyToast;

/**
 * 确认签名: 把签名显示到签购单上
 */
class SubmitSignatureListener implements View.OnClickListener {
    private final ElectronicSignatureActivity activity;

    SubmitSignatureListener(ElectronicSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bitmapList.isEmpty()) {
            MyToast.showToast(activity.context, "请您签名！", 0);
            return;
        }
        activity.showLastSignature();
    }
}
