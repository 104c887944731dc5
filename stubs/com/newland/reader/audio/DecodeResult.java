// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.DecodeResult: one packet decoded
// from the audio signal.
package com.newland.reader.audio;

class DecodeResult {
    int type;
    byte[] data;
}
