/*
 * Caches the image and four text views of a patient-list row and restyles them once in the
 * constructor. The first text is made bold, the second and fourth are set to size 12, and the
 * fourth is right-aligned.
 */
package com.elnetor.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

class PatientListViewHolder {
    ImageView imageView;
    TextView firstTextView, secondTextView, thirdTextView, fourthTextView;

    PatientListViewHolder(View view) {
        // The second and third texts share one params object, WRAP_CONTENT wide with weight 0.
        // Inside a LinearLayout parent, both size to their content and take no share of the spare
        // width.
        LinearLayout.LayoutParams totalWeight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        totalWeight.weight = 0;
        firstTextView = (TextView) view.findViewById(R.id.patient_list_text_1);
        // Bolding through the Paint works even when the view's typeface has no bold style.
        firstTextView.getPaint().setFakeBoldText(true);
        secondTextView = (TextView) view.findViewById(R.id.patient_list_text_2);
        secondTextView.setTextSize(12);
        secondTextView.setLayoutParams(totalWeight);
        thirdTextView = (TextView) view.findViewById(R.id.patient_list_text_3);
        thirdTextView.setLayoutParams(totalWeight);
        fourthTextView = (TextView) view.findViewById(R.id.patient_list_text_4);
        fourthTextView.setGravity(Gravity.RIGHT);
        fourthTextView.setTextSize(12);
        imageView = (ImageView) view.findViewById(R.id.Image1);
    }
}
