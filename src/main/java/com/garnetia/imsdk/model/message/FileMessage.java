/*
 * A chat message with a single file element. Built from a path, it names the file after the last
 * path segment. Showing puts the file name in the bubble, and the summary is a fixed string. save
 * downloads the bytes and writes them to the downloads directory.
 */
package com.garnetia.imsdk.model.message;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.util.storage.FileUtil;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem e = new TIMFileElem();
        e.setPath(filePath);
        // The name is everything after the last slash; for example, "/sdcard/a/b.pdf" gives
        // "b.pdf". A path with no slash gives index -1 + 1 = 0, so the whole path.
        e.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        message.addElement(e);
    }


    @Override
    public void showMessage(ViewHolder viewHolder, Context context) {
        UUID = viewHolder.getTag();
        clearView(viewHolder);
        TIMFileElem e = (TIMFileElem) message.getElement(0);
        // Builds the view and picks its colour from the application context, not the context
        // passed in.
        TextView text = new TextView(IMApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        text.setTextColor(IMApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(e.getFileName());
        getBubbleView(viewHolder).addView(text);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(Context context) {
        return IMApplication.getContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if (message == null) return;
        final TIMFileElem e = (TIMFileElem) message.getElement(0);
        // Asynchronous: the bytes arrive in the callback, so save returns before anything is
        // written. Download errors are only logged.
        e.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(byte[] data) {
                // Writes under the last slash-separated part of the stored file name. Only a
                // failed write shows the save-failed toast; success is silent.
                String[] resource = e.getFileName().split("/");
                if (!FileUtil.createFile(data, resource[resource.length - 1], Environment.DIRECTORY_DOWNLOADS)) {
                    Toast.makeText(IMApplication.getContext(), IMApplication.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
