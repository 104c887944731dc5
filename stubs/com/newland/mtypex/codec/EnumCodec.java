// Stand-in for the Newland ME3x SDK class com.newland.mtypex.codec.EnumCodec: maps each constant of an enum, by
// its order, to the code at the same place in the table.
package com.newland.mtypex.codec;

import java.util.Arrays;

public class EnumCodec implements FieldCodec {
    private final Class<? extends Enum<?>> type;
    private final byte[][] codes;

    public EnumCodec(Class<? extends Enum<?>> type, byte[][] codes) {
        this.type = type;
        this.codes = codes;
    }

    @Override
    public Object decode(byte[] buffer, int pos, int len) {
        byte[] code = Arrays.copyOfRange(buffer, pos, pos + len);
        for (int i = 0; i < codes.length; i++) {
            if (Arrays.equals(codes[i], code)) {
                return type.getEnumConstants()[i];
            }
        }
        throw new IllegalArgumentException("unknown " + type.getSimpleName() + " code " + Arrays.toString(code));
    }

    @Override
    public byte[] encode(Object value) {
        return codes[((Enum<?>) value).ordinal()];
    }
}
