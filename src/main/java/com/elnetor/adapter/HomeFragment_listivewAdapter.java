/*
 * Shows one row per key of a JSON object of sold goods, with each row giving the goods name, the
 * sales volume and the summed price rounded to two places. Rows follow the iteration order of the
 * object's key set, so the same position must map to the same key between binds. refreshSelection
 * stores a key and redraws, and then posts a scroll task. While binding, getView records in
 * selectedPosition and selectedView the row whose key matches the stored key.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Arith;

import zt.org.json.JSONObject;

/**首页销售商品弹出的listivew的适配器*/
public class HomeFragment_listivewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONObject data;
    Context context;

    private HomeViewHolder viewHolder;
    View selectedView;
    /**
     * Starts at 1 and changes only when a bound row's key equals selectedKey. Nothing resets it,
     * so it keeps the last match even after that key leaves the data.
     */
    int selectedPosition = 1;

    public double totalAmount = 0D;

    public HomeFragment_listivewAdapter(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set only by refreshSelection, and compared against every row's key in getView.
     */
    private String selectedKey = "";

    /**
     * The scroll task is posted after the list has been told to redraw, so it runs once the rows
     * are bound to the new key.
     */
    public void refreshSelection(ListView lv, String id) {
        selectedKey = id;
        super.notifyDataSetChanged();
        lv.post(new HomeListScrollTask(this, lv));
    }


    /**
     * Only swaps the reference, so the caller must then call notifyDataSetChanged or
     * refreshSelection for the list to redraw.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null object gives zero rows instead of failing the list.
        return data == null ? 0 : data.length();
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
        String currentKey;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_list_item_check3, null);
            viewHolder = new HomeViewHolder(this);
            viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.patient_list_text_1);

            viewHolder.secondTextView = (TextView) convertView.findViewById(R.id.patient_list_text_2);
            viewHolder.thirdTextView = (TextView) convertView.findViewById(R.id.patient_list_text_3);
            viewHolder.itemView = convertView;
            convertView.setTag(viewHolder);
        } else
            viewHolder = (HomeViewHolder) convertView.getTag();
        // Maps the position to the key at that index of the key set, so position 2 takes the third
        // key. The set is turned into an array again on every bind.
        currentKey = data.keySet().toArray()[position].toString();
        JSONObject json = data.optJSONObject(currentKey);
        viewHolder.firstTextView.setText(json.optString("goodsName"));
        viewHolder.secondTextView.setText(json.optString("salesVolume"));
        viewHolder.thirdTextView.setText(Arith.round(json.optDouble("SUMPrices"), 2, true));

        // Recycled views can match too, so selectedView is whichever view last showed the selected
        // key.
        if (selectedKey.equals(currentKey)) {
            selectedPosition = position;
            selectedView = convertView;
        }
        return convertView;
    }
}
