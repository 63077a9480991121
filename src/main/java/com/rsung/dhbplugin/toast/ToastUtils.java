/*
 * Shows a short toast.
 */
package com.rsung.dhbplugin.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Desp:短提示
 */
public class ToastUtils {

    /** Shows the message in a short toast. */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
