/*
 * Holds a home-list row's view and its three text views, which the caller fills in, along with the
 * owning adapter.
 */
package com.elnetor.adapter;

import android.view.View;
import android.widget.TextView;

class HomeViewHolder {
    View itemView;
    TextView firstTextView, secondTextView, thirdTextView;
    final HomeFragment_listivewAdapter adapter;

    HomeViewHolder(HomeFragment_listivewAdapter fa) {
        adapter = fa;
    }
}
