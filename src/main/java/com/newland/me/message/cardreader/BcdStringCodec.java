/*
 * Decode-only field codec that turns packed digit bytes into a string, shows E digits as asterisks
 * and cuts the text at a later F; calling encode always throws.
 */
package com.newland.me.message.cardreader;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.FieldCodec;

public class BcdStringCodec implements FieldCodec {

    @Override
    public Object decode(byte[] buffer, int pos, int len) {

        // len counts bytes and each byte packs two digits, so len * 2 digits are read.
        String accsss = ISOUtils.bcd2str(buffer, pos, len * 2, false);
        accsss = accsss.replace('E', '*');
        // Only an F after the first character cuts the string: if the digits read 6222EE34F, the
        // result is 6222**34, while an F at index 0 is left in place.
        int i = accsss.indexOf('F');
        if (i > 0)
            accsss = accsss.substring(0, i);
        return accsss;
    }

    @Override
    public byte[] encode(Object value) {
        throw new UnsupportedOperationException("not supported this method!");
    }

}
