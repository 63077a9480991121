/*
 * An InputFilter that caps how many digits may follow the decimal point in an edit field.
 */
package com.rsung.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Desp:限制小数位数的输入过滤器
 */
public class DecimalInputFilter implements InputFilter {

    private final int digits;

    public DecimalInputFilter(int digits) {
        this.digits = digits;
    }

    /** Refuses ("") an edit that would leave more than {@code digits} decimals after the dot. */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, so typing, pasting and replacing are
        // all judged the same way.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Example: with digits 2, typing 4 at the end of "1.23" would give 3 decimals and is
        // refused.
        if (dot >= 0 && result.length() - dot - 1 > digits) {
            return "";
        }
        // Null keeps the edit as it is.
        return null;
    }
}
