/*
 * Value holder for a batch text's content plus two flags choosing whether it shows on the sender's
 * side, the receiver's side or both. Both flags start false until they are set.
 */
package com.garnetia.imsdk.model.message;

/**
 * A batch text: the text and on which sides it shows.
 */
public class CustomTextDto {
    private String text;
    private boolean displayOnSender;
    private boolean displayOnReceiver;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getDisplayOnSender() {
        return displayOnSender;
    }

    public void setDisplayOnSender(boolean displayOnSender) {
        this.displayOnSender = displayOnSender;
    }

    public boolean getDisplayOnReceiver() {
        return displayOnReceiver;
    }

    public void setDisplayOnReceiver(boolean displayOnReceiver) {
        this.displayOnReceiver = displayOnReceiver;
    }
}
