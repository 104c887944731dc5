// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.Detector: watches the recorder for
// a reader's signal while running.
package com.newland.reader.audio;

class Detector {
    final ReaderSession session;
    final Recorder recorder;
    private boolean running;

    Detector(ReaderSession session, Recorder recorder) {
        this.session = session;
        this.recorder = recorder;
    }

    boolean isRunning() {
        return running;
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
    }
}
