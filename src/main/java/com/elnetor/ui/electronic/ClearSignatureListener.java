package com.elnetor.ui.electronic;

import android.view.View;

/**
 * 重签: 清除签名板和签购单上的签名
 */
class ClearSignatureListener implements View.OnClickListener {
    private final ElectronicSignatureActivity activity;

    ClearSignatureListener(ElectronicSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signatureView.clear();
        activity.signatureImage.setImageBitmap(null);
    }
}
