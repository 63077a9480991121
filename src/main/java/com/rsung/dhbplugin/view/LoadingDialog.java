/*
 * Keeps at most one progress dialog in a static field. show() first closes any open dialog, then
 * opens a new one on the activity found behind the given context. dismiss() closes it and clears
 * the field.
 */
package com.rsung.dhbplugin.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Desp:加载中对话框,全局只保留一个
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    /** Shows the message in a progress dialog, replacing one already open; skipped when no live activity holds the context. */
    public static void show(Context context, String message) {
        dismiss();
        Activity activity = activityOf(context);
        // A dialog cannot be shown on an activity that is finishing or destroyed, so nothing is
        // shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Closes the dialog if it is open. */
    public static void dismiss() {
        ProgressDialog open = dialog;
        // The field is cleared before dismissing, so it is empty even if dismiss throws.
        dialog = null;
        if (open != null && open.isShowing()) {
            try {
                open.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper around an activity until it reaches an
        // Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
