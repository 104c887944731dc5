// Stand-in for the HX (M20) reader SDK's card read mode.
package hisense;

public enum ReadMode {
    TRACK, IC
}
