/*
 * Applies the quantity and discount entered in the item dialog to the current goods item, then
 * refreshes every view and total that depends on it. Input is checked in order: quantity above
 * zero, discount rate not below the stored rebate, then discount amount not above what that rebate
 * allows. A passing item is written into fragment.map_code under its id, and the fragment's item
 * counter and two price totals are adjusted by the difference between the old and new values.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elnetor.util.Arith;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONException;

class ConfirmSaleClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	final AlertDialog dialog;
	ConfirmSaleClickListener(HomeFragment fragment,AlertDialog dialog){
		this.fragment=fragment;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		if (!Button_Utils.isFastDoubleClick()) {
			//原本价格
			Double price = fragment.jsonobj_item.optString("SUMPrices").length() <= 0 ? 0 : fragment.jsonobj_item.optDouble("SUMPrices");
			Double price2 = fragment.jsonobj_item.optString("SUMPrices2").length() <= 0 ? 0 : fragment.jsonobj_item.optDouble("SUMPrices2");
			try {
				// number1 is the quantity; zero or less shows a toast and returns without touching
				// the item.
				if (fragment.calculation.number1 > 0) {
					String zkrate = fragment.tvDisountRate.getText().toString().trim();
					String zkprice = fragment.tvDisountAmt.getText().toString().trim();
					// The rebate is read from shared preferences and defaults to "0", in which
					// case any rate passes and the amount may go up to the full line total.
					String rebate = fragment.sp.getString("rebate", "0");
					if (zkrate.equals("") || Double.parseDouble(zkrate) >= Double.parseDouble(rebate)) {
						// The largest allowed discount amount is line total minus rebate percent
						// of it: quantity 2 at salesPrice 50 with rebate 90 gives 100 − 0.9 × 100
						// = 10, so 10 passes and 10.5 fails.
						if (zkprice.equals("") || Double.parseDouble(zkprice) <= Arith.sub(Arith.mul(fragment.calculation.number1, fragment.jsonobj_item
								.optDouble("salesPrice")), Arith.mul(Arith.div(Double.parseDouble(rebate), 100), Arith.mul(fragment.calculation.number1, fragment.jsonobj_item
								.optDouble("salesPrice")))))

						{
							// --------------------------------------------------结单------每次一结单就需要减去原数量原金额，加上现在数量
							fragment.setCommodityNumber(-fragment.jsonobj_item.optDouble("salesVolume", 0));
							// The old salesVolume (default 0) is passed negated first and the new
							// quantity after, so the counter moves only by the change.
							fragment.setCommodityNumber(fragment.calculation.number1);
							fragment.jsonobj_item.put("SUMPrices", fragment.calculation.SUMPrices);
							fragment.jsonobj_item.put("SUMPrices2", fragment.calculation.SUMPrices2);
							fragment.jsonobj_item.put("salesVolume", fragment.calculation.number1);
							if (fragment.calculation.number2 > 0) {
								// With a rate, the stored discount is number4 less that percent of
								// it: number4 100 at rate 90 gives 100 − 90 = 10.
								fragment.jsonobj_item.put("discountAmount", Arith.sub(fragment.calculation.number4, Arith.mul(Arith.div(fragment.calculation.number2, 100), fragment.calculation.number4)));
								fragment.jsonobj_item.put("zkl", fragment.calculation.number2);
							} else if (fragment.calculation.number3 > 0) {
								fragment.jsonobj_item.put("discountAmount", fragment.calculation.number3);
							} else {
								fragment.jsonobj_item.put("zkl", 0.0);
								fragment.jsonobj_item.put("discountAmount", 0.0);
							}
							// Putting under the item's id replaces any earlier entry for the same
							// goods, so a goods item appears only once in the order.
							fragment.map_code.put(fragment.jsonobj_item.optString("id"), fragment.jsonobj_item);							
						} else {
							MyToast.showToast(fragment.context, "您的权限不够，需要更高级人员登录!", Toast.LENGTH_LONG);
							return;
						}
					} else {
						MyToast.showToast(fragment.context, "您的权限不够，需要更高级人员登录!", Toast.LENGTH_LONG);
						return;
					}
				} else {
					MyToast.showToast(fragment.context, "请输入商品数量!", Toast.LENGTH_SHORT);
					return;
				}
			} catch (JSONException e) {
				// A JSONException from put is only printed, and the refresh and total steps below
				// still run.
				e.printStackTrace();
			}
			fragment.homeFragmentAdapter.setSelectedMap(fragment.map_code);
			fragment.homeFragmentAdapter.notifyDataSetChanged();
			fragment.homeFragment_listivewAdapter.setData(fragment.map_code);
			fragment.homeFragment_listivewAdapter.refreshSelection(fragment.Sale_list, fragment.jsonobj_item.optString("id"));
			// 预览订单刷新
			if (fragment.homeFragment_alertpreview_listivewAdapter != null) {
				fragment.homeFragment_alertpreview_listivewAdapter.setData(fragment.map_code);
				fragment.homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();
			}
			//---------------------------------------------------结账----每次都要减掉原价格，加上最新刷新的价格
			fragment.setPrice(-price);
			fragment.setPrice(fragment.calculation.SUMPrices);
			fragment.setPrice2(-price2);
			fragment.setPrice2(fragment.calculation.SUMPrices2);
			//-------------------------------------------商品列表下方一个商品结账后的数量
			if (fragment.menuWindow!=null&&fragment.menuWindow.goodsNumber!=null) {
				// The quantity shown under the list is read back from the stored item, so it
				// reflects what was just saved.
				fragment.menuWindow.goodsNumber.setText(fragment.jsonobj_item.optString("salesVolume")+"个");
			}
			dialog.dismiss();
		}
	}
}
