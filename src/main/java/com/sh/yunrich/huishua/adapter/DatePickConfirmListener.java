/*
 * Handles the confirm button of a date picker that edits one end of a date range kept in the item
 * map at position 6. The stored value has the form "start-end". The start button replaces the text
 * before the first '-', and the end button replaces the text after it. Only a start pick marks the
 * item as filled.
 */
package com.sh.yunrich.huishua.adapter;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

class DatePickConfirmListener implements DialogInterface.OnClickListener {
    final PingAnListViewAdapter adapter;
    final DatePickerDialog datePickerDialog;
    final Button timeButton;
    final TextView dateView;

    DatePickConfirmListener(PingAnListViewAdapter adapter, DatePickerDialog datePickerDialog, Button timeButton, TextView dateView) {
        this.adapter = adapter;
        this.datePickerDialog = datePickerDialog;
        this.timeButton = timeButton;
        this.dateView = dateView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int month;
        // The dialog is dismissed first; the picker values are still read from the dialog
        // afterwards.
        dialogInterface.dismiss();
        DatePicker datePick = this.datePickerDialog.getDatePicker();
        int year = datePick.getYear();
        month = datePick.getMonth();
        int day = datePick.getDayOfMonth();
        // The button shows an unpadded date with a one-based month, while the stored value below
        // uses two-digit month and day.
        this.timeButton.setText(year + "/" + (month + 1) + "/" + day);
        String preValue = (String) this.adapter.getItemByPosition(6).get("ItemInputInfor");
        // DatePicker months are zero-based, so one is added. "00" is then prepended and the last
        // two characters are kept. For example, month index 2 becomes "003" and then "03".
        String monthValue = "00" + (month + 1);
        monthValue = monthValue.substring(monthValue.length() - 2);
        String dayValue = "00" + day;
        dayValue = dayValue.substring(dayValue.length() - 2);
        String dateValue = year + "/" + monthValue + "/" + dayValue;
        // Dates use '/', so the first '-' is the range separator; -1 means no separator is stored
        // yet.
        int index = preValue.indexOf("-");
        String valueString;
        if (this.timeButton.getId() == R.id.start_time) {
            // With no separator stored, the end part is empty. For example, start date D gives
            // "D-".
            if (index == -1) {
                valueString = dateValue + "-";
            } else {
                valueString = dateValue + preValue.substring(index);
            }
            // The range item counts as filled as soon as a start date is chosen, whether or not an
            // end date exists.
            this.adapter.getItemByPosition(6).put("ItemNumberFlag", true);
            this.adapter.setInputState(this.dateView, true);
        } else {
            // For example, a stored value "S-" and end date E give "S-E"; with no separator, the
            // result is "-E".
            if (index == -1) {
                valueString = "-" + dateValue;
            } else {
                valueString = preValue.substring(0, index) + "-" + dateValue;
            }
        }
        // The combined value replaces the stored one, so the next pick on the other button splits
        // this new string.
        this.adapter.getItemByPosition(6).put("ItemInputInfor", valueString);
    }
}
