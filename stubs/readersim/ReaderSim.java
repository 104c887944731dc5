// Stand-in shared by the simulated card readers (Landi M35 under com.landicorp.robert.comm.api,
// HX M20 under cardreader.Transport, Newland ME30 under com.newland.me): the test card and the one crypto
// convention, written down here, so every reader answers with the same algorithms.
// - Keys are double-length 3DES (16 bytes). The master key is loaded as the app's code passes it: both
//   the Landi and the HX code send it in clear; a reader given it encrypted (3DES-ECB) decrypts it under
//   the transport key, system property reader.transportKey (default 0123456789ABCDEFFEDCBA9876543210).
//   Working keys arrive encrypted under the master key. KCV = first 4 bytes of 3DES(key, 8 zero bytes).
// - PIN block: ISO 9564 format 0 over the 12 rightmost PAN digits without the check digit, 3DES-ECB
//   under the PIN key; the PIN typed on the keypad is system property card.pin (default 123456).
// - MAC: ANSI X9.19 (X9.9 for an 8-byte key) over the data zero-padded to 8 bytes; the UnionPay ECB MAC
//   (unionPayMac) where the code asks for it (the ME30's MAC_ECB).
// - Track data: 3DES-ECB under the track key over the track hex padded with 'F' to 16 hex chars.
// - Test card: card.pan, card.expiry (YYMM), card.serviceCode, card.mode (swipe | ic).
package readersim;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ReaderSim {

    private static final Random RANDOM = new Random();

    private ReaderSim() {
    }

    public static String pan() {
        return System.getProperty("card.pan", "6222600110012345674");
    }

    public static String expiry() {
        return System.getProperty("card.expiry", "2912");
    }

    public static String serviceCode() {
        return System.getProperty("card.serviceCode", "220");
    }

    public static boolean isIc() {
        return "ic".equalsIgnoreCase(System.getProperty("card.mode", "swipe"));
    }

    public static String pin() {
        return System.getProperty("card.pin", "123456");
    }

    public static byte[] transportKey() {
        return unhex(System.getProperty("reader.transportKey", "0123456789ABCDEFFEDCBA9876543210"));
    }

    /** Track 2: PAN '=' expiry service code discretionary data. */
    public static String track2() {
        return pan() + "=" + expiry() + serviceCode() + "00000000";
    }

    public static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        try {
            byte[] k24 = new byte[24];
            System.arraycopy(key, 0, k24, 0, 16);
            System.arraycopy(key, 0, k24, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k24, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] des(byte[] key8, byte[] block, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key8, 0, 8, "DES"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** First 4 bytes of 3DES(key, 8 zero bytes). */
    public static byte[] kcv(byte[] key) {
        byte[] r = new byte[4];
        System.arraycopy(des3(key, new byte[8], true), 0, r, 0, 4);
        return r;
    }

    /** Decrypts a key received under kek and checks it against the KCV (null = no check). */
    public static byte[] unwrapKey(byte[] kek, byte[] cryptKey, byte[] checkValue) {
        if (kek == null || cryptKey == null || cryptKey.length != 16) {
            return null;
        }
        byte[] key = des3(kek, cryptKey, false);
        if (checkValue != null) {
            byte[] kcv = kcv(key);
            for (int i = 0; i < Math.min(4, checkValue.length); i++) {
                if (kcv[i] != checkValue[i]) {
                    return null;
                }
            }
        }
        return key;
    }

    /** ISO 9564 format 0 PIN block under the PIN key. */
    public static byte[] pinBlock(byte[] pinKey, String pin, String pan) {
        String p = "0" + pin.length() + pin + "FFFFFFFFFFFFFF";
        byte[] pinField = unhex(p.substring(0, 16));
        String digits = pan.substring(0, pan.length() - 1);
        String pan12 = "0000" + ("000000000000" + digits).substring(digits.length());
        byte[] panField = unhex(pan12);
        byte[] clear = new byte[8];
        for (int i = 0; i < 8; i++) {
            clear[i] = (byte) (pinField[i] ^ panField[i]);
        }
        return des3(pinKey, clear, true);
    }

    /** ANSI X9.19 retail MAC (X9.9 when the key has 8 bytes). */
    public static byte[] mac(byte[] key, byte[] data) {
        int len = (data.length + 7) / 8 * 8;
        byte[] padded = new byte[Math.max(len, 8)];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte[] left = new byte[8];
        System.arraycopy(key, 0, left, 0, 8);
        byte[] block = new byte[8];
        for (int off = 0; off < padded.length; off += 8) {
            for (int i = 0; i < 8; i++) {
                block[i] ^= padded[off + i];
            }
            block = des(left, block, true);
        }
        if (key.length >= 16) {
            byte[] right = new byte[8];
            System.arraycopy(key, 8, right, 0, 8);
            block = des(left, des(right, block, false), true);
        }
        return block;
    }

    /**
     * UnionPay ECB MAC: data zero-padded to 8 bytes, all blocks XORed; that block as 16 upper-case hex characters; the
     * first 8 encrypted 3DES-ECB, XORed with the last 8, encrypted again; the first 8 hex characters of the result as
     * 8 ASCII bytes.
     */
    public static byte[] unionPayMac(byte[] key, byte[] data) {
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i++) {
            block[i % 8] ^= data[i];
        }
        byte[] text = hex(block).getBytes(StandardCharsets.US_ASCII);
        byte[] left = des3(key, java.util.Arrays.copyOf(text, 8), true);
        for (int i = 0; i < 8; i++) {
            left[i] ^= text[8 + i];
        }
        return hex(des3(key, left, true)).substring(0, 8).getBytes(StandardCharsets.US_ASCII);
    }

    /** Track hex (digits, '=' written as 'D') padded with 'F', 3DES-ECB under the track key. */
    public static byte[] encryptTrack(byte[] trackKey, String track) {
        StringBuilder sb = new StringBuilder(track.replace('=', 'D'));
        while (sb.length() % 16 != 0) {
            sb.append('F');
        }
        return des3(trackKey, unhex(sb.toString()), true);
    }

    /** Data zero-padded to 8 bytes, 3DES-ECB. */
    public static byte[] encryptData(byte[] key, byte[] data) {
        byte[] padded = new byte[Math.max(8, (data.length + 7) / 8 * 8)];
        System.arraycopy(data, 0, padded, 0, data.length);
        return des3(key, padded, true);
    }

    public static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    /**
     * The card's EMV data for one transaction (tag -> hex value). The ARQC is the X9.19 MAC under the
     * MAC key over 9F02 9F1A 95 5F2A 9A 9C 9F37.
     */
    public static Map<String, String> emvData(String amount, String type, String date, byte[] macKey, int atc) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        String exp = expiry();
        YearMonth ym = YearMonth.of(2000 + Integer.parseInt(exp.substring(0, 2)), Integer.parseInt(exp.substring(2, 4)));
        String t2 = pan() + "D" + exp + serviceCode() + "00000000";
        if (t2.length() % 2 != 0) {
            t2 += "F";
        }
        String pan = pan().length() % 2 != 0 ? pan() + "F" : pan();
        m.put("5A", pan);
        m.put("5F24", exp + String.format("%02d", ym.lengthOfMonth()));
        m.put("5F34", "01");
        m.put("57", t2);
        m.put("9F27", "80");
        m.put("9F10", "07010103A00000010A010000000000");
        m.put("9F37", hex(random(4)));
        m.put("9F36", String.format("%04X", atc & 0xFFFF));
        m.put("95", "0000000800");
        m.put("9A", date);
        m.put("9C", type);
        m.put("9F02", amount);
        m.put("9F03", "000000000000");
        m.put("5F2A", "0156");
        m.put("82", "7C00");
        m.put("9F1A", "0156");
        m.put("9F33", "E0E1C8");
        m.put("9F34", "420300");
        m.put("9F35", "22");
        m.put("9F1E", "3030303030303031");
        m.put("84", "A000000333010101");
        m.put("4F", "A000000333010101");
        m.put("9F09", "0020");
        m.put("9F41", String.format("%08d", atc));
        m.put("50", hex("PBOC DEBIT".getBytes(StandardCharsets.US_ASCII)));
        m.put("9F26", macKey == null ? "0000000000000000" : cryptogram(macKey, m, ""));
        return m;
    }

    /** X9.19 MAC under the MAC key over 9F02 9F1A 95 5F2A 9A 9C 9F37 and an optional suffix. */
    public static String cryptogram(byte[] macKey, Map<String, String> m, String suffix) {
        String in = m.get("9F02") + m.get("9F1A") + m.get("95") + m.get("5F2A") + m.get("9A") + m.get("9C")
                + m.get("9F37") + suffix;
        return hex(mac(macKey, unhex(in)));
    }

    public static String today() {
        LocalDateTime now = LocalDateTime.now();
        return String.format("%02d%02d%02d", now.getYear() % 100, now.getMonthValue(), now.getDayOfMonth());
    }

    /** BER-TLV of the map (tag hex -> value hex); null values are left out. */
    public static byte[] tlv(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            int n = e.getValue().length() / 2;
            sb.append(e.getKey());
            sb.append(n < 0x80 ? String.format("%02X", n) : n < 0x100 ? String.format("81%02X", n) : String.format("82%04X", n));
            sb.append(e.getValue());
        }
        return unhex(sb.toString());
    }

    /** Parses BER-TLV into tag hex -> value hex (one level). */
    public static Map<String, String> parseTlv(byte[] b) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        int i = 0;
        while (b != null && i < b.length) {
            int start = i;
            if ((b[i++] & 0x1F) == 0x1F) {
                while (i < b.length && (b[i++] & 0x80) != 0) {
                }
            }
            String tag = hex(java.util.Arrays.copyOfRange(b, start, i));
            if (i >= b.length) {
                break;
            }
            int len = b[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < b.length; k++) {
                    len = (len << 8) | (b[i++] & 0xFF);
                }
            }
            if (len < 0 || len > b.length - i) {
                break;
            }
            m.put(tag, hex(java.util.Arrays.copyOfRange(b, i, i + len)));
            i += len;
        }
        return m;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
