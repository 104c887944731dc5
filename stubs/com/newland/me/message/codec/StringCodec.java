// Stand-in for the Newland ME3x SDK codec com.newland.me.message.codec.StringCodec: text in GBK.
package com.newland.me.message.codec;

import com.newland.mtypex.codec.FieldCodec;

import java.nio.charset.Charset;

public class StringCodec implements FieldCodec {
    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public Object decode(byte[] buffer, int pos, int len) {
        return new String(buffer, pos, len, GBK);
    }

    @Override
    public byte[] encode(Object value) {
        return value == null ? new byte[0] : ((String) value).getBytes(GBK);
    }
}
