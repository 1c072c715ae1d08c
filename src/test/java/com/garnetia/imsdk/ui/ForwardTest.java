/*
 * Robolectric tests for picking a friend and forwarding to them. They cover how
 * ForwardContactsPresenter groups friends with recent contacts first, how a message long-pressed
 * in ChatActivity travels through ForwardContactsActivity into another conversation, and how
 * clicking a FriendProfile opens a chat. setUp logs in as the doctor and registers three users and
 * three friends, one of them with no group. It then delivers one C2C message each from app_u2 and
 * app_u3 and caches only app_u2's profile, and the recent-contact and forwarding results depend on
 * that setup.
 */
package com.garnetia.imsdk.ui;

import static com.garnetia.imsdk.ImTestSupport.SELF;
import static com.garnetia.imsdk.ImTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garnetia.imsdk.ImTestSupport;
import com.garnetia.imsdk.cache.UserProfileCache;
import com.garnetia.imsdk.model.friend.FriendProfile;
import com.garnetia.imsdk.presentation.conversation.ForwardContactsPresenter;
import com.garnetia.imsdk.presentation.friend.ContactsView;
import com.garnetia.imsdk.ui.view.activity.AddFriendActivity;
import com.garnetia.imsdk.ui.view.activity.ChatActivity;
import com.garnetia.imsdk.ui.view.activity.ForwardContactsActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMStubServer;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    private Application app;
    private TIMUserProfile colleague;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImTestSupport.loginAsDoctor();
        // Kept as a field because the friend-click test builds its FriendProfile from the same
        // profile that is cached here.
        colleague = new TIMUserProfile("app_u2", "李医生", "", "{\"A\":\"1\"}");
        TIMStubServer.addUser(colleague);
        TIMStubServer.addUser(new TIMUserProfile("app_u3", "王护士", "", "{\"A\":\"2\"}"));
        TIMStubServer.addUser(new TIMUserProfile("app_u4", "赵医生", "", "{\"A\":\"1\"}"));
        TIMStubServer.addFriend("app_u2", "同事");
        TIMStubServer.addFriend("app_u3", "护理组");
        // A friend added with a null group lands in the default group.
        TIMStubServer.addFriend("app_u4", null);
        // Recent contacts are the C2C peers with a cached profile.
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u2", "app_u2", 1000, text("你好"));
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u3", "app_u3", 1100, text("病历已发"));
        UserProfileCache.saveUserProfile(app, colleague);
    }

    @Test
    public void contactListPutsRecentContactsFirst() {
        final boolean[] loaded = new boolean[1];
        ForwardContactsPresenter presenter = new ForwardContactsPresenter(new ContactsView() {
            @Override
            public void loadingDataSuccess() {
                loaded[0] = true;
            }
        });
        presenter.loadFriendGroups();
        // A second load lists each recent contact once.
        presenter.loadFriendGroups();
        // The recent group comes first, followed by the named friend groups and then the default
        // group.
        assertEquals(Arrays.asList("最近联系人", "同事", "护理组", "默认分组"), presenter.getGroups());
        assertEquals("李医生", presenter.getFriends().get("最近联系人").get(0).getShowName());
        // app_u3 is a C2C peer but has no cached profile, so only app_u2 is recent, and the second
        // load does not add a duplicate.
        assertEquals(1, presenter.getFriends().get("最近联系人").size());
        assertEquals("赵医生", presenter.getFriends().get("默认分组").get(0).getShowName());
        assertTrue(loaded[0]);
    }

    @Test
    public void forwardedMessageLandsInTheChosenFriendsConversation() {
        ChatActivity.navToChat(app, "app_u3", "王护士", TIMConversationType.C2C);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // Long-pressing the only message, the one from app_u3, opens an item dialog. Its first
        // item starts the contact picker.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);

        // The picker is started from the chat, so its intent is recorded on the chat activity.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        ForwardContactsActivity contacts = Robolectric.buildActivity(ForwardContactsActivity.class, pick).setup().get();
        ExpandableListView groups = (ExpandableListView) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(groups.isGroupExpanded(0));
        // Flat position 1 is the first recent contact, under the expanded first group.
        groups.performItemClick(null, 1, 0);
        // The forwarded copy is the latest message in app_u2's conversation. It keeps the original
        // text but is sent by the logged-in user.
        TIMMessage forwarded = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "app_u2").getLastMsgs(1).get(0);
        assertEquals("病历已发", ((TIMTextElem) forwarded.getElement(0)).getText());
        assertEquals(SELF, forwarded.getSender());
        // Picking a contact closes the picker.
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void friendClickOpensTheChatWithTheFriend() {
        AddFriendActivity host = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // onClick takes the activity to start from and puts the friend's identifier into the
        // identify extra.
        new FriendProfile(colleague).onClick(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("app_u2", intent.getStringExtra("identify"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The chat title shows the friend's nickname, not the identifier.
        assertEquals("李医生", chat.getTitle().toString());
    }
}
