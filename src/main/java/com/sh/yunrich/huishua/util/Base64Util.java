/*
 * Encodes bytes to standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) and decodes it
 * back. encode walks the input three bytes at a time and emits four characters per group, adding a
 * space after every 15 groups. It then pads a one- or two-byte tail. decode hands the text to
 * decodeToStream, which skips whitespace between groups and turns each four-character group into
 * up to three bytes via decodeChar. Those bytes go into a ByteArrayOutputStream whose contents are
 * returned.
 */
package com.sh.yunrich.huishua.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    /**
     * Index-to-character table: a 6-bit value n encodes as s[n], and decodeChar performs the
     * inverse mapping.
     */
    private final static char[] s = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps a Base64 character back to its 6-bit value by its offset within its range, e.g. 'a' is
     * 97 - 97 + 26 = 26 and '5' is 53 - 48 + 52 = 57. '=' counts as 0 so padded groups still
     * decode arithmetically, and any other character throws RuntimeException.
     */
    private static int decodeChar(char c) {
        int result;
        if (c >= 'A' && c <= 'Z') {
            result = ((int) c) - 65;
        } else if (c >= 'a' && c <= 'z') {
            result = ((int) c) - 97 + 26;
        } else if (c >= '0' && c <= '9') {
            result = ((int) c) - 48 + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    result = 62;
                    break;
                case '/':
                    result = 63;
                    break;
                case '=':
                    result = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
        return result;
    }

    /**
     * Encodes bytes into Base64, inserting a space after every 15 groups of four characters
     *
     * @param in the bytes to encode
     * @return Encoded Base64 string
     */
    public static String encode(byte[] in) {
        int iLen = in.length;
        // Only the initial capacity of the buffer; the real length is four characters per started
        // group of three plus the inserted spaces.
        int oDataLen = (iLen * 3) / 2;// 输出的字节数
        StringBuffer out = new StringBuffer(oDataLen);
        int ip = 0;
        int iEnd = iLen - 3;
        int i = 0;
        // Full groups: "Man" (77, 97, 110) splits into the 6-bit values 19, 22, 5, 46 and becomes
        // "TWFu".
        while (ip <= iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out.append(s[o0]);
            out.append(s[o1]);
            out.append(s[o2]);
            out.append(s[o3]);
            i++;
            // A space follows every 60 characters, including after the last full group when the
            // group count is a multiple of 15; decodeToStream skips these spaces between groups.
            if (i >= 15) {
                out.append(" ");
                i = 0;
            }
        }
        // Two leftover bytes give three characters plus '=', and one leftover byte gives two
        // characters plus "==", e.g. 0x41 becomes "QQ==". No leftover adds nothing.
        if (ip == iLen - 2) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0x0f) << 2);
            out.append(s[o0]);
            out.append(s[o1]);
            out.append(s[o2]);
            out.append("=");
        } else if (ip == iLen - 1) {
            int i0 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4);
            out.append(s[o0]);
            out.append(s[o1]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * Decodes Base64 data and writes the octets to the stream
     *
     * @param data string containing Base64 data
     * @param out  stream receiving the decoded bytes
     */
    private static void decodeToStream(String data, OutputStream out)
            throws IOException {
        int len = data.length();
        int pos = 0;
        int i6 = 0;
        int i4 = 0;
        int i2 = 0;
        while (true) {
            // 跳过空格
            while (pos < len && data.charAt(pos) <= 32) {
                ++pos;
            }

            if (pos == len) {
                break;
            }
            // Packs four 6-bit values into 24 bits; for "QQ==" that is 16<<18 + 16<<12 = 0x410000,
            // whose top byte 0x41 is written.
            i6 = (decodeChar(data.charAt(pos)) << 18)
                    + (decodeChar(data.charAt(pos + 1)) << 12)
                    + (decodeChar(data.charAt(pos + 2)) << 6)
                    + decodeChar(data.charAt(pos + 3));
            i4 = i6 >> 16 & 0xff;
            i2 = i6 >> 8 & 0xff;
            i6 = i6 & 0xff;
            out.write(i4);
            // Padding ends decoding: '=' in the third slot leaves one real byte and '=' in the
            // fourth slot leaves two. Anything after the padded group is ignored.
            if (data.charAt(pos + 2) == '=') {
                break;
            }
            out.write(i2);
            if (data.charAt(pos + 3) == '=') {
                break;
            }
            out.write(i6);
            pos += 4;
        }
    }

    /**
     * Decodes Base64 data into octects
     */
    public static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Writes to a ByteArrayOutputStream do not fail, but the IOException declared by
            // decodeToStream must still be caught; it is rethrown unchecked without a message. Bad
            // characters surface as the RuntimeException from decodeChar.
            decodeToStream(data, out);
        } catch (IOException ex) {
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (IOException st) {
            System.err.println("Error while decoding BASE64: " + st.toString());
        }
        return result;
    }

}
