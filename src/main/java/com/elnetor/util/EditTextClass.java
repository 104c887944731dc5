/*
 * Handles a digit or decimal-point key for Calculation.print, keeping the entry a number below
 * Maxlength with at most two decimals. It notifies the payment screen, clears any selection,
 * rebuilds num from the field with a leading minus dropped, and parses num plus the key into
 * db_txt. When that passes the checks it writes the field and refreshes the xj, ysje and zlje
 * totals from db_txt.
 */
package com.elnetor.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

public class EditTextClass implements View.OnClickListener {

    final Calculation calculation;


    public EditTextClass(Calculation calculation) {

        this.calculation = calculation;

    }


    @Override
    public void onClick(View v) {

        if (calculation.print == null) return;
        if (calculation.pia != null) {
            calculation.pia.onKeypadInput();
        }




        String old = calculation.print.getText().toString().trim();

        // Position of a - placeholder such as the one BackSpace2 leaves; 0 means it leads the
        // text.
        int intpos = old.indexOf("-");

        //编辑框有选中内容的时候，先清空

        int start = calculation.print.getSelectionStart();
        int end = calculation.print.getSelectionEnd();


        // Replacing a selection: the field is cleared, and num is then read from the cleared field.
        if (start != end) {

            calculation.print.setText("");
        }

        if (intpos >= 0 && start == end) {

            //如果有-的话，就去掉
            calculation.num = old.replaceAll("-", "");


        } else {
            calculation.num = calculation.print.getText().toString();
        }

        Button btn = (Button) v;
        String txt = btn.getText().toString();

        // Malformed input is refused here: 12. followed by another point gives 12.. which throws,
        // and the field is reset to 0.
        try {

            //txt为输入的字符串，num是从编辑框获取到的字符串
            calculation.db_txt = Double.parseDouble(calculation.num + txt);

        } catch (Exception e) {


            //出现异常，直接置0并返回
            calculation.print.setText("0");

            return;


        }

        //判断小数点后显示几位
        String[] split = calculation.num.split("\\.");
        // num2 counts digits already after the point: 12.3 plus 4 passes with num2 1, but 12.34
        // plus 5 is dropped, capping input at two decimals.
        int num2 = 0;
        if (split.length > 1) {

            num2 = split[1].length();//获取小数位数

        }


        // Inside, a lone 0 is cleared before a digit so 0 then 5 becomes 5, while 0 then a point
        // keeps 0.
        if (calculation.db_txt < calculation.Maxlength && num2 <= 1) {
            //db_txt 超过最大值时不处理
            if (calculation.num.length() == 1 && calculation.num.equals("0") && !txt.equals(".")) {
                //文本框长度为1且为0时候做以下处理

                calculation.print.setText("");

            }


            Drawable[] drawables = calculation.print.getCompoundDrawables();

            // With a leading - and a right-hand compound drawable the key replaces the whole text.
            if (intpos == 0 && drawables[2] != null) {
                //判断负号是否在首位,并且有带有小图标。

                //如果是，只需要重新赋值就可以了，因为前面已经去掉了负号

                calculation.print.setText(txt);

            } else {

                calculation.print.append(txt);

            }

            calculation.num = calculation.print.getText().toString();

            if (calculation.xj_textview != null) {

                calculation.xj_textview.setText(Arith.round(calculation.db_txt, 2, true));

                calculation.ysje = Arith.add(Arith.add(Arith.add(calculation.db_txt, calculation.yhk_js), calculation.czk_js), calculation.lj_js);

                calculation.ysje_textview.setText(Arith.round(calculation.ysje, 2, true));


                // Change uses the parsed value with the same formula as Calculation.init.
                calculation.zlje = Arith.sub(calculation.db_txt, Arith.sub(Arith.sub(Arith.sub(calculation.pia.getReceivableAmount(), calculation.yhk_js), calculation.czk_js), calculation.lj_js));

                calculation.zlje_textview.setText(Arith.round(calculation.zlje, 2, true));
            }

        }


    }
}
