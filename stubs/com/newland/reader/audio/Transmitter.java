// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.Transmitter (packets to the audio
// line). No audio-jack reader is simulated (nothing in the app creates com.newland.reader.CardReader), so sending
// is not simulated; a session never becomes ready to send.
package com.newland.reader.audio;

class Transmitter {
    final ReaderSession session;
    private boolean running;

    Transmitter(ReaderSession session) {
        this.session = session;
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

    int send(byte[] packet) {
        throw new UnsupportedOperationException("no audio-jack reader is simulated");
    }
}
