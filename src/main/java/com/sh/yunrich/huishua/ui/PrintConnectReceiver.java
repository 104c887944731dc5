/*
 * Listens for printer connection broadcasts and mirrors each reported state onto the print
 * settings activity, updating its status label and the port-open flag of its printer connection.
 * Only intents whose action equals the activity's connectStatusAction are handled. States other
 * than 0, 2, 4 and 5 change nothing, and only state 5 marks the port as open.
 */
package com.sh.yunrich.huishua.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrintConnectReceiver extends BroadcastReceiver {
    final PrintSetActivity activity;

    PrintConnectReceiver(PrintSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.connectStatusAction.equals(intent.getAction())) {
            // A missing connect.status extra defaults to 0, which is handled as not connected.
            int iState = intent.getIntExtra("connect.status", 0);
            intent.getIntExtra("printer.id", 0);

            if (iState == 2) // 状态：连接中
            {
                activity.printerConnection.mPortParam.setPortOpenState(false);
                activity.stateText.setText("连接中");
            } else if (iState == 0) {
                activity.printerConnection.mPortParam.setPortOpenState(false);
                activity.stateText.setText("未连接");
            } else if (iState == 5) {
                // The device address and name are saved only after a successful connection and
                // only when an address is set. commit writes them synchronously.
                if (activity.bluetoothAddress.length() > 0) {
                    // 记录连接成功过的设备地址
                    activity.prefsEditor.putString("GetIdentifier",
                            activity.bluetoothAddress);
                    activity.prefsEditor.putString("GetName", activity.deviceName);
                    activity.prefsEditor.commit();
                }
                activity.stateText.setText("已连接");
                activity.printerConnection.mPortParam.setPortOpenState(true);
            } else if (iState == 4) {
                activity.stateText.setText("请使用佳博连接！");
                activity.printerConnection.mPortParam.setPortOpenState(false);
            }
        }
    }

}
