// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.cardreader.CardReaderResult.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;

public class CardReaderResult {
    private final ModuleType[] openedCardReaders;
    private final CardResultType cardResultType;
    private final byte[] snr;

    public CardReaderResult(ModuleType[] openedCardReaders, CardResultType cardResultType, byte[] snr) {
        this.openedCardReaders = openedCardReaders;
        this.cardResultType = cardResultType;
        this.snr = snr;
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
}
