/*
 * Button handler that does nothing; the AlertDialog still closes after the press.
 */
package com.sh.yunrich.huishua.util;

import android.content.DialogInterface;

final class NoOpListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
