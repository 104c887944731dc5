// Stand-in for the Newland ME3x SDK class com.newland.me.message.pin.PinCommand; only its PIN management type
// codec is used here (MKSK is code 0).
package com.newland.me.message.pin;

import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtypex.codec.EnumCodec;

public class PinCommand {
    public static class PinTypeEncoder extends EnumCodec {
        public PinTypeEncoder() {
            super(PinManageType.class, new byte[][]{{0x00}});
        }
    }
}
