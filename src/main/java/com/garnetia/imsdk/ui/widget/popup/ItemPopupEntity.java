package com.garnetia.imsdk.ui.widget.popup;

/**
 * A title menu item: its menu enum and the text it shows.
 */
public class ItemPopupEntity {
    private final Enum type;
    private final String text;

    public ItemPopupEntity(Enum type, String text) {
        this.type = type;
        this.text = text;
    }

    public Enum getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
