package com.elnetor.ui.electronic;

import android.view.View;

import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

/**
 * 发送签名: 把最后一次签名转成 base64 上传
 */
class SendConfirmListener implements View.OnClickListener {
    private final ElectronicSignatureActivity activity;

    SendConfirmListener(ElectronicSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Button_Utils.isFastDoubleClick()) {
            return;
        }
        if (activity.bitmapList.isEmpty()) {
            MyToast.showToast(activity.context, "请您签名！", 0);
            return;
        }
        activity.showLastSignature();
        activity.imageBase64 = activity.encodeBitmap(activity.bitmapList.get(activity.bitmapList.size() - 1));
        activity.uploadSignature();
    }
}
