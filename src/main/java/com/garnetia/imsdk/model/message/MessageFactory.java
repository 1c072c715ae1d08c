/*
 * Maps a TIMMessage to the SDK's Message subclass by inspecting only its first element. That
 * element can be text, an image, a file, a group tip, or a custom element whose JSON data names
 * the batch-text type. The result takes its self flag from the TIMMessage.
 */
package com.garnetia.imsdk.model.message;

import com.garnetia.imsdk.config.EnumDefineConfig;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the Message that shows a TIMMessage, by its first element.
 */
public class MessageFactory {

    /**
     * Null for a message the SDK can't show.
     */
    public static Message getMessage(TIMMessage message) {
        // A message with no elements returns null before getElement(0) is ever reached.
        if (message.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        Message result = null;
        if (elem instanceof TIMTextElem) {
            result = new TextMessage(message);
        } else if (elem instanceof TIMImageElem) {
            result = new ImageMessage(message);
        } else if (elem instanceof TIMFileElem) {
            result = new FileMessage(message);
        } else if (elem instanceof TIMGroupTipsElem) {
            result = new GroupTipMessage(message);
        } else if (elem instanceof TIMCustomElem && isBatchText((TIMCustomElem) elem)) {
            result = new CustomTextMessage(message);
        }
        if (result != null) {
            result.setSelf(message.isSelf());
        }
        return result;
    }

    private static boolean isBatchText(TIMCustomElem elem) {
        try {
            // The data is decoded as UTF-8 JSON. For example, {"msgType":"IMElem_Type_BatchText"}
            // matches, while a missing msgType makes optString return an empty string, which does
            // not match.
            JSONObject data = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
            return EnumDefineConfig.TIMElemType.IMElem_Type_BatchText.name().equals(data.optString("msgType"));
        } catch (Exception e) {
            // Null data or text that is not JSON is caught here and treated as not a batch text,
            // instead of throwing.
            return false;
        }
    }
}
