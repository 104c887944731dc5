/*
 * Reports the account number from the owner's saved swipe result to panHandler. With no saved
 * swipe, the null dereference ends in the catch block with code 36352.
 */
package com.newland.qianhai.device;

class QianhaiDeviceImpl$6 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$6(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            this.owner.panHandler.onGetPANSucc(this.owner.swipResult.getAccount().getAcctNo());
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.panHandler.onError(36352, "获取卡号失败");
        }
    }
}
