/*
 * Switches the quick-receipt screen between its payment views and their record views when a tab is
 * checked. The fragment currently in fl_main_content decides which pair applies. In the card tab,
 * a card-detail view returns to the card fragment and a cash-detail view returns to the cash
 * fragment. In the records tab, the card or cash fragment moves to its own record list.
 */
package com.sh.yunrich.huishua.ui;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.sh.yunrich.huishua.R;

class QuickReceiptTabListener implements RadioGroup.OnCheckedChangeListener {
    final QuickReceiptAct activity;

    QuickReceiptTabListener(QuickReceiptAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment mCurrent = activity.getSupportFragmentManager().findFragmentById(
                R.id.fl_main_content);
        switch (checkedId) {
            case R.id.rb_shuaka:
                if (mCurrent instanceof FragmentJiaoYiDetail) {
                    activity.showShuakaFragment();
                }
                else if (mCurrent instanceof FragmentQxDetail) {
                    activity.showCashFragment();
                }
                // The background and the rb_shuaka check are set even when no fragment was
                // swapped.
                activity.funGroup.setBackgroundResource(R.drawable.tab_bg_right_blue);
                activity.shuakaButton.setChecked(true);
                break;
            case R.id.rb_jiaoyi:
                if (mCurrent instanceof FragmentShuaka) {
                    activity.showTransRecordsFragment();
                }
                else if (mCurrent instanceof FragmentCash) {
                    activity.showCashRecordFragment();
                }
                break;
            default:
                break;
        }
    }
}
