/*
 * A process-wide singleton holding the image messages for the photo viewer. It starts as an empty
 * list; setHistoryImgList replaces the reference, so later calls to getHistoryImgList see the new
 * list.
 */
package com.garnetia.imsdk.ui.photoview;

import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The image messages the photo viewer can page through.
 */
public class PhotoViewInfo {
    private static PhotoViewInfo instance = new PhotoViewInfo();
    private List<TIMMessage> historyImgList = new ArrayList<>();

    public static PhotoViewInfo getInstance() {
        return instance;
    }

    public List<TIMMessage> getHistoryImgList() {
        return historyImgList;
    }

    public void setHistoryImgList(List<TIMMessage> historyImgList) {
        this.historyImgList = historyImgList;
    }
}
