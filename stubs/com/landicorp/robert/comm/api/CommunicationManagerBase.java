// Stand-in for the Landi communication library's device connection, and below it a simulated Landi M35
// that answers the request packets com.landicorp.mpos.reader.BasicPacker builds (CLA INS P1 P2, 2-byte
// length, BER-TLV data, Le) with the response packets BasicReader parses (data, then SW1 SW2).
// Bluetooth is simulated: a search finds one reader named "M35-" + its serial number (system property
// reader.m35.sn, default 8800000135) at the address reader.m35.address (default 00:0D:18:00:00:35);
// opening that address succeeds. User data fields never written read as empty.
// Crypto convention (the one of readersim.ReaderSim, whose header writes it down):
// - master key: key (16 bytes) + KCV (4 bytes); mode byte 0 = clear (what the app sends), 1 = 3DES-ECB
//   under the transport key (system property reader.transportKey). A wrong KCV is refused (0xCA02).
// - PIN / MAC / track keys: key (16 bytes) 3DES-ECB encrypted under the master key + KCV (4 bytes).
// - PIN (FF8A03): ISO 9564 format 0 over the PAN sent (FF03), PIN from card.pin, under the PIN key.
// - MAC (FF8A02): ANSI X9.19 under the MAC key over FF0D.
// - track 2 (FF8A0401): 3DES-ECB under the track key over the track hex padded with 'F'.
// - data (FF8A06/07, the device's proof at registration): zero-padded, 3DES-ECB under the factory key
//   (the transport key). Pack-and-encrypt (FF8A10): zero-padded, 3DES-ECB under the track/data key; the
//   packed plaintext is the five fields as text joined by '|' (binary fields as hex).
// - IC: EMV data of the test card, ARQC / TC = X9.19 MAC under the MAC key (see ReaderSim.emvData); the
//   EMV result's track 2 (57) is the text of its hex ('D' after the PAN, 'F'-padded), as the driver reads it.
package com.landicorp.robert.comm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import readersim.ReaderSim;

public class CommunicationManagerBase {

    public enum CommunicationMode {
        MODE_MASTERSLAVE, MODE_DUPLEX
    }

    public enum DeviceCommunicationChannel {
        BLUETOOTH
    }

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo deviceInfo);

        void discoverComplete();
    }

    private static final int SW_OK = 0x9000;
    private static final int SW_NOT_SUPPORTED = 0x8E13;
    private static final int SW_BAD_DATA = 0x8E05;
    private static final int SW_TIMEOUT = 0x8E10;
    private static final int SW_PIN_BYPASS = 0x8E03;
    private static final int SW_NO_CARD = 0x8E50;
    private static final int SW_KEY_CHECK = 0xCA02;
    private static final int SW_NO_KEY = 0xCA04;
    private static final Charset GBK = Charset.forName("GBK");

    private static CommunicationManagerBase instance;
    private static volatile boolean searching;

    private boolean connected;
    private boolean paired;
    private byte[] masterKey;
    private byte[] pinKey;
    private byte[] macKey;
    private byte[] trackKey;
    private final List<String> aids = new ArrayList<String>();
    private final List<String> publicKeys = new ArrayList<String>();
    private final Map<String, String> userData = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> dols = new HashMap<String, List<String>>();
    private int card;
    private Map<String, String> emv;
    private int atc;
    private String display = "";

    public static synchronized CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        if (instance == null) {
            instance = new CommunicationManagerBase();
        }
        return instance;
    }

    public static String serialNumber() {
        return System.getProperty("reader.m35.sn", "8800000135");
    }

    public static String address() {
        return System.getProperty("reader.m35.address", "00:0D:18:00:00:35");
    }

    private static DeviceInfo device() {
        DeviceInfo info = new DeviceInfo();
        info.setName("M35-" + serialNumber());
        info.setIdentifier(address());
        info.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
        return info;
    }

    /** Reports the one simulated reader, then the end of the search, on the main thread. */
    public static void searchDevices(final DeviceSearchListener listener, boolean usb, boolean bluetooth, long duration,
            Context context) {
        searching = true;
        Handler main = new Handler(Looper.getMainLooper());
        if (bluetooth) {
            main.post(new Runnable() {
                public void run() {
                    if (searching) {
                        listener.discoverOneDevice(device());
                    }
                }
            });
        }
        main.post(new Runnable() {
            public void run() {
                if (searching) {
                    searching = false;
                    listener.discoverComplete();
                }
            }
        });
    }

    public static void stopSearchDevices() {
        searching = false;
    }

    public ArrayList<DeviceInfo> getBondedDevices() {
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        if (paired) {
            list.add(device());
        }
        return list;
    }

    public void breakOpenProcess() {
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Opens the link to the reader at that address; true when it is the simulated reader. */
    public synchronized boolean openDevice(String identifier) {
        connected = address().equalsIgnoreCase(identifier);
        paired |= connected;
        return connected;
    }

    public synchronized void closeDevice() {
        connected = false;
        card = 0;
        emv = null;
    }

    /** What the reader's screen shows. */
    public synchronized String getDisplay() {
        return display;
    }

    /** Sends one request packet to the reader and returns its response packet. */
    public synchronized byte[] exchange(byte[] request) {
        if (request.length < 6) {
            return reply(null, 0x8E01);
        }
        int cmd = ((request[1] & 0xFF) << 16) | ((request[2] & 0xFF) << 8) | (request[3] & 0xFF);
        int len = ((request[4] & 0xFF) << 8) | (request[5] & 0xFF);
        byte[] data = Arrays.copyOfRange(request, 6, Math.min(request.length, 6 + len));
        Map<String, String> in = ReaderSim.parseTlv(data);
        switch (cmd) {
        case 0x000400:
            return deviceInfo();
        case 0x000500:
            userData.putAll(in);
            userData.remove("FF06");
            return reply(null, SW_OK);
        case 0x000501:
            Map<String, String> out = new LinkedHashMap<String, String>();
            for (String tag : tags(data)) {
                out.put(tag, userData.containsKey(tag) ? userData.get(tag) : "");
            }
            return reply(ReaderSim.tlv(out), SW_OK);
        case 0x010100:
            return waitCard(in);
        case 0x050000:
            byte[] line = ReaderSim.unhex(in.containsKey("FF13") ? in.get("FF13") : "0000");
            display = new String(line, 2, line.length - 2, GBK);
            return reply(null, SW_OK);
        case 0x810000:
            aids.add(ReaderSim.hex(data));
            return reply(null, SW_OK);
        case 0x810100:
            aids.clear();
            return reply(null, SW_OK);
        case 0x810200:
            publicKeys.add(ReaderSim.hex(data));
            return reply(null, SW_OK);
        case 0x810400:
            publicKeys.clear();
            return reply(null, SW_OK);
        case 0x810700:
            byte[] list = ReaderSim.unhex(in.get("FF56"));
            dols.put(in.get("FF55"), tags(Arrays.copyOfRange(list, 1, list.length)));
            return reply(null, SW_OK);
        case 0x811000:
        case 0x811001:
        case 0x811002:
        case 0x811003:
        case 0x811004:
        case 0x811005:
        case 0x811006:
        case 0x811007:
            return emvStart(in, request[3]);
        case 0x811200:
            return emvProcess();
        case 0x811300:
            if (emv == null) {
                return reply(null, SW_NO_CARD);
            }
            return reply(result("02", "01", dol("01", emv)), SW_OK);
        case 0x811401:
            return emvComplete(in);
        case 0x811500:
            emv = null;
            card = 0;
            return reply(null, SW_OK);
        case 0x8A01EF:
            return loadMasterKey(data);
        case 0x8A0101:
        case 0x8A0102:
        case 0x8A0103:
            return loadWorkingKey(data, request[3]);
        case 0x8A0200:
            if (macKey == null) {
                return reply(null, SW_NO_KEY);
            }
            return reply(tlv("FF0E", ReaderSim.hex(ReaderSim.mac(macKey, ReaderSim.unhex(in.get("FF0D"))))), SW_OK);
        case 0x8A0300:
            return inputPin(in);
        case 0x8A0401:
            return trackCipher();
        case 0x8A0500:
            if (card == 0) {
                return reply(null, SW_NO_CARD);
            }
            return reply(tlv("FF03", ReaderSim.hex(ReaderSim.pan().getBytes())), SW_OK);
        case 0x8A0600:
        case 0x8A0700:
            return reply(tlv("FF73", ReaderSim.hex(ReaderSim.encryptData(ReaderSim.transportKey(), ReaderSim.unhex(in.get("FF72"))))), SW_OK);
        case 0x8A1000:
            return packAndEncrypt(in);
        default:
            return reply(null, SW_NOT_SUPPORTED);
        }
    }

    private byte[] deviceInfo() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("FF21", ReaderSim.hex(serialNumber().getBytes()));
        m.put("FF1F", ReaderSim.hex("M35".getBytes()));
        m.put("FF26", ReaderSim.hex("V2.01".getBytes()));
        m.put("FF29", ReaderSim.hex("H1.00".getBytes()));
        m.put("FF1E", ReaderSim.hex(("HW" + serialNumber()).getBytes()));
        m.put("FF76", ReaderSim.hex(serialNumber().getBytes()));
        m.put("FF30", "50");
        return reply(ReaderSim.tlv(m), SW_OK);
    }

    /** The card the holder presents: the test card, swiped or inserted as card.mode says. */
    private byte[] waitCard(Map<String, String> in) {
        int kind = ReaderSim.isIc() ? 0x02 : 0x01;
        int allowed = in.containsKey("FF4E") ? Integer.parseInt(in.get("FF4E"), 16) : 0x07;
        if ((allowed & kind) == 0) {
            return reply(null, SW_TIMEOUT);
        }
        card = kind;
        return reply(tlv("FF4E", String.format("%02X", kind)), SW_OK);
    }

    private byte[] emvStart(Map<String, String> in, byte forbidden) {
        if (card != 0x02) {
            return reply(null, SW_NO_CARD);
        }
        if ((forbidden & 0x01) != 0) {
            return reply(tlv("FF71", "FF"), SW_OK);
        }
        String amount = in.containsKey("9F02") ? in.get("9F02") : "000000000000";
        String type = in.containsKey("9C") ? in.get("9C") : "00";
        String date = in.containsKey("9A") ? in.get("9A") : ReaderSim.today();
        emv = ReaderSim.emvData(amount, type, date.length() > 6 ? date.substring(date.length() - 6) : date, macKey, ++atc);
        return reply(tlv("FF71", "A0"), SW_OK);
    }

    private byte[] emvProcess() {
        if (emv == null) {
            return reply(null, SW_NO_CARD);
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("FF71", "A0");
        m.put("FF6C", "01");
        m.put("FF03", ReaderSim.hex(ReaderSim.pan().getBytes()));
        m.put("57", ReaderSim.hex(emv.get("57").getBytes()));
        m.put("5F24", ReaderSim.hex(emv.get("5F24").getBytes()));
        m.put("5F34", ReaderSim.hex(emv.get("5F34").getBytes()));
        return reply(ReaderSim.tlv(m), SW_OK);
    }

    /** Approves (TC) when the authorisation response code 8A is "00", else declines (AAC). */
    private byte[] emvComplete(Map<String, String> in) {
        if (emv == null || macKey == null) {
            return reply(null, emv == null ? SW_NO_CARD : SW_NO_KEY);
        }
        String arc = in.containsKey("8A") ? in.get("8A") : "";
        boolean approved = "3030".equals(arc);
        Map<String, String> data = new LinkedHashMap<String, String>(emv);
        data.put("9F27", approved ? "40" : "00");
        data.put("9F26", ReaderSim.cryptogram(macKey, emv, arc));
        data.put("9B", "E800");
        emv = null;
        card = 0;
        return reply(result(approved ? "00" : "01", "02", dol("02", data)), SW_OK);
    }

    private byte[] loadMasterKey(byte[] data) {
        if (data.length < 18) {
            return reply(null, SW_BAD_DATA);
        }
        byte[] key = Arrays.copyOfRange(data, 2, 18);
        if (data[1] == 1) {
            key = ReaderSim.des3(ReaderSim.transportKey(), key, false);
        }
        byte[] kcv = data.length >= 22 ? Arrays.copyOfRange(data, 18, 22) : null;
        if (kcv != null && !Arrays.equals(kcv, ReaderSim.kcv(key))) {
            return reply(null, SW_KEY_CHECK);
        }
        masterKey = key;
        return reply(tlv("FF06", String.format("%02X", data[0])), SW_OK);
    }

    private byte[] loadWorkingKey(byte[] data, byte kind) {
        if (masterKey == null) {
            return reply(null, SW_NO_KEY);
        }
        if (data.length < 18) {
            return reply(null, SW_BAD_DATA);
        }
        byte[] kcv = data.length >= 22 ? Arrays.copyOfRange(data, 18, 22) : null;
        byte[] key = ReaderSim.unwrapKey(masterKey, Arrays.copyOfRange(data, 2, 18), kcv);
        if (key == null) {
            return reply(null, SW_KEY_CHECK);
        }
        if (kind == 0x01) {
            trackKey = key;
        } else if (kind == 0x02) {
            pinKey = key;
        } else {
            macKey = key;
        }
        return reply(null, SW_OK);
    }

    private byte[] inputPin(Map<String, String> in) {
        if (pinKey == null) {
            return reply(null, SW_NO_KEY);
        }
        String pin = ReaderSim.pin();
        if (pin.length() == 0) {
            return reply(null, SW_PIN_BYPASS);
        }
        String pan = in.containsKey("FF03") ? new String(ReaderSim.unhex(in.get("FF03"))) : ReaderSim.pan();
        return reply(tlv("FF07", ReaderSim.hex(ReaderSim.pinBlock(pinKey, pin, pan))), SW_OK);
    }

    private byte[] trackCipher() {
        if (card != 0x01) {
            return reply(null, SW_NO_CARD);
        }
        if (trackKey == null) {
            return reply(null, SW_NO_KEY);
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("5F24", ReaderSim.hex(ReaderSim.expiry().getBytes()));
        m.put("FF24", ReaderSim.hex(ReaderSim.encryptTrack(trackKey, ReaderSim.track2())));
        return reply(ReaderSim.tlv(m), SW_OK);
    }

    private byte[] packAndEncrypt(Map<String, String> in) {
        if (trackKey == null) {
            return reply(null, SW_NO_KEY);
        }
        String plain = text(in.get("FF72")) + "|" + value(in.get("FF24")) + "|" + value(in.get("FF25")) + "|"
                + text(in.get("5F24")) + "|" + text(in.get("FF07"));
        return reply(tlv("FF73", ReaderSim.hex(ReaderSim.encryptData(trackKey, plain.getBytes(GBK)))), SW_OK);
    }

    private static String text(String hex) {
        return hex == null ? "" : new String(ReaderSim.unhex(hex), GBK);
    }

    private static String value(String hex) {
        return hex == null ? "" : hex;
    }

    /** FF71 outcome plus FF56: the DOL kind byte followed by the TLV of the configured tags. */
    private byte[] result(String outcome, String kind, String dolTlv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("FF71", outcome);
        m.put("FF56", kind + dolTlv);
        return ReaderSim.tlv(m);
    }

    private String dol(String kind, Map<String, String> values) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        List<String> list = dols.get(kind);
        for (String tag : list != null ? list : new ArrayList<String>(values.keySet())) {
            if (values.containsKey(tag)) {
                m.put(tag, values.get(tag));
            }
        }
        return ReaderSim.hex(ReaderSim.tlv(m));
    }

    private static byte[] tlv(String tag, String value) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put(tag, value);
        return ReaderSim.tlv(m);
    }

    /** A run of EMV tags without lengths (a tag list). */
    private static List<String> tags(byte[] b) {
        List<String> list = new ArrayList<String>();
        int i = 0;
        while (i < b.length) {
            int start = i;
            if ((b[i++] & 0x1F) == 0x1F) {
                while (i < b.length && (b[i++] & 0x80) != 0) {
                }
            }
            list.add(ReaderSim.hex(Arrays.copyOfRange(b, start, i)));
        }
        return list;
    }

    private static byte[] reply(byte[] data, int sw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data != null) {
            out.write(data, 0, data.length);
        }
        out.write(sw >> 8);
        out.write(sw);
        return out.toByteArray();
    }
}
