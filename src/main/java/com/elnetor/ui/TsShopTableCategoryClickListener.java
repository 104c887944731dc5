/*
 * Click handler for one category tab, created with that tab's tag. It keeps at most one
 * highlighted tab on the activity: tapping the highlighted tab again clears the selection, tapping
 * another moves the highlight, and tapping with none selected highlights this one. It then resets
 * loadedPage to 1, reloads the tables and clears tapHandled, so later taps are ignored while that
 * flag stays false.
 */
package com.elnetor.ui;

import android.view.View;
import android.widget.TextView;

import com.elnetor.util.Button_Utils;

/**
 * Category tab click listener
 */
public class TsShopTableCategoryClickListener implements View.OnClickListener {
    final TsShopTableActivity activity;
    private String tag;
    private String label;

    TsShopTableCategoryClickListener(TsShopTableActivity activity, String tag, String label) {
        this.activity = activity;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // 分类选择
        if (!Button_Utils.isFastDoubleClick()) {
            if (activity.tapHandled) {
                if (activity.selectedTextView != null) {
                    // Matching tag means the highlighted tab was tapped again, so the selection is
                    // cleared to the empty string, which TsShopTableResponseRunnable treats as no
                    // filter on child entries.
                    if (activity.selectedCategoryNo.equals(tag)) {
                        activity.selectedTextView.setBackgroundColor(activity.normalColor);
                        // The alpha of 100 applies to the background just set to normalColor, so a
                        // tab that loses the highlight is drawn dimmed.
                        activity.selectedTextView.getBackground().setAlpha(100);
                        activity.selectedTextView.getPaint().setFakeBoldText(false);
                        activity.selectedTextView = null;
                        activity.selectedCategoryNo = "";
                    } else {
                        activity.selectedTextView.setBackgroundColor(activity.normalColor);
                        activity.selectedTextView.getBackground().setAlpha(100);
                        activity.selectedTextView.getPaint().setFakeBoldText(false);
                        activity.selectedTextView = (TextView) v;
                        activity.selectedCategoryNo = tag;
                        activity.selectedTextView.setBackgroundColor(activity.selectedColor);
                        activity.selectedTextView.getPaint().setFakeBoldText(true);
                    }
                } else {
                    activity.selectedTextView = (TextView) v;
                    activity.selectedCategoryNo = tag;
                    activity.selectedTextView.setBackgroundColor(activity.selectedColor);
                    activity.selectedTextView.getPaint().setFakeBoldText(true);
                }
                activity.loadedPage = 1;
                activity.loadTables();
                activity.tapHandled = false; // 已经响应点击过
            }
        }
    }
}
