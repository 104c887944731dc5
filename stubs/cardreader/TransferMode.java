// Stand-in for the HX (M20) reader SDK's frame mode (short frame, long frame, custom length).
package cardreader;

public enum TransferMode {
    SHORT, LONG, CUSTOM
}
