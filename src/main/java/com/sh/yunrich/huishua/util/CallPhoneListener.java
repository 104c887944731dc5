/*
 * Dialog button handler that dismisses the dialog, then places a phone call by starting an
 * ACTION_CALL intent from the given context, with a tel: URI built from whatever the TextView
 * shows.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

final class CallPhoneListener implements DialogInterface.OnClickListener {

    final TextView tvMsg;
    final Context context;

    CallPhoneListener(TextView tvMsg, Context context) {
        this.tvMsg = tvMsg;
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tvMsg.getText());
        intent.setData(data);
        context.startActivity(intent);
    }
}
