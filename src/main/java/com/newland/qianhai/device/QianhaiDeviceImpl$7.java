/*
 * Reads the three encrypted magnetic tracks with the given key index. It returns the first six
 * digits, the last four digits and track 2 through a HandlerReturnSwipeResultListener that wraps
 * the caller's listener. The wrapper is built with the owner's mainHandler and stored in
 * updateHandler, which receives both success and errors. The result stays local, so
 * owner.swipResult is not changed.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.qianhai.callback.HandlerReturnSwipeResultListener;
import com.newland.qianhai.mpos.ReturnSwipeResultListener;

class QianhaiDeviceImpl$7 implements Runnable {
    final QianhaiDeviceImpl owner;
    final ReturnSwipeResultListener listener;
    final byte keyIndex;

    QianhaiDeviceImpl$7(QianhaiDeviceImpl qianhaiDeviceImpl, ReturnSwipeResultListener returnSwipeResultListener, byte keyIndex) {
        this.owner = qianhaiDeviceImpl;
        this.listener = returnSwipeResultListener;
        this.keyIndex = keyIndex;
    }

    @Override
    public void run() {
        try {
            // Created first so that the catch block can also report through it.
            this.owner.updateHandler = new HandlerReturnSwipeResultListener(this.owner.mainHandler, this.listener);
            SwipResult swipResult = ((Swiper) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER)).readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK}, new WorkingKey(this.keyIndex), "BY_UNIONPAY_MODEL");
            if (swipResult != null) {
                // Example: card number 1234567890123456 gives "123456" and "3456". Track 2 is
                // built as text from its bytes, not hex, and the last argument is an empty string.
                String cardNo = swipResult.getAccount().getAcctNo();
                // The card number needs at least 6 digits or substring throws; failures are
                // reported as an error.
                this.owner.updateHandler.ReturnSwipeResult(cardNo.substring(0, 6), cardNo.substring(cardNo.length() - 4, cardNo.length()), new String(swipResult.getSecondTrackData()), "");
            } else {
                this.owner.updateHandler.onError(36352, "读磁道数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.updateHandler.onError(36352, "读磁道数据失败");
        }
    }
}
