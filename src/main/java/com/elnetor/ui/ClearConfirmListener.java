/*
 * Dialog button listener that reaches the activity through the CategoryAddClickListener it was
 * built with and calls addCategory on it.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

/**
 * Adds the category after the user confirms.
 */
final class ClearConfirmListener implements android.content.DialogInterface.OnClickListener {
	final CategoryAddClickListener holder;

    ClearConfirmListener(CategoryAddClickListener listener) {
    	this.holder = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      this.holder.activity.addCategory();
    }
}
