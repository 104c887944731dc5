/*
 * Keeps the price checkbox, the price detail area and goodsData's oprice flag in step. Checked
 * hides the detail layout and its separator line and stores Y; unchecked shows both and stores N.
 */
package com.elnetor.ui.commodity_archives;

import android.view.View;
import android.widget.CompoundButton;

import com.sh.yunrich.huishua.R;

class GoodsMaintainCheckedListener implements CompoundButton.OnCheckedChangeListener{

	final GoodsMaintainActivity activity;
	GoodsMaintainCheckedListener(GoodsMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.detailLayout.setVisibility(View.GONE);
			activity.findViewById(R.id.layout_line_id).setVisibility(View.GONE);
			// The submit listener writes oprice again from the checkbox state, so both places set
			// the same value.
			activity.goodsData.put("oprice", "Y");
		}else{
			activity.detailLayout.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.layout_line_id).setVisibility(View.VISIBLE);
			activity.goodsData.put("oprice", "N");
		}
	}

}
