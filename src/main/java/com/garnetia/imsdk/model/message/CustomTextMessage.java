/*
 * A chat message whose only element is a custom element holding a small JSON object: a type tag,
 * the text, and two display flags for sender and receiver. One constructor wraps a received
 * message, and the other builds the JSON from a DTO. Showing and summarising both decode the first
 * element's bytes as UTF-8 and parse them back into a DTO. Saving does nothing.
 */
package com.garnetia.imsdk.model.message;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTextMessage extends Message {

    public CustomTextMessage(TIMMessage msg) {
        message = msg;
    }

    public CustomTextMessage(CustomTextDto dto){
        message = new TIMMessage();
        JSONObject jsonObject  = new JSONObject();
        // If building the JSON fails, data stays empty and an element with no bytes is still
        // added.
        String data = "";
        try{
            jsonObject.put("msgType",EnumDefineConfig.TIMElemType.IMElem_Type_BatchText);
            jsonObject.put("text",dto.getText());
            jsonObject.put("displayOnSender",dto.getDisplayOnSender());
            jsonObject.put("displayOnReceiver",dto.getDisplayOnReceiver());
            data = jsonObject.toString();
        }catch (JSONException jsonException){
            Log.e("Message","generate json error");
        }
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(data.getBytes());
        message.addElement(timCustomElem);
    }

    /**
     * Missing keys fall back to empty text and false flags. Malformed JSON returns null, which
     * both callers turn into empty text.
     */
    private CustomTextDto parse(String data){
        CustomTextDto customTextDto = new CustomTextDto();
        try {
            JSONObject jsonObject = new JSONObject(data);
            customTextDto.setText(jsonObject.has("text")?jsonObject.getString("text"):"");
            customTextDto.setDisplayOnReceiver(jsonObject.has("displayOnReceiver")?jsonObject.getBoolean("displayOnReceiver"):false);
            customTextDto.setDisplayOnSender(jsonObject.has("displayOnSender")?jsonObject.getBoolean("displayOnSender"): false);
        } catch (JSONException e) {
            Log.e("Message","parse json error");
            customTextDto = null;
        }
        return customTextDto;

    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ViewHolder viewHolder, Context context) {
        // Stores the holder's tag in UUID before clearing the recycled view of whatever a previous
        // message drew.
        UUID = viewHolder.getTag();
        clearView(viewHolder);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        text.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Assumes element 0 is a custom element; any other element type throws ClassCastException.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        CustomTextDto customTextDto = null;
        try {
            // The IOException caught here can only be UnsupportedEncodingException from the
            // charset name, because JSON errors are handled inside parse.
            customTextDto = parse(new String(elem.getData(),"UTF-8"));
        } catch (IOException e) {
            Log.e("Message","parse json error");
        }
        text.setText(customTextDto == null?"":customTextDto.getText());
        // Bubble and text colour both follow isSelf: a blue bubble with white text for own
        // messages, a gray bubble with black text otherwise.
        RelativeLayout layout = new RelativeLayout(IMApplication.getContext());
        layout.setBackgroundResource(isSelf() ? R.drawable.bg_bubble_blue : R.drawable.bg_bubble_gray);
        layout.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        getBubbleView(viewHolder).addView(layout);
        //weather show status of message,like success,sending to show the status view
        showStatus(viewHolder);

    }

    @Override
    public String getSummary(Context context) {
        // Decodes exactly as showMessage does, so the summary matches the bubble text.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        CustomTextDto customTextDto = null;
        try {
            customTextDto = parse(new String(elem.getData(),"UTF-8"));
        } catch (IOException e) {
            Log.e("Message","parse json error");
        }
        return customTextDto == null?"":customTextDto.getText();
    }
}
