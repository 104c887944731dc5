// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.SignalDecoder (audio signal to
// packets). No audio-jack reader is simulated (nothing in the app creates com.newland.reader.CardReader), so no
// samples ever reach it and decoding is not simulated.
package com.newland.reader.audio;

class SignalDecoder {
    static SyncResult findSync(short[] samples, int from, int to) {
        throw new UnsupportedOperationException("no audio-jack reader is simulated");
    }

    static int findTail(short[] samples, int from, int to) {
        throw new UnsupportedOperationException("no audio-jack reader is simulated");
    }

    static DecodeResult decode(int mode, short[] samples, int length) {
        throw new UnsupportedOperationException("no audio-jack reader is simulated");
    }
}
