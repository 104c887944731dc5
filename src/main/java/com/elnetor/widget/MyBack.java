/*
 * Wires a back button that finishes the hosting activity and ignores taps that
 * Button_Utils.isFastDoubleClick reports as too quick.
 */
package com.elnetor.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.elnetor.util.Button_Utils;

import java.util.ArrayList;

/**
 * 返回按钮
 */
public class MyBack {
    public static ArrayList<Activity> activityList = new ArrayList<>();

    public void back(Button button, final Context context){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity, since it is cast before finish is called.
                if(!Button_Utils.isFastDoubleClick()){
                    ((Activity) context).finish();
                }
            }
        });
    }
}
