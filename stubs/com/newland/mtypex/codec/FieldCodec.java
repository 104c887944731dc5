// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.codec.FieldCodec: turns one body field into bytes
// and back.
package com.newland.mtypex.codec;

public interface FieldCodec {
    Object decode(byte[] buffer, int pos, int len);

    byte[] encode(Object value);
}
