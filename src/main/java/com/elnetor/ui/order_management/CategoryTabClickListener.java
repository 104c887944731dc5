/*
 * Handles a tap on one order-category tab in the inquiry screen: it changes which category is
 * selected and reloads the orders from page one. The selection lives on the activity in
 * selectedCategoryView and selectedCategoryNo, and the tapped flag decides whether a tap is
 * handled at all. Tapping the tab that is already selected clears the selection, and tapping any
 * other tab moves the highlight to it.
 */
package com.elnetor.ui.order_management;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;

public class CategoryTabClickListener implements View.OnClickListener {
    final OrderInquiryActivity inquiryActivity;
    /**
     * Compared with the activity's selectedCategoryNo to tell whether this tab is already the
     * selected one.
     */
    private String categoryNo;
    private String categoryName;

    CategoryTabClickListener(OrderInquiryActivity activity, String categoryNo,
                             String categoryName) {
        this.inquiryActivity = activity;
        this.categoryNo = categoryNo;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View v) {
        // Taps that Button_Utils reports as a fast double click are dropped before any state
        // changes.
        if (Button_Utils.isFastDoubleClick()) {
            return;
        }
        // This listener clears tapped after each tap it handles, so further taps do nothing until
        // tapped is true again.
        if (inquiryActivity.tapped) {
            if (inquiryActivity.selectedCategoryView != null) {
                // selectedCategoryNo must be non-null whenever selectedCategoryView is set, or
                // this equals call throws. Tapping the selected tab restores the plain black,
                // transparent, non-bold style and resets the selection to null and an empty
                // number.
                if (inquiryActivity.selectedCategoryNo.equals(categoryNo)) {
                    inquiryActivity.selectedCategoryView.setTextColor(Color
                            .parseColor("#000000"));
                    inquiryActivity.selectedCategoryView
                            .setBackgroundResource(R.color.transparent);
                    inquiryActivity.selectedCategoryView.getPaint()
                            .setFakeBoldText(false);
                    inquiryActivity.selectedCategoryView = null;
                    inquiryActivity.selectedCategoryNo = "";
                } else {
                    inquiryActivity.selectedCategoryView.setTextColor(Color
                            .parseColor("#000000"));
                    inquiryActivity.selectedCategoryView
                            .setBackgroundResource(R.color.transparent);
                    inquiryActivity.selectedCategoryView.getPaint()
                            .setFakeBoldText(false);
                    inquiryActivity.selectedCategoryView = (TextView) v;
                    inquiryActivity.selectedCategoryNo = categoryNo;
                    inquiryActivity.selectedCategoryView
                            .setBackgroundResource(R.drawable.db);
                    inquiryActivity.selectedCategoryView.setTextColor(Color
                            .parseColor("#2b8bd9"));
                    inquiryActivity.selectedCategoryView.getPaint()
                            .setFakeBoldText(true);
                }
            } else {
                inquiryActivity.selectedCategoryView = (TextView) v;
                inquiryActivity.selectedCategoryNo = categoryNo;
                inquiryActivity.selectedCategoryView
                        .setBackgroundResource(R.drawable.db);
                inquiryActivity.selectedCategoryView.setTextColor(Color
                        .parseColor("#2b8bd9"));
                inquiryActivity.selectedCategoryView.getPaint().setFakeBoldText(
                        true);
            }
            // Page 1 makes OrderListResultRunnable clear the old list before it adds the results
            // for the new selection.
            inquiryActivity.pageNo = 1;
            inquiryActivity.loadOrders();
            inquiryActivity.tapped = false;
        }
    }
}
