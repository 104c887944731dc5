// Stand-in for the HX (M20) reader SDK's hex/text helper (imported as af/util/codec.Hex).
package hisense;

import java.nio.charset.Charset;

public final class Hex {

    private static final Charset GBK = Charset.forName("GBK");

    private Hex() {
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] r = new byte[hex.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }

    /** Bytes that hold text (digits, names) read as that text. */
    public static String toPackedHex(byte[] data) {
        return new String(data, Charset.forName("US-ASCII"));
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(GBK);
    }

    public static String toText(byte[] data) {
        return new String(data, GBK);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] fromShort(short value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    /** Track bytes (BCD, 'D' separator, 'F' padding) as track text, e.g. ...D2912... -> ...=2912... */
    public static String formatTrack(byte[] data) {
        String s = toHex(data);
        while (s.endsWith("F")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.replace('D', '=');
    }
}
