/*
 * Forwards app-update progress from the device to the owner's downloadHandler, which it reaches
 * through the enclosing update task.
 */
package com.newland.qianhai.device;

import com.newland.mtype.UpdateAppListener;

class QianhaiDeviceImpl$27$1 implements UpdateAppListener {
    final QianhaiDeviceImpl$27 task;

    QianhaiDeviceImpl$27$1(QianhaiDeviceImpl$27 task) {
        this.task = task;
    }

    @Override
    public void onDownloadComplete() {
        this.task.owner.downloadHandler.onDownloadComplete();
    }

    @Override
    public void onDownloadStart(long l) {
    }

    @Override
    public void onDownloadError(String s, Throwable throwable) {
        // The message and cause are discarded, and each error is reported as -1.
        this.task.owner.downloadHandler.onDownloadError(-1);
    }

    @Override
    public void onUpdateProgress(long progress, long len) {
        // Both values are narrowed to int, so values above Integer.MAX_VALUE would wrap.
        this.task.owner.downloadHandler.onDownloadProgress((int) progress, (int) len);
    }
}
