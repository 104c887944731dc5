/*
 * Changes a required field's look as the user edits it. Before any edit it switches to the normal
 * input background. After an edit that leaves the field empty, it restores the required background
 * and the red starred hint.
 */
package com.sh.yunrich.huishua.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

final class RequiredFieldWatcher implements TextWatcher {
    final TextView view;

    final String hint;

    RequiredFieldWatcher(TextView textView, String hint) {
        this.view = textView;
        this.hint = hint;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        if (TextUtils.isEmpty(str)) {
            view.setBackgroundResource(R.drawable.input_necessary);
            view.setHint("*" + this.hint);
            // The colour is ARGB, so 0xffff0000 is fully opaque red.
            view.setHintTextColor(0xffff0000);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // This runs before every edit, including one that empties the field, and afterTextChanged
        // then puts the required look back.
        view.setBackgroundResource(R.drawable.shape_text_et_bg);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
