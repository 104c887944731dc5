/*
 * Button listener for the failure alert raised by ConsumeFailTask; its handler is empty, so the
 * button only closes the alert.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

final class ConsumeFailDismissListener implements android.content.DialogInterface.OnClickListener {
	final ConsumeFailTask parent;

    ConsumeFailDismissListener(ConsumeFailTask consumeFailTask) {
      this.parent = consumeFailTask;
      }

    @Override
	public void onClick(DialogInterface dialog, int which) {
      }

}
