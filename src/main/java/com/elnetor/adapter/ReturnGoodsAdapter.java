/*
 * Lists sale records from a JSON array in swipeable rows, grouped under sticky date headers, for
 * the return-goods screen. Header ids come from dateIndex, which gives each new createTime date
 * the next number, so rows that share a date share a header. Each row picks one payment kind by
 * testing the bank card, WeChat, Alipay, cash and instalment amounts in that order. It then shows
 * the label, amount, serial or order number, and icons for the returned, unsigned or unpaid state.
 * Its two buttons get listeners bound to the row position and this adapter. The holder of the row
 * bound last is kept for onItemClick.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.util.Arith;

import se.emilsjolander.stickylistheaders.StickyHeadersAdapter;
import slideview.CustomSwipeListView;
import slideview.SwipeItemView;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/** 退货Activity Listview
 *
 */
public class ReturnGoodsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, SectionIndexer, StickyHeadersAdapter{
    private JSONObject extraData = new JSONObject();

    private LayoutInflater inflater;
    JSONArray data;
    Context context;
    ReturnGoodsActivity activity;
    private ItemViewHolder viewHolder;

    public SwipeItemView swipeItemView;
    public int sectionCount = 0;
    /**
     * Maps a date string to its header id. Entries are only ever added, so a date keeps its id for
     * the adapter's lifetime.
     */
    JSONObject dateIndex = new JSONObject();


    /**
     * The activity is kept so printReceipt can reach its printerData.
     */
    public ReturnGoodsAdapter(Context context, JSONArray data, ReturnGoodsActivity activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 打印小票 规则
     */
    final void printReceipt() {
        // The print routine is chosen by the running app's package name: one exact name gets one
        // routine, and every other package gets the other.
        if ("com.sh.yunrich.huifu".equals(context.getPackageName())) {
            activity.printerData.HeavyPrint3_huifu();
        } else {
            activity.printerData.HeavyPrint1_yzf();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header key is the date part of createTime, the text before the first space.
        String[] date = data.optJSONObject(position).optString("createTime").split(" ");
        long id;
        // The value -1 marks a date not seen yet. The new id is the map size before insertion, so
        // the first new date gets 0 and the second new date gets 1. Ids depend on the order in
        // which the list first asks about each date.
        if (dateIndex.optString(date[0], "-1").equals("-1")) {
            id = dateIndex.length();
            dateIndex.put(date[0], dateIndex.length());
        } else {
            id = dateIndex.optLong(date[0]);
        }
        return id;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        String[] date;
        ReturnGoodsViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ReturnGoodsViewHolder(this);
            convertView = inflater.inflate(R.layout.header, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReturnGoodsViewHolder) convertView.getTag();
        }
        // The header shows the same date text that getHeaderId used as its key.
        date = data.optJSONObject(position).optString("createTime").split(" ");
        viewHolder.nameView.setText(date[0]);
        return convertView;
    }


    public JSONArray getData() {
        return data;
    }

    /**
     * dateIndex is not cleared, so dates seen in earlier data keep their old ids and new dates
     * continue the numbering.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    /**
     * Returns the raw record at a position, and getItem hands out this same object.
     */
    public JSONObject getOrderAt(int position) {
        return data.optJSONObject(position);
    }


    @Override
    public int getCount() {

        return data.length();

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever records are inserted before it.
        return position;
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
        ItemViewHolder viewHolder;
        // The recycled view is cast straight to SwipeItemView, so only rows built here can come
        // back as convertView.
        SwipeItemView itemView = (SwipeItemView) convertView;
        if (itemView == null) {
            View contentView = inflater.inflate(
                    R.layout.patient_list_item8, null);
            itemView = new SwipeItemView(context);
            itemView.setContentView(contentView);
            viewHolder = new ItemViewHolder(itemView);
            itemView.setOnSlideListener(new ReturnGoodsSwipeListener(this));
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) itemView.getTag();
        }
        // Collapses the focused swiped row before rebinding, so a reused view does not appear slid
        // open.
        if (CustomSwipeListView.mFocusedItemView != null)
            CustomSwipeListView.mFocusedItemView.shrink();
        JSONObject currentItem = data.optJSONObject(position);
        registrationTime = currentItem.optString("createTime");
        String[] date = registrationTime.split(" ");
        // Only the time part of createTime is shown in the row, because the sticky header already
        // shows the date.
        viewHolder.secondTextView.setText(date[1]);
        viewHolder.secondTextView.setTextSize(12);

        Double
                xj  =  currentItem.optDouble("rmbAmount"),     //现金
                yh  =  currentItem.optDouble("bankCardAmount"),//银行卡
                zfb =  currentItem.optDouble("alpAmount"),     //支付宝
                wx  =  currentItem.optDouble("wxpAmount"),     //微信
                fq  =  currentItem.optDouble("instalmentAmount");      //分期
        String signature = currentItem.optString("signature","");

        // Reset before the branches because a recycled holder may still show a badge from another
        // record. Only the branches that need a badge make it visible again.
        viewHolder.stateImage.setVisibility(View.INVISIBLE);//隐藏 预留位置
        // Branch order sets priority, so a record with both a bank card amount and a cash amount
        // shows only as bank card. If no amount is above zero, no branch runs and the texts and
        // icon keep what the view last showed.
        if (yh > 0D) { 	                                   //判断银行卡大于零
            viewHolder.firstTextView.setText("银行卡");
            viewHolder.thirdTextView.setText("￥" + Arith.round(yh, 2, true));
            viewHolder.fourthTextView.setText(currentItem.optString("serialNumberBankCard"));
            viewHolder.fourthTextView.setTextSize(12);
            // An isreturn value of Y switches to the returned variant of the bank card icon. The
            // same check is repeated for each payment kind below.
            if (currentItem.optString("isreturn").equals("Y")) {//判断是否申请过退货
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_yhk_re);
            } else {
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_yhk);
            }
            // Only bank card rows get the missing-signature badge, shown when signature is empty
            // or absent.
            if(TextUtils.isEmpty(signature)){
                viewHolder.stateImage.setBackgroundResource(R.drawable.ic_sub_wqm);
                viewHolder.stateImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.stateImage.setVisibility(View.INVISIBLE);//隐藏 预留位置
            }
        } else if (wx > 0D) {
            viewHolder.firstTextView.setText("微信");
            viewHolder.thirdTextView.setText("￥" + Arith.round(wx, 2, true));
            viewHolder.fourthTextView.setText(currentItem.optString("wxpOrderNo"));
            viewHolder.fourthTextView.setTextSize(12);
            if (currentItem.optString("isreturn").equals("Y")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_wx_re);
            } else {
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_wx);
            }
        } else if (zfb > 0D) {
            viewHolder.firstTextView.setText("支付宝");
            viewHolder.thirdTextView.setText("￥" + Arith.round(zfb, 2, true));
            viewHolder.fourthTextView.setText(currentItem.optString("alpOrderNo"));
            viewHolder.fourthTextView.setTextSize(12);
            if (currentItem.optString("isreturn").equals("Y")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_zfb_re);
            } else {
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_zfb);
            }
        } else if (xj > 0D) {
            viewHolder.firstTextView.setText("现金");
            // Cash rows show netSales rather than the cash amount, and they use serialNumber. Cash
            // is also the only kind whose returned state adds a badge.
            viewHolder.thirdTextView.setText("￥" + Arith.round(currentItem.optDouble("netSales"), 2, true));
            viewHolder.fourthTextView.setText(currentItem.optString("serialNumber"));
            viewHolder.fourthTextView.setTextSize(12);
            if (currentItem.optString("isreturn").equals("Y")) {    //判断是否申请过退货
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_xj_re);
                viewHolder.stateImage.setBackgroundResource(R.drawable.ic_sub_yth);
                viewHolder.stateImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stateImage.setVisibility(View.INVISIBLE);//隐藏 预留位置
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_xj);

            }
        } else if(fq > 0D ){
            viewHolder.imageView.setBackgroundResource(R.drawable.ic_sub_fq);
            viewHolder.firstTextView.setText("分期");
            // Instalment rows also show netSales and serialNumber, and their icon has no returned
            // variant.
            viewHolder.thirdTextView.setText("￥" + Arith.round(currentItem.optDouble("netSales"), 2, true));
            viewHolder.fourthTextView.setText(currentItem.optString("serialNumber"));
            viewHolder.fourthTextView.setTextSize(12);
            // The unpaid badge appears only when isComplete is exactly N. Any other value hides
            // it.
            if("N".equals(currentItem.optString("isComplete"))){
                viewHolder.stateImage.setBackgroundResource(R.drawable.ic_sub_wfk);
                viewHolder.stateImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.stateImage.setVisibility(View.INVISIBLE);//隐藏 预留位置
            }
        }

        // New listeners are created on every bind, so the buttons of a recycled row act on the
        // position the row shows now.
        viewHolder.primaryButton.setOnClickListener(new ReturnGoodsClickListener(this, position));
        viewHolder.secondaryButton.setOnClickListener(new ReturnGoodsSignatureClickListener(this, position));
        // Keeps the holder of the most recently bound row, which is not necessarily the row that
        // was clicked.
        this.viewHolder = viewHolder;
        return itemView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This reads the most recent holder field, which getView assigns on each bind, and the
        // returned text is not used.
        viewHolder.primaryButton.getText();
    }

}
