/*
 * Confirms a settlement choice. It dismisses the adapter's dialog, shows the chosen label on the
 * row, stores the chosen index as text and marks the row filled. When cardType is 14, it also
 * retitles the photo row at position 18, resets the row at position 16 when the person type
 * switches between P and C, records the new type, and asks the hosting activity to refresh the
 * list. That last step casts the adapter's context to SecondLoadDataAct.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.DialogInterface;

import com.sh.yunrich.huishua.ui.SecondLoadDataAct;

import java.util.Map;

class PreviewClickListener implements DialogInterface.OnClickListener {
    final PingAnListViewAdapter adapter;
    final ItemViewHolder holder;
    final String[] choices;
    final int position;
    final int cardType;

    PreviewClickListener(PingAnListViewAdapter adapter, ItemViewHolder holder, String[] choices, int position, int cardType) {
        this.adapter = adapter;
        this.holder = holder;
        this.choices = choices;
        this.position = position;
        this.cardType = cardType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The adapter's shared dialog is dismissed, not the one passed in.
        this.adapter.dialog.dismiss();
        // An empty map here means there is no photo row, and the size checks below skip the
        // retitle.
        Map<String, Object> map = this.adapter.getItemByPosition(18);
        // The label is shown, but the next lines store the index itself. For example, index 1 is
        // saved as "1".
        this.holder.choiceView.setText(this.choices[this.adapter.settlementIndex]);
        ((Map) this.adapter.items.get(this.position)).put("ItemInputInfor", this.adapter.settlementIndex + "");
        ((Map) this.adapter.items.get(this.position)).put("ItemNumberFlag", Boolean.valueOf(true));
        this.adapter.setInputState(this.holder.nameView, true);
        // Only card type 14 ties the choice to the person type and the photo title.
        if (this.cardType == 14) {
            // Index 0 selects type P; any other index selects type C.
            if (this.adapter.settlementIndex == 0) {
                if (map.size() > 0) {
                    map.put("ItemTitle", "银行卡照片");
                }
                // Position 16 is cleared only on a real switch from C to P, so choosing the same
                // type again keeps its input.
                if (this.adapter.personType.equals("C")) {
                    this.adapter.getItemByPosition(16).put("ItemInputInfor", "");
                    this.adapter.getItemByPosition(16).put("ItemNumberFlag", Boolean.valueOf(false));
                }
                this.adapter.personType = "P";
            } else {
                if (map.size() > 0) {
                    map.put("ItemTitle", "开户许可证 - 照片");
                }
                // The same rule applies in reverse: switching from P to C clears position 16.
                if (this.adapter.personType.equals("P")) {
                    this.adapter.getItemByPosition(16).put("ItemInputInfor", "");
                    this.adapter.getItemByPosition(16).put("ItemNumberFlag", Boolean.valueOf(false));
                }
                this.adapter.personType = "C";
            }
            ((SecondLoadDataAct) this.adapter.context).refreshList();
        }
    }
}
