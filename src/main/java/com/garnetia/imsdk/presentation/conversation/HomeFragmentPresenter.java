/*
 * Drives the home conversation list: it rebuilds a list of Conversation items from the IM SDK's
 * conversations, keeps a separate validation entry whose unread count sums pending friend and
 * group requests, and builds the title popup menu. Event callbacks in update mark the list stale
 * and, while the page is active, call getConversation and the pending-request check.
 * getConversation rebuilds only when needRefresh is set, then clears it. Participants are filled
 * from the profile caches synchronously and can be completed later by ascynLoadData. The
 * pending-request check is two chained asynchronous calls, friend first and then group, that
 * together set the validation count and isFirstShowGroupInfo.
 */
package com.garnetia.imsdk.presentation.conversation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.cache.GroupInfoProfileCache;
import com.garnetia.imsdk.cache.UserProfileCache;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.config.MBIMMenuConfig;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.model.conversation.Conversation;
import com.garnetia.imsdk.model.conversation.Participant;
import com.garnetia.imsdk.model.group.GroupInfoProfile;
import com.garnetia.imsdk.model.message.Message;
import com.garnetia.imsdk.model.message.MessageFactory;
import com.garnetia.imsdk.service.TIMSDKServiceImpl;
import com.garnetia.imsdk.service.event.ConversationEvent;
import com.garnetia.imsdk.service.event.GroupEvent;
import com.garnetia.imsdk.service.event.MessageEvent;
import com.garnetia.imsdk.service.register.UnReadMessagesListener;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.ui.view.activity.AddFriendActivity;
import com.garnetia.imsdk.ui.view.activity.ChatActivity;
import com.garnetia.imsdk.ui.view.activity.FriendGroupManageActivity;
import com.garnetia.imsdk.ui.view.activity.multisend.MultiSendListActivity;
import com.garnetia.imsdk.ui.widget.popup.ItemPopupEntity;
import com.garnetia.imsdk.ui.widget.popup.TitlePopup;
import com.garnetia.imsdk.util.chatview.MessageFiltUtil;
import com.garnetia.imsdk.util.permission.PermissionListener;
import com.garnetia.imsdk.util.ui.ItemClickTrickListener;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;
import com.garnetia.imsdk.vendors.okhttp.callback.ViewHolderCallback;
import com.garnetia.imsdk.vendors.zxing.activity.CaptureActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMGroupPendencyListGetSucc;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes the message, conversation and group events it registers with in the constructor, until
 * onDestroy. The list reloads only when an event has arrived (needRefresh) and the page is active.
 */
public class HomeFragmentPresenter implements Observer {
    private static final String TAG = "ConversationPresenter";
    private HomeFragmentView view;
    public static final String APPLY_FOR_GROUP = "申请加入";
    public static final String APPLY_FOR_FRIEND = "请求加为好友";
    private Context context;
    /**
     * Menu items for the title popup, built once in the constructor from the configured message
     * menu.
     */
    private List<ItemPopupEntity> entityList = null;
    /**
     * Backing list reused by getConversationPopupItems; entityList ends up referring to this same
     * list.
     */
    private List<ItemPopupEntity> conversationEntityList;
    /**
     * Collections.synchronizedList makes single get, add and remove calls synchronized, but
     * iteration is not covered by that lock; setConversationsData can swap in a list without this
     * wrapper.
     */
    private List<Conversation> conversationsData = Collections.synchronizedList(new ArrayList<Conversation>());
    /**
     * Set by the page through setActiveObservers; events that arrive while it is false only mark
     * needRefresh.
     */
    private boolean activeObservers;
    private UnReadMessagesListener messagesListener;
    /**
     * True when the newest pending group request is newer than the newest friend request and group
     * requests are unread; each successful friend check resets it to false.
     */
    private boolean isFirstShowGroupInfo;
    private TitlePopup titlePopup;
    /**
     * Stale flag: set by update and setNeedRefresh, cleared by getConversation when it rebuilds.
     */
    private boolean needRefresh;

    public boolean isFirstShowGroupInfo() {
        return isFirstShowGroupInfo;
    }

    public HomeFragmentPresenter(HomeFragmentView view, Context context) {
        // activeObservers starts false, so an event delivered before the page activates only sets
        // needRefresh and never touches the view.
        MessageEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = view;
        this.context = context;
        entityList = getConversationPopupItems();
        // Built here so getDependcyMsgOfFriend always has a validation entry to write counts into.
        initValidationMsg();
    }

    /**
     * Synthetic entry for friend and group requests; it is not a TIM conversation and
     * getConversation never adds it to conversationsData.
     */
    Conversation validationMsg;

    private void initValidationMsg() {
        Participant participant = new Participant();
        participant.setName("验证消息");
        // Type "2" marks this entry, beside "0" for users and "1" for groups set in
        // loadParticipant and ascynLoadData.
        participant.setType("2");
        // The avatar field holds the drawable resource id as text, not a URL.
        participant.setAvatarUrl(R.drawable.im_conversation_validation_message + "");
        // Marked loaded because its name and avatar are local and need no cache lookup.
        participant.setLoaded(true);
        validationMsg = new Conversation();
        validationMsg.setParticipant(participant);
        validationMsg.setConversationType(Conversation.CustomConversationType.VALIDATION_TYPE);
    }

    @Override
    public void update(Observable observable, Object data) {
        //当主页在前台才更新
        needRefresh = true;
        // needRefresh is set before this check, so an event while the page is inactive still
        // forces a rebuild on the next getConversation call.
        if (activeObservers) {
            //消息接收事件
            if (observable instanceof MessageEvent) {
                TIMMessage message = (TIMMessage) data;
                // A null message payload is ignored; the list stays marked stale.
                if (message != null) {
                    getConversation();
                    //群申请与好友申请
                    getDependcyMsgOfFriend();
                }
            }
            //群组变更事件
            else if (observable instanceof GroupEvent) {
                GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
                if (cmd != null) {
                    // Only group deletion is handled: the view removes the entry by the group id
                    // in cmd.data without a full reload, and other commands leave needRefresh set
                    // for the next load.
                    switch (cmd.type) {
                        case DEL: {
                            if (view != null) {
                                view.removeConversation((String) cmd.data);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // 当有新的conversation被创建
            else if (observable instanceof ConversationEvent) {
                // A new conversation rebuilds the list and refreshes the request count, the same
                // as a received message.
                getConversation();
                getDependcyMsgOfFriend();
            }
        }
    }

    /**
     * 加载会话列表
     */
    public void getConversation() {
        // Skipped unless something marked the list stale, so repeated calls with no new event
        // don't rebuild.
        if (needRefresh) {
            view.showMyLoadingDialog();
            // Cleared before the rebuild, so an update that arrives after this point sets it again
            // and causes another reload later.
            needRefresh = false;
            conversationsData.clear();
            List<TIMConversation> conversationList = TIMSDKServiceImpl.getConversation();
            for (TIMConversation conversation : conversationList) {
                // Other conversation types are left out; only one-to-one and group chats are
                // listed.
                if (conversation.getType() == TIMConversationType.C2C || conversation.getType() == TIMConversationType.Group) {
                    List<TIMMessage> messages = conversation.getLastMsgs(1);
                    // Same skip as the forward picker: no last message, or a last-message
                    // timestamp of zero or less.
                    if (messages == null || messages.size() == 0 || messages.get(0).timestamp() <= 0) continue;
                    Message message = MessageFactory.getMessage(messages.get(0));
                    if (MessageFiltUtil.isFilter(message)) {
                        continue;
                    } else {
                        Participant participant = new Participant();
                        // Fills the participant from the caches synchronously; on a cache miss
                        // only the peer id is set and loaded is not set, leaving ascynLoadData to
                        // complete it.
                        loadParticipant(conversation, participant);
                        Conversation conversationItem = new Conversation();
                        conversationItem.setParticipant(participant);
                        if (conversation.getType() == TIMConversationType.C2C)
                            conversationItem.setConversationType(Conversation.CustomConversationType.C2C);
                        else
                            conversationItem.setConversationType(Conversation.CustomConversationType.Group);
                        conversationItem.setLastMessage(message.getSummary(context));
                        conversationItem.setLastMessageTime(message.getTimeStamp());
                        // The unread count comes from the SDK conversation, not from the last
                        // message.
                        conversationItem.setUnReadNum(conversation.getUnreadMessageNum());
                        // Keeps the SDK conversation so readMessageUpdate and deletion can act on
                        // it by list position.
                        conversationItem.setTimConversation(conversation);
                        conversationsData.add(conversationItem);
                    }
                }
            }
            view.updateView();
            view.hideMyLoadingDialog();
        }
    }

    /**
     * 将会话标记为已读
     */

    public void readMessageUpdate(int position) {
        // position indexes conversationsData as it stands now; an out-of-range position throws
        // from List.get.
        conversationsData.get(position).getTimConversation().setReadMessage();
    }

    private void loadParticipant(TIMConversation conversation, Participant participant) {
        participant.setIdentify(conversation.getPeer());
        if (conversation.getType() == TIMConversationType.C2C) {
            UserProfile userProfile = UserProfileCache.getUserProfile(context, conversation.getPeer());
            if (userProfile != null) {
                participant.setName(userProfile.getNickName());
                participant.setAvatarUrl(userProfile.getFaceUrl());
                participant.setType("0");
                participant.setUserType(userProfile.getUserType());
                participant.setLoaded(true);
            }
        } else if (conversation.getType() == TIMConversationType.Group) {
            GroupInfoProfile groupInfoProfile = GroupInfoProfileCache.getGroupInfoProfile(context, conversation.getPeer());
            if (groupInfoProfile != null) {
                participant.setName(groupInfoProfile.getGroupName());
                participant.setAvatarUrl(groupInfoProfile.getGroupFaceUrl());
                participant.setType("1");
                participant.setLoaded(true);
            }
        }
    }

    /**
     * 删除会话
     */
    public void delConversation(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < conversationsData.size()) {
            Conversation.CustomConversationType conversationType = conversationsData.get(position).getConversationType();
            String identify = conversationsData.get(position).getParticipant().getIdentify();
            // Stays null for any type other than C2C or Group.
            TIMConversationType timConversationType = null;
            if (conversationType == Conversation.CustomConversationType.C2C) {
                timConversationType = TIMConversationType.C2C;
            } else if (conversationType == Conversation.CustomConversationType.Group) {
                timConversationType = TIMConversationType.Group;
            }

            // The list changes only when the SDK reports that the delete succeeded.
            if (TIMSDKServiceImpl.deleteConversationAndLocalMsgs(timConversationType, identify)) {
                // Marked read before removal because readMessageUpdate looks the item up by the
                // same position.
                readMessageUpdate(position);
                conversationsData.remove(position);
                view.updateView();
            }
        }
    }

    /**
     * Stops observing the events registered with in the constructor, once the page is gone.
     */
    public void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    /**
     * 设置是否加载
     *
     * @param needUpdate
     */
    public void setNeedRefresh(boolean needUpdate) {
        // Lets the page force the next getConversation to rebuild even without a new event.
        this.needRefresh = needUpdate;
    }

    /**
     * 设置是否激活观察者
     *
     * @param activeObservers
     */
    public void setActiveObservers(boolean activeObservers) {
        this.activeObservers = activeObservers;
    }

    /**
     * 获取对话列表
     *
     * @return
     */
    public List<Conversation> getConversationsData() {
        return conversationsData;
    }

    /**
     * 设置对话列表
     *
     * @param conversationsData
     */
    public void setConversationsData(List<Conversation> conversationsData) {
        // Replaces the list reference itself; later rebuilds and deletions act on the list passed
        // here.
        this.conversationsData = conversationsData;
    }

    /**
     * 快速获取conversationData
     *
     * @param position
     * @return
     */
    public Conversation getConversationByPosition(int position) {
        // Returns null for a position at or beyond the end, e.g. position 5 in a 5-item list.
        if (position < conversationsData.size())
            return conversationsData.get(position);
        else
            return null;
    }

    /**
     * 得到待决的好友请求的最大时间
     */
    public void getDependcyMsgOfFriend() {
        // Count restarts at zero. The friend step sets it and the group step adds to the friend
        // total it is handed, so the group request must always run after the friend one, and two
        // overlapping checks don't add the group requests twice.
        validationMsg.setUnReadNum(0);
        // Every callback path of this friend request ends in getDependcyMsgOfGroup, so the group
        // check runs after each friend result.
        TIMSDKServiceImpl.getPendencyInType(20, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "getDependcyMsgOfFriend: " + desc);
                // On failure the group step starts with no friend timestamp and no unread friend
                // requests.
                getDependcyMsgOfGroup(0, 0);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                long friendTimestamp = 0;
                // Reset on every successful friend result; only the group step can set it true
                // again.
                isFirstShowGroupInfo = false;
                if (result == null) {
                    getDependcyMsgOfGroup(friendTimestamp, 0);
                } else {
                    if (validationMsg != null && validationMsg.getConversationType() == Conversation.CustomConversationType.VALIDATION_TYPE) {
                        List<TIMFriendFutureItem> items = result.getItems();
                        if (items != null && items.size() > 0) {
                            TIMFriendFutureItem item = items.get(0);
                            // The first item's add time is the friend-side time for comparison; an
                            // empty list or a null item gives 0, so any later-dated group request
                            // can take precedence.
                            if (item != null)
                                friendTimestamp = item.getAddTime();
                            else
                                friendTimestamp = 0;
                        } else {
                            friendTimestamp = 0;
                        }
                        // The unread friend total is the sum of the two meta counters, e.g. 2
                        // pending plus 1 decided gives 3.
                        long unReadTotal = result.getMeta().getPendencyUnReadCnt() + result.getMeta().getDecideUnReadCnt();
                        validationMsg.setUnReadNum(unReadTotal);
                    }
                    // Passes whatever validationMsg now holds: the new friend total, or 0 from the
                    // reset when the type check fails.
                    getDependcyMsgOfGroup(friendTimestamp, validationMsg.getUnReadNum());
                }
            }
        });
    }

    /**
     * 得到待决的群申请的最大时间，与待决的好友请求中的最大时间比较，确定是否优先显示群申请，并更新验证消息数
     */
    private void getDependcyMsgOfGroup(final long friendTimestamp, final long friendUnReadNum) {
        TIMSDKServiceImpl.getGroupPendencyList(20, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "getDependcyMsgOfGroup: " + desc);
                // On failure the view still gets a count: whatever the friend step left in
                // validationMsg.
                view.updateValidateMessageCount((int) validationMsg.getUnReadNum());
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc result) {
                // The group unread count is added to the friend total, not used in place of it.
                long unreadCount = result.getPendencyMeta().getUnReadCount();
                if (validationMsg != null && validationMsg.getConversationType() == Conversation.CustomConversationType.VALIDATION_TYPE) {
                    // Example: a friend total of 3 and 4 unread group requests set the validation
                    // count to 7.
                    validationMsg.setUnReadNum(friendUnReadNum + unreadCount);
                    List<TIMGroupPendencyItem> items = result.getPendencies();
                    if (items != null && items.size() > 0) {
                        TIMGroupPendencyItem item = items.get(0);
                        // Only the first group pendency is compared; a null item counts as time 0.
                        long timestamp = item == null ? 0 : item.getAddTime();
                        // Example: group add time 1700 against friend time 1600 with 4 unread
                        // group requests sets the flag true, and with 0 unread sets it false; at
                        // an equal or older time the flag keeps its value.
                        if (timestamp > friendTimestamp) {
                            if (unreadCount != 0)
                                isFirstShowGroupInfo = true;
                            else
                                isFirstShowGroupInfo = false;
                        }
                    }
                    // The long total is cast to int for the view.
                    view.updateValidateMessageCount((int) validationMsg.getUnReadNum());
                }

            }
        });
    }

    public void navToDetail(Context context, int position) {

        // A null context falls back to the application context for starting the chat screen.
        if (null == context) {
            context = IMApplication.getContext();
        }
        Participant participant = conversationsData.get(position).getParticipant();
        String identify = participant.getIdentify();
        String name = participant.getName();

        // Only C2C and Group entries open a chat; any other type does nothing.
        if (conversationsData.get(position).getConversationType() == Conversation.CustomConversationType.C2C) {
            ChatActivity.navToChat(context, identify, name, TIMConversationType.C2C);
        } else if (conversationsData.get(position).getConversationType() == Conversation.CustomConversationType.Group) {
            ChatActivity.navToChat(context, identify, name, TIMConversationType.Group);
        }
    }

    /**
     * 异步加载会话列表数据
     */
    public void ascynLoadData(final ViewHolder holder, final Conversation conversation, final ViewHolderCallback callback) {
        // Looks up the profile through the caches' callback form, writes it into the participant,
        // then hands the conversation back through callback; types other than C2C and Group get no
        // lookup and no callback.
        if (conversation.getConversationType() == Conversation.CustomConversationType.C2C) {

            UserProfileCache.getUserProfile(context, conversation.getParticipant().getIdentify(), new IMGetProfileCacheCallback<UserProfile>() {
                // The holder's tag is captured when the request starts; if the holder's tag has
                // changed by the time the profile returns, callback is not called for this
                // conversation.
                private String tag = holder.getTag();

                @Override
                public void OnReturn(UserProfile value) {
                    // A null profile leaves the participant unchanged, but the callback still
                    // fires when the tags match.
                    if (value != null) {
                        Participant p = conversation.getParticipant();
                        p.setName(value.getNickName());
                        p.setAvatarUrl(value.getFaceUrl());
                        p.setType("0");
                        p.setUserType(value.getUserType());
                        p.setLoaded(true);
                    }

                    if (tag.equalsIgnoreCase(holder.getTag()))
                        callback.returnData(conversation);
                }
            });
        } else if (conversation.getConversationType() == Conversation.CustomConversationType.Group) {
            GroupInfoProfileCache.getGroupInfoProfile(context, conversation.getParticipant().getIdentify(), new IMGetProfileCacheCallback<GroupInfoProfile>() {
                private String tag = holder.getTag();

                @Override
                public void OnReturn(GroupInfoProfile value) {
                    if (value != null) {
                        Participant p = conversation.getParticipant();
                        p.setName(value.getGroupName());
                        p.setAvatarUrl(value.getGroupFaceUrl());
                        p.setType("1");
                        p.setLoaded(true);
                    }
                    if (tag.equalsIgnoreCase(holder.getTag()))
                        callback.returnData(conversation);
                }
            });
        }
    }

    /**
     * 创建并显示PopupWindow
     */
    public void topPopupWindow(View v) {
        // A new popup is built on each call; after any item click it is dismissed and the field
        // cleared.
        titlePopup = new TitlePopup(IMApplication.getContext(), entityList, new ItemClickTrickListener() {
            /**
             * 回调，调用标题菜单項切换Activity
             */
            @Override
            public void OnClick(ItemPopupEntity itemPopupEntity) {
                // Indexes come from navToActivity: 0 add friend, 1 scan, 2 friend group
                // management, 3 batch send; -1 matches no branch and only dismisses.
                int index = navToActivity(itemPopupEntity);
                if (index == 0) {
                    context.startActivity(new Intent(context, AddFriendActivity.class));
                } else if (index == 1) {

                    // Scanning starts only after the camera permission is granted through the
                    // view.
                    view.requestMyRunPermission(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            context.startActivity(new Intent(context, CaptureActivity.class));
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            // The toast appears only when the camera permission is among those
                            // denied; the settings dialog below is shown for any denial.
                            for (String permission : deniedPermission) {
                                if (permission.equals(Manifest.permission.CAMERA)){
                                    Toast.makeText(context,
                                            "被拒绝的权限："
                                                    + "摄像头权限"+"，如果拒绝将无法正常使用聊天功能",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            new AlertDialog.Builder(context).setMessage("需要开启权限才能使用此功能，否则无法正常使用")
                                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            //下面这种方案是直接跳转到当前应用的设置界面。
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // Opens this app's own details page in system settings
                                            // so the permission can be granted there.
                                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                            intent.setData(uri);
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create().show();
                        }
                    });
                } else if (index == 2) {
                    context.startActivity(new Intent(context, FriendGroupManageActivity.class));
                }
                else if (index == 3) {
                    context.startActivity(new Intent(context, MultiSendListActivity.class));
                }
                titlePopup.dismiss();
                titlePopup = null;
            }
        });
        if (titlePopup != null) {
            titlePopup.show(v);
        }
    }
    /**
     * Maps a menu item to a screen index: add-friends and scan share indexes across the message
     * and contact menus, batch send exists only in the message menu and group management only in
     * the contact menu. Null items and unmatched types give -1.
     */
    public int navToActivity(ItemPopupEntity itemPopupEntity) {
        if (itemPopupEntity != null && itemPopupEntity.getType() instanceof EnumDefineConfig.MBIMMessageMenu) {
            if (itemPopupEntity.getType() == EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_ADDFRIENDS) {
                return 0;
            } else if (itemPopupEntity.getType() == EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_SCAN) {
                return 1;
            } else if (itemPopupEntity.getType() == EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_BATCH_MSG) {
                return 3;
            }

        } else if (itemPopupEntity != null && itemPopupEntity.getType() instanceof EnumDefineConfig.MBIMContactMenu) {
            if (itemPopupEntity.getType() == EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_ADDFRIENDS) {
                return 0;
            } else if (itemPopupEntity.getType() == EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_SCAN) {
                return 1;
            } else if (itemPopupEntity.getType() == EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_CONTACTGROUPMANAGER) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * 获取会话页右上角菜单列表
     *
     * @return
     */

    public List<ItemPopupEntity> getConversationPopupItems() {
        // One list instance is reused across calls, so clearing it also empties any reference
        // returned earlier, such as entityList, before it is refilled.
        if (conversationEntityList == null) {
            conversationEntityList = new ArrayList<>();
        } else {
            conversationEntityList.clear();
        }

        // Item order follows the configured message menu; with no config or an empty menu the
        // result is an empty list.
        MBIMMenuConfig menuConfig = IMApplication.getInstance().getSdkConfig().getMenuConfig();
        List<EnumDefineConfig.MBIMMessageMenu> list = null;
        if (menuConfig != null) {
            list = menuConfig.getMessgeMenu();
        }

        if (list != null && list.size() > 0) {
            Map<Enum, ItemPopupEntity> map = IMApplication.getInstance().getItemPopupEntityMap();
            for (int i = 0; i < list.size(); i++) {
                // Null menu entries, a missing entity map, or menu types without a registered
                // entity are skipped, so the popup shows only items that have an entity.
                if (map == null || list.get(i) == null) continue;

                ItemPopupEntity itemPopupEntity = map.get(list.get(i));
                if (itemPopupEntity == null) {
                    continue;
                }
                conversationEntityList.add(itemPopupEntity);
            }

        }

        return conversationEntityList;
    }

}
