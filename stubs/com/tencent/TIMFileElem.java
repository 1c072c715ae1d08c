package com.tencent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for the Tencent IM SDK (not served): TIMFileElem. */
public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    /** Reads the whole file at path; onError(6004, message) if it can't be read. */
    public void getFile(TIMValueCallBack<byte[]> cb) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            cb.onError(6004, e.toString());
            return;
        }
        cb.onSuccess(bytes);
    }
}
