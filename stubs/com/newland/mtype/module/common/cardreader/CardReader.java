// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.cardreader.CardReader (waits for a card
// on the chosen readers), with the members com.newland.me.cardreader.CardReaderModule implements.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.util.concurrent.TimeUnit;

public interface CardReader extends Module {
    void cancelCardRead();

    void closeCardReader();

    ModuleType[] getSupportCardReaderModule();

    ModuleType[] openCardReader(ModuleType[] types, long timeout, TimeUnit unit);

    void openCardReader(ModuleType[] types, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener);

    ModuleType[] openCardReader(String pinInputMode, ModuleType[] types, long timeout, TimeUnit unit);

    void openCardReader(String pinInputMode, ModuleType[] types, long timeout, TimeUnit unit,
                        DeviceEventListener<OpenCardReaderEvent> listener);

    CardReaderResult openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String screenText, CardRule rule);

    void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String screenText, CardRule rule,
                        DeviceEventListener<OpenCardReaderEvent> listener);

    SwipResult openCardReaderWithAudio(ModuleType[] types, int timeout, String randomKey, byte cryptoPlugins,
                                       String tipTitle, WorkingKey workingKey, byte[] firstTrackCryptoBuf,
                                       byte[] secondTrackCryptoBuf, byte[] thirdTrackCryptoBuf, byte[] backBuf);
}
