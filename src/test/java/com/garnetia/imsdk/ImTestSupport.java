package com.garnetia.imsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarodor.cloud2.common.ImHelper;
import com.garnetia.imsdk.service.event.ConversationEvent;
import com.garnetia.imsdk.service.event.GroupEvent;
import com.garnetia.imsdk.service.event.MessageEvent;
import com.tencent.TIMStubServer;
import com.tencent.TIMTextElem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendStubServer;

/**
 * Shared set-up: a fresh IM server with the doctor u1 logged in through the app's ImHelper, and the
 * stub backend on this machine.
 */
public class ImTestSupport {
    public static final String SELF = "app_u1";

    public static void loginAsDoctor() {
        TIMStubServer.reset();
        // Presenters of earlier tests in this sandbox stop listening.
        MessageEvent.getInstance().deleteObservers();
        ConversationEvent.getInstance().deleteObservers();
        GroupEvent.getInstance().deleteObservers();
        ImHelper im = ImHelper.getInstance();
        im.initImFlags();
        im.setHasDoctorConsultation(true);
        im.loginIm(RuntimeEnvironment.getApplication(), "u1");
    }

    public static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    public static BackendStubServer startBackend() throws Exception {
        BackendStubServer server = new BackendStubServer(0, new File("src/test/resources/backend.json"));
        System.setProperty("mbim.server.url", server.getUrl());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (answers from the backend arrive there), for
     * at most five seconds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
