/*
 * Builds a non-cancelable AlertDialog whose custom view is a row of two buttons. Each button's
 * handler first dismisses the dialog and then forwards the click to the caller's listener, so the
 * listener always runs with the dialog already closed.
 */
package com.drarodor.cloud2.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Dialogs shared by the app's pages.
 */
public class DialogHelper {

    /**
     * A dialog with a title, a message and two buttons. Either button closes the dialog, then
     * calls its listener.
     */
    public static void showConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                                         final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        LinearLayout buttons = new LinearLayout(context);
        // setCancelable(false) stops back presses and outside taps from closing it, so the two
        // buttons are the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).setView(buttons).create();
        addButton(buttons, dialog, leftText, leftListener);
        addButton(buttons, dialog, rightText, rightListener);
        dialog.show();
    }

    private static void addButton(LinearLayout buttons, final AlertDialog dialog, String text, final View.OnClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener turns the button into a plain close button.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // A width of 0 with weight 1 splits the horizontal row evenly between the buttons,
        // whatever the length of their text.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
