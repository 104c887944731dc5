/*
 * Converts between byte arrays and hex strings through ISOUtils; both hex-to-byte methods return
 * null when given a null string.
 */
package com.newland.qianhai.mpos;

import com.newland.mtype.util.ISOUtils;

public class ByteUtils {

    public static String byte2hex(byte[] bytes) {
        return ISOUtils.hexString(bytes);
    }

    public static byte[] hex2byte(String hex) {
        return hex != null ? ISOUtils.hex2byte(hex) : null;
    }

    public static byte[] hexString2ByteArray(String hex) {
        return hex != null ? ISOUtils.hex2byte(hex) : null;
    }

}
