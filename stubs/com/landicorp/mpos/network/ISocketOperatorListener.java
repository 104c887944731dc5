// Stand-in for the Landi mPOS SDK's socket event listener.
package com.landicorp.mpos.network;

public interface ISocketOperatorListener {

    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onSent(byte[] data);

    void onSendFailed();

    void onReceived(byte[] data);

    void onReceiveFailed();
}
