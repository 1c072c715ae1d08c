package com.garnetia.imsdk.util.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes data to a file of that name in the public folder of the given type, e.g.
     * Environment.DIRECTORY_DOWNLOADS. False when the write fails.
     */
    public static boolean createFile(byte[] data, String fileName, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e("FileUtil", "createFile failed: " + e);
            return false;
        }
    }
}
