// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.SyncResult: where a packet
// preamble starts in the samples (negative: none yet) and the modulation it used.
package com.newland.reader.audio;

class SyncResult {
    int position = -1;
    int mode;
}
