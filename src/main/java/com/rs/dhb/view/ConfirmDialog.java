/*
 * Builds a confirmation dialog entirely in code: a centred title, a message, and a row with a
 * cancel button and a confirm button. The user's choice is reported through
 * ResultCallback.onResult with code 1 or 2 and a null result. The callback is fixed at
 * construction, and the optional setAnimation only changes the window's animations.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ResultCallback;

/**
 * Asks the user to confirm: confirm closes the dialog and reports 1, cancel reports 2 and leaves
 * closing to the caller.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int style, final ResultCallback callback, String title, String message, String confirmText) {
        super(context, style);
        // Must come before setContentView. The window has no title bar, so the title TextView is
        // the only heading.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 30, 40, 30);
        TextView titleV = new TextView(context);
        titleV.setText(title);
        titleV.setTextSize(18);
        titleV.setTextColor(Color.BLACK);
        titleV.setGravity(Gravity.CENTER);
        layout.addView(titleV);
        TextView messageV = new TextView(context);
        messageV.setText(message);
        messageV.setTextColor(Color.DKGRAY);
        messageV.setPadding(0, 30, 0, 30);
        layout.addView(messageV);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        Button confirmBtn = new Button(context);
        // A null confirmText falls back to the default label.
        confirmBtn.setText(confirmText == null ? "确定" : confirmText);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog; the callback has to close it if it should
                // go.
                callback.onResult(2, null);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before onResult runs.
                dismiss();
                callback.onResult(1, null);
            }
        });
    }

    /**
     * Animates the dialog's window with the given animation style.
     */
    public void setAnimation(int style) {
        // Needs the dialog's window, which the constructor has already set up.
        getWindow().setWindowAnimations(style);
    }
}
