/*
 * Builds a drop-down menu window from a list of menu items, with one text row for each item in a
 * vertical layout. Tapping a row passes that row's item to the listener given at construction. The
 * constructor does all the setup, so show can be called right after it to place the window below
 * an anchor view.
 */
package com.garnetia.imsdk.ui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.util.ui.ItemClickTrickListener;

import java.util.List;

/**
 * The title bar's drop-down menu: one row an item; a click goes to the listener.
 */
public class TitlePopup extends PopupWindow {

    public TitlePopup(Context context, List<ItemPopupEntity> items, final ItemClickTrickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Rows appear in list order, and an empty list gives an empty layout; because each row's
        // listener captures the final loop variable, each row reports its own item.
        for (final ItemPopupEntity item : items) {
            TextView text = new TextView(context);
            text.setText(item.getText());
            text.setTextColor(context.getResources().getColor(R.color.white));
            text.setTextSize(16);
            // setPadding takes raw pixels, while the one-argument setTextSize above is in scaled
            // pixels.
            text.setPadding(40, 24, 40, 24);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is only read when a row is tapped, so each tap reports that
                    // row's item, once for each tap.
                    listener.OnClick(item);
                }
            });
            layout.addView(text);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.titlebar_bg)));
        // A focusable popup takes key input, so the back key closes it before the page behind sees
        // it.
        setFocusable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
