/*
 * Wheel listener that makes FragmentSHKTPart1 rebuild its city list through updateCities whenever
 * the watched wheel changes; the old and new indices are ignored.
 */
package com.sh.yunrich.huishua.ui;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class Part1CityWheelListener implements OnWheelChangedListener {
	final FragmentSHKTPart1 part;

	Part1CityWheelListener(FragmentSHKTPart1 part) {
		this.part = part;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		part.updateCities();
	}

}
