/*
 * Fills a spinner with the given labels using the platform's simple item layouts and writes the
 * user's choice into the returnFlag field of the given ReturnGoodsActivity.
 */
package com.elnetor.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elnetor.ui.return_goods.ReturnGoodsActivity;

/**
 * 退货审批
 */
public class MySpinner {
   ReturnGoodsActivity returnGoodsActivity;
    public MySpinner(Context context, Spinner checkSpinner , String[] TypeData, ReturnGoodsActivity returnGoods){
        returnGoodsActivity = returnGoods;
        //适配器
        ArrayAdapter<String> CheckArr_adapter= new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, TypeData);
        //设置样式
        CheckArr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        checkSpinner.setAdapter(CheckArr_adapter);
        checkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 clears the flag to an empty string, 1 sets "N" and 2 sets "Y". Any
                // later position leaves returnFlag as it was, so TypeData's order must match this
                // mapping.
                switch (position) {
                    case 0:
                        returnGoodsActivity.returnFlag="";
                        break;
                    case 1:
                        returnGoodsActivity.returnFlag="N";
                        break;
                    case 2:
                        returnGoodsActivity.returnFlag="Y";
                        break;
                    default:
                        break;
                }
            }
            // Clearing the selection leaves returnFlag unchanged.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }
}
