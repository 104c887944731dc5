/*
 * Runnable that keeps a reference to the detail activity, but its run method does nothing.
 */
package com.elnetor.ui.order_management;

class NoOpRunnable implements Runnable {
    final OrderInquiryDetailedActivity detailActivity;

    NoOpRunnable(OrderInquiryDetailedActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void run() {
    }
}
