// Stand-in for the Landi mPOS SDK's printer line (no member is set by any caller).
package com.landicorp.mpos.reader.model;

public class MPosPrintLine {

    private byte[] content = new byte[0];

    public byte[] toByteArray() {
        return content;
    }
}
