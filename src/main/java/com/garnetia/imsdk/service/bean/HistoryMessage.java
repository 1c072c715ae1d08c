package com.garnetia.imsdk.service.bean;

import com.garnetia.imsdk.model.message.Message;

import java.util.ArrayList;

/**
 * Group history as parsed so far: the messages and the server's total count.
 */
public class HistoryMessage {
    /**
     * Messages the history backend gives a page.
     */
    public static final int PAGE_SIZE = 20;
    private ArrayList<Message> messageArrayList = new ArrayList<>();
    private int totalSize;

    public ArrayList<Message> getMessageArrayList() {
        return messageArrayList;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalPage() {
        return (totalSize + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
