// Stand-in for the HX (M20) reader SDK's BCD helper.
package hisense;

public final class Bcd {

    private Bcd() {
    }

    /** 0..99 as one packed BCD byte, e.g. 23 -> 0x23. */
    public static byte encodeByte(int value) {
        return (byte) (((value / 10) << 4) | (value % 10));
    }
}
