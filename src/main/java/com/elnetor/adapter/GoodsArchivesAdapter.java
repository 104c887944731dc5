/*
 * Lists goods from a JSON array. Each row shows an image that Universal Image Loader fetches from
 * baseUrl joined with the item's "files_path", the goods name in bold, and a price line. Row views
 * are recycled through a holder in the view's tag. Each bind attaches new image and progress
 * listeners and a click listener on the row button that carries the row position, so the click
 * refers to an item by its index into data. getData and setData expose and replace the array
 * without notifying the list.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import app.network.ApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

public class GoodsArchivesAdapter extends BaseAdapter {

    Context context;

    JSONArray data;

    JSONObject currentItem;

    private LayoutInflater inflater;
    private GoodsArchivesHolder holder;
    Intent intent;
    int selectedPosition = 0;
    /**
     * Read once, when the instance is created, so this adapter keeps the first value even if
     * ApiClient later reports another.
     */
    String baseUrl = ApiClient.getBaseUrl();
    DisplayImageOptions displayOptions;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    /**
     * Leaves context, data, inflater and displayOptions unset, so setData and the other fields
     * must be filled in before the list asks for rows.
     */
    public GoodsArchivesAdapter() {
    }

    public GoodsArchivesAdapter(Context context, JSONArray data,
                                DisplayImageOptions displayOptions) {
        this.context = context;
        this.data = data;
        this.displayOptions = displayOptions;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The row count is the array length, so data must not be null.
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

            convertView = inflater.inflate(R.layout.patient_list_item7, null);
            holder = new GoodsArchivesHolder(this);
            LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            defaultParams.weight = 0.9f;

            holder.titleView = (TextView) convertView.findViewById(R.id.patient_list_text_1);
            // Bold is set only when the view is created; the paint stays bold for every later
            // reuse of this row.
            holder.titleView.getPaint().setFakeBoldText(true);
            holder.hintView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            holder.imageView = (ImageView) convertView.findViewById(R.id.Image1);
            holder.button = (Button) convertView.findViewById(R.id.ItemRithtBut);

            convertView.setTag(holder);

        } else {
            holder = (GoodsArchivesHolder) convertView.getTag();
        }
        currentItem = data.optJSONObject(position);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // The URL is built by plain concatenation with no separator added, and the image loader
        // fills the ImageView asynchronously after getView returns.
        imageLoader.displayImage(baseUrl + currentItem.optString("files_path"),
                holder.imageView, displayOptions,
                new GoodsArchivesImageListener(this),
                new GoodsArchivesProgressListener(this));

        String goodsName = currentItem.optString("goodsName");
        String salesPrice = currentItem.optString("salesPrice");
        holder.titleView.setText(goodsName);
        if (currentItem.optString("oprice").equals("Y")) {
            holder.hintView.setText("售价：" + salesPrice + "元");
        } else {
            holder.hintView.setText("售价：" + salesPrice + "元");
        }
        // A new listener is set on every bind and replaces the previous one on a recycled button,
        // so a click always carries the position currently shown.
        holder.button.setOnClickListener(new GoodsEditClickListener(this, position));

        return convertView;

    }

}
