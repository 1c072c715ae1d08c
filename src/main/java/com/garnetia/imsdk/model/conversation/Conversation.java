/*
 * Model for one row of the conversation list: the participant, last message text and time, unread
 * count, the Tencent IM conversation behind it, and a custom type (validation, C2C or group). It
 * implements SortBeanSummary so a sorted list can show it by name and filter it by search text.
 * The shown name is read from the participant, so participant must be set before getShowName is
 * called.
 */
package com.garnetia.imsdk.model.conversation;

import android.text.TextUtils;

import com.garnetia.imsdk.model.sort.BaseSortModel;
import com.garnetia.imsdk.model.sort.SortBeanSummary;
import com.tencent.TIMConversation;

import java.io.Serializable;

public class Conversation implements SortBeanSummary,Serializable {
    protected Participant participant;//会话的对象

    protected String lastMessage;

    protected String lastMessageTime;

    protected long unReadNum;

    protected TIMConversation timConversation;

    protected CustomConversationType conversationType;

    public enum CustomConversationType {

        VALIDATION_TYPE,

        C2C,

        Group

    }

    public Participant getParticipant() {

        return participant;

    }

    public void setParticipant(Participant participant) {

        this.participant = participant;

    }

    public CustomConversationType getConversationType() {

        return this.conversationType;

    }

    public void setConversationType(CustomConversationType type) {

        this.conversationType = type;

    }

    public long getUnReadNum(){

        return unReadNum;

    }

    public void setUnReadNum(long num) {

        this.unReadNum = num;

    }

    public String getLastMessage() {

        return lastMessage;

    }

    public void setLastMessage(String lastMessage) {

        this.lastMessage = lastMessage;

    }

    public String getLastMessageTime() {

        return lastMessageTime;

    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public TIMConversation getTimConversation() {
        return timConversation;
    }

    public void setTimConversation(TIMConversation timConversation) {
        this.timConversation = timConversation;
    }

    /**
     * Ignores its argument; the shown name is always derived from the participant.
     */
    @Override
    public void setShowName(String showName) {

    }

    @Override
    public String getShowName() {
        // Throws NullPointerException if participant is unset; a null or empty participant name
        // gives an empty string instead of null.
        return TextUtils.isEmpty(participant.getName())?"":participant.getName();
    }

    @Override
    public boolean doFilter(BaseSortModel<? extends SortBeanSummary> baseSortModel, String filterStr) {
        // A case-sensitive substring match on the short spelling, the full spelling or the model
        // bean's shown name is enough; a null or empty filter returns false rather than matching
        // everything.
        if (!TextUtils.isEmpty(filterStr)) {
            return baseSortModel.getSimpleSpell()
                    .contains(filterStr)
                    || baseSortModel.getWholeSpell()
                    .contains(filterStr)
                    || baseSortModel.getBean()
                    .getShowName()
                    .contains(filterStr);
        }
        return false;
    }
}
