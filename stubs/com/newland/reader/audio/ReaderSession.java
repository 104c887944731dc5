// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.ReaderSession: the state of one
// exchange with an audio-jack reader, and the events of the line.
package com.newland.reader.audio;

import android.content.Context;
import android.util.Log;

class ReaderSession {
    final AudioCardReader reader;
    final Context context;
    boolean active;
    int phase;
    boolean readyToSend;
    boolean waitingResponse;
    boolean resultReady;
    boolean toggleBit;
    int resultCode;
    String resultMessage = "";
    int receivedLength;
    int responseCount;
    int retryCount;
    int sentChunks;
    int totalChunks;
    int timeout;

    ReaderSession(AudioCardReader reader, Context context) {
        this.reader = reader;
        this.context = context;
    }

    boolean isDebug() {
        return false;
    }

    void reset() {
        active = false;
        phase = 0;
        readyToSend = false;
        waitingResponse = false;
        resultReady = false;
        toggleBit = false;
        receivedLength = 0;
        responseCount = 0;
        retryCount = 0;
        sentChunks = 0;
        totalChunks = 0;
    }

    void setTimeout(int millis) {
        timeout = millis;
    }

    void onHeadsetPlugged() {
        Log.i("AudioCardReader", "headset plugged");
    }

    void onHeadsetUnplugged() {
        active = false;
        Log.i("AudioCardReader", "headset unplugged");
    }

    void onSyncDetected() {
        active = true;
    }

    void onDecoded(DecodeResult result) {
        responseCount++;
        receivedLength += result.data == null ? 0 : result.data.length;
    }

    void onError(ReaderError error) {
        resultCode = error.code;
        resultMessage = error.message;
        resultReady = true;
    }
}
