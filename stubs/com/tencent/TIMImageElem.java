package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMImageElem. */
public class TIMImageElem extends TIMElem {
    private String path;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
