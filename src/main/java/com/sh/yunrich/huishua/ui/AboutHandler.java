/*
 * Handles result messages for the about screen: every message re-enables softVarLayout, then what
 * 2 shows an already-latest-version toast and what 3 a network-error toast; other codes only
 * re-enable it.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AboutHandler extends Handler {
    final AboutHuiShuaActivity activity;

    AboutHandler(AboutHuiShuaActivity aboutHuiShuaActivity) {
        this.activity = aboutHuiShuaActivity;
    }

    public void dispatchMessage(Message message) {
        activity.softVarLayout.setEnabled(true);

        switch (message.what) {

            case 2:
                Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, "网络连接错误！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
