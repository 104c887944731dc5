// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.HeadsetMonitor: whether something
// is plugged into the headset jack.
package com.newland.reader.audio;

import android.content.Intent;

class HeadsetMonitor {
    final ReaderSession session;
    boolean running;

    HeadsetMonitor(ReaderSession session) {
        this.session = session;
    }

    /** Reads the (sticky) ACTION_HEADSET_PLUG intent: state 1 is plugged. */
    static boolean isPlugged(Intent intent) {
        return intent != null && intent.getIntExtra("state", 0) == 1;
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
    }
}
