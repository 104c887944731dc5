/*
 * Looks up and caches the widgets of one list row from its inflated view so they can be rebound
 * later. The constructor also sets the row's text alignment: the first two texts are left-aligned,
 * the last two right-aligned, and all four are vertically centred.
 */
package com.elnetor.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

class ItemViewHolder {

    TextView firstTextView, secondTextView, thirdTextView, fourthTextView;

    ImageView imageView, stateImage, flagImage;

    Button primaryButton, secondaryButton;


    /**
     * The view must contain all four text ids. A missing text id gives null, and the setGravity
     * call that follows would throw. The images and buttons are only stored, so a missing one
     * simply stays null.
     */
    ItemViewHolder(View view) {
        imageView = (ImageView) view.findViewById(R.id.image);
        firstTextView = (TextView) view.findViewById(R.id.patient_list_text_5);
        firstTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        secondTextView = (TextView) view.findViewById(R.id.patient_list_text_6);
        secondTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        thirdTextView = (TextView) view.findViewById(R.id.patient_list_text_7);
        thirdTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Both dimensions are MATCH_PARENT and no weight is set. These params are applied only to
        // the fourth text and replace the layout params it was inflated with.
        LinearLayout.LayoutParams bothWeight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fourthTextView = (TextView) view.findViewById(R.id.patient_list_text_8);
        fourthTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        fourthTextView.setLayoutParams(bothWeight);
        primaryButton = (Button) view.findViewById(R.id.ItemRithtBut);
        secondaryButton = (Button) view.findViewById(R.id.ItemRithtBut2);
        flagImage = (ImageView) view.findViewById(R.id.iv_flag);
        stateImage = (ImageView) view.findViewById(R.id.iv_state_tag);
    }
}
