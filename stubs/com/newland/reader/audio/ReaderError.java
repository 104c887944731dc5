// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.ReaderError: a result code and its
// text.
package com.newland.reader.audio;

class ReaderError {
    final int code;
    final String message;

    ReaderError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
