/*
 * A chat page built in code. onCreate loads the conversation's last 50 messages, turns each into a
 * Message through MessageFactory, drops those MessageFiltUtil filters out and shows the rest
 * oldest first in a ListView. Each row is drawn by its Message's showMessage through a ViewHolder.
 * A long press opens a menu that forwards the message or, for file messages, saves it.
 */
package com.garnetia.imsdk.ui.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.model.message.FileMessage;
import com.garnetia.imsdk.model.message.Message;
import com.garnetia.imsdk.model.message.MessageFactory;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.util.ForwardMessage.ForwardMessageUtil;
import com.garnetia.imsdk.util.chatview.MessageFiltUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：显示会话的消息，长按可转发，文件消息可保存
 */
public class ChatActivity extends Activity {
    /**
     * How many recent messages getLastMsgs is asked for; filtering can leave fewer rows.
     */
    private static final int MESSAGE_COUNT = 50;
    private final List<Message> messages = new ArrayList<>();

    /**
     * The three extras written here are the ones onCreate reads back; the type travels as a
     * Serializable.
     */
    public static void navToChat(Context context, String identify, String name, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("remark", name);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identify = getIntent().getStringExtra("identify");
        String name = getIntent().getStringExtra("remark");
        // An empty or missing remark falls back to the conversation id as the title.
        setTitle(TextUtils.isEmpty(name) ? identify : name);
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // getLastMsgs gives the newest first; the page shows the oldest first.
        List<TIMMessage> lastMsgs = TIMManager.getInstance().getConversation(type, identify).getLastMsgs(MESSAGE_COUNT);
        // Timestamp of the previous kept message; 0 for the first row.
        long lastTime = 0;
        for (int i = lastMsgs.size() - 1; i >= 0; i--) {
            Message message = MessageFactory.getMessage(lastMsgs.get(i));
            if (!MessageFiltUtil.isFilter(message)) {
                message.setConversationType(type);
                // Each message gets the time of the previous kept message, so filtered messages
                // are skipped. Example: kept times 100 and 160 give the first row 0 and the second
                // row 100.
                message.setHasTime(lastTime);
                lastTime = lastMsgs.get(i).timestamp();
                messages.add(message);
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new MessageAdapter());
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMessageMenu(messages.get(position));
                return true;
            }
        });
        setContentView(listView);
    }

    private void showMessageMenu(final Message message) {
        // Only file messages get a second item, so which is 1 only for them, and the else branch
        // saves a FileMessage.
        String[] items = message instanceof FileMessage ? new String[]{"转发", "保存"} : new String[]{"转发"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ForwardMessageUtil.forward(ChatActivity.this, message.getMessage());
                } else {
                    message.save();
                }
            }
        }).show();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated when none is recycled; otherwise the holder stored in the
            // view's tag is reused.
            ViewHolder holder = convertView == null
                    ? new ViewHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_message, parent, false))
                    : (ViewHolder) convertView.getTag();
            // The position becomes the holder's tag, which TextMessage.showMessage copies into its
            // UUID.
            holder.setTag(String.valueOf(position));
            messages.get(position).showMessage(holder, ChatActivity.this);
            return holder.getConvertView();
        }
    }
}
