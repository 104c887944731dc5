/*
 * Lists goods from either a JSON array or a JSON object of items. The constructor picks the source
 * from the argument's type, and any other type leaves both sources null and the list empty.
 * getCount and getView check the sources in the same order, a non-empty array first and then a
 * non-empty object, so the count and the row lookup always use the same source. Each row shows the
 * goods name, the sales volume as a double, the sales price, and the summed price rounded to two
 * places, in right-aligned padded columns.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Arith;
import com.elnetor.util.DensityUtil;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**选择商品 适配器*/
public class PaymentInformationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private JSONObject objectData;
    JSONObject currentItem;
    private JSONArray arrayData;

    private PaymentInformationViewHolder viewHolder;

    private int position = 1;
    public double total = 0;

    public PaymentInformationAdapter(Context context, Object data) {
        this.context = context;
        if (data instanceof JSONObject)
            objectData = (JSONObject) data;
        else if (data instanceof JSONArray)
            arrayData = (JSONArray) data;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For an empty array and a three-key object the count is 3. When both are empty or null
        // the count is 0.
        return arrayData != null && arrayData.length() > 0 ? arrayData.length()
                : (objectData != null && objectData.length() > 0 ? objectData.length() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Position doubles as both item and id, because rows have no other stable identity here.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_check4, null);
            viewHolder = new PaymentInformationViewHolder(this);
            viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.patient_list_text_1);

            viewHolder.secondTextView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            viewHolder.secondTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Padding is 5dp on the left, top and bottom and 12dp on the right, each converted to
            // pixels for the screen density. The same values are repeated for the next two
            // columns.
            viewHolder.secondTextView.setPadding(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 12),DensityUtil.dip2px(context, 5));
            viewHolder.thirdTextView = (TextView) convertView.findViewById(R.id.patient_list_text_3);
            viewHolder.thirdTextView.setPadding(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 12),DensityUtil.dip2px(context, 5));
            viewHolder.thirdTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            viewHolder.fourthTextView = (TextView) convertView.findViewById(R.id.patient_list_text_4);
            viewHolder.fourthTextView.setPadding(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 12),DensityUtil.dip2px(context, 5));
            viewHolder.fourthTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaymentInformationViewHolder) convertView.getTag();
        }
        // Same precedence as getCount, so a position within the count always resolves in the
        // source that was counted.
        if (arrayData != null && arrayData.length() > 0)
            currentItem = arrayData.optJSONObject(position);
        else if (objectData != null && objectData.length() > 0)
            currentItem = objectData.optJSONObject(objectData.keySet().toArray()[position].toString());
        else currentItem = new JSONObject();

        viewHolder.firstTextView.setText(currentItem.optString("goodsName", ""));
        // The volume is joined to an empty string as a double, so 2 shows as 2.0 and a missing
        // value shows as 0.0.
        viewHolder.secondTextView.setText(currentItem.optDouble("salesVolume",0) + "");
        viewHolder.thirdTextView.setText(currentItem.optString("salesPrice", ""));
        // Rounded to two places with the flag set to true, the same call the home list uses for
        // its total column.
        viewHolder.fourthTextView.setText(Arith.round(currentItem.optDouble("SUMPrices"), 2, true));
        return convertView;
    }
}
