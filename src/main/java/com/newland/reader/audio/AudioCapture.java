/*
 * Owns the background thread that runs CaptureLoop over the shared Recorder and reports to the
 * ReaderSession. running and collecting are flags shared with that loop, and start clears
 * collecting so each run first searches for a sync.
 */
package com.newland.reader.audio;

/**
 * 录音线程
 */
final class AudioCapture {

    boolean running = false;
    boolean collecting = false;//接收数据包
    ReaderSession callback = null;
    /**
     * RECORD-PLAY类
     */
    Recorder recorder;
    private Thread thread;

    public AudioCapture(ReaderSession session, Recorder recorder) {
        this.recorder = recorder;
        this.callback = session;
    }

    public void start() {
        if (!running) {
            this.running = true;
            this.collecting = false;
            thread = new Thread(new CaptureLoop(this));
            thread.start();
        }
    }

    public void stop() {
        try {
            if (running) {
                running = false;
                // Waits at most 30 ms, so the loop may still be inside its 50 ms sleep when this
                // returns.
                thread.join(30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
