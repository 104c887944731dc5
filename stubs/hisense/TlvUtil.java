// Stand-in for the HX (M20) reader SDK's BER-TLV helper (tag hex -> value hex maps).
package hisense;

import java.util.Map;

import readersim.ReaderSim;

public final class TlvUtil {

    private TlvUtil() {
    }

    /** Null values are left out. */
    public static byte[] encode(Map<String, String> map) {
        return ReaderSim.tlv(map);
    }

    public static String encodeHex(Map<String, String> map) {
        return Hex.toHex(encode(map));
    }

    public static Map<String, String> decode(byte[] data) {
        return ReaderSim.parseTlv(data);
    }

    public static Map<String, String> decodeHex(String hex) {
        return decode(Hex.fromHex(hex));
    }
}
