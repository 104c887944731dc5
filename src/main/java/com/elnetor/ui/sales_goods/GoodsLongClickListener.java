/*
 * On a long press, it picks the matching cart entry, stores it in the fragment's jsonobj_item and
 * opens a SelectPicPopupWindow. The popup shows the item's image, name, quantity and unit price,
 * anchored at the bottom centre of the main view.
 */
package com.elnetor.ui.sales_goods;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.sh.yunrich.huishua.R;
import com.elnetor.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;

class GoodsLongClickListener implements AdapterView.OnItemLongClickListener {

    final HomeFragment fragment;

    GoodsLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row position to the key at the same index in map_code's key set, so rows must
        // follow that key order. A position past the last key throws
        // ArrayIndexOutOfBoundsException.
        fragment.jsonobj_item = fragment.map_code.optJSONObject(fragment.map_code.keySet().toArray()[position].toString());
        // A new popup is built on each long press and stored on the fragment so the delete
        // listeners can dismiss it.
        fragment.menuWindow = new SelectPicPopupWindow(fragment.context, fragment.itemsOnClick);
        ImageLoader.getInstance().displayImage(ApiClient.getBaseUrl() + fragment.jsonobj_item.optString("files_path"),
                fragment.menuWindow.imageView1, fragment.options, new GoodsImageLoadingListener(this));
        fragment.menuWindow.goodsName.setText(fragment.jsonobj_item.optString("goodsName"));
        fragment.menuWindow.goodsNumber.setText(fragment.jsonobj_item.optString("salesVolume") + "个");
        fragment.menuWindow.goods_UnitPrice.setText("原价:" + fragment.jsonobj_item.optString("salesPrice"));
        fragment.menuWindow.showAtLocation((View) fragment.context.findViewById(R.id.main),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }

}
