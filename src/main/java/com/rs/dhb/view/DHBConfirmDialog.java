/*
 * A two-button message dialog whose views come from the cart_confirm_dialog layout. The message,
 * the button texts and the listener are stored by the constructor and applied only in onCreate,
 * when the dialog is first shown. Changing them after that has no effect on the views.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rs.rc2004.com.R;

/**
 * A dialog with a message and two buttons; the listener decides what each does, dismissing
 * included.
 */
public class DHBConfirmDialog extends Dialog {

    /** Called with this dialog when one of its buttons is tapped. */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Held until onCreate puts it into the message view.
     */
    private final String message;
    private final String cancelText;
    private final String confirmText;
    private final OnConfirmListener listener;

    public DHBConfirmDialog(Context context, int style, String message, String cancelText, String confirmText, OnConfirmListener listener) {
        super(context, style);
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the message TextView and both Buttons with these ids, or the
        // lookups below return null.
        setContentView(R.layout.cart_confirm_dialog);
        ((TextView) findViewById(R.id.cart_dialog_message)).setText(message);
        Button cancel = (Button) findViewById(R.id.cart_dialog_cancel);
        Button confirm = (Button) findViewById(R.id.cart_dialog_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog itself is passed, so the listener can dismiss it.
                listener.onCancel(DHBConfirmDialog.this);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onConfirm(DHBConfirmDialog.this);
            }
        });
    }
}
