package com.garnetia.imsdk.model.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.model.conversation.Participant;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.util.TimeUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * A chat message as the SDK shows it: each kind draws itself into a chat row (item_message).
 */
public abstract class Message {
    /**
     * Two messages more than this many seconds apart get a time mark between them.
     */
    private static final long TIME_MARK_INTERVAL = 300;

    protected TIMMessage message;
    /**
     * Tag of the row the message was last drawn into.
     */
    protected String UUID;
    protected boolean hasTime;
    /**
     * True for messages parsed from the history backend, whose time is set with setTimeStamp.
     */
    public boolean isHistoryMessage;
    private boolean isSelf;
    private long timeStamp;
    private TIMConversationType conversationType;
    private Participant participant;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract void showMessage(ViewHolder viewHolder, Context context);

    public abstract String getSummary(Context context);

    public abstract void save();

    /**
     * Empties both bubbles of the row before a message is drawn into it.
     */
    public void clearView(ViewHolder viewHolder) {
        ((ViewGroup) viewHolder.getView(R.id.leftMessage)).removeAllViews();
        ((ViewGroup) viewHolder.getView(R.id.rightMessage)).removeAllViews();
    }

    /**
     * Shows the sender's side of the row, with the time mark when hasTime, and returns its bubble.
     */
    public ViewGroup getBubbleView(ViewHolder viewHolder) {
        viewHolder.setVisibility(R.id.systemMessage, View.GONE);
        viewHolder.setVisibility(R.id.systemTime, hasTime ? View.VISIBLE : View.GONE);
        viewHolder.setText(R.id.systemTime, getTimeStamp());
        viewHolder.setVisibility(R.id.leftPanel, isSelf ? View.GONE : View.VISIBLE);
        viewHolder.setVisibility(R.id.rightPanel, isSelf ? View.VISIBLE : View.GONE);
        return (ViewGroup) viewHolder.getView(isSelf ? R.id.rightMessage : R.id.leftMessage);
    }

    /**
     * Shows whether the user's own message is being sent or failed; a history message was sent long ago.
     */
    public void showStatus(ViewHolder viewHolder) {
        TIMMessageStatus status = isHistoryMessage ? TIMMessageStatus.SendSucc : message.status();
        viewHolder.setVisibility(R.id.sending, status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.setVisibility(R.id.sendError, status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    private long time() {
        return isHistoryMessage ? timeStamp : message.timestamp();
    }

    public String getTimeStamp() {
        return TimeUtil.getChatTimeStr(time());
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * lastTime is the time (seconds) of the message shown above this one, 0 for none.
     */
    public void setHasTime(long lastTime) {
        hasTime = time() - lastTime > TIME_MARK_INTERVAL;
    }

    public void setConversationType(TIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }
}
