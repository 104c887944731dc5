// Stand-in for the HX (M20) reader SDK's BER-TLV helper (tag hex -> value hex maps).
package hisense;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TlvUtil {

    private TlvUtil() {
    }

    /** Null values are left out. */
    public static byte[] encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            int n = e.getValue().length() / 2;
            sb.append(e.getKey());
            sb.append(n < 0x80 ? String.format("%02X", n) : n < 0x100 ? String.format("81%02X", n) : String.format("82%04X", n));
            sb.append(e.getValue());
        }
        return Hex.fromHex(sb.toString());
    }

    public static String encodeHex(Map<String, String> map) {
        return Hex.toHex(encode(map));
    }

    public static Map<String, String> decode(byte[] data) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        int i = 0;
        while (data != null && i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) != 0) {
                }
            }
            String tag = Hex.toHex(java.util.Arrays.copyOfRange(data, start, i));
            if (i >= data.length) {
                break;
            }
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            if (len < 0 || len > data.length - i) {
                break;
            }
            m.put(tag, Hex.toHex(java.util.Arrays.copyOfRange(data, i, i + len)));
            i += len;
        }
        return m;
    }

    public static Map<String, String> decodeHex(String hex) {
        return decode(Hex.fromHex(hex));
    }
}
