// Stand-in for the Newland ME3x SDK codec com.newland.me.message.codec.ByteCodec: one byte field.
package com.newland.me.message.codec;

import com.newland.mtypex.codec.FieldCodec;

public class ByteCodec implements FieldCodec {
    @Override
    public Object decode(byte[] buffer, int pos, int len) {
        return buffer[pos];
    }

    @Override
    public byte[] encode(Object value) {
        return new byte[]{(Byte) value};
    }
}
