package com.elnetor.ui.electronic;

import app.network.RequestCallback;

/**
 * 签名上传的结果交给签名页面处理
 */
class SignatureCallback implements RequestCallback {
    private final ElectronicSignatureActivity activity;

    SignatureCallback(ElectronicSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRquestFinsh(Object response) {
        activity.onRquestFinsh(response);
    }

    @Override
    public void onFailure(Object response) {
        activity.onFailure(response);
    }
}
