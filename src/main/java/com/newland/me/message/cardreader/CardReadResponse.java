/*
 * Parses the card-read reply: the mode byte, a result type decoded by CardResultTypeCodec, and up
 * to 256 SNR bytes. getModuleTypes maps the mode byte to at most one module type, in the same way
 * as CardModeBody.
 */
package com.newland.me.message.cardreader;

import com.newland.me.message.codec.ByteCodec;
import com.newland.me.message.codec.BytesCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

@ResponseEntity
public final class CardReadResponse extends CommandResponse {
    private static final long serialVersionUID = 7980345612313197152L;
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte modelMask;

    @CommandField(name = "刷卡结果", index = 1, maxLen = 1, codec = CardResultTypeCodec.class)
    private CardResultType cardResultType;
    @CommandField(name = "SNR", index = 2, maxLen = 256, codec = BytesCodec.class)
    private byte[] snr;


    /**
     * The first set bit wins among 0x01, 0x02 and 0x04; for mask 0x05 only COMMON_SWIPER is
     * returned.
     */
    public ModuleType[] getModuleTypes() {
    	List<ModuleType> mTypes = new ArrayList<ModuleType>();
    	if ((modelMask & 0x01) != 0) {
			mTypes.add(ModuleType.COMMON_SWIPER);
		} else if ((modelMask & 0x02) != 0) {
			mTypes.add(ModuleType.COMMON_ICCARD);
		} else if ((modelMask & 0x04) != 0) {
			mTypes.add(ModuleType.COMMON_RFCARD);
		}
        return mTypes.toArray(new ModuleType[mTypes.size()]);
    }


    public CardResultType getCardResultType() {
        return cardResultType;
    }

    /**
     * Returns the decoded array itself, so a caller that changes it changes this response.
     */
    public byte[] getSnr() {
        return this.snr;
    }
}
