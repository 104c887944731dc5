/*
 * Builds the SMS request when the submit button on the phone-number screen is tapped. It fills the
 * shared smsParams with the version, typed number and customer ID, nests them in requestBody with
 * the print name, amount and image url, and calls sendSms.
 */
package com.elnetor.ui.electronic;

import android.view.View;

class SmsRequestListener implements View.OnClickListener {

    private final ElectronicPhoneNumberActivity activity;

    SmsRequestListener(ElectronicPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // VER is stored as the integer 0x42, that is 66. USRMP is whatever the keypad's print view
        // shows.
        activity.smsParams.put("VER", 0x42);
        activity.smsParams.put("USRMP", activity.calculation.print.getText().toString());
        activity.smsParams.put("CUSTID", activity.userPrefs.getString("CUSTID", ""));
        activity.smsParams.put("PARAMS", "");
        activity.requestBody.put("jsonStr", activity.smsParams);
        // shortName and urlImage are padded with one space on each side; totalaAmount is passed as
        // it is.
        activity.requestBody.put("shortName", " " +
                activity.userPrefs.getString("HuiShua_printName", "") + " ");
        activity.requestBody.put("totalaAmount",
                activity.intent.getStringExtra("totalaAmount"));
        activity.requestBody.put("urlImage", " " +
                activity.intent.getStringExtra("urlImage") + " ");
        activity.sendSms();
    }
}
