/*
 * Maps the three text alignments to the byte codes MID 0, LEFT 1 and RIGHT 2, which toByte
 * returns.
 */
package com.landicorp.mpos.reader.model;

public enum MPosScreenLine$AlignPosition {
        MID((byte) 0), LEFT((byte) 1), RIGHT((byte) 2);
        private byte value;

        MPosScreenLine$AlignPosition(byte value) {
            this.value = value;
        }

        public byte toByte() {
            return value;
        }
    }
