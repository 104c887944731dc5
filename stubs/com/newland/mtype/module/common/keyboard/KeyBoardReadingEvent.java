// Stand-in for the Newland ME3x SDK event com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent: a value
// typed on the reader, nothing (input cancelled) or the error that ended the input.
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.DeviceEvent;

public class KeyBoardReadingEvent<T> implements DeviceEvent {
    private T input;
    private Exception exception;

    public KeyBoardReadingEvent() {
    }

    public KeyBoardReadingEvent(T input) {
        this.input = input;
    }

    public KeyBoardReadingEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
