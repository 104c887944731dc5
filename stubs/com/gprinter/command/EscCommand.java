// Stands in for the Gprinter SDK's com.gprinter.command.EscCommand: builds ESC/POS bytes for a
// receipt printer (text in GBK, emphasis, print modes, justification, feeds, raster images).
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    public enum ENABLE {
        OFF(0), ON(1);

        final int value;

        ENABLE(int value) {
            this.value = value;
        }
    }

    public enum FONT {
        FONTA(0);

        final int value;

        FONT(int value) {
            this.value = value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    /** The text in GBK, as Chinese receipt printers read it. */
    public void addText(String text) {
        for (byte b : text.getBytes(Charset.forName("GBK"))) {
            command.add(b);
        }
    }

    /** ESC E n */
    public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
        add(ESC, 'E', enable.value);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.value);
    }

    /** ESC ! n: font, emphasized (bit 3), double height (bit 4), double width (bit 5), underline (bit 7). */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int mode = font.value | emphasized.value << 3 | doubleHeight.value << 4 | doubleWidth.value << 5 | underline.value << 7;
        add(ESC, '!', mode);
    }

    /** ESC d n: prints and feeds n lines. */
    public void addPrintAndFeedLines(byte lines) {
        add(ESC, 'd', lines);
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add('\n');
    }

    /** GS v 0: the bitmap scaled to width x height, one bit per dot, dark dots printed. */
    public void addRastBitImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        add(GS, 'v', '0', 0, widthBytes & 0xFF, widthBytes >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width && isDark(scaled.getPixel(x, y))) {
                        b |= 0x80 >> bit;
                    }
                }
                add(b);
            }
        }
    }

    static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        return Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114 < 128 * 1000;
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
