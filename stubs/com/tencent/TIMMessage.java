package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMMessage. */
public class TIMMessage {
    private List<TIMElem> elements = new ArrayList<>();
    private String sender;
    long timestamp; // seconds; set when sent or delivered
    TIMMessageStatus status = TIMMessageStatus.Sending;

    /**
     * Always returns 0 in this stub; the SDK returns a nonzero code when adding fails.
     */
    public int addElement(TIMElem e) {
        elements.add(e);
        return 0;
    }

    public TIMElem getElement(int i) { return elements.get(i); }

    public int getElementCount() { return elements.size(); }

    public void setSender(String sender) { this.sender = sender; }

    public String getSender() { return sender; }

    public long timestamp() { return timestamp; }

    public boolean isSelf() { return sender == null || sender.equals(TIMStubServer.loginUser); }

    public TIMMessageStatus status() { return status; }

    public boolean copyFrom(TIMMessage src) {
        elements = new ArrayList<>(src.elements);
        return true;
    }
}
