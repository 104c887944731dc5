// Stand-in for the Landi mPOS SDK's communication thread handler (AbstractReader$CommunicationWithDeviceHandler):
// runs the requests AbstractReader posts (0/5 open, 1 close, 2 exchange, 3 firmware download, 4 cancel,
// 6 raw send) against the device link, com.landicorp.robert.comm.api.CommunicationManagerBase.
package com.landicorp.mpos.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.model.MPosResultCode;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.util.List;

class CommunicationWithDeviceHandler extends Handler {

    private final AbstractReader reader;

    CommunicationWithDeviceHandler(AbstractReader reader, Looper looper) {
        super(looper);
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        final CommunicationManagerBase link = reader.getmCommunicationManager();
        CommunicationCallBackImp callback = reader.getmCommunicationCallback();
        switch (msg.what) {
        case 0:
        case 5:
            final boolean opened = link != null && link.openDevice((String) msg.obj);
            reader.getmMainHandler().post(new Runnable() {
                public void run() {
                    if (reader.openDeviceListener != null) {
                        if (opened) {
                            reader.openDeviceListener.openSucc();
                        } else {
                            reader.openDeviceListener.openFail();
                        }
                    }
                }
            });
            break;
        case 1:
            if (link != null) {
                link.closeDevice();
            }
            reader.getmMainHandler().post(new Runnable() {
                public void run() {
                    if (reader.closeDeviceListener != null) {
                        reader.closeDeviceListener.closeSucc();
                    }
                }
            });
            break;
        case 2:
        case 6:
            if (link == null || !link.isConnected()) {
                callback.onError(5, MPosResultCode.getDescription(5));
                break;
            }
            @SuppressWarnings("unchecked")
            List<Byte> data = (List<Byte>) msg.obj;
            byte[] request = new byte[data.size()];
            for (int i = 0; i < request.length; i++) {
                request[i] = data.get(i);
            }
            callback.onSendOK();
            callback.onReceive(link.exchange(request));
            break;
        case 3:
            final DownloadCallback download = (DownloadCallback) msg.obj;
            reader.getmMainHandler().post(new Runnable() {
                public void run() {
                    download.onDownLoadFailed(link, -1);
                }
            });
            break;
        case 4:
            if (reader.cancelListener != null) {
                callback.onError(0x8E11, MPosResultCode.getDescription(0x8E11));
            }
            break;
        default:
            break;
        }
    }
}
