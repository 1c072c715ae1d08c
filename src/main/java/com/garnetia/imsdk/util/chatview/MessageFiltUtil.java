package com.garnetia.imsdk.util.chatview;

import com.garnetia.imsdk.model.message.CustomTextMessage;
import com.garnetia.imsdk.model.message.Message;
import com.tencent.TIMCustomElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Which messages stay out of the lists.
 */
public class MessageFiltUtil {

    /**
     * True for a message that can't be shown, and for a batch text not meant for this side: the
     * sender sees it only with displayOnSender, the receiver only with displayOnReceiver.
     */
    public static boolean isFilter(Message message) {
        if (message == null) {
            return true;
        }
        if (message instanceof CustomTextMessage) {
            TIMCustomElem elem = (TIMCustomElem) message.getMessage().getElement(0);
            try {
                JSONObject data = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
                return !data.optBoolean(message.isSelf() ? "displayOnSender" : "displayOnReceiver");
            } catch (JSONException e) {
                return true;
            }
        }
        return false;
    }
}
