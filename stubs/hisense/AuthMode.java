// Stand-in for the HX (M20) reader SDK's working-key kind.
package hisense;

public enum AuthMode {
    PIN, MAC, TRACK
}
