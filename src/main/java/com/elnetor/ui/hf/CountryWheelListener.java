/*
 * Province-wheel change listener that ignores the indices it receives and has the activity re-read
 * the wheel and rebuild the city wheel.
 */
package com.elnetor.ui.hf;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CountryWheelListener implements OnWheelChangedListener {
	final LoanApplyActivity activity;

	CountryWheelListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView picker, int oldValue, int newValue) {
		activity.updateCityWheel();
	}
}
