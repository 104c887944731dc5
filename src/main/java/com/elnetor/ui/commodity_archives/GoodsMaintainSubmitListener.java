/*
 * Gathers the goods form into goodsData and starts either the add or the update flow, chosen by
 * the databool extra on the activity's intent. Fields the form lacks get fixed defaults, and the
 * price depends on the price checkbox. The next step depends on whether an image is already
 * uploaded (fileList) or a new one is pending (imageChanged): upload first; otherwise add requests
 * a goods code and update saves directly.
 */
package com.elnetor.ui.commodity_archives;

import android.view.View;
import android.widget.Toast;

import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONException;

class GoodsMaintainSubmitListener implements View.OnClickListener{
	final GoodsMaintainActivity activity;
	GoodsMaintainSubmitListener(GoodsMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(Button_Utils.isFastDoubleClick()){
			return;
		}
		try {
			activity.goodsData.put("supplier", activity.supplierId);
			activity.goodsData.put("category", activity.categoryId);
			activity.goodsData.put("brand", activity.brandId);
			activity.goodsData.put("place", "93909");//产地
			activity.goodsData.put("goodsName", activity.goodsNameEdit.getText().toString());
			activity.goodsData.put("goodsUnit", "");
			activity.goodsData.put("goodsPacks", "");
			activity.goodsData.put("goods", "");
			activity.goodsData.put("accCoe", "");
			activity.goodsData.put("inTaxRate", "17");
			activity.goodsData.put("outTaxRate","17");
			activity.goodsData.put("memo", "");
			// Checked forces salesPrice to 0.00 and oprice to Y, the same flag the checkbox
			// listener sets.
			if(activity.priceCheckBox.isChecked()){
				activity.goodsData.put("salesPrice", "0.00");
				activity.goodsData.put("oprice", "Y");
			}else{
				activity.goodsData.put("salesPrice", activity.priceEdit.getText().toString());
				activity.goodsData.put("oprice", "N");
			}
			// latestPrice is stored as a number, unlike the other fields, which are strings.
			activity.goodsData.put("latestPrice",0.0);//最新采购价格

			if(activity.intent.getStringExtra("databool").equals("databoolAdd")){
				activity.goodsData.put("memberPrice", "");//会员价
				activity.goodsData.put("wholesalePrice", "");//批发价
				// An image already in fileList needs no upload; with none, uploadImage runs only
				// when imageChanged is set, otherwise the goods is submitted without an image.
				if(activity.fileList.length() > 0){
					activity.requestGoodsCode();
				}else{
					if(activity.imageChanged){
						activity.uploadImage();
					}else{
						activity.requestGoodsCode();
					}
				}
			}else if(activity.intent.getStringExtra("databool").equals("databoolUpdate")){
				if(activity.fileList.length() > 0){
					activity.saveGoods();
				}else{
					if(activity.imageChanged){
						activity.uploadImage();
					}else{
						activity.saveGoods();
					}
				}
			}else{
				MyToast.showToast(activity.context, "无类型，无法正常提交!.", Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
