/*
 * Supplies EnumCodec with CardResultType and five one-byte codes; 0x14, 0x24 and 0x44 equal
 * CardReadRequest's A, B and M1 masks.
 */
package com.newland.me.message.cardreader;

import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtypex.codec.EnumCodec;

/**
 * 读卡结果类型与状态码的映射
 */
public class CardResultTypeCodec extends EnumCodec {

    public CardResultTypeCodec() {
        super(CardResultType.class, new byte[][] { new byte[] { 0x01 }, new byte[] { 0x11 }, new byte[] { 0x14 }, new byte[] { 0x24 }, new byte[] { 0x44 }});
    }

}
