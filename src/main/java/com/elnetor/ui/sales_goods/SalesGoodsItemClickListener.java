/*
 * Handles a tap on a goods item in the sales list. The item is copied into fragment.jsonobj_item;
 * an item marked oprice "Y" and not yet in map_code first gets a price entry dialog, and any other
 * item goes straight to fragment.ItemClick. The dialog's buttons are wired to
 * DialogCancelClickListener and PriceConfirmClickListener, which read the Calculation stored on
 * the fragment here.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;
import com.elnetor.util.Calculation;

import zt.org.json.JSONObject;

class SalesGoodsItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;
	SalesGoodsItemClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!Button_Utils.isFastDoubleClick()) {
			// 读取当前商品信息

			try {
				// Rebuilding the object from its JSON text gives an independent copy, so later
				// edits to jsonobj_item do not change the row in dataList; any failure, such as no
				// object at that position, ends the tap.
				fragment.jsonobj_item = new JSONObject(fragment.dataList.optJSONObject(position).toString());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (fragment.jsonobj_item.optString("oprice").equals("Y")) {
				// An open-price item already in the order keeps its stored price and is added
				// without asking again.
				if (fragment.map_code.optJSONObject(fragment.jsonobj_item.optString("id")) == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
					View view1 = fragment.context.getLayoutInflater().inflate(R.layout.alert_number, null);
					builder.setView(view1);
					final AlertDialog dialog = builder.create();
					dialog.setView(view1, 0, 0, 0, 0);
					dialog.show();
					// 取消
					Button imageViewclear = (Button) view1.findViewById(R.id.leftButton);

					// The new Calculation replaces the fragment's previous one, and the field,
					// discount and confirm listeners all use this instance from now on.
					fragment.calculation = new Calculation(view1, "0", fragment);
					// 初始化实体数据
					fragment.calculation.setJsonobj(fragment.jsonobj_item);
					// The sales price text is made the input target before initTextView, so key
					// presses go into the price field.
					fragment.calculation.setPrint2(fragment.calculation.getSpslText());
					fragment.calculation.initTextView();

					// 取消
					imageViewclear.setOnClickListener(new DialogCancelClickListener(this,dialog));
					// 确定
					Button ButtonConfirm = (Button) view1.findViewById(R.id.buttonSure);
					ButtonConfirm.setOnClickListener(new PriceConfirmClickListener(this,position,dialog));
				} else {
					fragment.ItemClick(position);
				}
			} else {
				fragment.ItemClick(position);
			}
			// 点击条目后，搜索框清空隐藏
			if (fragment.text_search.getText().toString().length() > 0) {
				fragment.text_search.setText("");
				fragment.text_search.setVisibility(View.GONE);
				fragment.requestRefresh();
			}
		}

	}

}
