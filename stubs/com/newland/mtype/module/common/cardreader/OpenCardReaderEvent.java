// Stand-in for the Newland ME3x SDK event com.newland.mtype.module.common.cardreader.OpenCardReaderEvent: which
// readers saw a card, nothing (cancelled) or the error that ended the wait.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;

public class OpenCardReaderEvent implements DeviceEvent {
    private ModuleType[] openedCardReaders;
    private CardResultType cardResultType;
    private byte[] snr;
    private Exception exception;

    public OpenCardReaderEvent() {
    }

    public OpenCardReaderEvent(ModuleType[] openedCardReaders) {
        this.openedCardReaders = openedCardReaders;
    }

    public OpenCardReaderEvent(ModuleType[] openedCardReaders, CardResultType cardResultType, byte[] snr) {
        this.openedCardReaders = openedCardReaders;
        this.cardResultType = cardResultType;
        this.snr = snr;
    }

    public OpenCardReaderEvent(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }

    public CardResultType getCardResultType() {
        return cardResultType;
    }

    public byte[] getSnr() {
        return snr;
    }

    public Exception getException() {
        return exception;
    }
}
