/*
 * Backs the main function grid: item i shows MainUiAct's menuTitles[i] with menuIcons[i]. Cells
 * are recycled through convertView, and the vertical divider is hidden on every fourth cell.
 */
package com.sh.yunrich.huishua.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.ViewHolderUtil;

class FunctionGridAdapter extends BaseAdapter {
    final MainUiAct activity;

    FunctionGridAdapter(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from menuTitles alone, so menuIcons must be at least as long or getView
        // throws ArrayIndexOutOfBoundsException.
        return activity.menuTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return activity.menuTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gv_fun, parent, false);
        }
        TextView tv_name = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_fun_name);
        ImageView iv_logo = (ImageView) ViewHolderUtil.findViewCached(view, R.id.iv_fun_logo);
        View iv_gridview_line = ViewHolderUtil.findViewCached(view, R.id.iv_divider_h);

        //每行第4项不显示竖分割线
        iv_logo.setBackgroundResource(activity.menuIcons[i]);
        // For i = 3, 7, 11, (i + 1) % 4 == 0 hides the divider; i = 4 gives 5 % 4 = 1 and shows
        // it. Both branches set visibility because a recycled cell keeps its previous state.
        if ((i + 1) % 4 == 0) {
            iv_gridview_line.setVisibility(View.GONE);
        } else {
            iv_gridview_line.setVisibility(View.VISIBLE);
        }

        tv_name.setText(activity.menuTitles[i]);

        return view;
    }
}
