/*
 * Opens the device card reader for the requested card kinds, with an amount prompt and a timeout,
 * and hands the outcome to the reader-opened listener. Before opening, it stores orderNo in the
 * owner's accountNo and the formatted amount in displayText, which the keypad PIN prompt shows
 * later. Errors while opening are split into timeout and general errors for waitingCardHandler.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.qianhai.mpos.QianhaiInterface.WaitCardType;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

class QianhaiDeviceImpl$5 implements Runnable {
    final QianhaiDeviceImpl owner;
    final WaitCardType waitType;
    final String amount;
    final String orderNo;
    final int timeout;

    QianhaiDeviceImpl$5(QianhaiDeviceImpl qianhaiDeviceImpl, WaitCardType waitCardType, String amount, String orderNo, int timeout) {
        this.owner = qianhaiDeviceImpl;
        this.waitType = waitCardType;
        this.amount = amount;
        this.orderNo = orderNo;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            CardReader cardModule = (CardReader) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
            // A wait type not covered below leaves this null, and the null is passed on unchanged.
            OpenCardType[] openCardTypes = null;
            if (this.waitType == WaitCardType.MAGNETIC_CARD) {
                openCardTypes = new OpenCardType[]{OpenCardType.SWIPER};
            } else if (this.waitType == WaitCardType.IC_CARD) {
                openCardTypes = new OpenCardType[]{OpenCardType.ICCARD};
            } else if (this.waitType == WaitCardType.MAGNETIC_IC_CARD) {
                openCardTypes = new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD};
            } else if (this.waitType == WaitCardType.MAGNETIC_IC_CARD_RFCARD) {
                // The widest option adds NCCARD to the swiper and IC readers.
                openCardTypes = new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD, OpenCardType.NCCARD};
            }
            // The amount is given in cents.
            BigDecimal money = new BigDecimal(this.amount).divide(new BigDecimal(100)).setScale(2);
            String msg = "消费金额(元):\n￥ " + money + "\n  请刷卡或插IC卡";
            // Set before the reader opens, so both fields hold this request's values even if
            // opening fails.
            this.owner.accountNo = this.orderNo;
            this.owner.displayText = money.toString();
            // The timeout is in seconds, and the listener receives this task so it can reach
            // owner.
            cardModule.openCardReader(openCardTypes, this.timeout, TimeUnit.SECONDS, msg, CardRule.ALLOW_LOWER, new QianhaiDeviceImpl$5$1(this));
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout is reported as such; any other failure as a failed read.
            if (e.getCause() instanceof ProcessTimeoutException) {
                this.owner.waitingCardHandler.onError(36355, "刷卡超时");
            } else {
                this.owner.waitingCardHandler.onError(36352, "刷卡失败");
            }
        }
    }
}
