package com.garnetia.imsdk.model.message;

import android.content.Context;

import com.garnetia.imsdk.R;
import com.tencent.TIMMessage;

/**
 * An image message; its bubble shows the summary, the image itself is not fetched.
 */
public class ImageMessage extends TextMessage {

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.summary_image);
    }
}
