/*
 * Confirm-button listener for FragmentSHKTPart2's city picker. It reads the city wheel's current
 * index, stores the matching allCites entry as currentCity, and writes the province and city into
 * their labels.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class Part2CityConfirmListener implements DialogInterface.OnClickListener {
	final FragmentSHKTPart2 part;

	Part2CityConfirmListener(FragmentSHKTPart2 part) {
		this.part = part;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int pCurrent = part.mCity.getCurrentItem();
		part.currentCity = (String) part.allCites.get(pCurrent);
		part.tv_province_name.setText(part.currentPro);
		part.tv_area_name.setText(part.currentCity);
	}
}
