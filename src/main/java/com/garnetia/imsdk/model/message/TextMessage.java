/*
 * Wraps a Tencent IM text message and draws it into a chat row. It clears the row, adds one 18sp
 * TextView holding the text to the row's bubble, and then calls the shared showStatus.
 */
package com.garnetia.imsdk.model.message;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ViewHolder viewHolder, Context context) {
        // Keeps the holder's current tag, which ChatActivity sets to the row position.
        UUID = viewHolder.getTag();
        clearView(viewHolder);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Own messages get white text on a blue bubble; other people's get black text on a gray
        // one.
        text.setBackgroundResource(isSelf() ? R.drawable.bg_bubble_blue : R.drawable.bg_bubble_gray);
        text.setText(getSummary(context));
        getBubbleView(viewHolder).addView(text);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(Context context) {
        // Assumes element 0 is a TIMTextElem; any other element type makes this cast throw
        // ClassCastException.
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    @Override
    public void save() {

    }
}
