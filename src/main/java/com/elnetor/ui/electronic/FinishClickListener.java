/*
 * Handles the exit button of ElectronicChoiceActivity. For any payment other than "YZF" it returns
 * RESULT_OK with paymentOrderID, status 1 and ORDID to the caller. It always finishes the
 * activity.
 */
package com.elnetor.ui.electronic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final ElectronicChoiceActivity activity;

    FinishClickListener (ElectronicChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // payment is never null here, because onCreate replaces an empty value with "YZF".
        if (!activity.payment.equals("YZF")) {
            Intent intent = new Intent();
            intent.putExtra("paymentOrderID",
                    activity.intent.getStringExtra("paymentOrderID"));
            intent.putExtra("status", 1);
            intent.putExtra("ORDID", activity.intent.getStringExtra("ORDID"));
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
