/*
 * Click listener that JiaoYiDetailAdapter attaches to each transaction row; it keeps the adapter,
 * and its onClick body is empty.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class JiaoYiDetailItemClickListener implements View.OnClickListener {
	final JiaoYiDetailAdapter adapter;

	JiaoYiDetailItemClickListener(JiaoYiDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}

}
