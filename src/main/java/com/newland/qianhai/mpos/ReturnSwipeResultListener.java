/*
 * Callback returning three track strings and a KSN, or an error.
 */
package com.newland.qianhai.mpos;

/**
 *
 *获取swipe 刷磁道的监听
 */
public interface ReturnSwipeResultListener {
    void ReturnSwipeResult(String track1,String track2,String track3,String ksn);

    void onError(int errorCode, String errorMsg);
}
