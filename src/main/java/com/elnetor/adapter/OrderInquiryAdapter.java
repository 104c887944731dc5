/*
 * Lists order records from a JSON array in swipeable rows, each showing the creation time, order
 * status, sale amount with a currency sign and order number. It also acts as a sticky-header
 * adapter. Every row returns header id 0, so all rows share one header, which shows the date part
 * of createTime at the position it is asked for. The section indexer methods return fixed values
 * and no sections. Before each row is bound, the focused swipe row held by CustomSwipeListView is
 * collapsed.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.ui.order_management.OrderInquiryActivity;

import se.emilsjolander.stickylistheaders.StickyHeadersAdapter;
import slideview.CustomSwipeListView;
import slideview.SwipeItemView;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 订单查询 适配器
 *
 *
 */
public class OrderInquiryAdapter extends BaseAdapter implements SectionIndexer, StickyHeadersAdapter {
    private LayoutInflater inflater;
    private JSONArray data;
    private JSONObject currentItem, params = new JSONObject();

    private Context context;
    public SwipeItemView swipeItemView;
    public int sectionOffset = 0;


    /**
     * The activity argument is not kept. data stays null until setData, and getCount then turns
     * null into an empty array.
     */
    public OrderInquiryAdapter(Context context, OrderInquiryActivity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public long getHeaderId(int position) {
        // A constant id puts every row under the same header.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        String[] date;
        OrderInquiryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrderInquiryViewHolder(this);
            convertView = inflater.inflate(R.layout.header, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderInquiryViewHolder) convertView.getTag();
        }
        // The header text is the part of createTime before the first space. The current row data
        // is not read from currentItem here, so the header does not depend on which row was bound
        // last.
        date = data.optJSONObject(position).optString("createTime").split(" ");
        viewHolder.nameView.setText(date[0]);
        return convertView;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    @Override
    public int getCount() {
        // Replacing null with an empty array means the list counts zero rows and never binds
        // against a null array.
        if (data == null)
            data = new JSONArray();
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {

        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String registrationTime;
        PatientListViewHolder viewHolder;
        // Recycled views are cast straight to SwipeItemView, so only views created by this method
        // may come back as convertView.
        SwipeItemView itemView = (SwipeItemView) convertView;
        if (itemView == null) {
            View contentView = inflater.inflate(R.layout.patient_list_item_img, null);
            itemView = new SwipeItemView(context);
            itemView.setContentView(contentView);
            viewHolder = new PatientListViewHolder(itemView);
            // Each new row gets its own slide listener bound to this adapter. Recycled rows keep
            // the listener they were given.
            itemView.setOnSlideListener(new OrderInquirySwipeListener(this));
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (PatientListViewHolder) itemView.getTag();
        }
        // Collapses any open swiped row before rebinding, so a reused view does not show up
        // already slid open.
        if (CustomSwipeListView.mFocusedItemView != null) CustomSwipeListView.mFocusedItemView.shrink();
        currentItem = data.optJSONObject(position);
        registrationTime = currentItem.optString("createTime");
        String[] date = registrationTime.split(" ");
        viewHolder.firstTextView.setText(registrationTime);
        viewHolder.secondTextView.setText(currentItem.optString("orderStatus"));
        viewHolder.thirdTextView.setText("￥" + currentItem.optString("saleAmt"));
        viewHolder.fourthTextView.setText(currentItem.optString("orderNo"));
        // Every row uses the same fixed image, whatever the order status.
        viewHolder.imageView.setBackgroundResource(R.drawable.ic_list_yz);
        return itemView;
    }

}
