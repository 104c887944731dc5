/*
 * Reports the tracks of the swipe saved in the owner's swipResult to trackCipherHandler, together
 * with the card's valid date. Track 1 is passed as text built from its bytes and tracks 2 and 3 as
 * hex; each is an empty string when missing. With no saved swipe, an error is reported instead.
 */
package com.newland.qianhai.device;

import com.newland.mtype.util.ISOUtils;

class QianhaiDeviceImpl$18 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$18(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            // The card-waiting listener stores swipResult after a magnetic swipe, so data exists
            // only after such a swipe.
            if (this.owner.swipResult != null) {
                String track1 = "";
                if (this.owner.swipResult.getFirstTrackData() != null) {
                    // Built with the platform's default charset.
                    track1 = new String(this.owner.swipResult.getFirstTrackData());
                }
                String track2 = "";
                if (this.owner.swipResult.getSecondTrackData() != null) {
                    // Tracks 2 and 3 are hex-encoded, two characters per byte, not decoded as
                    // text.
                    track2 = ISOUtils.hexString(this.owner.swipResult.getSecondTrackData());
                }
                String track3 = "";
                if (this.owner.swipResult.getThirdTrackData() != null) {
                    track3 = ISOUtils.hexString(this.owner.swipResult.getThirdTrackData());
                }
                this.owner.trackCipherHandler.onGetTrackDataCipherSucc(track1, track2, track3, this.owner.swipResult.getValidDate());
                return;
            }
            // Reached only when no swipe result is stored.
            this.owner.trackCipherHandler.onError(36352, "读磁道数据失败");
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.trackCipherHandler.onError(36352, "读磁道数据失败");
        }
    }
}
