/*
 * Text watcher that copies a row's edited text into that row's item map in the adapter and updates
 * the row's input state. Type 2 stores the text whole. Any other type keeps a "prefix-suffix"
 * value: type 1 edits the prefix, and every other type edits the suffix.
 */
package com.sh.yunrich.huishua.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.Map;

class InputTextWatcher implements TextWatcher {
    final PingAnListViewAdapter adapter;
    private TextView textView;
    private int position;
    private int inputType;

    InputTextWatcher(PingAnListViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * onTextChanged reads these fields, so bind must run before the watched text changes;
     * rebinding moves the watcher to another row.
     */
    public void bind(TextView textView, int position, int inputType) {
        this.textView = textView;
        this.position = position;
        this.inputType = inputType;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Plain field: the flag is true exactly when the text is non-empty, and the text is stored
        // as is.
        if (this.inputType == 2) {
            ((Map) this.adapter.items.get(this.position)).put("ItemNumberFlag", Boolean.valueOf(!charSequence.toString().isEmpty()));
            ((Map) this.adapter.items.get(this.position)).put("ItemInputInfor", charSequence.toString());
            this.adapter.setInputState(this.textView, !charSequence.toString().isEmpty());
            return;
        }
        // Two-part mode expects the stored value to already contain a '-' separating the two
        // halves.
        String valueString = (String) ((Map) this.adapter.items.get(this.position)).get("ItemInputInfor");
        // Only the first '-' splits the value. For example, "12-ab" gives prefix "12" and suffix
        // "ab".
        int index = valueString.indexOf("-");
        String prefix = valueString.substring(0, index);
        String sufix = valueString.substring(index + 1);
        // Type 1 rewrites the prefix. For example, stored "-ab" and typed "9" give "9-ab".
        if (this.inputType == 1) {
            // The filled flag and the view state change only when the other half is non-empty, so
            // typing into one half alone leaves the flag as it was.
            if (!sufix.isEmpty()) {
                ((Map) this.adapter.items.get(this.position)).put("ItemNumberFlag", Boolean.valueOf(!charSequence.toString().isEmpty()));
                this.adapter.setInputState(this.textView, !charSequence.toString().isEmpty());
            }
            ((Map) this.adapter.items.get(this.position)).put("ItemInputInfor", charSequence.toString() + "-" + sufix);
            return;
        }
        // Suffix mode mirrors the prefix branch. For example, stored "12-" and typed "x" give
        // "12-x".
        if (!prefix.isEmpty()) {
            ((Map) this.adapter.items.get(this.position)).put("ItemNumberFlag", Boolean.valueOf(!charSequence.toString().isEmpty()));
            this.adapter.setInputState(this.textView, !charSequence.toString().isEmpty());
        }
        ((Map) this.adapter.items.get(this.position)).put("ItemInputInfor", prefix + "-" + charSequence.toString());
    }
}
