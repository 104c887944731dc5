/*
 * Prefixes cached text with a creation time and a lifetime, and later reads them back. stampWith
 * builds the header "<13-digit millis>-<seconds> " in front of the value, and hasStamp recognises
 * that layout from its bytes. splitStamp cuts out the two numbers, isStampExpired compares them
 * with the clock, and stripStamp returns the value without the header.
 */
package com.sh.yunrich.huishua.util;

class CacheCodec {

    /**
     * Linear search for the first byte equal to c; returns its index, or -1 when absent.
     */
    private static int indexOfChar(byte[] abyte0, char c) {
        int i = 0;
        do {
            if (i >= abyte0.length)
                break;
            if (abyte0[i] == c)
                break;
            i++;
        } while (true);
        if (i >= abyte0.length)
            i = 0 - 1;
        return i;
    }

    /**
     * Current time in milliseconds, left-padded with '0' to 13 digits, so the '-' always sits at
     * index 13, which hasStamp relies on.
     */
    private static String currentStamp(int i) {
        String s = (new StringBuilder()).append("").append(System.currentTimeMillis()).toString();
        do {
            if (s.length() >= 13)
                break;
            s = (new StringBuilder()).append("0").append(s).toString();
        } while (true);
        return (new StringBuilder()).append(s).append("-").append(i).append(" ").toString();
    }

    private static boolean isExpired(byte abyte0[]) {
        String as[] = splitStamp(abyte0);
        // Values without a recognised header never expire.
        if (as != null && as.length == 2) {
            String s = as[0];
            do {
                if (s.startsWith("0"))
                    s = s.substring(1, s.length());
                else
                    break;
            } while (true);
            long l = Long.valueOf(s).longValue();
            long l1 = Long.valueOf(as[1]).longValue();
            // A value stamped with 60 expires once the clock passes its stored millis plus 60 *
            // 1000.
            if (System.currentTimeMillis() > l + l1 * 1000L)
                return true;
        }
        return false;
    }

    /**
     * Copies bytes [i, j); if j runs past the array end, the remainder stays zero.
     */
    private static byte[] copyRange(byte abyte0[], int i, int j) {
        if (j < i) throw new IllegalArgumentException((new StringBuilder()).append(i).append(" > ").append(j).toString());
        byte abyte1[] = new byte[j - i];
        System.arraycopy(abyte0, i, abyte1, 0, Math.min(abyte0.length - i, abyte1.length));
        return abyte1;
    }

    static String stampWith(int i, String s) {
        String s1 = (new StringBuilder()).append(currentStamp(i)).append(s).toString();
        return s1;
    }

    private static boolean hasStamp(byte abyte0[]) {
        boolean flag;
        // Header test: longer than 15 bytes, '-' (45) at index 13, and the first space after index
        // 14, i.e. at least one digit of lifetime.
        if (abyte0 != null && abyte0.length > 15 && abyte0[13] == 45 && indexOfChar(abyte0, ' ') > 14)
            flag = true;
        else
            flag = false;
        return flag;
    }

    static boolean isStampExpired(String s) {
        return isExpired(s.getBytes());
    }

    private static String[] splitStamp(byte abyte0[]) {
        String as[];
        if (hasStamp(abyte0))
            as = (new String[]{new String(copyRange(abyte0, 0, 13)), new String(copyRange(abyte0, 14, indexOfChar(abyte0, ' ')))});
        else
            as = null;
        return as;
    }

    static String stripStamp(String s) {
        // Drops everything up to and including the first space. Text without a header comes back
        // unchanged, and null returns null.
        if (s != null && hasStamp(s.getBytes()))
            s = s.substring(1 + s.indexOf(' '), s.length());
        return s;
    }

    CacheCodec() {
    }
}
