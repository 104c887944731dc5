package com.elnetor.util.bitmap;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 把图片转成单色 (1 位) BMP 文件的字节, 供打印机打印
 */
public class BitmapConvertor {

    public BitmapConvertor(Context context) {
    }

    public byte[] convertBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = ((width + 31) / 32) * 4; // 每行补足 4 字节
        int imageSize = rowBytes * height;
        int offset = 14 + 40 + 8; // 文件头 + 信息头 + 两色调色板
        ByteArrayOutputStream out = new ByteArrayOutputStream(offset + imageSize);
        // 文件头
        out.write('B');
        out.write('M');
        writeInt(out, offset + imageSize);
        writeInt(out, 0);
        writeInt(out, offset);
        // 信息头
        writeInt(out, 40);
        writeInt(out, width);
        writeInt(out, height);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 0);
        writeInt(out, imageSize);
        writeInt(out, 0);
        writeInt(out, 0);
        writeInt(out, 2);
        writeInt(out, 0);
        // 调色板: 0 黑, 1 白
        writeInt(out, 0x00000000);
        writeInt(out, 0x00ffffff);
        // 像素, 自下而上
        byte[] row = new byte[rowBytes];
        for (int y = height - 1; y >= 0; y--) {
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (gray >= 128) {
                    row[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
            out.write(row, 0, rowBytes);
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
