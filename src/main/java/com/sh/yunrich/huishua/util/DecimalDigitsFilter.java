/*
 * Input filter that limits how many digits may follow the decimal point, cutting inserted text
 * that would go past mmaxint digits.
 */
package com.sh.yunrich.huishua.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalDigitsFilter implements InputFilter {

    private int mmaxint;

    public DecimalDigitsFilter(int maxInt) {

        mmaxint = maxInt;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {

        // The split is on a literal dot, so text without a dot gives one part and no limit applies
        // until a dot is present.
        String[] slist = dest.toString().split("\\.");

        if (slist.length > 1) {

            // number of characters beyond the allowed decimal digits
            int overflow = slist[1].length() + (end - start) - mmaxint;

            if (overflow > 0 && !TextUtils.isEmpty(source)) {
                return source.subSequence(start, Math.max(start, end - overflow));
            }
        }

        // Returning null accepts the inserted text unchanged.
        return null;

    }
}
