package com.elnetor.ui.ResideMenu;

/**
 * 侧滑菜单打开与关闭的回调
 */
public interface ResideMenuListener {
	void onMenuOpened();

	void onMenuClosed();
}
