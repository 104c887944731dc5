package com.elnetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import app.network.ApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * Drives a goods grid. Each cell shows an image loaded from baseUrl joined with "files_path", with
 * a progress bar, and the goods name. The colours of the name mark whether the item's id has a
 * non-empty value in selectedMap. setSelectedPosition stores a cell index, posts a
 * HomeFragmentShakeRunnable to the grid and asks for a redraw. During a redraw, getView records
 * the view bound to that index in selectedView. getItem and getItemId both return the position
 * itself.
 */
public class HomeFragmentAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * A value of -1 matches no position, so no cell is recorded as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private JSONArray data;
    /**
     * Keyed by goods id. A non-empty value marks that item as chosen; null means no item is
     * chosen.
     */
    private JSONObject selectedMap;
    private JSONObject currentItem;
    String baseUrl = ApiClient.getBaseUrl();
    DisplayImageOptions displayOptions;
    View selectedView;

    public HomeFragmentAdapter(Context context, JSONArray data,
                               DisplayImageOptions displayOptions) {
        this.context = context;
        this.data = data;
        this.displayOptions = displayOptions;
        inflater = LayoutInflater.from(context);
    }

    public JSONArray getData() {
        return this.data;
    }

    public void setSelectedPosition(GridView gridView, int position) {
        selectedPosition = position;
        // The runnable is queued on the grid's UI thread, and notifyDataSetChanged then rebinds
        // the visible cells.
        gridView.post(new HomeFragmentShakeRunnable(this));
        super.notifyDataSetChanged();
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setSelectedMap(JSONObject selectedMap) {
        this.selectedMap = selectedMap;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HomeFragmentHolder holder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the inflated cell gets layout params
            // for the grid without being added to it here.
            convertView = inflater.inflate(R.layout.meunitem_salesgoods, parent,
                    false);
            holder = new HomeFragmentHolder(this);

            assert convertView != null;

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.ItemImage2);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.ItemText3);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progress);
            // Keeps the cell's root view so the listeners given this holder can reach the whole
            // cell.
            holder.view = convertView;

            convertView.setTag(holder);
        } else {
            holder = (HomeFragmentHolder) convertView.getTag();
        }

        currentItem = data.optJSONObject(position);

        ImageLoader imageLoader = ImageLoader.getInstance();

        String imageUrl = (baseUrl + currentItem
                .optString("files_path"));

        imageLoader.displayImage(imageUrl,
                holder.imageView,
                displayOptions,
                new HomeFragmentImageListener(this, holder), new HomeFragmentProgressListener(this, holder));

        String id = currentItem.optString("id");

        // Evaluated before the check below so that a null map never has optString called on it.
        String selectedValue = selectedMap == null ? null : selectedMap.optString(id);

        // When the map is missing or the item has no non-empty value, the cell is unchosen: white
        // text on light blue, with the background alpha set to 100 out of 255.
        if (selectedMap == null
                || selectedValue == null
                || selectedValue.equals("")) {
            holder.textView.setTextColor(Color.parseColor("#ffffff"));
            holder.textView.setBackgroundColor(Color.parseColor("#7cc2fc"));
            holder.textView.getBackground().setAlpha(100);

        } else {
            holder.textView.setTextColor(Color.parseColor("#2b8bd9"));
            holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));

        }
        holder.textView.setText(currentItem.optString("goodsName"));

        // selectedView changes only when the selected position is actually bound, so it keeps an
        // earlier view until that cell is drawn.
        if (position == selectedPosition) {
            selectedView = convertView;
        }
        return convertView;

    }

}
