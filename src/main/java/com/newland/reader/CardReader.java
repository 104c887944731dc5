/*
 * Defines the abstract card reader API and keeps one shared instance, which the shown code always
 * builds as an AudioCardReader. getInstance and release manage that instance, and subclasses
 * supply detection, sending and state.
 */
package com.newland.reader;

import api.ReaderConfig;
import api.ReaderState;

import android.content.Context;

/**
 * CardReader是可拔插刷卡类。
 */
public abstract class CardReader {

    /**
     * 返回码
     */
    public final static int RESULT_FAILED = -1;
    public final static int RESULT_TIMEOUT = -2;
    public final static int RESULT_NO_DATA = -3;

    public final static String version = "3.2.1_ME11";

    private static CardReader instance = null;

    /**
     * Builds the reader on the first call only. The synchronized re-check stops two threads from
     * both building one.
     */
    public static CardReader getInstance(Context context, ReaderConfig config) {
        if (instance == null) {
            synchronized (CardReader.class) {
                if (instance == null) {
                    instance = new com.newland.reader.audio.AudioCardReader(context, config);
                }
            }
        } else {
            // On later calls the context is ignored. A config unequal to the held one stops the
            // reader and swaps in the new config, while an equal one leaves a running session
            // alone.
            ReaderConfig old = instance.getConfig();
            if (!old.equals(config)) {
                instance.stop();
                instance.setConfig(config);
            }
        }
        return instance;
    }

    /**
     * Clears the singleton after stopping, so the next getInstance builds a new reader.
     */
    public void release() {
        stop();
        instance = null;
    }

    /**
     * 设置传送包大小。字节为单位。
     */
    public abstract void setPacketSize(int size);

    /**
     * 更新属性
     */
    protected void setConfig(ReaderConfig config) {

    }

    /**
     * 获取属性
     */
    protected ReaderConfig getConfig() {
        // The base returns null, so the reconfigure path in getInstance relies on a subclass
        // override.
        return null;
    }

    /**
     * 设置连接状态。
     * 应用层可以根据实际情况，告知刷卡类是否连接。默认值为true。
     */
    public abstract void setConnected(boolean connected);

    public abstract boolean sendData(byte[] data);

    /**
     * 是否处于连接状态
     */
    public abstract boolean isConnected();

    /**
     * 获取当前状态
     */
    public abstract ReaderState getState();

    /**
     * 启动检测。
     * 检测期间，重复调用startDetect无效。
     */
    public abstract void startDetect();

    /**
     * 停止检测。
     */
    public abstract void stop();

    public abstract boolean isHeadsetPlugged();
}
