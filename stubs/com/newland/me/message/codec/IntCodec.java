// Stand-in for the Newland ME3x SDK codec com.newland.me.message.codec.IntCodec: an unsigned one-byte number.
package com.newland.me.message.codec;

import com.newland.mtypex.codec.FieldCodec;

public class IntCodec implements FieldCodec {
    @Override
    public Object decode(byte[] buffer, int pos, int len) {
        int v = 0;
        for (int i = pos; i < pos + len; i++) {
            v = (v << 8) | (buffer[i] & 0xFF);
        }
        return v;
    }

    @Override
    public byte[] encode(Object value) {
        return new byte[]{(byte) ((Integer) value & 0xFF)};
    }
}
