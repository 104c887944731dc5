// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.external.fuiou.FuiouME31External (the Fuiou
// variant's keyboard, MAC and track commands), with the members com.newland.me.keyboard.fuiou.FuiouKeyboard
// implements.
package com.newland.mtype.module.external.fuiou;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface FuiouME31External extends Module {
    byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data, Map<Integer, Integer[]> tlvMap);

    void cancelLastInput();

    void readAmt(DispType dispType, String inputTips, String wrongTips, int minLength, int maxLength, long timeout,
                 TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener, int tag);

    void readNumber(DispType dispType, String inputTips, String wrongTips, int minLength, int maxLength, long timeout,
                    TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener, int tag);

    SwipResult readTrack(SwiperReadModel[] models, byte[] cardEmvTlv, TrackSecurityPaddingType paddingType,
                         WorkingKey workingKey, String ecc, byte[] randomKey, String pin, int cardTagTlvIndex,
                         int cardTagTlvSize, int allocTagTlvIndex, int allocTagTlvSize);
}
