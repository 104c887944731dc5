// Stand-in for the Newland ME3x SDK codec com.newland.me.message.codec.BytesCodec: a field of raw bytes.
package com.newland.me.message.codec;

import com.newland.mtypex.codec.FieldCodec;

import java.util.Arrays;

public class BytesCodec implements FieldCodec {
    @Override
    public Object decode(byte[] buffer, int pos, int len) {
        return Arrays.copyOfRange(buffer, pos, pos + len);
    }

    @Override
    public byte[] encode(Object value) {
        return value == null ? new byte[0] : (byte[]) value;
    }
}
