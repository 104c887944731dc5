/*
 * Text watcher that, after each edit of one field, asks the login activity to refresh that field's
 * clear button; updateClearButton decides what to show.
 */
package com.sh.yunrich.huishua.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the field's clear button while it holds text, hides it once emptied.
 */
class ClearButtonWatcher implements TextWatcher {
    final LoginAct activity;
    final EditText editText;
    final ImageView clearButton;

    ClearButtonWatcher(LoginAct activity, EditText editText, ImageView clearButton) {
        this.activity = activity;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the text has changed, so the activity sees the field's final content; the two
        // earlier callbacks do nothing.
        activity.updateClearButton(editText, clearButton);
    }
}
