/*
 * Drives an on-screen numeric keypad that writes into EditText fields whose soft keyboard is
 * turned off, and recomputes money amounts from what is typed. Each constructor binds one owning
 * screen and sets the mode in type: "A" prices a goods line from quantity, discount rate or
 * discount amount, "B" discounts the payment screen's receivable amount, and the return-goods and
 * phone-number constructors leave it empty. After construction a caller wires the keys with init
 * or initEditText, which edit print through EditTextClass, or with initTextView, which edits
 * print2 through TextViewClass and needs print2 set first. The listeners share state through this
 * object's public fields, chiefly num, db_txt, the number fields and the yhk_js, czk_js and lj_js
 * amounts, and call back into SUMPriceMethod or ZKmethod2 so the shown total follows each key.
 */
package com.elnetor.util;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.ui.PaymentInformationActivity;
import com.elnetor.ui.electronic.ElectronicPhoneNumberActivity;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.ui.sales_goods.HomeFragment;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

/**
 * N3*4数字键盘输入输出
 */

public class Calculation {

    ReturnGoodsActivity returnGoodsActivity;
    ElectronicPhoneNumberActivity electronicPhoneNumberActivity;
    /**
     * Payment-screen owner, non-null only after the PaymentInformationActivity constructor; its
     * getReceivableAmount feeds the change formula in init and EditTextClass and the base price in
     * ZKMethod and ZKmethod2, and EditTextClass calls its onKeypadInput on each key press.
     */
    PaymentInformationActivity pia;

    public TextView zlje_textview;
    public TextView xj_textview;
    public TextView ysje_textview;

    private HomeFragment homeFragment;
    private View view;
    /**
     * Selects what a key press recomputes: "A" runs SUMPriceMethod, "B" runs ZKmethod2, and any
     * other value, including the empty default, recomputes nothing; SetType can change it after
     * construction.
     */
    String type = "";
    /**
     * Text mirror of the field being edited; constructors seed it from their text argument, and it
     * must parse as a double whenever init, Empty, Reset or the btnBackSpace handler pass it to
     * Double.parseDouble.
     */
    public String num = "0";
    /**
     * Field edited by EditTextClass and the backspace methods; the phone-number constructor binds
     * it to spslText and init rebinds it to etInputNum.
     */
    public EditText print;
    /**
     * Field edited by TextViewClass; it has no default binding, and the discount methods choose
     * their branch by comparing its id with spslText, tvDisountRate, tvDisountAmt or SpecifyPrice.
     */
    public EditText print2;

    public Button Empty, Reset;

    /**
     * Exclusive upper bound for a typed value: both key listeners drop a key when the resulting
     * number is not below it, so 999999.9 followed by 9 is refused while 99999.9 followed by 9 is
     * accepted.
     */
    double Maxlength = 999999.99;

    /**
     * Goods record supplied through setJsonobj; SUMPriceMethod reads its salesPrice as the unit
     * price.
     */
    public JSONObject jsonobj;

    private EditText tvDisountRate;
    private EditText tvDisountAmt;

    /**
     * init does not look this up, so its backspace handler is attached only if this
     * package-private field was assigned before init runs.
     */
    Button btnBackSpace;

    public Button btnBackSpace1, btnBackSpace2;
    public TextView SUMPrice;
    public EditText spslText;

    /**
     * Candidate value written by EditTextClass: the parsed number of num plus the pressed key,
     * used both for the Maxlength check and for the totals.
     */
    Double db_txt;

    //售价金额(A)
    public double SUMPrices = 0;
    //单品总金额()A
    public double SUMPrices2 = 0;
    //加上付款金额的金额(A)
    public double Sum = 0;
    //商品数量(B)
    public double number1 = 0;
    //折扣比率(B)
    public double number2 = 0;
    //折扣金额(B)
    public double number3 = 0;
    //指定金额(B)
    public double number5 = 0;
    //销售金额(B)
    public double number4 = 0;
    //找零金额(D)
    public double zlje = 0;
    //折扣金额
    public double numberZkje = 0;
    //银行卡结算
    public double yhk_js = 0;
    //充值卡结算
    public double czk_js = 0;
    //旅金结算
    public double lj_js = 0;

    //应收金额
    public double ysje = 0;

    /**
     * Fixed-amount field of payment mode; ZKmethod2 parses its text into number5.
     */
    private EditText SpecifyPrice;

    /**
     * Goods-line mode (type A). Soft input is switched off on each field that exists so only the
     * keypad writes to them; SUMPrice is looked up here because SUMPriceMethod shows its result
     * there and does nothing when it is missing.
     */
    public Calculation(View view, String text, HomeFragment homeFragment) {
        this.view = view;
        this.num = text;
        this.homeFragment = homeFragment;

        this.SUMPrice = (TextView) view.findViewById(R.id.SUMPrice);

        tvDisountRate = (EditText) view.findViewById(R.id.tvDisountRate);
        if (tvDisountRate != null) {
            tvDisountRate.setInputType(InputType.TYPE_NULL);

        }

        tvDisountAmt = (EditText) view.findViewById(R.id.tvDisountAmt);
        if (tvDisountAmt != null) {

            tvDisountAmt.setInputType(InputType.TYPE_NULL);

        }


        spslText = (EditText) view.findViewById(R.id.spslText);


        if (spslText != null) {

            spslText.setInputType(InputType.TYPE_NULL);
        }
        type = "A";
    }

    /**
     * Payment mode (type B): disables soft input on the rate, amount and fixed-price fields;
     * SUMPrice is not looked up here, ZKmethod2 fetches it on every call instead.
     */
    public Calculation(View view, String text, PaymentInformationActivity pia) {
        this.view = view;
        this.num = text;
        this.pia = pia;


        tvDisountRate = (EditText) view.findViewById(R.id.tvDisountRate);
        if (tvDisountRate != null) {
            tvDisountRate.setInputType(InputType.TYPE_NULL);
        }

        tvDisountAmt = (EditText) view.findViewById(R.id.tvDisountAmt);
        if (tvDisountAmt != null) {
            tvDisountAmt.setInputType(InputType.TYPE_NULL);
        }
        SpecifyPrice = (EditText) view.findViewById(R.id.SpecifyPrice);
        if (SpecifyPrice != null) {
            SpecifyPrice.setInputType(InputType.TYPE_NULL);
        }
        type = "B";
    }

    /**
     * Return-goods mode binds the same quantity and discount fields as goods-line mode but leaves
     * type empty, so key presses routed through TextViewClass recompute nothing.
     */
    public Calculation(View view, String text, ReturnGoodsActivity returnGoodsActivity) {
        this.view = view;
        this.num = text;
        this.returnGoodsActivity = returnGoodsActivity;


        tvDisountRate = (EditText) view.findViewById(R.id.tvDisountRate);
        if (tvDisountRate != null) {
            tvDisountRate.setInputType(InputType.TYPE_NULL);

        }

        tvDisountAmt = (EditText) view.findViewById(R.id.tvDisountAmt);
        if (tvDisountAmt != null) {

            tvDisountAmt.setInputType(InputType.TYPE_NULL);

        }


        spslText = (EditText) view.findViewById(R.id.spslText);


        if (spslText != null) {

            spslText.setInputType(InputType.TYPE_NULL);
        }

    }

    /**
     * Phone-number mode: print is bound to spslText and prefilled with text, and its input type
     * ends as TYPE_NULL so only the keypad edits it.
     */
    public Calculation(View view, String text, ElectronicPhoneNumberActivity electronicPhoneNumberActivity) {
        this.view = view;
        this.num = text;
        this.electronicPhoneNumberActivity = electronicPhoneNumberActivity;

        print = (EditText) view.findViewById(R.id.spslText);
        print.setInputType(InputType.TYPE_CLASS_PHONE);
        if (print != null) {
            print.setInputType(InputType.TYPE_NULL);
            print.setText(text);
        }


    }

    /**
     * Wires the keypad for direct amount entry into etInputNum. When the xj view exists the totals
     * are shown at once: ysje is num plus yhk_js, czk_js and lj_js, so num 50 with yhk_js 20 and
     * the others 0 gives 70.
     */
    public void init() {
        xj_textview = (TextView) view.findViewById(R.id.xj);
        zlje_textview = (TextView) view.findViewById(R.id.zlje);
        ysje_textview = (TextView) view.findViewById(R.id.ysje);
        if (xj_textview != null) {
            xj_textview.setText(Arith.round(Double.parseDouble(num), 2, true));

            ysje = Arith.add(Arith.add(Arith.add(Double.parseDouble(num), yhk_js), czk_js), lj_js);

            ysje_textview.setText(Arith.round(ysje, 2, true));
        }


        // print is rebound here, replacing any constructor binding, so init must run after the
        // constructor and before any key is pressed.
        print = (EditText) view.findViewById(R.id.etInputNum);

        print.setInputType(InputType.TYPE_NULL);

        print.setText(num);
        // Selecting everything makes the first key press replace the shown amount, because
        // EditTextClass clears the field when a selection exists.
        print.selectAll();

        // Each of the eleven key buttons gets its own EditTextClass sharing this instance; every
        // id in btidNum must exist in the view, since the found button is used without a null
        // check.
        for (int i = 0; i < btidNum.length; i++) {
            buttons[i] = (Button) view.findViewById(btidNum[i]);

            buttons[i].setOnClickListener(new EditTextClass(this));
        }
        Empty = (Button) view.findViewById(R.id.Empty);

        if (Empty != null) {
            Empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 全部清零
                    num = "0";
                    print.setText(num);

                    if (xj_textview != null) {

                        xj_textview.setText(Arith.round(Double.parseDouble(num), 2, true));

                        ysje = Arith.add(Arith.add(Arith.add(Double.parseDouble(num), yhk_js), czk_js), lj_js);

                        ysje_textview.setText(Arith.round(ysje, 2, true));


                        // Change is the entered amount minus what is still due after the other
                        // payments: receivable 100, yhk_js 30, entered 80 gives 80 − 70 = 10; it
                        // dereferences pia, so reaching it needs the payment-screen constructor.
                        zlje = Arith.sub(Double.parseDouble(num), Arith.sub(Arith.sub(Arith.sub(pia.getReceivableAmount(), yhk_js), czk_js), lj_js));
                        zlje_textview.setText(Arith.round(zlje, 2, true));
                    }


                    // The payment screen is told about the clear even when no totals view exists.
                    if (pia != null) {
                        pia.onKeypadInput();

                    }

                }
            });
        }
        Reset = (Button) view.findViewById(R.id.Reset);
        if (Reset != null) {
            // Reset puts the receivable amount back as the entry, rounded to two places on screen,
            // and selects it so the next key replaces it rather than appending.
            Reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置
                    num = "" + pia.getReceivableAmount();

                    print.setText(Arith.round(Double.parseDouble(num), 2, true));
                    print.selectAll();

                    if (xj_textview != null) {
                        xj_textview.setText(Arith.round(Double.parseDouble(num), 2, true));

                        ysje = Arith.add(Arith.add(Arith.add(Double.parseDouble(num), yhk_js), czk_js), lj_js);

                        ysje_textview.setText(Arith.round(ysje, 2, true));


                        zlje = Arith.sub(Double.parseDouble(num), Arith.sub(Arith.sub(Arith.sub(pia.getReceivableAmount(), yhk_js), czk_js), lj_js));
                        zlje_textview.setText(Arith.round(zlje, 2, true));
                    }
                }
            });
        }


        if (btnBackSpace != null) {
            btnBackSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退格

                    int start = print.getSelectionStart();
                    int end = print.getSelectionEnd();

                    num = print.getText().toString();
                    // A non-empty selection or a single remaining character collapses the entry to
                    // 0 instead of deleting one character; 12.5 becomes 12. which still parses as
                    // 12.
                    if (num.length() > 1 && start == end) {
                        num = num.substring(0, num.length() - 1);
                    } else {
                        num = "0";
                    }

                    print.setText(num);


                    if (xj_textview != null) {

                        xj_textview.setText(Arith.round(Double.parseDouble(num), 2, true));

                        ysje = Arith.add(Arith.add(Arith.add(Double.parseDouble(num), yhk_js), czk_js), lj_js);

                        ysje_textview.setText(Arith.round(ysje, 2, true));


                        zlje = Arith.sub(Double.parseDouble(num), Arith.sub(Arith.sub(Arith.sub(pia.getReceivableAmount(), yhk_js), czk_js), lj_js));
                        zlje_textview.setText(Arith.round(zlje, 2, true));
                    }


                }
            });
        }


        // These two handlers only trim print and keep num in step; unlike the btnBackSpace handler
        // they do not refresh xj, ysje or zlje.
        Button btnBack1 = (Button) view.findViewById(R.id.btnBackSpace1);
        if (btnBack1 != null) {
            btnBack1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退格
                    num = print.getText().toString();
                    if (num.length() > 1) {
                        num = num.substring(0, num.length() - 1);
                    } else {
                        num = "0";
                    }
                    print.setText(num);

                }
            });
        }


        Button btnBack2 = (Button) view.findViewById(R.id.btnBackSpace2);
        if (btnBack2 != null) {
            btnBack2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退格
                    num = print.getText().toString();
                    if (num.length() > 1) {
                        num = num.substring(0, num.length() - 1);
                    } else {
                        num = "0";
                    }
                    print.setText(num);

                }
            });
        }

    }


    /**
     * Alternative wiring that keeps whatever print the constructor bound, for example spslText in
     * phone-number mode, and maps buttonSure to BackSpace; it shows no totals.
     */
    public void initEditText() {


        for (int i = 0; i < btidNum.length; i++) {
            buttons[i] = (Button) view.findViewById(btidNum[i]);

            buttons[i].setOnClickListener(new EditTextClass(this));
        }

        Button btnback = (Button) view.findViewById(R.id.buttonSure);

        if (btnback != null) {
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退格

                    BackSpace();

                }
            });
        }


    }


    /**
     * Removes the last character of print and keeps num in step; an entry of length 0 or 1 becomes
     * 0, so the field is never left empty.
     */
    public void BackSpace() {
        // 退格
        if (print != null) {

            num = print.getText().toString();
            if (num.length() > 1) {
                num = num.substring(0, num.length() - 1);
            } else {
                num = "0";
            }

            print.setText(num);


        }
    }

    /**
     * Like BackSpace but leaves - as the empty placeholder; EditTextClass strips that - from num
     * on the next key without a selection, and replaces the whole text when the field has a
     * right-hand compound drawable.
     */
    public void BackSpace2() {
        // 退格，删完后显示"-"
        if (print != null) {

            num = print.getText().toString();
            if (num.length() > 1) {
                num = num.substring(0, num.length() - 1);
            } else {
                num = "-";
            }

            print.setText(num);


        }
    }


    /**
     * Ids of keys 0 to 9 and the decimal point, in that order; buttons is indexed in parallel.
     */
    private int[] btidNum = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.buttonDot};

    /**
     * Must stay declared after btidNum: instance initializers run in source order, so btidNum has
     * to exist before its length sizes this array.
     */
    private Button[] buttons = new Button[btidNum.length];


    /**
     * Wires the keypad to print2, which must be set beforehand since it is written first. Digit
     * keys go to TextViewClass; btnBackSpace1 and btnBackSpace2 zero the field and rerun the
     * mode's calculation, while btnBackSpace3 deletes one character.
     */
    public void initTextView() {

        print2.setText(num);

        for (int i = 0; i < btidNum.length; i++) {
            buttons[i] = (Button) view.findViewById(btidNum[i]);

            buttons[i].setOnClickListener(new TextViewClass(this));
        }

        btnBackSpace1 = (Button) view.findViewById(R.id.btnBackSpace1);
        if (btnBackSpace1 != null) {
            btnBackSpace1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清零
                    num = print2.getText().toString();

                    // The text just read is discarded; the field is always zeroed and the total
                    // recomputed from the zero.
                    num = "0";

                    print2.setText(num);

                    if (type.equals("A")) {

                        SUMPriceMethod();

                    } else if (type.equals("B")) {

                        ZKmethod2();

                    }

                }
            });
        }


        btnBackSpace2 = (Button) view.findViewById(R.id.btnBackSpace2);
        if (btnBackSpace2 != null) {
            btnBackSpace2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清零
                    num = print2.getText().toString();

                    num = "0";

                    print2.setText(num);

                    if (type.equals("A")) {

                        SUMPriceMethod();

                    } else if (type.equals("B")) {

                        ZKmethod2();

                    }

                }
            });
        }


        Button btnback = (Button) view.findViewById(R.id.btnBackSpace3);

        if (btnback != null) {
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退格

                    num = print2.getText().toString();

                    if (num.length() > 1) {
                        num = num.substring(0, num.length() - 1);
                    } else {
                        num = "0";
                    }


                    print2.setText(num);

                    // Only goods-line mode recomputes after a single-character delete.
                    if (type.equals("A")) {
                        SUMPriceMethod();

                    } else if (type.equals("B")) {

                    }


                }
            });
        }


    }


    /**
     * Goods-line total for mode A. An empty quantity counts as 1 and empty rate or amount as 0;
     * the branch follows which field print2 currently is, and the result goes to SUMPrice with a ￥
     * prefix.
     */
    public void SUMPriceMethod() {


        // Nothing is computed while SUMPrice is null, as it is after the return-goods constructor
        // unless setSUMPrice supplies one.
        if (SUMPrice != null) {


            number1 = Double.parseDouble(spslText.getText().toString().length() > 0 ? spslText.getText().toString() : "1");


            number2 = Double.parseDouble(tvDisountRate.getText().toString().length() > 0 ? tvDisountRate.getText().toString() : "0");


            number3 = Double.parseDouble(tvDisountAmt.getText().toString().length() > 0 ? tvDisountAmt.getText().toString() : "0");

            //商品单价

            try {
                // A null jsonobj throws here and ends in the catch, which shows ￥0.
                double salesPrice = jsonobj.optDouble("salesPrice");

                //商品数量框
                if (spslText != null && spslText.getId() == print2.getId()) {

                    // number4 is the gross line amount before any discount.
                    number4 = Arith.mul(number1, salesPrice);

                    //折扣率
                    if (number2 > 0 && number1 > 0) {


                        // The rate is the share paid, not the share taken off, and it outranks the
                        // amount: quantity 2 at price 50 with rate 80 gives 0.8 × 100 = 80.
                        SUMPrices = Arith.mul(Arith.div(number2, 100), number4);


                    } else if (number3 <= number4 && number3 > 0) {


                        // The amount is subtracted only when positive and not above the gross: a
                        // gross of 100 minus 15 shows 85.
                        SUMPrices = Arith.sub(number4, number3);


                    } else {


                        // No usable discount: the full price is shown and number4 keeps the gross.
                        SUMPrices = Arith.mul(number1, salesPrice);

                        number4 = SUMPrices;
                    }

                    // SUMPrices2 keeps the undiscounted quantity × price alongside the discounted
                    // SUMPrices.
                    SUMPrices2 = Arith.mul(number1, salesPrice);


                    SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));

                } else if (tvDisountRate != null && tvDisountRate.getId() == print2.getId()) {

                    //折扣比率框

                    number4 = Arith.mul(number1, salesPrice);


                    if (number2 > 0 && number1 > 0) {


                        SUMPrices = Arith.mul(Arith.div(number2, 100), number4);


                        SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));

                    } else {

                        SUMPrices = Arith.mul(number1, salesPrice);

                        SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));
                        // An unusable rate is reset to 0 on screen; with no quantity the toast
                        // fires and the method returns before SUMPrices2 is updated.
                        print2.setText("0");

                        if(number1<=0){
                            MyToast.showToast(homeFragment.context, "请输入商品数量!", 2);
                            return;
                        }


                    }


                    SUMPrices2 = Arith.mul(number1, salesPrice);

                } else if (tvDisountAmt != null && tvDisountAmt.getId() == print2.getId()) {


                    //折扣金额框

                    number4 = Arith.mul(number1, salesPrice);


                    // Here the amount applies even when zero, giving the full gross; an amount
                    // above the gross reverts to full price and the field is reset to 0, so 120
                    // off a gross of 100 shows 100 and clears the field.
                    if (number3 <= number4 && number1 > 0) {


                        SUMPrices = Arith.sub(number4, number3);


                        SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));

                    } else {


                        SUMPrices = Arith.mul(number1, salesPrice);

                        SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));
                        print2.setText("0");

                        if(number1<=0){
                            MyToast.showToast(homeFragment.context, "请输入商品数量!", 2);
                            return;
                        }

                    }


                    SUMPrices2 = Arith.mul(number1, salesPrice);


                }
            } catch (Exception e) {
                SUMPrice.setText("￥0");


            }
        }

    }


    /**
     * Switches the recalculation mode read by TextViewClass and the clear keys; values other than
     * A or B turn recalculation off.
     */
    public void SetType(String text) {
        this.type = text;
    }

    /**
     * Applies the discount in print2's field to the payment screen and reports whether it was
     * accepted. The base price is the receivable amount less yhk_js, czk_js and lj_js; on success
     * the discount and net amount go to the screen's discountView, receivedView and setNetSales
     * and to SUMPrice. A false return always comes with a toast.
     */
    public Boolean ZKMethod() {


        // Rate and amount are re-read from their fields, but number5 is not: the fixed-price
        // branch uses whatever ZKmethod2 last parsed or clamped.
        number2 = Double.parseDouble(tvDisountRate.getText().toString().length() > 0 ? tvDisountRate.getText().toString() : "0");


        number3 = Double.parseDouble(tvDisountAmt.getText().toString().length() > 0 ? tvDisountAmt.getText().toString() : "0");

        try {

            Double price = Arith.sub(Arith.sub(Arith.sub(pia.getReceivableAmount(), yhk_js), czk_js), lj_js);

            if (tvDisountRate != null && tvDisountRate.getId() == print2.getId()) {

                //折扣比率框


                if (number2 > 0 && price > 0) {

                    // Rate is the share kept: price 200 at rate 90 gives a net of 180 and a
                    // discount of 20.
                    SUMPrices = Arith.mul(Arith.div(number2, 100), price);

                    //折扣金额
                    numberZkje = Arith.sub(price, SUMPrices);

                    pia.discountView.setText(Arith.round(numberZkje, 2, true));
                    pia.receivedView.setText(Arith.round(SUMPrices, 2, true));


                    pia.setNetSales(SUMPrices);

                    SUMPrice.setText(Arith.round(SUMPrices, 2, true));

                } else {

                    // A non-positive price is reported before a non-positive rate, so with both
                    // wrong only the first toast shows.
                    if (price <= 0) {
                        MyToast.showToast(pia, "请检查应收金额是否为0!", 1);
                        return false;
                    } else if (number2 <= 0) {
                        MyToast.showToast(pia, "折扣比率不能小于等于0!", 1);
                        return false;
                    }
                    pia.receivedView.setText(SUMPrices + "");

                    print2.setText("0");

                }

            } else if (tvDisountAmt != null && tvDisountAmt.getId() == print2.getId()) {

                //折扣金额框


                if (number3 <= price && price > 0) {


                    // Price 200 with 30 off gives a net of 170; the discount shown is the amount
                    // typed.
                    SUMPrices = Arith.sub(price, number3);

                    //折扣金额
                    numberZkje = number3;


                    pia.discountView.setText(Arith.round(numberZkje, 2, true));

                    pia.setNetSales(SUMPrices);
                    pia.receivedView.setText(Arith.round(SUMPrices, 2, true));

                    SUMPrice.setText(Arith.round(SUMPrices, 2, true));


                } else {

                    if (price <= 0) {
                        MyToast.showToast(pia, "请检查应收金额是否为0!", 1);
                        return false;

                    } else if (price < number3) {


                        MyToast.showToast(pia, "您输入金额大于销售金额!", 1);
                        return false;
                    }
                    pia.receivedView.setText(SUMPrices + "");

                    print2.setText("0");


                }

            } else if (SpecifyPrice != null && SpecifyPrice.getId() == print2.getId()) {

                //指定金额框
                if (number5 <= price && price > 0) {


                    // A fixed price replaces the net outright: price 200 set to 150 records a
                    // discount of 50.
                    SUMPrices = number5;

                    //折扣金额
                    numberZkje = Arith.sub(price, number5);


                    pia.discountView.setText(Arith.round(numberZkje, 2, true));

                    pia.setNetSales(SUMPrices);
                    pia.receivedView.setText(Arith.round(SUMPrices, 2, true));

                    SUMPrice.setText(Arith.round(SUMPrices, 2, true));


                } else {

                    if (price <= 0) {
                        MyToast.showToast(pia, "请检查应收金额是否为0!", 1);
                        return false;

                    } else if (price < number5) {
                        MyToast.showToast(pia, "您输入金额大于销售金额!", 1);
                        return false;
                    }
                    pia.receivedView.setText(SUMPrices + "");

                    print2.setText("0");


                }

            }

        } catch (Exception e) {
            pia.receivedView.setText("0.00");
        }


        // Reached when a branch succeeds, when no field matches print2, or after an exception left
        // receivedView at 0.00.
        return true;
    }

    /**
     * Live preview for mode B, run after each key: it re-reads all three discount fields, re-finds
     * SUMPrice and writes a tentative total without touching the payment screen's views.
     * Out-of-range input is pulled back into range on screen rather than rejected with a toast.
     */
    public void ZKmethod2() {


        number2 = Double.parseDouble(tvDisountRate.getText().toString().length() > 0 ? tvDisountRate.getText().toString() : "0");


        number3 = Double.parseDouble(tvDisountAmt.getText().toString().length() > 0 ? tvDisountAmt.getText().toString() : "0");

        // number5 is refreshed only here and in the clamp below, which is what ZKMethod later
        // relies on.
        number5 = Double.parseDouble(SpecifyPrice.getText().toString().length() > 0 ? SpecifyPrice.getText().toString() : "0");


        // Fetched on every call because the payment-mode constructor does not look SUMPrice up.
        this.SUMPrice = (TextView) view.findViewById(R.id.SUMPrice);


        // Base price: a receivable of 250 with yhk_js 50 and the others 0 leaves 200 to discount.
        Double price = Arith.sub(Arith.sub(Arith.sub(pia.getReceivableAmount(), yhk_js), czk_js), lj_js);


        if (tvDisountRate != null && tvDisountRate.getId() == print2.getId()) {

            //折扣比率框

            if (number2 > 0 && price > 0) {

                SUMPrices = Arith.mul(Arith.div(number2, 100), price);

                //折扣金额
                numberZkje = Arith.sub(price, SUMPrices);

                // Only this branch prefixes the currency sign; every other branch shows the bare
                // rounded number.
                SUMPrice.setText("￥" + Arith.round(SUMPrices, 2, true));


            } else {
                SUMPrice.setText(Arith.round(price, 2, true) + "");


            }

        } else if (tvDisountAmt != null && tvDisountAmt.getId() == print2.getId()) {

            //折扣金额框


            if (number3 <= price && price > 0) {


                SUMPrices = Arith.sub(price, number3);

                //折扣金额
                numberZkje = number3;

                // A zero amount previews the undiscounted price.
                if (numberZkje > 0) {
                    SUMPrice.setText(Arith.round(SUMPrices, 2, true) + "");
                } else {
                    SUMPrice.setText(Arith.round(price, 2, true) + "");

                }


            } else {

                // An amount above the price is replaced on screen by the price, so typing 250
                // against 200 puts 200 in the field; number3 keeps 250 until the next call
                // re-reads the field.
                if (price < number3) {
                    print2.setText(Arith.round(price, 2, true) + "");
                }
                SUMPrice.setText(Arith.round(price, 2, true) + "");

            }

        } else if (SpecifyPrice != null && SpecifyPrice.getId() == print2.getId()) {

            //指定金额框
            if (number5 <= price && price > 0) {


                SUMPrices = Arith.sub(price, number3);

                //折扣金额
                numberZkje = number5;

                // The preview shows the fixed price itself, or the full price when it is zero.
                if (numberZkje > 0) {
                    SUMPrice.setText(Arith.round(numberZkje, 2, true) + "");
                } else {
                    SUMPrice.setText(Arith.round(price, 2, true) + "");

                }


            } else {


                // A fixed price above the price is clamped both in number5 and in the field, so a
                // later ZKMethod sees the clamped value.
                if (price < number5) {
                    number5 = price;
                    print2.setText(Arith.round(price, 2, true) + "");
                }
                SUMPrice.setText(Arith.round(price, 2, true) + "");


            }

        }


    }


    /**
     * Re-finds the eleven digit and point keys and toggles only their clickability; the clear and
     * backspace buttons keep their state.
     */
    public void setClickabled(boolean clickabled) {


        for (int i = 0; i < btidNum.length; i++) {
            buttons[i] = (Button) view.findViewById(btidNum[i]);

            buttons[i].setClickable(clickabled);
        }


    }


    public JSONObject getJsonobj() {
        return jsonobj;
    }


    public void setJsonobj(JSONObject jsonobj) {
        this.jsonobj = jsonobj;
    }

    public double getMaxlength() {
        return Maxlength;
    }

    /**
     * The new bound is read by both key listeners on every key press.
     */
    public void setMaxlength(double maxlength) {
        Maxlength = maxlength;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public EditText getSpslText() {
        return spslText;
    }

    public void setSpslText(EditText spslText) {
        this.spslText = spslText;
    }

    public EditText getTvDisountRate() {
        return tvDisountRate;
    }


    public void setTvDisountRate(EditText tvDisountRate) {
        this.tvDisountRate = tvDisountRate;
    }

    public EditText getTvDisountAmt() {
        return tvDisountAmt;
    }

    public void setTvDisountAmt(EditText tvDisountAmt) {
        this.tvDisountAmt = tvDisountAmt;
    }


    public TextView getSUMPrice() {
        return SUMPrice;
    }


    public void setSUMPrice(TextView SUMPrice) {
        this.SUMPrice = SUMPrice;
    }

    public EditText getPrint2() {
        return print2;
    }


    /**
     * Choosing print2 also chooses the branch in SUMPriceMethod, ZKMethod and ZKmethod2, which
     * match it by view id.
     */
    public void setPrint2(EditText print2) {
        this.print2 = print2;
    }

    public EditText getSpecifyPrice() {
        return SpecifyPrice;
    }


    public void setSpecifyPrice(EditText specifyPrice) {
        SpecifyPrice = specifyPrice;
    }

}
