/*
 * Stand-in for the Newland ME30 card reader that the ME3x SDK connects to (com.newland.me.DeviceManager): a
 * simulated reader offering the modules QianhaiDeviceImpl uses (PinInput, Swiper, EmvModule with its
 * EmvTransController, LCD, KeyBoard). It holds the keys it is loaded with and a test card taken from settings, and
 * computes what it returns from them, with the one crypto convention of all simulated readers (readersim.ReaderSim);
 * the back-end stand-in uses the same.
 *
 * Settings (system properties, read at each use):
 *   card.pan (6222600110012345674), card.expiry YYMM (2912), card.serviceCode (220), card.mode swipe|ic (swipe),
 *   card.pin (123456): the test card and the PIN its holder types on the reader's keys;
 *   reader.transportKey (0123456789ABCDEFFEDCBA9876543210): the factory key, data key 0;
 *   me30.sn (N30000123456): serial number; the reader's Bluetooth name is "ME30" + the last 6 characters of it,
 *   and DeviceManager connects to it by any name ending in those 6 characters (its Bluetooth name, its serial);
 *   me30.address (8C:DE:52:12:34:56): Bluetooth address;
 *   me30.key (13): the key the holder presses when the reader asks for confirmation (13 OK, 27 cancel, 0 none).
 * Crypto: readersim.ReaderSim's convention (3DES keys and KCV, ISO 9564 format 0 PIN block, X9.19 MAC; MAC_ECB,
 *   which QianhaiDeviceImpl.calculateMac asks for, is ReaderSim.unionPayMac).
 *   loadMainKey(index, key16 || kcv4): the master key is loaded as passed (the call names no key-encrypting key).
 *   loadWorkingKey(type, master, index, enc16 || kcv4): clear key = 3DES-ECB decryption of enc16 under master key
 *   [master]. A key whose KCV does not match is refused (DeviceRTException: the load reports failure).
 * Data: encrypt(key, data) = 3DES-ECB under data key [key] over the data zero-padded to a multiple of 8 bytes.
 *   packAndEncrypt(index, f1..f5) = 3DES-ECB under data key [index] over f1|f2|f3|f4|f5 (an empty field is " "),
 *   padded with 'F' (0x46) to a multiple of 8 bytes.
 * Card: track 2 = PAN '=' expiry service code "00000000", returned as hex digits ('=' as D, F-padded to whole
 *   bytes); the card has no track 1 or 3. The swiper's read is the reader's card detection: the stripe
 *   (read model COMMON_SWIPER), or with card.mode=ic the card in the chip slot (read model COMMON_ICCARD, the PAN,
 *   expiry and track 2 equivalent read from the chip).
 * Chip (card.mode=ic): EmvTransController.startEmv reads the card when its AID (A000000333010101) has been loaded
 *   and the reader holds a MAC key; the read's extra information (SwipResult.getExtInfo) is the card's EMV data as
 *   TLV (readersim.ReaderSim.emvData: 5A, 5F24, 5F34 = 01, 57, 9F26 = ARQC, 9F27 = 80, 9F10, 9F37 random, 9F36
 *   counting the reader's transactions, 95, 9A today, 9C 00, 9F02 the amount in cents, 5F2A, 82, 9F1A, 9F33, 9F34,
 *   9F35, 84/4F). ARQC = X9.19 MAC under the MAC key over 9F02 9F1A 95 5F2A 9A 9C 9F37. secondIssuance approves
 *   (TC) when the answer code is "00" and the issuer authentication data (91) starts with the ARPC = X9.19 MAC
 *   under the MAC key over ARQC || answer code (ASCII); otherwise the card declines (AAC); either way onEmvFinished tells the listener, with the TC data (9F26 9F27 95 9F36) on approval.
 * EMV parameters: an AID is TLV holding the AID in 9F06; a CA public key is TLV holding RID 9F06, index 9F22 and
 *   modulus DF02. Other data is refused.
 * Bluetooth: while the phone discovers, the reader is found once (ACTION_FOUND with EXTRA_NAME); then the inquiry ends.
 */
package com.newland.me;

import android.app.ActivityThread;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.mpos.device.UserData;
import com.newland.qianhai.mpos.pininput.InputPinParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import readersim.ReaderSim;

public class ME30Device implements Device {
    static final ME30Device READER = new ME30Device();
    private static final String TAG = "ME30";
    private static final String VERSION = "V1.0.001";
    private static Thread advertiser;

    private final Set<DeviceEventListener<ConnectionCloseEvent>> closeListeners =
            new LinkedHashSet<DeviceEventListener<ConnectionCloseEvent>>();
    private final Map<Integer, byte[]> masterKeys = new HashMap<Integer, byte[]>();
    private final Map<String, byte[]> workingKeys = new HashMap<String, byte[]>();
    private final Set<String> aids = new LinkedHashSet<String>();
    private final Set<String> caPublicKeys = new LinkedHashSet<String>();
    private final UserData terminalData = new UserData();
    private byte[] userData = new byte[0];
    private int transactionCounter;
    private volatile boolean alive;

    private final PinInput pinInput = new PinPad();
    private final Swiper swiper = new StripeReader();
    private final EmvModule emvModule = new Emv();
    private final LCD lcd = new Screen();
    private final KeyBoard keyBoard = new Keys();

    static String sn() {
        return System.getProperty("me30.sn", "N30000123456");
    }

    static String bluetoothName() {
        return "ME30" + sn().substring(sn().length() - 6);
    }

    /** The reader answers to a name ending like its serial number: its Bluetooth name, or the serial number itself. */
    boolean answersTo(String name) {
        return name != null && name.endsWith(sn().substring(sn().length() - 6));
    }

    synchronized void open(DeviceEventListener<ConnectionCloseEvent> listener) {
        if (listener != null) {
            closeListeners.add(listener);
        }
        alive = true;
    }

    /**
     * Answers the phone's Bluetooth inquiry: whenever discovery starts, the reader is found once (ACTION_FOUND with
     * its name). Then the inquiry ends (ACTION_DISCOVERY_FINISHED), which the simulated Android adapter never does
     * by itself.
     */
    static synchronized void startAdvertising() {
        if (advertiser != null) {
            return;
        }
        advertiser = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(200);
                        BluetoothAdapter adapter;
                        Context context;
                        try {
                            adapter = BluetoothAdapter.getDefaultAdapter();
                            context = ActivityThread.currentApplication();
                        } catch (RuntimeException e) {
                            continue; // no app running (between two runs of the host)
                        }
                        if (adapter == null || context == null || !adapter.isDiscovering()) {
                            continue;
                        }
                        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                        found.putExtra(BluetoothDevice.EXTRA_DEVICE,
                                adapter.getRemoteDevice(System.getProperty("me30.address", "8C:DE:52:12:34:56")));
                        found.putExtra(BluetoothDevice.EXTRA_NAME, bluetoothName());
                        context.sendBroadcast(found);
                        Thread.sleep(1000);
                        adapter.cancelDiscovery();
                        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                    }
                } catch (InterruptedException e) {
                    Log.w(TAG, "advertising stopped", e);
                }
            }
        }, "ME30 Bluetooth");
        advertiser.setDaemon(true);
        advertiser.start();
    }

    @Override
    public Module getStandardModule(ModuleType type) {
        if (!alive) {
            throw new DeviceOutofLineException("reader not connected");
        }
        switch (type) {
            case COMMON_PININPUT:
                return pinInput;
            case COMMON_SWIPER:
                return swiper;
            case COMMON_EMV:
                return emvModule;
            case COMMON_LCD:
                return lcd;
            case COMMON_KEYBOARD:
                return keyBoard;
            default:
                throw new DeviceRTException(-1, "the ME30 has no module " + type);
        }
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    /** Drops the link; each close listener hears of it on its UI handler, or else on a thread of its own. */
    @Override
    public synchronized void close() {
        if (!alive) {
            return;
        }
        alive = false;
        final List<DeviceEventListener<ConnectionCloseEvent>> listeners =
                new ArrayList<DeviceEventListener<ConnectionCloseEvent>>(closeListeners);
        closeListeners.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final DeviceEventListener<ConnectionCloseEvent> l : listeners) {
                    final Handler handler = l.getUIHandler();
                    if (handler == null) {
                        l.onEvent(new ConnectionCloseEvent(), null);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onEvent(new ConnectionCloseEvent(), handler);
                            }
                        });
                    }
                }
            }
        }, "ME30 close").start();
    }

    @Override
    public synchronized void addEventListener(DeviceEventListener<ConnectionCloseEvent> listener) {
        closeListeners.add(listener);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(sn(), DeviceType.ME30, VERSION, sn());
    }

    @Override
    public long getBatteryCapacity() {
        // The charge is always 100 in this stub, unlike a physical reader, which reports its own
        // battery level.
        return 100;
    }

    @Override
    public Date getDeviceDate() {
        // This stub gives the phone's current time, where a physical reader reports its own clock.
        return new Date();
    }

    @Override
    public synchronized void setUserData(int length, byte[] data) {
        userData = Arrays.copyOf(data, Math.min(length, data.length));
    }

    @Override
    public synchronized byte[] getUserData(int length) {
        return Arrays.copyOf(userData, Math.min(length, userData.length));
    }

    /** Fields left empty keep what the reader holds. */
    @Override
    public synchronized void setUserData(UserData data) {
        if (data.getMerchantNo() != null && data.getMerchantNo().length() > 0) {
            terminalData.setMerchantNo(data.getMerchantNo());
        }
        if (data.getBatchNo() != null && data.getBatchNo().length() > 0) {
            terminalData.setBatchNo(data.getBatchNo());
        }
        if (data.getTraceNo() != null && data.getTraceNo().length() > 0) {
            terminalData.setTraceNo(data.getTraceNo());
        }
        if (data.getTaximeterData() != null) {
            terminalData.setTaximeterData(data.getTaximeterData());
        }
    }

    @Override
    public synchronized UserData getTaximeterData() {
        UserData copy = new UserData();
        copy.setMerchantNo(terminalData.getMerchantNo());
        copy.setBatchNo(terminalData.getBatchNo());
        copy.setTraceNo(terminalData.getTraceNo());
        copy.setTaximeterData(terminalData.getTaximeterData());
        return copy;
    }

    /** Takes the firmware file; an unreadable or empty file is refused. */
    @Override
    public void updateFirmware(String path) {
        File file = new File(path);
        byte[] image = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                if (image.length == 0 || in.read(image) != image.length) {
                    throw new DeviceRTException(-1, "bad firmware file " + path);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new DeviceRTException(-1, "cannot read firmware file " + path, e);
        }
        // The image is only read and logged in this stub; unlike a physical reader, nothing is
        // installed and the version stays V1.0.001.
        Log.i(TAG, "firmware " + path + " taken, " + image.length + " bytes");
    }

    /** The card as its stripe (or, for the IC reader, its chip, with its EMV data as extra information) gives it. */
    static SwipResult readCard(ModuleType reader, SwiperReadModel[] models, byte[] emvData) {
        String pan = ReaderSim.pan();
        String track2 = ReaderSim.track2().replace('=', 'D');
        byte[] second = null;
        if (Arrays.asList(models).contains(SwiperReadModel.READ_SECOND_TRACK)) {
            second = ISOUtils.hex2byte(track2.length() % 2 == 0 ? track2 : track2 + "F");
        }
        return new SwipResult(new Account(pan, ""), reader, null, second, null, null, ReaderSim.expiry(), ReaderSim.serviceCode(),
                null, emvData);
    }

    // ---- modules ----

    abstract static class Part implements Module {
        private final ModuleType type;

        Part(ModuleType type) {
            this.type = type;
        }

        @Override
        public ModuleType getStandardModuleType() {
            return type;
        }

        @Override
        public String getExModuleType() {
            return null;
        }

        @Override
        public boolean isStandardModule() {
            return true;
        }
    }

    class PinPad extends Part implements PinInput {
        PinPad() {
            super(ModuleType.COMMON_PININPUT);
        }

        private byte[] key(WorkingKeyType type, int index) {
            synchronized (ME30Device.this) {
                byte[] k = workingKeys.get(type + "/" + index);
                if (k == null && type == WorkingKeyType.DATAENCRYPT && index == 0) {
                    k = ReaderSim.transportKey();
                }
                if (k == null) {
                    throw new DeviceRTException(-1, "no " + type + " key loaded at index " + index);
                }
                return k;
            }
        }

        private byte[] checked(byte[] key, byte[] data) {
            if (data.length >= 20 && !Arrays.equals(ReaderSim.kcv(key), Arrays.copyOfRange(data, 16, 20))) {
                throw new DeviceRTException(-1, "key check value does not match");
            }
            return key;
        }

        @Override
        public void loadMainKey(int index, byte[] data) {
            byte[] key = checked(Arrays.copyOf(data, 16), data);
            synchronized (ME30Device.this) {
                masterKeys.put(index, key);
            }
        }

        @Override
        public void loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int index, byte[] data) {
            byte[] master;
            synchronized (ME30Device.this) {
                master = masterKeys.get(mainKeyIndex);
            }
            if (master == null) {
                throw new DeviceRTException(-1, "no master key loaded at index " + mainKeyIndex);
            }
            byte[] key = checked(ReaderSim.des3(master, Arrays.copyOf(data, 16), false), data);
            synchronized (ME30Device.this) {
                workingKeys.put(type + "/" + index, key);
            }
        }

        @Override
        public byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data) {
            byte[] k = key(WorkingKeyType.MAC, key.getIndex());
            return algorithm == MacAlgorithm.MAC_ECB ? ReaderSim.unionPayMac(k, data) : ReaderSim.mac(k, data);
        }

        @Override
        public byte[] encrypt(WorkingKey key, byte[] data) {
            return ReaderSim.encryptData(key(WorkingKeyType.DATAENCRYPT, key.getIndex()), data);
        }

        @Override
        public String encrypt(WorkingKey key, String data) {
            return ISOUtils.hexString(encrypt(key, data.getBytes()));
        }

        @Override
        public byte[] packAndEncrypt(byte keyIndex, byte[] field1, byte[] field2, byte[] field3, byte[] field4,
                                     byte[] field5) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[][] fields = {field1, field2, field3, field4, field5};
            for (int i = 0; i < fields.length; i++) {
                byte[] f = fields[i] == null || fields[i].length == 0 ? new byte[]{' '} : fields[i];
                if (i > 0) {
                    packed.write('|');
                }
                packed.write(f, 0, f.length);
            }
            while (packed.size() % 8 != 0) {
                packed.write('F');
            }
            return ReaderSim.des3(key(WorkingKeyType.DATAENCRYPT, keyIndex), packed.toByteArray(), true);
        }

        @Override
        public byte[] startStandardPinInput(InputPinParameter parameter) {
            byte[] k = key(WorkingKeyType.PININPUT, parameter.getPinkeyIndex());
            return ReaderSim.pinBlock(k, ReaderSim.pin(), parameter.getCardNO());
        }
    }

    class StripeReader extends Part implements Swiper {
        StripeReader() {
            super(ModuleType.COMMON_SWIPER);
        }

        @Override
        public SwipResult readPlainResult(SwiperReadModel[] models) {
            boolean chip = ReaderSim.isIc();
            return readCard(chip ? ModuleType.COMMON_ICCARD : ModuleType.COMMON_SWIPER, models, null);
        }
    }

    class Screen extends Part implements LCD {
        Screen() {
            super(ModuleType.COMMON_LCD);
        }

        @Override
        public void clearScreen() {
            Log.i(TAG, "screen cleared");
        }

        @Override
        public void drawWithinTime(String text, int timeout) {
            Log.i(TAG, "screen (" + timeout + " s): " + text);
        }
    }

    class Keys extends Part implements KeyBoard {
        Keys() {
            super(ModuleType.COMMON_KEYBOARD);
        }

        @Override
        public byte read(int timeout, TimeUnit unit) {
            // The timeout and unit are ignored in this stub: it answers at once with me30.key,
            // where a physical reader waits for a key press up to the timeout.
            return (byte) Integer.parseInt(System.getProperty("me30.key", "13"));
        }
    }

    class Emv extends Part implements EmvModule {
        Emv() {
            super(ModuleType.COMMON_EMV);
        }

        /** Parses the TLV and returns the value of tag, refusing data without it. */
        private String required(byte[] tlv, int tag) {
            TLVPackage p = new TLVPackage();
            p.unpack(tlv);
            if (p.getValue(tag) == null) {
                throw new DeviceRTException(-1, "tag " + Integer.toHexString(tag) + " missing");
            }
            return ISOUtils.hexString(p.getValue(tag));
        }

        /** The AID (9F06) keys the entry. */
        @Override
        public boolean addAIDWithDataSource(byte[] aidConfig) {
            String aid = required(aidConfig, 0x9F06);
            synchronized (ME30Device.this) {
                aids.add(aid);
            }
            return true;
        }

        /** The RID (9F06) and key index (9F22) key the entry; the modulus (DF02) must be there. */
        @Override
        public boolean addCAPublicKeyWithDataSource(byte[] caPublicKey) {
            String id = required(caPublicKey, 0x9F06) + required(caPublicKey, 0x9F22);
            required(caPublicKey, 0xDF02);
            synchronized (ME30Device.this) {
                caPublicKeys.add(id);
            }
            return true;
        }

        @Override
        public boolean clearAllAID() {
            synchronized (ME30Device.this) {
                aids.clear();
            }
            return true;
        }

        @Override
        public boolean clearAllCAPublicKey(byte[] rid) {
            synchronized (ME30Device.this) {
                if (rid == null) {
                    caPublicKeys.clear();
                } else {
                    String prefix = ISOUtils.hexString(rid);
                    for (String id : new ArrayList<String>(caPublicKeys)) {
                        if (id.startsWith(prefix)) {
                            caPublicKeys.remove(id);
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public EmvTransController getEmvTransController(EmvControllerListener listener) {
            return new EmvFlow(listener);
        }
    }

    /** The MAC working key the reader holds (the card's key for its cryptograms), null before one is loaded. */
    private synchronized byte[] cardKey() {
        for (Map.Entry<String, byte[]> key : workingKeys.entrySet()) {
            if (key.getKey().startsWith(WorkingKeyType.MAC + "/")) {
                return key.getValue();
            }
        }
        return null;
    }

    /** One EMV transaction: reads the chip (card.mode=ic) on a thread of its own and reports to the listener. */
    class EmvFlow implements EmvTransController {
        private final EmvControllerListener listener;
        private volatile boolean running;
        private byte[] key;
        private Map<String, String> emv;

        EmvFlow(EmvControllerListener listener) {
            this.listener = listener;
        }

        @Override
        public void startEmv(int transType, int pbocStep, final BigDecimal authAmount, boolean forceOnline) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onWaitingForCard();
                    key = cardKey();
                    boolean known;
                    synchronized (ME30Device.this) {
                        known = aids.contains("A000000333010101");
                    }
                    if (!ReaderSim.isIc() || key == null || !known) {
                        running = false;
                        listener.onStartEMVFinish(false, null);
                        return;
                    }
                    String amount = String.format("%012d", authAmount.movePointRight(2).longValue());
                    synchronized (ME30Device.this) {
                        emv = ReaderSim.emvData(amount, "00", ReaderSim.today(), key, ++transactionCounter);
                    }
                    SwipResult chip = readCard(ModuleType.COMMON_ICCARD, SwiperReadModel.values(), ReaderSim.tlv(emv));
                    listener.onSwipedCard(chip);
                    listener.onStartEMVFinish(running, running ? chip : null);
                }
            }, "ME30 EMV").start();
        }

        /**
         * The issuer's answer; the listener hears onEmvFinished: approved with the card's completion data (TLV: 9F26
         * TC, 9F27 40, 95, 9F36), or declined (AAC).
         */
        @Override
        public void secondIssuance(SecondIssuanceRequest request) {
            if (!running) {
                throw new EmvTransferException("no EMV transaction running");
            }
            running = false;
            String code = request.getAuthorisationResponseCode();
            byte[] arpc = ReaderSim.mac(key, ReaderSim.unhex(emv.get("9F26") + ReaderSim.hex(code.getBytes())));
            byte[] issuer = request.getIssuerAuthenticationData();
            EmvTransInfo info = new EmvTransInfo();
            if (!"00".equals(code) || issuer == null || !Arrays.equals(arpc, Arrays.copyOf(issuer, 8))) {
                Log.i(TAG, "card declined (AAC), issuer answer " + code);
                listener.onEmvFinished(false, info);
                return;
            }
            Map<String, String> tc = new LinkedHashMap<String, String>();
            tc.put("9F26", ReaderSim.cryptogram(key, emv, ReaderSim.hex(code.getBytes())));
            tc.put("9F27", "40");
            tc.put("95", emv.get("95"));
            tc.put("9F36", emv.get("9F36"));
            info.setTlv(ReaderSim.tlv(tc));
            listener.onEmvFinished(true, info);
        }

        @Override
        public void cancelEmv() {
            running = false;
        }
    }
}
