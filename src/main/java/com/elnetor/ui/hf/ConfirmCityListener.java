/*
 * Positive-button handler for the city picker that takes the city wheel's index, picks that name
 * from the activity's cities list and shows province and area in the form.
 */
package com.elnetor.ui.hf;

import android.content.DialogInterface;

class ConfirmCityListener implements DialogInterface.OnClickListener {
	final LoanApplyActivity activity;

	ConfirmCityListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int currentItem = activity.cityWheel.getCurrentItem();
		activity.selectedArea = activity.cities.get(currentItem);
		// selectedProvince was set by the last updateCityWheel call.
		activity.provinceText.setText(activity.selectedProvince);
		activity.areaText.setText(activity.selectedArea);
	}
}
