/*
 * Handles a digit or decimal-point key for Calculation.print2 with the same parsing, two-decimal
 * and Maxlength rules as EditTextClass, but without minus-sign handling or payment totals. After
 * appending the key it reruns SUMPriceMethod in mode A or ZKmethod2 in mode B, so each keystroke
 * refreshes the shown total.
 */
package com.elnetor.util;

import android.view.View;
import android.widget.Button;

public class TextViewClass implements View.OnClickListener {

    final Calculation calculation;
    public TextViewClass(Calculation calculation) {

        this.calculation = calculation;

    }
    @Override
    public void onClick(View v) {


        Button btn = (Button) v;
        String  txt = btn.getText().toString();


        // num is read before any selection is cleared; clearing a selection resets it, so only
        // the new key is parsed.
        calculation.num = calculation.print2.getText().toString();


        //编辑框有选中内容的时候，先清空
        int start = calculation.print2.getSelectionStart();
        int end   = calculation.print2.getSelectionEnd();

        if (start != end) {

            calculation.print2.setText("");
            calculation.num = calculation.print2.getText().toString();
        }

        //txt为输入的字符串，num是从编辑框获取到的字符串
        Double db_txt;
        try {
            // A second point, as in 3.5 then another point, fails to parse and resets the field to
            // 0.
            db_txt = Double.parseDouble(calculation.num+txt);
        }catch (Exception e){
            //出现异常，直接置0并返回
            calculation.print2.setText("0");
            return;

        }


        //判断小数点后显示几位

        String[] split = calculation.num.split("\\.");

        int num2 = 0;

        if (split.length>1) {

            num2 = split[1].length();//获取小数位数

        }

        // Same gate as EditTextClass: the value must stay below Maxlength with at most one decimal
        // typed before this key.
        if (db_txt < calculation.Maxlength&&num2<=1) {
            //db_txt 超过最大值时不处理

            if(calculation.num.length()==1&&calculation.num.equals("0")&& !txt.equals(".")){
                //文本框长度为1且为0时候做以下处理


                calculation.print2.setText("");

            }

            calculation.print2.append(txt );


            calculation.num = calculation.print2.getText().toString();



            // Any other type value leaves the total unchanged.
            if(calculation.type.equals("A")) {

                calculation.SUMPriceMethod();

            }else if(calculation.type.equals("B")){


                calculation.ZKmethod2();
            }
        }
    }
}
