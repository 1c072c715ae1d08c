package com.garnetia.imsdk.util.ui;

import com.garnetia.imsdk.ui.widget.popup.ItemPopupEntity;

/**
 * Click on a title menu item.
 */
public interface ItemClickTrickListener {
    void OnClick(ItemPopupEntity itemPopupEntity);
}
