/*
 * Lists the goods lines of one order from a JSON array, with each row showing the goods name in
 * bold, the unit price with a currency sign, the quantity after an X, and a fixed placeholder
 * image. All styling and sizing is applied only when a view is first inflated, and recycled views
 * keep it, so the bind step only rewrites texts and the image. data stays null until setData, and
 * getCount then treats null as an empty array.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 *  订单明细 适配器
 *
 */
public class OrderInquiryDetailedAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private JSONArray data;
    private JSONObject currentItem;

    private Context context;
    private OrderInquiryDetailViewHolder viewHolder;

    public OrderInquiryDetailedAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Turning null into an empty array lets the list show zero rows before setData is called.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_img, null);
            viewHolder = new OrderInquiryDetailViewHolder(this);
            // One shared LayoutParams with wrap width, full height and zero weight is given to the
            // second and third texts. With zero weight they take only the width their content
            // needs and get no share of the row's leftover space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 0.0F;
            viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            viewHolder.firstTextView.getPaint().setFakeBoldText(true);

            viewHolder.secondTextView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            // Price text is 12sp, smaller than the bold name above it.
            viewHolder.secondTextView.setTextSize(12);
            viewHolder.secondTextView.setLayoutParams(params);

            viewHolder.thirdTextView = (TextView) convertView.findViewById(R.id.patient_list_text_3);
            viewHolder.thirdTextView.setLayoutParams(params);

            viewHolder.fourthTextView = (TextView) convertView.findViewById(R.id.patient_list_text_4);
            viewHolder.fourthTextView.setGravity(Gravity.RIGHT);
            viewHolder.fourthTextView.setTextSize(12);
            // The fourth text is hidden once at creation and nothing shows it again, so recycled
            // rows stay hidden too.
            viewHolder.fourthTextView.setVisibility(View.GONE);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.Image1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderInquiryDetailViewHolder) convertView.getTag();
        }

        // Rows are read by array index, so row order is the order of the array passed to setData.
        currentItem = data.optJSONObject(position);
        viewHolder.firstTextView.setText(currentItem.optString("goodsName"));
        viewHolder.secondTextView.setText("￥" + currentItem.optString("unitPrice"));
        // A saleQty of 3 is shown as X3. A missing value gives optString's default after the X.
        viewHolder.thirdTextView.setText("X" + currentItem.optString("saleQty"));

        viewHolder.imageView.setBackgroundResource(R.drawable.img_g_no_photos);

        return convertView;
    }
}
