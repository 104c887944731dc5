/*
 * Button listener for the error alert from PayResultTask; the empty handler means the button only
 * closes the alert.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

final class PayResultDismissListener implements android.content.DialogInterface.OnClickListener { 
	final PayResultTask parent;

    PayResultDismissListener(PayResultTask paySuccessfulTask) {
    	this.parent = paySuccessfulTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    }
