// Stand-in for the Newland audio-jack reader library's enum api.ReaderState: what a com.newland.reader.CardReader
// is doing.
package api;

public enum ReaderState {
    STATE_IDLE
}
