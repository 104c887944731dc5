/*
 * Listens for the side menu opening and closing; both callbacks are empty, so menu state changes
 * trigger nothing here.
 */
package com.elnetor.ui.sales_goods;

import com.elnetor.ui.ResideMenu.ResideMenuListener;

class ResideMenuListenerAdapter implements ResideMenuListener {
	final SalesGoodsActivity activity;
	ResideMenuListenerAdapter(SalesGoodsActivity activity){
		this.activity=activity;
	}
    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuClosed() {
    }
}
