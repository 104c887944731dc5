/*
 * Click handler for the edit icon that flips the activity's editable flag, enables or disables the
 * phone field to match, and swaps the icon between the select and edit images.
 */
package com.elnetor.ui.hf;

import android.view.View;

import com.sh.yunrich.huishua.R;

class EditToggleListener implements View.OnClickListener {
	final LoanApplyActivity activity;

	EditToggleListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.editable) {
			activity.editable = true;
			activity.phoneEdit.setEnabled(true);
			activity.editToggle.setImageResource(R.mipmap.ic_g_select);
		} else {
			activity.editable = false;
			activity.phoneEdit.setEnabled(false);
			activity.editToggle.setImageResource(R.mipmap.ic_g_edit);
		}
	}
}
