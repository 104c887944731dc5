/*
 * Drives a card reader over the audio jack. init wires a Recorder, Detector, HeadsetMonitor,
 * AudioCapture and Transmitter to one ReaderSession and registers a headset broadcast receiver.
 * startDetect only starts a session when a headset is plugged, and starting one also arms a
 * 10-second TimeoutTask. sendData frames a payload, or its first chunk, with buildPacket and hands
 * it to the transmitter, setting session fields the session reads later. stop resets those fields,
 * stops the components and returns stage and state to idle.
 */
package com.newland.reader.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import api.ReaderConfig;
import api.ReaderState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio接口刷卡类。
 */
public final class AudioCardReader extends com.newland.reader.CardReader {

    /**
     * Per-send timeout last passed to the session by sendData; being static, it is shared by every
     * instance.
     */
    static int pollInterval = 0;
    /**
     * Largest payload carried in one packet; static, so setPacketSize changes it for every
     * instance.
     */
    static int maxChunkLength = 250;
    Recorder recorder;
    Transmitter transmitter;
    HeadsetMonitor headsetHelper;
    private AudioCapture captureThread;
    private Detector detector;

    /**
     * 0 when idle or stopped, 1 after a detection request with no headset plugged, and 2 once
     * startSession runs; startSession also refuses to run at 3.
     */
    int stage;//会话状态

    boolean connected;//连接状态

    int count = 0;
    byte[] packet = null;//已发送数据包
    /**
     * Set to the whole payload when it exceeds maxChunkLength, since only the first chunk is
     * framed in sendData.
     */
    byte[] pendingData = null;//待发送数据
    byte[] remainder = null;//未接收完数据
    ReaderSession session = null;
    private int rederType = 1;
    ReaderState state = ReaderState.STATE_IDLE;
    private boolean sticky = false;
    String message = "";
    private Timer timer = null;
    private TimerTask timeoutTask = null;
    boolean headsetPlugged = false;
    ReaderConfig config;//上电配置信息
    private HeadsetReceiver headsetReceiver;
    private Context context;

    public AudioCardReader(Context context, ReaderConfig cf) {
        this(context, cf, 1);
    }

    /**
     * Only reader type 1 is accepted. The session is created before init because every component
     * built there takes it.
     */
    private AudioCardReader(Context context, ReaderConfig cf, int rederType) {
        if (rederType != 1) {
            throw new IllegalStateException("Reader Type Error");
        }
        this.rederType = rederType;
        this.config = cf;
        this.context = context;
        session = new ReaderSession(this, context);
        init();
    }

    /**
     * Returns true only when a session actually starts. It clears the previous result first and
     * starts the headset monitor either way; with no headset it just sets stage 1 and returns
     * false. startDetect always passes sticky as false, so the session is reset first.
     */
    private boolean startDetection(boolean sticky) {
        boolean result = false;
        if (state != ReaderState.STATE_IDLE) {
            System.out.println("status != CSwiperControllerState.STATE_IDLE");
        } else {
            session.resultMessage = "";
            session.resultCode = 0;
            session.resultReady = false;
            this.sticky = sticky;
            headsetHelper.start();
            if (!isHeadsetPlugged()) {
                stage = 1;
            } else {
                if (!this.sticky) {
                    session.reset();
                }
                result = startSession();
            }
        }
        return result;
    }

    /**
     * Replaces any earlier timer with a fresh one-shot timer that runs TimeoutTask after 10000 ms.
     */
    private void scheduleTimeout(boolean restart) {
        if (timer != null) {
            cancelTimeout();
        }
        timer = new Timer();
        timeoutTask = new TimeoutTask(this);
        timer.schedule(timeoutTask, 10000);
    }

    private void init() {

        if (session.isDebug()) {
            System.out.println("MANUFACTURER: " + Build.MANUFACTURER);
            System.out.println("BRAND       : " + Build.BRAND);
            System.out.println("PRODUCT     : " + Build.PRODUCT);
            System.out.println("MODEL       : " + Build.MODEL);
            System.out.println("BOARD       : " + Build.BOARD);
            System.out.println("DEVICE      : " + Build.DEVICE);
            System.out.println("DISPLAY     : " + Build.DISPLAY);
        }

        state = ReaderState.STATE_IDLE;
        stage = 0;
        recorder = new Recorder();
        detector = new Detector(session, recorder);
        headsetHelper = new HeadsetMonitor(session);
        captureThread = new AudioCapture(session, recorder);
        transmitter = new Transmitter(session);
        setConnected(true);
        registerHeadsetReceiver();
    }


    /**
     * Starts the components only from stage 0 or 1, so a second call while running returns false
     * without touching them.
     */
    private boolean startSession() {
        boolean result = false;
        if (stage == 2 || stage == 3) {
            System.out.println("runStatusChange == STATUS_DETECTING || runStatusChange == STATUS_READY");
        } else {
            stage = 2;
            count = 0;
            scheduleTimeout(this.sticky);
            // Drops buffered samples before capture starts, so audio recorded earlier is not
            // decoded.
            recorder.clear();
            detector.start();
            captureThread.start();
            transmitter.start();
            session.setTimeout(3500);
            result = true;
        }
        return result;
    }

    private void registerHeadsetReceiver() {
        try {
            if (headsetReceiver == null) {
                headsetReceiver = new HeadsetReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                filter.addAction(Intent.ACTION_MEDIA_BUTTON);
                // Top priority places this receiver first for ordered broadcasts, which lets
                // HeadsetReceiver abort media-button events.
                filter.setPriority(Integer.MAX_VALUE);
                context.registerReceiver(headsetReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterHeadsetReceiver() {
        try {
            if (headsetReceiver != null) {
                context.unregisterReceiver(headsetReceiver);
            }
            headsetReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down the timer only when TimerTask.cancel returns true, meaning the one-shot task was
     * still pending.
     */
    final void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutTask.cancel()) {
                timer.purge();
                timer.cancel();
                timeoutTask = null;
                timer = null;
            }
        }
    }


    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#release()
     */
    @Override
    public void release() {
        // super.release calls stop again, which does nothing here because stop has already
        // returned stage to 0.
        stop();
        unregisterHeadsetReceiver();
        super.release();
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#setPacketSize(int)
     */
    @Override
    public void setPacketSize(int size) {
        // Callers must pass a positive size, because sendData divides the payload length by it.
        maxChunkLength = size;
    }

    @Override
    protected void setConfig(ReaderConfig config) {
        this.config = config;
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#setConnected(boolean)
     */
    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#sendData(byte[])
     */
    @Override
    public boolean sendData(byte[] data) {
        // data must be non-null, because its length is read before any check.
        int dataLen = data.length;
        boolean result = false;
        if (session.readyToSend && transmitter != null) {
            if (transmitter.isRunning()) {
                // Clearing readyToSend makes a second call fail until the session sets it again.
                session.readyToSend = false;
                recorder.clear();
                // A payload that fits becomes 0x11 plus the data, framed with type 0x60; for
                // example, 10 bytes become an 11-byte content and a 16-byte packet.
                if (dataLen <= maxChunkLength) {
                    pendingData = null;
                    session.sentChunks = session.totalChunks = 0;
                    session.toggleBit = false;
                    byte[] sendData = new byte[dataLen + 1];
                    System.arraycopy(data, 0, sendData, 1, data.length);
                    byte type_content = (byte) (session.toggleBit ? 0x70 : 0x60);
                    sendData[0] = 0x11;
                    packet = buildPacket(sendData, type_content);
                } else {
                    pendingData = data;
                    session.sentChunks = 0;
                    // Rounds up. For example, 600 bytes with a chunk size of 250 gives 600 / 250 =
                    // 2, plus 1 for the 100-byte rest, so 3 chunks, and only bytes 0 to 249 are
                    // framed now, with type 0xe0.
                    session.totalChunks = data.length % maxChunkLength != 0 ?
                            data.length / maxChunkLength + 1 : data.length / maxChunkLength;

                    session.toggleBit = false;
                    byte[] sendData = new byte[maxChunkLength + 1];
                    System.arraycopy(data, 0, sendData, 1, maxChunkLength);
                    byte type_content = (byte) (session.toggleBit ? 0xf0 : 0xe0);
                    sendData[0] = 0x11;
                    packet = buildPacket(sendData, type_content);
                }

                int dataCount = transmitter.send(packet);
                // The session timeout grows with the count returned by the transmitter; for
                // example, 9600 gives 9600 / 96 + 800 = 900.
                pollInterval = dataCount / 96 + 800;
                session.setTimeout(pollInterval);
                session.waitingResponse = true;
                session.responseCount = 0;
                session.receivedLength = 0;
                result = true;
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#isConnected()
     */
    @Override
    public boolean isConnected() {
        return connected;
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#getState()
     */
    @Override
    public ReaderState getState() {
        return state;
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#startDetect()
     */
    @Override
    public void startDetect() {
        this.startDetection(false);
    }

    /* (non-Javadoc)
     * @see com.newland.reader.CardReader#stop()
     */
    @Override
    public void stop() {
        // Does nothing while stage is 0, so repeated stop calls are cheap.
        if (stage != 0) {
            cancelTimeout();
            session.active = false;
            session.phase = 0;
            session.resultReady = false;
            session.totalChunks = 0;
            session.sentChunks = 0;
            pendingData = null;
            session.waitingResponse = false;
            session.responseCount = 0;
            packet = null;
            session.readyToSend = false;
            remainder = null;
            session.retryCount = 0;

            // With sticky set, state and stage go back to idle before the threads are stopped;
            // otherwise they are reset only after the threads stop.
            if (sticky) {
                state = ReaderState.STATE_IDLE;
                stage = 0;
            }
            captureThread.stop();
            headsetHelper.stop();
            if (transmitter != null) {
                if (transmitter.isRunning()) {
                    transmitter.stop();
                }
            }
            if (detector.isRunning()) {
                detector.stop();
            }
            if (!sticky) {
                state = ReaderState.STATE_IDLE;
                stage = 0;
            }
        }
    }

    @Override
    public boolean isHeadsetPlugged() {
        boolean result = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // A null receiver registers nothing and returns the last sticky ACTION_HEADSET_PLUG
        // intent, which carries the current plug state.
        Intent intent = context.registerReceiver(null, filter);
        result = HeadsetMonitor.isPlugged(intent);
        return result;
    }

    @Override
    protected ReaderConfig getConfig() {
        return config;
    }

    /**
     * <p>以heard为起点PacketType、PacketLength、Data、CRC、tail为结尾打包</p>
     */
    public static byte[] buildPacket(byte[] content, byte PacketType) {
        // The packet is 0xA5, then the type's high nibble with bits 8 to 11 of the length, then
        // the length's low byte, the content, a checksum over the type, length and content bytes,
        // and 0x5a. For example, 251 bytes of content with type 0xe0 give 0xe0, 0xfb and a
        // 256-byte packet. Only 12 length bits fit, so the length must be at most 4095.
        byte[] result = new byte[content.length + 5];
        result[0] = (byte) 0xA5;
        result[1] = (byte) (PacketType & 0xf0 | (content.length >> 8 & 0x0f));
        result[2] = (byte) (content.length & 0xff);
        System.arraycopy(content, 0, result, 3, content.length);
        result[result.length - 2] = Checksum.compute(result, 1, result.length - 2);
        result[result.length - 1] = 0x5a;
        return result;
    }

}
