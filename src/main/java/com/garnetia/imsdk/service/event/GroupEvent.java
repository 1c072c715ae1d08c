/*
 * A singleton Observable fed by Tencent IM group tips. It notifies observers only when the
 * logged-in user is among those who quit or were kicked, sending a NotifyCmd of type DEL that
 * carries the group id.
 */
package com.garnetia.imsdk.service.event;

import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * 群组事件：当前用户退出或被移出群时通知 DEL，数据为群id
 */
public class GroupEvent extends Observable implements TIMGroupEventListener {
    private static GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
        // Other tip types, and quits or kicks of other users, produce no notification.
        if ((elem.getTipsType() == TIMGroupTipsType.Quit || elem.getTipsType() == TIMGroupTipsType.Kick)
                && elem.getUserList().contains(TIMManager.getInstance().getLoginUser())) {
            setChanged();
            notifyObservers(new NotifyCmd(NotifyType.DEL, elem.getGroupId()));
        }
    }

    public enum NotifyType {
        DEL
    }

    public static class NotifyCmd {
        public final NotifyType type;
        /**
         * The group id is stored as an Object, so observers cast it back.
         */
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
