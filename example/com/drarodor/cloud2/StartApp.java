package com.drarodor.cloud2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarodor.cloud2.activity.personalcenter.LoginActivity;
import com.drarodor.cloud2.common.ImHelper;
import com.garnetia.imsdk.ui.view.activity.HomeActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMStubServer;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendStubServer;

/**
 * Starts the app (RCApplication from the manifest) under Robolectric, with the IM stand-in holding
 * the users and messages below and the stub backend on this machine, plays the calls the app's own
 * screens make into ImHelper, and prints what the IM main page lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("mbim.server.url") == null) {
            BackendStubServer backend = new BackendStubServer(0, new File("example/backend.json"));
            System.setProperty("mbim.server.url", backend.getUrl());
        }
        // The other side: a colleague, a group and their messages on the IM server.
        TIMStubServer.addUser(new TIMUserProfile("app_u2", "李医生", "", ""));
        TIMStubServer.addGroup(new TIMGroupDetailInfo("g1", "心内科群", "Private", "app_u2"));
        long now = System.currentTimeMillis() / 1000;
        TIMStubServer.deliver(TIMConversationType.C2C, "app_u2", "app_u2", now - 600, text("3床患者的化验单出来了"));
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u3", now - 60, text("明早8点交班"));
        TIMStubServer.addFriendRequest("app_u4", now - 30, false);

        // What the login page and the home page do once the doctor has signed in.
        Application app = RuntimeEnvironment.getApplication();
        ImHelper im = ImHelper.getInstance();
        im.initImFlags();
        im.setHasDoctorConsultation(true);
        im.loginIm(app, "u1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        im.initUnLineListen(login);
        im.startImActivity(login);

        HomeActivity page = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(com.garnetia.imsdk.R.id.conversationList);
        list.getAdapter().getView(0, null, list);
        // The stub backend completes the colleague's profile in the background.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("IM main page (logged in: " + im.isLoggedIn() + "):");
        System.out.println("  " + ((TextView) page.findViewById(com.garnetia.imsdk.R.id.validationMessage)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + field(row, com.garnetia.imsdk.R.id.name) + " | " + field(row, com.garnetia.imsdk.R.id.lastMessage)
                    + " | " + field(row, com.garnetia.imsdk.R.id.messageTime) + " | unread " + field(row, com.garnetia.imsdk.R.id.unreadNum));
        }
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
