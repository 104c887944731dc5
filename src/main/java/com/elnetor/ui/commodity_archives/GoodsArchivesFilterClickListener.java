/*
 * Handles taps on category labels in the goods list screen, keeping at most one label highlighted
 * and reloading the list for the chosen category. All state lives on the activity: selectedView
 * and categoryNo hold the current choice. An accepted tap resets page to 1, calls loadGoods and
 * turns clickable off, so later taps do nothing until clickable is set back to true.
 */
package com.elnetor.ui.commodity_archives;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;

public class GoodsArchivesFilterClickListener implements View.OnClickListener{
	final GoodsArchivesActivity activity;
	private String value;
	@SuppressWarnings("unused")
	private String name;
	GoodsArchivesFilterClickListener(GoodsArchivesActivity activity,String value,String name){
		this.activity = activity;
		this.value = value;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		if(Button_Utils.isFastDoubleClick()){
			return;
		}
		if(activity.clickable){
			if(activity.selectedView != null){
				// Tapping the label that is already selected clears the choice; the empty
				// categoryNo is what makes the response handler re-render the category pages.
				if(activity.categoryNo.equals(value)){
					//结束选择
					activity.selectedView.setTextColor(Color.parseColor("#000000"));
					activity.selectedView.setBackgroundResource(R.color.transparent);
					activity.selectedView.getPaint().setFakeBoldText(false);
					activity.selectedView = null;
					activity.categoryNo = "";
				}else{
					// A different label was tapped: the old label gets its plain black, unbolded
					// style back before the new one is highlighted.
					activity.selectedView.setTextColor(Color.parseColor("#000000"));
					activity.selectedView.setBackgroundResource(R.color.transparent);
					activity.selectedView.getPaint().setFakeBoldText(false);
					//切换选择
					activity.selectedView = (TextView) view;
					activity.categoryNo = value;
					activity.selectedView.setBackgroundResource(R.drawable.db);
					activity.selectedView.setTextColor(Color.parseColor("#2b8bd9"));
					activity.selectedView.getPaint().setFakeBoldText(true);
				}
			}else{
				//新的选择
				activity.selectedView = (TextView) view;
				activity.categoryNo = value;
				activity.selectedView.setBackgroundResource(R.drawable.db);
				activity.selectedView.setTextColor(Color.parseColor("#2b8bd9"));
				activity.selectedView.getPaint().setFakeBoldText(true);
			}
			// Page 1 tells the response handler to clear goodsList before adding rows, so results
			// from the old category are not mixed in.
			activity.page = 1;
			activity.loadGoods();
			activity.clickable = false;
		}
	}

}
