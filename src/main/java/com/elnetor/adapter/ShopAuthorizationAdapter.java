/*
 * Lists shop authorization entries from a JSONArray, one row per element, each showing a name and
 * a hint. The row's position picks its icon. Position 0 also shows an authorization state: a
 * positive shop number disables its button, and otherwise the button opens that row's
 * authorization URL through OpenOrderWebClickListener.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 用于店铺授权管理适配器
 *
 */
public class ShopAuthorizationAdapter extends BaseAdapter {

    private LayoutInflater   inflater;


    /**
     * Public because OpenOrderWebClickListener starts its activity from this context, which must
     * therefore be an Activity.
     */
    public Context     context;
    private JSONArray        data;
    private JSONObject currentItem;
    /**
     * Holder of the row bound most recently; it is kept as a field and shared across getView
     * calls.
     */
    private ShopAuthorizationHolder holder;

    public ShopAuthorizationAdapter(Context context,
            JSONArray data) {

        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the backing array without notifying, so the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }


    @Override
    public int getCount() {

        return this.data.length();
    }

    /**
     * Returns null here, and getItemId returns 0 for every row, so callers read rows from the
     * array directly.
     */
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
        // New rows inflate the layout and store a holder of their views as the tag; recycled rows
        // read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.patient_list_item_img_shop_authorization, null);
            holder = new ShopAuthorizationHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            holder.hintView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            holder.hintView.setGravity(Gravity.CENTER);
            holder.button=(Button) convertView.findViewById(R.id.patient_list_But_1);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.Image1);
            convertView.setTag(holder);
        }
        else {
            holder = (ShopAuthorizationHolder) convertView
                    .getTag();
        }

        currentItem= data.optJSONObject(position);
        holder.titleView.setText(currentItem.optString("name"));
        // The hint from the data is set first; at position 0 it is then overwritten by the
        // authorization text.
        holder.hintView.setText(currentItem.optString("Hint"));

        // Positions 0 to 3 each set their own icon; other positions set none.
        switch (position) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_list_yz);
                // optInt gives 0 when the key is missing, which leads to the unauthorized branch.
                if(currentItem.optInt("youzanshopnubmer")>0){
                    holder.button.setText("已授权");
                    holder.hintView.setText("已授权-个店铺");
                    holder.button.setEnabled(false);
                }else {
                    holder.button.setOnClickListener(new OpenOrderWebClickListener(this,currentItem.optString("YouzanHttpUrl")));
                    holder.button.setText("立即授权");
                    holder.hintView.setText("未授权-个店铺");
                }
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_list_dzdp);
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_list_tb);
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_list_jd);
                break;
        }


        return convertView;
    }
}
