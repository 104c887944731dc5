// Stand-in for the Landi mPOS SDK's screen line: line number, alignment, then the text in the reader's charset.
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.BasicReader;

import java.io.UnsupportedEncodingException;

public class MPosScreenLine {

    private int line;
    private AlignPosition align;
    private String text;

    public MPosScreenLine(int line, AlignPosition align, String text) {
        this.line = line;
        this.align = align;
        this.text = text;
    }

    /** Line, alignment, text length, text. */
    public byte[] toBytesArray() {
        byte[] t;
        try {
            t = text.getBytes(BasicReader.getCharset());
        } catch (UnsupportedEncodingException e) {
            t = text.getBytes();
        }
        byte[] b = new byte[3 + t.length];
        b[0] = (byte) line;
        b[1] = align.toByte();
        b[2] = (byte) t.length;
        System.arraycopy(t, 0, b, 3, t.length);
        return b;
    }
}
