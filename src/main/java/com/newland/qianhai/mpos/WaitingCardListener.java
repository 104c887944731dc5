/*
 * Callback reporting which kind of card was detected, or an error.
 */
package com.newland.qianhai.mpos;

public interface WaitingCardListener {

    void onWaitingCardSucc(QianhaiInterface.CardType cardType);

    void onError(int errorCode, String errorMsg);
}
