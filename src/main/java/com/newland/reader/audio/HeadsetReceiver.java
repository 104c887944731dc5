/*
 * Receives headset-plug and media-button broadcasts for the reader. Media-button broadcasts are
 * aborted, which stops an ordered broadcast from reaching lower-priority receivers. Plug events
 * are compared with reader.headsetPlugged, and only a real change in state notifies the session,
 * so repeated broadcasts with the same state are ignored.
 */
package com.newland.reader.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机广播
 */
class HeadsetReceiver extends BroadcastReceiver {
    final AudioCardReader reader;

    HeadsetReceiver(AudioCardReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_BUTTON)) {
            abortBroadcast();
        }
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
            boolean isPlugged = HeadsetMonitor.isPlugged(intent);
            if (reader.headsetPlugged && !isPlugged) {
                reader.headsetPlugged = false;
                reader.session.onHeadsetUnplugged();
            } else if (!reader.headsetPlugged && isPlugged) {
                reader.headsetPlugged = true;
                reader.session.onHeadsetPlugged();
            }
        }
    }
}
