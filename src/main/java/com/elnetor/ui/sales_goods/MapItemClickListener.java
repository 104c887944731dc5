/*
 * Makes the tapped row of the selected-goods list the current item by fetching its entry from
 * fragment.map_code.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;
import android.widget.AdapterView;

import com.elnetor.util.Button_Utils;

class MapItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;
	MapItemClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowid) {
		if (!Button_Utils.isFastDoubleClick()) {
			// 读取当前商品信息
			fragment.jsonobj_item = fragment.map_code.optJSONObject(fragment.map_code.keySet().toArray()[position].toString());
		}
	}

}
