/*
 * Marks a text field as required with the required-field background and a red hint prefixed by
 * "*", and attaches a watcher that restores this look whenever the text is cleared.
 */
package com.sh.yunrich.huishua.util;

import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class RequiredFieldHelper {

    public static void markRequired(TextView text, String hint) {
        text.setBackgroundResource(R.drawable.input_necessary);
        text.setHint("*" + hint);
        text.setHintTextColor(0xffff0000);
        text.addTextChangedListener(new RequiredFieldWatcher(text, hint));
    }
}
