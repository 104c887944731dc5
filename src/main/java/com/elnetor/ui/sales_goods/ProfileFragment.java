/*
 * Fragment that only inflates the profile layout and returns it, with no other logic.
 */
package com.elnetor.ui.sales_goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.yunrich.huishua.R;

public class ProfileFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View parentView = inflater.inflate(R.layout.activity_salesgoods_profile,
		      container, false);
		return parentView;
	}
}
