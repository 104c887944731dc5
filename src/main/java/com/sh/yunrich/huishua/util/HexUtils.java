/*
 * Converts between bytes and hexadecimal or Base64 text. The hex encoders write two characters per
 * byte, uppercase through byteToHex and lowercase in formatHex. The two hex decoders differ in
 * strictness: hexToBytes rejects bad input with null, while hexStringToBytes pads and converts
 * without checks. The Base64 helpers use Android's Base64 with URL-safe, unwrapped settings.
 */
package com.sh.yunrich.huishua.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class HexUtils {
    /**
     * 返回一个十六进制对应的数字,
     * <p/>
     * e.g. '1' => 1 , 'F' => 15
     *
     * @param ch 十六进制字符
     * @return 对应的数字
     */
    public static byte hexDigitValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return (byte) (ch - '0');
        } else if (ch >= 'a' && ch <= 'f') {
            return (byte) (ch - 'a' + 10);
        } else if (ch >= 'A' && ch <= 'F') {
            return (byte) (ch - 'A' + 10);
        } else {
            // -1 signals a non-hex character; hexToBytes checks for it.
            return -1;
        }
    }

    public static final String byteToHex(byte b) {
        // Masking with 0xff keeps negatives positive, so (byte) -1 gives "FF" rather than a
        // sign-extended value. Single digits get a leading 0.
        String hex = Integer.toHexString(b & 0xff).toUpperCase();
        return (hex.length() == 1) ? ("0" + hex) : hex;
    }

    public static String base64Encode(byte[] data) {
        // Flags 10 equal Base64.URL_SAFE | Base64.NO_WRAP, the same flags base64Decode uses, so
        // its output decodes there.
        return Base64.encodeToString(data, 10);
    }

    /**
     * 将字节数组转化为十六进制
     *
     * @param data             字节数组
     * @param startIndex       起始index
     * @param endIndex         要转换的字节个数
     * @return 字节数组转化为十六进制字符串
     */
    public static String bytesToHex(byte[] data, int startIndex, int endIndex) {
        String str = "";
        if ((data == null) || (data.length == 0)) {
            return str;
        }
        StringBuilder localStringBuilder = new StringBuilder();
        // endIndex is a byte count from startIndex, not an end position: bytesToHex(d, 2, 3)
        // converts d[2], d[3] and d[4].
        for (int i = 0; i < endIndex; i++) {
            String localObject = byteToHex(data[(startIndex + i)]);
            localStringBuilder.append(localObject);
        }
        return localStringBuilder.toString();
    }

    public static final byte[] toAsciiBytes(String in) {
        byte[] bytes;
        try {
            // Characters outside ASCII become '?' bytes.
            bytes = in.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * 十进制byte数组转16进制String
     */
    public static String bytesToHexString(byte[] data) {
        String hex = "";
        if ((data == null) || (data.length == 0)) {
            return hex;
        }
        hex = bytesToHex(data, 0, data.length);
        return hex;
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * byte[]转小写十六进制字符串
     */
    public static String formatHex(byte[] arg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arg.length; i++) {
            // %02x on a Byte prints its unsigned value, so -1 gives "ff".
            sb.append(String.format("%02x", arg[i]));
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转byte数组
     */
    public static byte[] hexToBytes(String hex) {
        byte[] decoded;
        if (hex == null) {
            decoded = null;
        } else if (hex.length() % 2 == 0) {
            decoded = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                char c1 = hex.charAt(i * 2);
                char c2 = hex.charAt(i * 2 + 1);
                byte b1 = hexDigitValue(c1);
                byte b2 = hexDigitValue(c2);
                if ((b1 < 0) || (b2 < 0)) {
                    decoded = null;
                    break;
                }
                decoded[i] = ((byte) ((b1 << 4) + b2));
            }
        } else {
            decoded = null;
        }
        return decoded;
    }

    /**
     * 字符串(16进制)转换为字节数组(不使用Integer.parseInt)
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }

        int length = hexString.length();
        // Odd-length input is left-padded: "abc" is read as "0abc", giving {0x0A, (byte) 0xBC}.
        if (length % 2 != 0) {
            hexString = "0" + hexString;
            length = hexString.length();
        }

        byte[] data = new byte[length];
        byte[] hexBytes = new byte[length >= 2 ? (length / 2) : length];
        data = hexString.getBytes();

        int len = hexString.length();
        for (int i = 0; i < len / 2; ++i) {
            // Digits are not validated: '0'-'9' and 'a'-'z' use their offsets, and every other
            // character is computed as if it were in 'A'-'F' (c - 65 + 10).
            hexBytes[i] = (byte) (((data[2 * i] >= 48 && data[2 * i] <= 57) ? data[2 * i] - 48
                    : (data[2 * i] >= 97 && data[2 * i] <= 122) ? (data[2 * i] - 97 + 10)
                    : (data[2 * i] - 65 + 10)) << 4);
            hexBytes[i] += (byte) (((data[2 * i + 1] >= 48 && data[2 * i + 1] <= 57) ? data[2 * i + 1] - 48
                    : (data[2 * i + 1] >= 97 && data[2 * i + 1] <= 122) ? (data[2 * i + 1] - 97 + 10)
                    : (data[2 * i + 1] - 65 + 10)));
        }

        return hexBytes;
    }
}
