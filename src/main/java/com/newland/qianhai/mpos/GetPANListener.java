/*
 * Callback delivering the card's plain PAN string, or an error.
 */
package com.newland.qianhai.mpos;

/**
 * 获取getPanPlain接口监听
 */
public interface GetPANListener {

    void onError(int errorCode, String errorMsg);

    void onGetPANSucc(String pan);
}
