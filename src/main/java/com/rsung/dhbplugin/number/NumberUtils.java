/*
 * Rounds numbers, given as doubles or text, to a fixed number of decimals, and prints them as
 * plain digits. Both public overloads go through one BigDecimal formatter.
 */
package com.rsung.dhbplugin.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Desp:数字格式化,四舍五入到指定小数位,如1.2356保留2位为1.24
 */
public class NumberUtils {

    /**
     * The value rounded half-up and shown with exactly {@code accuracy} decimals. A negative
     * accuracy leaves the value unrounded, as plain digits without trailing zeros.
     */
    public static String format(double value, int accuracy) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal.valueOf throws on NaN and infinity, so these are printed as Java prints
            // them.
            return String.valueOf(value);
        }
        // valueOf goes through Double.toString, so 2.675 at 2 decimals gives "2.68", not the
        // "2.67" that its binary value would round to.
        return format(BigDecimal.valueOf(value), accuracy);
    }

    /** As {@link #format(double, int)} for a number written as text; other text is returned as given ("" for null). */
    public static String format(String value, int accuracy) {
        if (value == null) {
            return "";
        }
        try {
            // Example: " 3.14159 " at 3 decimals gives "3.142". "abc" falls to the catch and comes
            // back as it is.
            return format(new BigDecimal(value.trim()), accuracy);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String format(BigDecimal value, int accuracy) {
        if (accuracy < 0) {
            // Example: 1.500 gives "1.5".
            return value.stripTrailingZeros().toPlainString();
        }
        return value.setScale(accuracy, RoundingMode.HALF_UP).toPlainString();
    }
}
