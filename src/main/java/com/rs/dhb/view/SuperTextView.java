/*
 * Wraps a notice dialog that create() builds from the cart_notice_dialog layout. create() fills
 * the title, adds one TextView per line into the lines container, and wires the single button.
 * withAnimation can be chained on the returned dialog before it is shown.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.rc2004.com.R;

/**
 * Holder of NoticeDialog.
 */
public class SuperTextView {

    /**
     * A dialog that lists lines of notice under a title, with one button.
     */
    public static class NoticeDialog extends Dialog {

        private NoticeDialog(Context context, int style) {
            super(context, style);
        }

        /**
         * @param title      the title; null shows 提示
         * @param lines      one text row each
         * @param buttonText the button's text; null shows 知道了
         * @param onButton   run on a tap of the button before the dialog closes; may be null
         */
        public static NoticeDialog create(Context context, int style, String title, String[] lines, String buttonText, final View.OnClickListener onButton) {
            final NoticeDialog dialog = new NoticeDialog(context, style);
            // Inflated with no parent, so the content has no parent layout params until
            // setContentView attaches it.
            View content = LayoutInflater.from(context).inflate(R.layout.cart_notice_dialog, null);
            ((TextView) content.findViewById(R.id.cart_notice_title)).setText(title == null ? "提示" : title);
            LinearLayout linesLayout = (LinearLayout) content.findViewById(R.id.cart_notice_lines);
            // Lines are added in array order. Each is a plain TextView with default styling.
            for (String line : lines) {
                TextView lineV = new TextView(context);
                lineV.setText(line);
                linesLayout.addView(lineV);
            }
            Button button = (Button) content.findViewById(R.id.cart_notice_button);
            button.setText(buttonText == null ? "知道了" : buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The caller's listener runs while the dialog is still showing. The dialog is
                    // dismissed after it returns.
                    if (onButton != null) {
                        onButton.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(content);
            return dialog;
        }

        /** Opens and closes with the window animation style given. */
        public NoticeDialog withAnimation(int style) {
            // Returns this so the call can follow create() in one expression.
            getWindow().setWindowAnimations(style);
            return this;
        }
    }
}
