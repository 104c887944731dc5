/*
 * Hands EnumCodec the CardRule type with one-byte codes 0 and 1, used for CardReadRequest's rule
 * field.
 */
package com.newland.me.message.cardreader;

import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtypex.codec.EnumCodec;

/**
 * 读卡规则类型
 */
public class CardRuleCodec extends EnumCodec {

    public CardRuleCodec() {
        super(CardRule.class, new byte[][] { new byte[] { 0 }, new byte[] { 1 } });
    }

}
