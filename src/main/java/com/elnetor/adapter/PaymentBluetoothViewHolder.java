/*
 * Holds a Bluetooth payment row's name text view and the owning adapter.
 */
package com.elnetor.adapter;

import android.widget.TextView;

class PaymentBluetoothViewHolder {
    TextView nameView;
    final PaymentInformationBluetoothAdapter adapter;

    PaymentBluetoothViewHolder(PaymentInformationBluetoothAdapter fa) {
        adapter = fa;
    }
}
