package com.elnetor.ui;

import android.widget.Toast;

import com.elnetor.widget.MyToast;

/**
 * Shows a long toast saying the request timed out and the client could not connect to the server.
 * It uses the activity context reached through loader.parent.
 */
class LoaderTimeoutToastTask implements Runnable {
    final SettlementQueryCallback loader;

    LoaderTimeoutToastTask(SettlementQueryCallback fa) {
        loader = fa;
    }

    @Override
    public void run() {
        MyToast.showToast(loader.parent.activity.context,
                "请求超时，客户与服务器连接失败!",
                Toast.LENGTH_LONG);
    }
}
