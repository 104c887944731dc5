package com.elnetor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的精确加减乘除与四舍五入
 */
public class Arith {

    private static final int DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入到 scale 位小数; fixed 为 true 时补足小数位 (10 -> "10.00")
     */
    public static String round(double v, int scale, boolean fixed) {
        BigDecimal b = new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP);
        return fixed ? b.toPlainString() : Double.toString(b.doubleValue());
    }
}
