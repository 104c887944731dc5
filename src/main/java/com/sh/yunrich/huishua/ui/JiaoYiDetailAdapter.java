/*
 * Swipe-list adapter that shows the transaction records held by FragmentJiaoYiDetail. Count and
 * items are read live from that fragment's shared list, so changes to the list appear only after
 * the adapter is refreshed. generateView inflates one row layout for every position. fillValues
 * then decides for each row whether it is a date header or a transaction entry.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.JiaoyiRecord;
import com.sh.yunrich.huishua.ui.view.swipelistview.BaseSwipeAdapter;
import com.sh.yunrich.huishua.ui.view.swipelistview.DragEdge;
import com.sh.yunrich.huishua.ui.view.swipelistview.ZSwipeItem;

class JiaoYiDetailAdapter extends BaseSwipeAdapter {
	final FragmentJiaoYiDetail detail;

	JiaoYiDetailAdapter(FragmentJiaoYiDetail detail) {
		this.detail = detail;
	}

	@Override
	public int getCount() {
		return detail.list.size();
	}

	@Override
	public Object getItem(int position) {
		return detail.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id names whatever record sits at that index
		// and changes when the list changes.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row reports the same swipe container id from the row layout.
		return R.id.record_swipe_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// The fragment's context is cast to Activity to get an inflater, so it must be an
		// Activity. Passing false keeps the row out of the parent, and the list attaches it later.
		LayoutInflater inflater = ((Activity) detail.mContext).getLayoutInflater();
		return inflater.inflate(R.layout.item_lv_jiaoyi_detail, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		// The swipe item is told to open from the left edge each time a row is filled, not only
		// when it is first created.
		ZSwipeItem sitem = (ZSwipeItem)convertView.findViewById(R.id.record_swipe_item);
		sitem.setDragEdge(DragEdge.Left);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		TextView tv_card_num = (TextView) convertView.findViewById(R.id.tv_record_card_num);
		TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_record_cost);
		TextView tv_reach_status = (TextView) convertView.findViewById(R.id.tv_reach_status);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_record_time);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_record_date);
		TextView tv_charge = (TextView) convertView.findViewById(R.id.tv_record_handle_charge);
		JiaoyiRecord cashRecord = (JiaoyiRecord) detail.list.get(position);
		// A record with no order id acts as a date separator: only the date text is shown and the
		// swipe item is hidden. Otherwise the date is hidden and the transaction fields are
		// filled. Both branches set both visibilities because a recycled row may still carry the
		// other state.
		if (cashRecord.getOrdid() == null) {
			// 显示时间栏
			tv_date.setVisibility(View.VISIBLE);
			sitem.setVisibility(View.GONE);
			tv_date.setText(detail.changStr(cashRecord.getTransdate()));
		} else {
			// 正常数据显示
			tv_date.setVisibility(View.GONE);
			sitem.setVisibility(View.VISIBLE);
			tv_card_num.setText(cashRecord.getCardid());
			tv_cost.setText(cashRecord.getTransamt());
			tv_reach_status.setText(cashRecord.getTransstatdesc());
			tv_time.setText(detail.changStr(cashRecord.getSystime()));
			tv_charge.setText("手续费：" + cashRecord.getFeeamt());
			// A new listener is attached on every fill, which replaces any listener left on a
			// recycled row.
			ll.setOnClickListener(new JiaoYiDetailItemClickListener(this));
		}

	}
}
