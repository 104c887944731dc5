// Stand-in for the HX (M20) reader's byte transport: a simulated M20 that answers the 23 commands
// cardreader.CardCommand sends, from what it was sent and the keys it was loaded with.
// Crypto convention (the one of readersim.ReaderSim, whose header writes it down):
// - master key: 1A 02 carries it with a last type byte: 0 = clear (what app.emv.CardManager sends),
//   otherwise 3DES-ECB encrypted under the transport key (system property reader.transportKey); the
//   reply holds the KCV (3DES of 8 zero bytes under the clear key), which CardManager compares with
//   the KCV the back end sent.
// - working keys: 1A 05 carries a key 3DES-ECB encrypted under the master key; block address 2 = PIN
//   key, 3 = MAC key, 4 = track/data key; the reply holds its KCV.
// - PIN (1A 01): ISO 9564 format 0 over the PAN sent, PIN from card.pin, under the PIN key.
// - MAC (1A 04): ANSI X9.19 under the MAC key over the data sent.
// - swipe (D1 04/D1 05): PAN in the card code, track 2 as the hex text of its 3DES-ECB ciphertext under
//   the track key, expiry (YYMM, BCD) in the last block. IC (1C 05): EMV TLV of the test card with the
//   ARQC (X9.19 MAC under the MAC key); 1C 06 answers TC (8A = "00") or AAC.
// - F1 10 (the device's proof at registration): data zero-padded, 3DES-ECB under the factory key
//   (the transport key). F1 11 (pack and encrypt): the five fields as sent, joined by '|', zero-padded,
//   3DES-ECB under the track/data key.
// Lengths are two bytes: hundreds, then the BCD of the rest.
package cardreader;

import hisense.DeviceManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import readersim.ReaderSim;

public class Transport {

    private static final Charset GBK = Charset.forName("GBK");

    private byte[] masterKey;
    private byte[] pinKey;
    private byte[] macKey;
    private byte[] trackKey;
    private final List<String> aids = new ArrayList<String>();
    private final List<String> caKeys = new ArrayList<String>();
    private final Map<String, List<byte[]>> records = new HashMap<String, List<byte[]>>();
    private byte[] keyIndexes = new byte[8];
    private String display = "";
    private Map<String, String> emv;
    private int atc;

    /** What the reader's screen shows. */
    public String getDisplay() {
        return display;
    }

    public void reset() {
        emv = null;
    }

    public synchronized ApduResponse send(byte[] program, byte[] payload, int offset, TransferMode mode, int wait) {
        if (!DeviceManager.getInstance().isConnected()) {
            return new ApduResponse("99", null);
        }
        Reader in = new Reader(payload);
        int code = ((program[0] & 0xFF) << 8) | (program[1] & 0xFF);
        try {
            switch (code) {
            case 0xD101:
                in.skip(2);
                display = new String(in.block(), GBK);
                return ok(new byte[] {(byte) (ReaderSim.isIc() ? 0x02 : 0x01)});
            case 0xD104:
            case 0xD105:
                return swipe(code == 0xD105);
            case 0x1C05:
                return icRead(ReaderSim.parseTlv(in.block()));
            case 0x1C06:
                return icComplete(ReaderSim.parseTlv(in.block()));
            case 0x1A01:
                return pin(in);
            case 0x1A04:
                in.skip(4);
                if (macKey == null) {
                    return error("06");
                }
                byte[] mac = ReaderSim.mac(macKey, in.block());
                byte[] date = ReaderSim.unhex(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "000000");
                return ok(concat(new byte[3], mac, date));
            case 0x1A02:
                in.skip(2);
                byte[] tmk = in.block();
                if (tmk.length != 16) {
                    return error("02");
                }
                masterKey = in.u8() == 0 ? tmk : ReaderSim.des3(ReaderSim.transportKey(), tmk, false);
                return ok(concat("00".getBytes(), ReaderSim.des3(masterKey, new byte[8], true)));
            case 0x1A05:
                return workingKey(in);
            case 0xF110:
                return ok(ReaderSim.encryptData(ReaderSim.transportKey(), in.block()));
            case 0xF111:
                return packAndEncrypt(in);
            case 0xF101:
                return profile();
            case 0x1C01:
            case 0x1C02:
                List<String> list = code == 0x1C01 ? aids : caKeys;
                int op = in.u8();
                byte[] param = in.block();
                if (op == 1) {
                    list.clear();
                } else {
                    list.add(ReaderSim.hex(param));
                }
                return ok(new byte[0]);
            case 0x1D01:
                keyIndexes = payload.clone();
                return ok(new byte[0]);
            case 0xA104:
                return ok(new byte[0]);
            case 0xA10E:
                display = new String(in.block(), GBK);
                return ok(new byte[0]);
            case 0xC101:
                records.put(new String(in.block(), GBK), new ArrayList<byte[]>());
                return ok(new byte[0]);
            case 0xC103:
                List<byte[]> entries = records.get(new String(in.block(), GBK));
                if (entries == null) {
                    return ok(new byte[] {1});
                }
                entries.add(in.block());
                return ok(new byte[] {0});
            case 0xC105:
                List<byte[]> stored = records.get(new String(in.block(), GBK));
                int index = in.bytes(4)[3];
                byte[] entry = stored != null && index >= 1 && index <= stored.size() ? stored.get(index - 1) : new byte[0];
                return ok(concat(length(entry.length), entry));
            case 0x1C07:
            case 0x1D08:
            case 0xA101:
                return ok(new byte[0]);
            default:
                return error("01");
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return error("03");
        }
    }

    private ApduResponse swipe(boolean full) {
        if (trackKey == null) {
            return error("06");
        }
        String pan = ReaderSim.pan();
        StringBuilder code = new StringBuilder(pan);
        while (code.length() < 20) {
            code.append('F');
        }
        byte[] track2 = ReaderSim.hex(ReaderSim.encryptTrack(trackKey, ReaderSim.track2())).getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(ReaderSim.unhex(code.toString()), 0, 10);
        out.write(new byte[20], 0, 20);
        writeBlock(out, track2);
        writeBlock(out, new byte[0]);
        writeBlock(out, new byte[0]);
        if (full) {
            byte[] status = new byte[7];
            status[4] = 0x01;
            out.write(status, 0, 7);
            out.write(ReaderSim.random(10), 0, 10);
            writeBlock(out, ReaderSim.unhex(ReaderSim.expiry()));
        }
        return ok(out.toByteArray());
    }

    private ApduResponse icRead(Map<String, String> request) {
        if (macKey == null) {
            return error("06");
        }
        String amount = request.containsKey("9F02") ? request.get("9F02") : "000000000000";
        String type = request.containsKey("9C") ? request.get("9C") : "00";
        emv = ReaderSim.emvData(amount, type, ReaderSim.today(), macKey, ++atc);
        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("DF75", "03");
        reply.putAll(emv);
        Map<String, String> track = new LinkedHashMap<String, String>();
        track.put("57", emv.get("57"));
        reply.put("DF35", ReaderSim.hex(ReaderSim.tlv(track)));
        byte[] tlv = ReaderSim.tlv(reply);
        return ok(concat(length(tlv.length), tlv));
    }

    private ApduResponse icComplete(Map<String, String> request) {
        if (emv == null || macKey == null) {
            return error("06");
        }
        String arc = request.containsKey("8A") ? request.get("8A") : "";
        boolean approved = "3030".equals(arc);
        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("DF75", approved ? "01" : "02");
        reply.put("9F27", approved ? "40" : "00");
        reply.put("9F26", ReaderSim.cryptogram(macKey, emv, arc));
        reply.put("9F36", emv.get("9F36"));
        reply.put("9F37", emv.get("9F37"));
        reply.put("95", emv.get("95"));
        reply.put("9B", "E800");
        reply.put("50", emv.get("50"));
        emv = null;
        byte[] tlv = ReaderSim.tlv(reply);
        return ok(concat(length(tlv.length), tlv));
    }

    private ApduResponse pin(Reader in) {
        in.skip(3);
        byte[] cardNumber = in.bytes(20);
        in.block();
        in.skip(13);
        display = new String(in.block(), GBK);
        if (pinKey == null) {
            return error("06");
        }
        int n = 0;
        while (n < cardNumber.length && cardNumber[n] != (byte) 0xFF) {
            n++;
        }
        String pan = new String(cardNumber, 0, n, GBK);
        String pin = ReaderSim.pin();
        byte[] block = new byte[8];
        Arrays.fill(block, (byte) 0xFF);
        if (pin.length() > 0) {
            block = ReaderSim.pinBlock(pinKey, pin, pan);
        }
        return ok(concat(new byte[] {(byte) pin.length(), 0}, block, ReaderSim.random(10)));
    }

    private ApduResponse workingKey(Reader in) {
        in.skip(2);
        int slot = in.u8();
        byte[] crypt = in.block();
        if (masterKey == null) {
            return error("06");
        }
        if (crypt.length != 16) {
            return error("02");
        }
        byte[] key = ReaderSim.des3(masterKey, crypt, false);
        if (slot == 2) {
            pinKey = key;
        } else if (slot == 3) {
            macKey = key;
        } else if (slot == 4) {
            trackKey = key;
        } else {
            return error("02");
        }
        return ok(concat("00".getBytes(), ReaderSim.des3(key, new byte[8], true)));
    }

    private ApduResponse packAndEncrypt(Reader in) {
        if (trackKey == null) {
            return error("06");
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < 5; i++) {
            byte[] field = in.block();
            if (i > 0) {
                plain.write('|');
            }
            plain.write(field, 0, field.length);
        }
        return ok(ReaderSim.encryptData(trackKey, plain.toByteArray()));
    }

    private ApduResponse profile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Arrays.copyOf("M20".getBytes(), 12), 0, 12);
        out.write(1);
        out.write(Arrays.copyOf("HISENSE".getBytes(), 16), 0, 16);
        out.write(ReaderSim.unhex(DeviceManager.serialNumber()), 0, 10);
        out.write(0);
        out.write(Arrays.copyOf("M20 mPOS".getBytes(), 16), 0, 16);
        writeBlock(out, new byte[0]);
        writeBlock(out, new byte[0]);
        out.write(new byte[] {0x01, 0x00, 0x01, 0x02}, 0, 4);
        writeBlock(out, new byte[0]);
        writeBlock(out, new byte[0]);
        return ok(out.toByteArray());
    }

    private static ApduResponse ok(byte[] data) {
        return new ApduResponse("00", data);
    }

    private static ApduResponse error(String status) {
        return new ApduResponse(status, null);
    }

    private static byte[] length(int n) {
        return new byte[] {(byte) (n / 100), (byte) (((n % 100 / 10) << 4) | (n % 10))};
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] data) {
        out.write(length(data.length), 0, 2);
        out.write(data, 0, data.length);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** Reads a request payload: single bytes, fixed fields and length-prefixed blocks. */
    private static class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data == null ? new byte[0] : data;
        }

        void skip(int n) {
            pos += n;
        }

        int u8() {
            return data[pos++] & 0xFF;
        }

        byte[] bytes(int n) {
            if (pos + n > data.length) {
                throw new ArrayIndexOutOfBoundsException(pos + n);
            }
            byte[] r = Arrays.copyOfRange(data, pos, pos + n);
            pos += n;
            return r;
        }

        byte[] block() {
            int hundreds = u8();
            int bcd = u8();
            return bytes(hundreds * 100 + (bcd >> 4) * 10 + (bcd & 0x0F));
        }
    }
}
