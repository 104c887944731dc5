/*
 * Handles the card-reader-opened event from the card-waiting task. For a magnetic swipe it reads
 * the three encrypted tracks, stores them in the owner's swipResult and, on success, calls
 * confirmMagneticCard. For IC or contactless cards it only tells waitingCardHandler the card type.
 * A null event, an empty reader list, an unsuccessful event, an unlisted reader type and an
 * exception each end in an error.
 */
package com.newland.qianhai.device;

import android.os.Handler;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.qianhai.mpos.QianhaiInterface.CardType;

class QianhaiDeviceImpl$5$1 implements DeviceEventListener {
    final QianhaiDeviceImpl$5 task;

    QianhaiDeviceImpl$5$1(QianhaiDeviceImpl$5 task) {
        this.task = task;
    }

    @Override
    public void onEvent(DeviceEvent deviceEvent, Handler handler) {
        // The cast expects an OpenCardReaderEvent.
        onCardReaderOpened((OpenCardReaderEvent) deviceEvent, handler);
    }

    public void onCardReaderOpened(OpenCardReaderEvent openCardReaderEvent, Handler handler) {
        try {
            if (openCardReaderEvent == null) {
                this.task.owner.waitingCardHandler.onError(36352, "刷卡失败");
                return;
            }
            Swiper swiperModule;
            SwipResult swipResult;
            if (openCardReaderEvent.isSuccess()) {
                // Only the first opened reader counts; any others in the array are ignored.
                ModuleType[] cardTypes = openCardReaderEvent.getOpenedCardReaders();
                if (cardTypes == null || cardTypes.length <= 0) {
                    // An empty list after a successful open is reported as code 36352 with its own
                    // message.
                    this.task.owner.waitingCardHandler.onError(36352, "用户取消操作");
                    return;
                }
                switch (cardTypes[0]) {
                    case COMMON_SWIPER:
                        swiperModule = (Swiper) this.task.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
                        // owner.state is the working-key index used to encrypt the tracks.
                        swipResult = swiperModule.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK}, new WorkingKey(this.task.owner.state), "BY_UNIONPAY_MODEL");
                        // Stored before the result type is checked, so a failed swipe still
                        // replaces the previous result.
                        this.task.owner.swipResult = swipResult;
                        if (swipResult.getRsltType() == SwipResultType.SUCCESS) {
                            // On this path the method does not call waitingCardHandler.
                            this.task.owner.confirmMagneticCard();
                            break;
                        }
                        this.task.owner.waitingCardHandler.onError(36352, "刷卡失败");
                        return;
                    case COMMON_ICCARD:
                        this.task.owner.waitingCardHandler.onWaitingCardSucc(CardType.IC_CARD);
                        return;
                    case COMMON_RFCARD:
                        this.task.owner.waitingCardHandler.onWaitingCardSucc(CardType.RF_CARD);
                        return;
                    default:
                        // Other reader types are reported as a failure.
                        this.task.owner.waitingCardHandler.onError(36352, "刷卡失败");
                        return;
                }
                return;
            }
            // An unsuccessful event is treated as a timeout, code 36355.
            this.task.owner.waitingCardHandler.onError(36355, "刷卡超时");
        } catch (Exception e) {
            e.printStackTrace();
            this.task.owner.waitingCardHandler.onError(36352, "刷卡失败");
        }
    }

    @Override
    @Deprecated
    public Handler getUIHandler() {
        return null;
    }
}
