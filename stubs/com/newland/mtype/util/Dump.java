// Stand-in for the Newland ME3x SDK helper com.newland.mtype.util.Dump: bytes as space-separated hex for logs.
package com.newland.mtype.util;

public class Dump {
    public static String getHexDump(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
