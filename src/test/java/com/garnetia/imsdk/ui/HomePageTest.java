/*
 * Robolectric tests for the home conversation page that ImHelper.startImActivity opens. They cover
 * the listed rows, how rows are filled and refreshed from IM events, clicks and long presses,
 * group removal, observer cleanup, the validation-request count and the title menu. setUp seeds
 * five conversations, but only app_u2's C2C chat and group g1 appear as rows: the others are a
 * system conversation, a custom text not flagged for the receiver, and an empty one. openPage must
 * run before the helpers that read list, page or the presenter. presenter() reaches the fragment's
 * private presenter through reflection, and openMenu reaches the presenter's popup the same way.
 */
package com.garnetia.imsdk.ui;

import static com.garnetia.imsdk.ImTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarodor.cloud2.common.ImHelper;
import com.garnetia.imsdk.ImTestSupport;
import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.cache.UserProfileCache;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.model.message.CustomTextDto;
import com.garnetia.imsdk.model.message.CustomTextMessage;
import com.garnetia.imsdk.presentation.conversation.HomeFragmentPresenter;
import com.garnetia.imsdk.service.event.ConversationEvent;
import com.garnetia.imsdk.service.event.GroupEvent;
import com.garnetia.imsdk.service.event.MessageEvent;
import com.garnetia.imsdk.ui.view.activity.AddFriendActivity;
import com.garnetia.imsdk.ui.view.activity.ChatActivity;
import com.garnetia.imsdk.ui.view.activity.HomeActivity;
import com.garnetia.imsdk.ui.view.activity.multisend.MultiSendListActivity;
import com.garnetia.imsdk.ui.view.fragment.HomeFragment;
import com.garnetia.imsdk.ui.widget.popup.ItemPopupEntity;
import com.garnetia.imsdk.vendors.zxing.activity.CaptureActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMManager;
import com.tencent.TIMStubServer;
import com.tencent.TIMUserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private Application app;
    private HomeActivity page;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImTestSupport.loginAsDoctor();
        TIMStubServer.addUser(new TIMUserProfile("app_u2", "李医生", "http://img.example/u2.png", "{\"A\":\"1\"}"));
        TIMStubServer.addGroup(new TIMGroupDetailInfo("g1", "心内科群", "Private", "app_u2"));
        // Timestamps handed to deliver are in seconds.
        long now = System.currentTimeMillis() / 1000;
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u2", "app_u2", now - 100, text("你好"));
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u3", now - 50, text("明早交班"));
        TIMStubServer.deliver(TIMConversationType.System, "admin", "admin", now, text("系统通知"));
        CustomTextDto notForReceiver = new CustomTextDto();
        notForReceiver.setText("群发给患者");
        notForReceiver.setDisplayOnSender(true);
        // This custom text sets only the sender display flag, and app_u4's conversation never
        // appears as a row.
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u4", "app_u4", now, new CustomTextMessage(notForReceiver).getMessage().getElement(0));
        // Asking for the conversation creates an empty one for app_u5, which is counted among the
        // SDK's conversations but not listed.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "app_u5");
    }

    private void openPage() {
        ImHelper.getInstance().startImActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The page is built from the intent that the application recorded, as a real launch would.
        page = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        list = page.findViewById(R.id.conversationList);
    }

    private HomeFragmentPresenter presenter() throws Exception {
        // The home fragment lives in homeContainer. Its presenter is a private field, so it is
        // read through reflection.
        HomeFragment fragment = (HomeFragment) page.getFragmentManager().findFragmentById(R.id.homeContainer);
        Field field = HomeFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (HomeFragmentPresenter) field.get(fragment);
    }

    private String rowText(int position, int id) {
        // Each call builds a new view for the position, which also runs the adapter's fill logic
        // again.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsC2cAndGroupRowsAndRefreshesOnNewMessage() {
        openPage();
        assertEquals(app.getColor(R.color.titlebar_bg), page.getWindow().getStatusBarColor());
        // Of the five conversations only the C2C one with app_u2 and group g1 are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("你好", rowText(0, R.id.lastMessage));
        assertEquals("1", rowText(0, R.id.unreadNum));
        assertEquals("明早交班", rowText(1, R.id.lastMessage));
        assertEquals("心内科群", rowText(1, R.id.name));

        // A message from a new peer reaches the open page through the IM events, and its row is
        // appended at position 2 with no further call.
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u6", "app_u6", System.currentTimeMillis() / 1000, text("会诊"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("会诊", rowText(2, R.id.lastMessage));
    }

    @Test
    public void rowParticipantIsFilledFromTheImProfileAndCached() {
        openPage();
        assertEquals("李医生", rowText(0, R.id.name));
        // Drawing the row both shows the nickname from the IM profile and saves that profile into
        // UserProfileCache.
        assertEquals("李医生", UserProfileCache.getUserProfile(app, "app_u2").getNickName());
    }

    @Test
    public void clickingARowMarksItReadAndOpensTheChat() {
        openPage();
        // Row 0 is drawn before the click, which fills its name from the profile; the remark extra
        // checked below carries that name.
        rowText(0, R.id.name);
        list.performItemClick(null, 0, 0);
        // The click clears the conversation's unread count before the chat opens.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "app_u2").getUnreadMessageNum());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("app_u2", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
        assertEquals("李医生", chat.getStringExtra("remark"));
    }

    @Test
    public void longPressDeletesTheConversation() {
        openPage();
        // A long press deletes at once, with no dialog. The row disappears and the SDK's
        // conversation count drops from five to four.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("明早交班", rowText(0, R.id.lastMessage));
        assertEquals(4, TIMManager.getInstance().getConversationList().size());
    }

    @Test
    public void groupTheUserLeftIsRemovedFromTheList() {
        openPage();
        // Leaving g1 reaches the page through the group event, and its row is removed with no
        // further call.
        TIMStubServer.removeFromGroup("g1");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("你好", rowText(0, R.id.lastMessage));
    }

    @Test
    public void closedPageStopsListeningToImEvents() {
        ImHelper.getInstance().startImActivity(app);
        Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        // Destroying the page has to unregister it from all three event sources, so their observer
        // counts add up to zero.
        assertEquals(0, MessageEvent.getInstance().countObservers() + ConversationEvent.getInstance().countObservers()
                + GroupEvent.getInstance().countObservers());
    }

    @Test
    public void validationRowCountsFriendAndGroupRequests() throws Exception {
        // Friend requests at times 100, 90 and 80, plus a group request at 200. All four are
        // counted whatever their third argument.
        TIMStubServer.addFriendRequest("app_u7", 100, false);
        TIMStubServer.addFriendRequest("app_u8", 90, false);
        TIMStubServer.addFriendRequest("app_u9", 80, true);
        TIMStubServer.addGroupRequest("g1", "app_u10", 200);
        openPage();
        assertEquals("验证消息 (4)", ((TextView) page.findViewById(R.id.validationMessage)).getText().toString());
        // The group request at 200 is newer than the newest friend request at 100, so group info
        // is shown first.
        assertTrue(presenter().isFirstShowGroupInfo());

        // A group request older than the newest friend request doesn't come first.
        TIMStubServer.addFriendRequest("app_u11", 300, false);
        // A request added after the page opened is picked up only by reloading the friend requests
        // by hand.
        presenter().getDependcyMsgOfFriend();
        assertEquals("验证消息 (5)", ((TextView) page.findViewById(R.id.validationMessage)).getText().toString());
        assertFalse(presenter().isFirstShowGroupInfo());
    }

    private PopupWindow openMenu() throws Exception {
        // Clicking the title menu creates the popup, which the presenter keeps in a private field
        // read here through reflection.
        page.findViewById(R.id.titleMenu).performClick();
        Field field = HomeFragmentPresenter.class.getDeclaredField("titlePopup");
        field.setAccessible(true);
        return (PopupWindow) field.get(presenter());
    }

    private void clickMenuItem(int index) throws Exception {
        ((ViewGroup) openMenu().getContentView()).getChildAt(index).performClick();
    }

    private String nextStartedPage() {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void titleMenuShowsTheConfiguredItemsAndOpensTheirPages() throws Exception {
        // The menu config is set before the page opens, because that is when the popup items are
        // built from it.
        IMApplication.getInstance().getSdkConfig().getMenuConfig().setMessgeMenu(Arrays.asList(
                EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_BATCH_MSG, EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_ADDFRIENDS));
        openPage();
        ViewGroup items = (ViewGroup) openMenu().getContentView();
        // Only the two configured items are shown, in the configured order.
        assertEquals(2, items.getChildCount());
        assertEquals("群发消息", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        assertEquals(MultiSendListActivity.class.getName(), nextStartedPage());
        clickMenuItem(1);
        assertEquals(AddFriendActivity.class.getName(), nextStartedPage());
    }

    @Test
    public void scanOpensTheScannerOnlyWithCameraPermission() throws Exception {
        // ImHelper's config puts only scan into the message menu.
        openPage();
        HomeFragment fragment = (HomeFragment) page.getFragmentManager().findFragmentById(R.id.homeContainer);
        clickMenuItem(0);
        // Without camera permission, the first click requests the permission and does not open the
        // scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        // A denial toasts the name of the missing permission and opens a dialog that points to the
        // settings.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("被拒绝的权限：摄像头权限，如果拒绝将无法正常使用聊天功能", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要开启权限才能使用此功能，否则无法正常使用", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings page starts only after the main looper runs the work posted by the button
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        clickMenuItem(0);
        // Once the permission is granted, the same item opens the scanner.
        assertEquals(CaptureActivity.class.getName(), nextStartedPage());
    }

    @Test
    public void menuItemsMapToTheirPages() throws Exception {
        openPage();
        HomeFragmentPresenter presenter = presenter();
        // navToActivity returns a code per item: 2 for contact-group management, 1 for scan, 3 for
        // batch messages and -1 for a null item.
        assertEquals(2, presenter.navToActivity(new ItemPopupEntity(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_CONTACTGROUPMANAGER, "")));
        assertEquals(1, presenter.navToActivity(new ItemPopupEntity(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_SCAN, "")));
        assertEquals(3, presenter.navToActivity(new ItemPopupEntity(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_BATCH_MSG, "")));
        assertEquals(-1, presenter.navToActivity(null));
    }
}
