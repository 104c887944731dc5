/*
 * Negative button of the cancel-discount prompt from DiscountButtonListener; the empty handler
 * leaves the current discount in place and only closes the prompt.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

final class DiscountCancelListener implements android.content.DialogInterface.OnClickListener {
	final DiscountButtonListener parent;

    DiscountCancelListener(DiscountButtonListener listener) {
    	this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
