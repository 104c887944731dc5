// Stand-in for the Newland ME3x SDK command com.newland.me.external.message.fuiou.TrackReadRequest (Fuiou
// variant): read the card's tracks, encrypted as asked; answered by TrackReadResponse.
package com.newland.me.external.message.fuiou;

import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtypex.command.SimpleCommand;

public class TrackReadRequest extends SimpleCommand {
    final SwiperReadModel[] models;
    final byte[] cardEmvTlv;
    final TrackSecurityPaddingType paddingType;
    final WorkingKey workingKey;
    final byte[] randomKey;
    final String pin;
    final String ecc;
    final byte[] cardTagTlvIndex;
    final byte[] cardTagTlvSize;
    final byte[] allocTagTlvIndex;
    final byte[] allocTagTlvSize;

    public TrackReadRequest(SwiperReadModel[] models, byte[] cardEmvTlv, TrackSecurityPaddingType paddingType,
                            WorkingKey workingKey, byte[] randomKey, String pin, String ecc, byte[] cardTagTlvIndex,
                            byte[] cardTagTlvSize, byte[] allocTagTlvIndex, byte[] allocTagTlvSize) {
        this.models = models;
        this.cardEmvTlv = cardEmvTlv;
        this.paddingType = paddingType;
        this.workingKey = workingKey;
        this.randomKey = randomKey;
        this.pin = pin;
        this.ecc = ecc;
        this.cardTagTlvIndex = cardTagTlvIndex;
        this.cardTagTlvSize = cardTagTlvSize;
        this.allocTagTlvIndex = allocTagTlvIndex;
        this.allocTagTlvSize = allocTagTlvSize;
    }
}
