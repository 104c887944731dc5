/*
 * Tracks a bound printer service. When Android connects, it wraps the binder as a GpService, asks
 * for printer PrinterId's connection status, stores the result as the port open state and, if
 * tv_state is set, shows it as text. tv_state and PrinterId are read inside the callback, so they
 * must be set before the bind completes; disconnecting clears the service and the open flag.
 */
package com.elnetor.util.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.TextView;

import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;

public class PrinterServiceConnection implements ServiceConnection {
    public TextView tv_state;
    public GpService mGpService = null;
    public PortParameters mPortParam = new PortParameters();
    public int PrinterId = 0;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mGpService = GpService.Stub.asInterface(iBinder);
        try {
            // 状态3表示打印机已连接
            if (mGpService.getPrinterConnectStatus(PrinterId) == 3) {
                mPortParam.setPortOpenState(true);
            } else {
                mPortParam.setPortOpenState(false);
            }
            if (tv_state != null) {
                if (mPortParam.getPortOpenState()) {
                    tv_state.setText("已连接");
                } else {
                    tv_state.setText("未连接");
                }
            }
        } catch (RemoteException e) {
            // If the remote call fails, the open state and the label keep their earlier values.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mPortParam.setPortOpenState(false);
        mGpService = null;
    }
}
