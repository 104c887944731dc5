/*
 * Wheel listener that makes FragmentSHKTPart2 rebuild its city list through updateCities whenever
 * the watched wheel changes; the old and new indices are ignored.
 */
package com.sh.yunrich.huishua.ui;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class Part2CityWheelListener implements OnWheelChangedListener {
	final FragmentSHKTPart2 part;

	Part2CityWheelListener(FragmentSHKTPart2 part) {
		this.part = part;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		part.updateCities();
	}
}
