// Stand-in for the Newland ME3x SDK interface com.newland.mtype.module.common.emv.EmvControllerListener: the EMV
// flow's callbacks. Two sets are in use here (the card-wait events QianhaiDeviceImpl listens to, and the step
// events EmvTransFlow sends), so each callback does nothing unless the listener overrides it.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.module.common.swiper.SwipResult;

public interface EmvControllerListener {
    default void onWaitingForCard() {
    }

    default void onTransferCardTip() {
    }

    default void onTransferCardStart() {
    }

    default void onSwipedCard(SwipResult swipResult) {
    }

    /** The card was read and the flow started (success), or no card could be read. */
    default void onStartEMVFinish(boolean success, SwipResult swipResult) {
    }

    default void onRequestSelectApplication(EmvTransController controller, EmvTransInfo transInfo) {
    }

    default void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo transInfo) {
    }

    default void onRequestPinEntry(EmvTransController controller, EmvTransInfo transInfo) {
    }

    default void onRequestOnline(EmvTransController controller, EmvTransInfo transInfo) {
    }

    default void onEmvFinished(boolean approved, EmvTransInfo transInfo) {
    }

    default void onFallback(EmvTransInfo transInfo) {
    }

    default void onError(EmvTransController controller, Exception exception) {
    }
}
