/*
 * Binds CashRecordsActivity.records to swipeable list rows. Each entry acts either as a date
 * header or as a cash-out record. An entry with no cashprodname shows only the formatted transdate
 * and hides the swipe item. Any other entry hides the date and fills in card number, amount,
 * status, time and fee. Count and items are read directly from activity.records, so the list view
 * sees changes only after notifyDataSetChanged.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.CashRecord;
import com.sh.yunrich.huishua.ui.view.swipelistview.BaseSwipeAdapter;
import com.sh.yunrich.huishua.ui.view.swipelistview.DragEdge;
import com.sh.yunrich.huishua.ui.view.swipelistview.ZSwipeItem;

class CashRecordsAdapter extends BaseSwipeAdapter {
	final CashRecordsActivity activity;


	CashRecordsAdapter(CashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void fillValues(int position, View convertView) {
		ZSwipeItem item = (ZSwipeItem) convertView.findViewById(R.id.record_swipe_item);
		item.setDragEdge(DragEdge.Left);
		// Each bind starts with the item closed and dragging from the left edge, whatever state
		// the view held before.
		item.close();
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		TextView tv_record_card_num = (TextView) convertView.findViewById(R.id.tv_record_card_num);
		TextView tv_record_cost = (TextView) convertView.findViewById(R.id.tv_record_cost);
		TextView tv_reach_status = (TextView) convertView.findViewById(R.id.tv_reach_status);
		TextView tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
		TextView tv_record_date = (TextView) convertView.findViewById(R.id.tv_record_date);
		TextView tv_record_handle_charge = (TextView) convertView.findViewById(R.id.tv_record_handle_charge);

		CashRecord record = (CashRecord) activity.records.get(position);
		// A null cashprodname marks a header entry. Both branches set both visibilities, so a view
		// that is bound again never keeps the other mode's layout.
		if (record.getCashprodname() == null) {
			tv_record_date.setVisibility(View.VISIBLE);
			item.setVisibility(View.GONE);
			tv_record_date.setText(activity.formatDisplayDate(record.getTransdate()));
		} else {
			tv_record_date.setVisibility(View.GONE);
			item.setVisibility(View.VISIBLE);
			String transCardNum = record.getCardid();
			tv_record_card_num.setText(transCardNum);
			tv_record_cost.setText(record.getTransamt());

			tv_reach_status.setText(record.getTransstatdesc());
			tv_record_time.setText(activity.formatDisplayDate(record.getSystime()));
			tv_record_handle_charge.setText("手续费：" + record.getFeeamt());

			// A new listener is created on every bind of a record row.
			ll.setOnClickListener(new CashRecordClickListener(this));
		}

	}

	// 获取当前项左侧侧滑菜单界面的资源Id
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.record_swipe_item;
	}

	// 获取每一项条目的布局
	@Override
	public View generateView(int position, ViewGroup parent) {
		// activity.context is cast to Activity to reach its inflater, so it must be an Activity.
		// Passing parent with attachToRoot false applies its layout params without adding the
		// view.
		View v = ((Activity) activity.context).getLayoutInflater().inflate(R.layout.item_lv_qx_record, parent, false);
		return v;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}
}
