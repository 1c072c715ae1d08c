package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMCustomElem. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
