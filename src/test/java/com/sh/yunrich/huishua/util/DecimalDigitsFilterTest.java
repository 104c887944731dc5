/*
 * Checks with Robolectric that an EditText fitted with DecimalDigitsFilter(2) refuses input that
 * would leave more than two digits after the decimal point, whether characters arrive one at a
 * time or as a run inserted into existing text.
 */
package com.sh.yunrich.huishua.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Amounts typed for a cash-out keep at most two decimal digits. */
@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsFilterTest {

    @Test
    public void typingStopsAfterTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        for (char c : "1205.678".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("1205.67", amount.getText().toString());
    }

    @Test
    public void pastedDigitsAreCutToTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        amount.append("1.2");
        // Index 3 is right after "1.2", so only one of the three inserted digits fits.
        amount.getText().insert(3, "345");
        assertEquals("1.23", amount.getText().toString());
        amount.append("6");
        assertEquals("1.23", amount.getText().toString());
    }
}
