/*
 * One-shot task armed by scheduleTimeout, which reports a RESULT_TIMEOUT ReaderError to the
 * session when it fires.
 */
package com.newland.reader.audio;

import com.newland.reader.CardReader;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final AudioCardReader reader;

    TimeoutTask(AudioCardReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.session.onError(new ReaderError(CardReader.RESULT_TIMEOUT, "上电响应失败"));

    }
}
