/*
 * Robolectric tests for ImHelper's login gate, logout, start of the IM pages, forced-offline
 * dialogs and avatar update, run against a stub IM server that is reset before each test. A login
 * only reaches IM when the doctor consultation flag is set and the id is not empty, and the IM
 * account is the id with the "app_" prefix. The tests check the stub's current login user and the
 * intents the app starts.
 */
package com.drarodor.cloud2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarodor.cloud2.R;
import com.drarodor.cloud2.activity.personalcenter.LoginActivity;
import com.drarodor.cloud2.data.PreferenceStore;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.service.bean.UserInfo;
import com.garnetia.imsdk.ui.view.activity.HomeActivity;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMStubServer;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImHelperTest {
    /**
     * The helper is a singleton shared by all tests, and setUp resets only the server, so each
     * test sets the helper's flags again itself.
     */
    private final ImHelper im = ImHelper.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TIMStubServer.reset();
    }

    /**
     * The order matters: initImFlags resets the flags, and without the consultation flag set next,
     * loginIm does not log in, as withoutDoctorPermissionNothingStarts shows.
     */
    private void login(String herenId) {
        im.initImFlags();
        im.setHasDoctorConsultation(true);
        im.loginIm(app, herenId);
    }

    /**
     * Takes the next recorded started intent off the queue and returns null when none was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginLogsIntoImAsTheUser() {
        login("u1");
        assertTrue(im.isLoggedIn());
        // The id "u1" is logged in with the prefix, as "app_u1", on both the server and the
        // helper's user info.
        assertEquals("app_u1", TIMManager.getInstance().getLoginUser());
        assertEquals("app_u1", UserInfo.getInstance().getId());
    }

    @Test
    public void loginWithEmptyHerenIdFailsAndStaysNotInited() {
        login("");
        assertFalse(im.isLoggedIn());
        // The stub reports an empty string as the login user when nobody is logged in.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        // Because the login failed, startImActivity starts nothing, so the next intent is null.
        im.startImActivity(app);
        assertNull(nextStarted());
    }

    @Test
    public void withoutDoctorPermissionNothingStarts() {
        im.initImFlags();
        // setHasDoctorConsultation is skipped here, which is the only difference from the login
        // helper.
        im.loginIm(app, "u1");
        assertEquals("", TIMManager.getInstance().getLoginUser());
        im.startImActivity(app);
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsTheAccountAndClosesIm() {
        login("u1");
        im.logout();
        assertFalse(im.isLoggedIn());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void startImActivityOpensTheMainPageOnceInited() {
        login("u1");
        im.startImActivity(app);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void appStartHandsItsContextToIm() {
        // RCApplication.onCreate ran initAppData2.
        assertEquals(app, IMApplication.getContext());
        // The scan entry is only in the menu map if the application's startup code has already
        // filled it.
        assertEquals("扫一扫", IMApplication.getInstance().getItemPopupEntityMap()
                .get(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_SCAN).getText());
    }

    /**
     * Registers the offline listener on the activity, makes the stub push an offline event of the
     * given type, and checks that a dialog shows with the expected message. It returns the
     * dialog's view so its children can be clicked as buttons.
     */
    private ViewGroup forceOffline(LoginActivity activity, int type, String message) {
        im.initUnLineListen(activity);
        TIMStubServer.forceOffline(type);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return (ViewGroup) shadowOf(dialog).getView();
    }

    @Test
    public void kickedOfflineReloginButtonLogsInAgain() {
        login("u1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Type 0 is the being-logged-in-elsewhere case, and the stub has already logged the user
        // out before any button is pressed.
        ViewGroup buttons = forceOffline(activity, 0, "您的账号于另一台设备上登录");
        assertEquals("", TIMManager.getInstance().getLoginUser());
        // The first button logs in again with the same id, which brings back "app_u1".
        buttons.getChildAt(0).performClick();
        assertEquals("app_u1", TIMManager.getInstance().getLoginUser());
        assertTrue(im.isLoggedIn());
    }

    @Test
    public void expiredTicketConfirmButtonSendsUserToLogin() {
        login("u1");
        // A stored id-card value is used to see that the expired-ticket path both clears it and
        // passes it on.
        PreferenceStore.putString("idcard", "330100199001011234");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup buttons = forceOffline(activity, 1, "您的腾迅服务票据过期");
        // For type 1 the second button is the confirm button; it logs out of IM and clears the
        // stored value.
        buttons.getChildAt(1).performClick();
        assertFalse(im.isLoggedIn());
        assertEquals("", PreferenceStore.getString("idcard", ""));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The cleared value travels to the login page as the accountNumber extra, and the login
        // page fills its account field from that extra.
        assertEquals("330100199001011234", intent.getStringExtra("accountNumber"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("330100199001011234", ((EditText) login.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void updateAvatarUrlSetsTheFaceUrlOnTheImServer() {
        login("u1");
        im.updateAvatarUrl("http://img.example/u1.png");
        // A one-slot array lets the anonymous callback write a result that the test reads after
        // the call.
        final String[] face = new String[1];
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList("app_u1"), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                face[0] = profiles.get(0).getFaceUrl();
            }
        });
        // Asserting straight after the call relies on the stub answering getUsersProfile
        // synchronously.
        assertEquals("http://img.example/u1.png", face[0]);
    }
}
