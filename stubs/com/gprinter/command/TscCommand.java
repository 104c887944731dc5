// Stands in for the Gprinter SDK's com.gprinter.command.TscCommand: builds TSC (TSPL) label-printer
// commands (size, gap, direction, text, bitmap, QR code, barcode, print, sound).
package com.gprinter.command;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.Vector;

public class TscCommand {

    /**
     * Only BACKWARD is defined in this stub; the SDK's DIRECTION also has FORWARD (0).
     */
    public enum DIRECTION {
        BACKWARD(1);

        final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    /**
     * Only ROTATION_0 exists in this stub, while the SDK's ROTATION also offers 90, 180 and 270
     * degrees.
     */
    public enum ROTATION {
        ROTATION_0(0);

        final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    /**
     * Only MUL_1 exists in this stub; the SDK's FONTMUL goes on up to MUL_10.
     */
    public enum FONTMUL {
        MUL_1(1);

        final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    /**
     * Only OVERWRITE exists in this stub; the SDK's BITMAP_MODE also has OR and XOR.
     */
    public enum BITMAP_MODE {
        OVERWRITE(0);

        final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }
    }

    public enum EEC {
        LEVEL_L("L");

        final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128");

        final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }
    }

    public enum READABEL {
        EANBEL(1);

        final int value;

        READABEL(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    private void addLine(String line) {
        for (byte b : (line + "\r\n").getBytes(Charset.forName("GBK"))) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        addLine("SET TEAR " + enable.name());
    }

    public void addCls() {
        addLine("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScale.value + ","
                + yScale.value + ",\"" + text + "\"");
    }

    /** BITMAP x,y,width bytes,height,mode,data: the bitmap scaled to width dots, a 0 bit printed. */
    public void addBitmap(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        for (byte b : ("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.value + ",").getBytes()) {
            command.add(b);
        }
        for (int row = 0; row < height; row++) {
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int b = 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    int col = xByte * 8 + bit;
                    if (col < width && EscCommand.isDark(scaled.getPixel(col, row))) {
                        b &= ~(0x80 >> bit);
                    }
                }
                command.add((byte) b);
            }
        }
        addLine("");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + ",\"" + data + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + ",2,2,\"" + content + "\"");
    }

    public void addPrint(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        addLine("SOUND " + level + "," + interval);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
