// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.Recorder: the microphone-side
// samples. No audio-jack reader is simulated (nothing in the app creates com.newland.reader.CardReader), so the
// line stays silent: read() returns no samples.
package com.newland.reader.audio;

class Recorder {
    short[] read() {
        return null;
    }

    void clear() {
    }
}
