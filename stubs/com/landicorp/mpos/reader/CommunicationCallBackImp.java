// Stand-in for the Landi mPOS SDK's communication callback (AbstractReader$CommunicationCallBackImp):
// hands what the reader link reports to the reader's result hooks, on the main thread.
package com.landicorp.mpos.reader;

import android.os.Handler;

class CommunicationCallBackImp {

    private final AbstractReader reader;

    CommunicationCallBackImp(AbstractReader reader) {
        this.reader = reader;
    }

    private void post(Runnable r) {
        Handler main = reader.getmMainHandler();
        if (main != null) {
            main.post(r);
        }
    }

    void onReceive(final byte[] data) {
        post(new Runnable() {
            public void run() {
                reader.processResultOnReceive(data);
            }
        });
    }

    void onSendOK() {
        post(new Runnable() {
            public void run() {
                reader.processResultOnSendOK();
            }
        });
    }

    void onError(final int code, final String message) {
        post(new Runnable() {
            public void run() {
                reader.processResultOnError(code, message);
            }
        });
    }

    void onTimeout() {
        post(new Runnable() {
            public void run() {
                reader.processResultOnTimeout();
            }
        });
    }
}
