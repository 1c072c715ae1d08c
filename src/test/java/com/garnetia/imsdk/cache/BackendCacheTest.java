/*
 * Tests the user-profile, group, organization and org-user caches against the stub IM server and a
 * stub backend started for each test. Backend answers arrive on the main looper, so waitFor drives
 * the looper until they land. Checks that nothing arrives sleep first and then idle the looper.
 * Every asynchronous answer is added to the shared returned list, and its size shows how many
 * times a cache answered.
 */
package com.garnetia.imsdk.cache;

import static com.garnetia.imsdk.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garnetia.imsdk.ImTestSupport;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.model.group.GroupInfoProfile;
import com.garnetia.imsdk.model.message.GroupTipMessage;
import com.garnetia.imsdk.model.organization.OrgUser;
import com.garnetia.imsdk.model.organization.Organization;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMMessage;
import com.tencent.TIMStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStubServer;

@RunWith(RobolectricTestRunner.class)
public class BackendCacheTest {
    private Application app;
    private BackendStubServer backend;
    private final List<Object> returned = new ArrayList<>();
    /**
     * Appends each value to returned, so the tests can count answers and inspect them in arrival
     * order.
     */
    private final IMGetProfileCacheCallback<Object> collect = new IMGetProfileCacheCallback<Object>() {
        @Override
        public void OnReturn(Object value) {
            returned.add(value);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ImTestSupport.loginAsDoctor();
        // Logging in comes first, and startBackend then points the app at the stub backend's URL
        // through a system property.
        backend = ImTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp after each test.
        backend.stop();
    }

    private static UserProfile profile(String identifier, String userType) {
        UserProfile profile = new UserProfile();
        profile.setIdentifier(identifier);
        profile.setNickName("李医生");
        profile.setUserType(userType);
        return profile;
    }

    @Test
    public void profileWithoutUserTypeIsCompletedFromTheBackendBeforeItIsStored() throws Exception {
        // A profile with an empty user type is not stored at once. The cache fetches the user type
        // from the backend and stores the profile only after the answer arrives.
        UserProfileCache.saveUserProfile(app, profile("app_u2", ""));
        assertNull(UserProfileCache.getUserProfile(app, "app_u2"));
        assertTrue(waitFor(() -> UserProfileCache.getUserProfile(app, "app_u2") != null));
        assertEquals("{\"A\":\"1\"}", UserProfileCache.getUserProfile(app, "app_u2").getUserType());

        // Even with a user type given, nothing can be read for this id right after saving.
        UserProfileCache.saveUserProfile(app, profile("app_SYSTEM", "{\"A\":\"0\"}"));
        assertNull(UserProfileCache.getUserProfile(app, "app_SYSTEM"));
        // An id the backend doesn't know stays out of the cache.
        UserProfileCache.saveUserProfile(app, profile("app_u404", ""));
        // Waits and then runs the looper once, so any backend answer would have been handled
        // before the null check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserProfileCache.getUserProfile(app, "app_u404"));
    }

    @Test
    public void groupInfoIsFetchedFromImThenServedFromTheCache() {
        TIMStubServer.addGroup(new TIMGroupDetailInfo("g1", "心内科群", "Private", "app_u2"));
        // The raw cast lets the Object-typed collector stand in for the cache's generic callback.
        GroupInfoProfileCache.getGroupInfoProfile(app, "g1", (IMGetProfileCacheCallback) collect);
        // Read without waitFor, so this group lookup answers synchronously through the stub IM
        // server.
        assertEquals("心内科群", ((GroupInfoProfile) returned.get(0)).getGroupName());
        assertEquals("心内科群", GroupInfoProfileCache.getGroupInfoProfile(app, "g1").getGroupName());
        GroupInfoProfileCache.getGroupInfoProfile(app, "g1", (IMGetProfileCacheCallback) collect);
        // The second lookup is answered as well, bringing the count to 2.
        assertEquals(2, returned.size());
        GroupInfoProfileCache.getGroupInfoProfile(app, "g404", (IMGetProfileCacheCallback) collect);
        // An unknown group id gets no callback at all, so the count stays at 2.
        assertEquals(2, returned.size());
    }

    @Test
    public void selfDepartmentsStartWithTheFixedRoot() throws Exception {
        OrgUser user = new OrgUser();
        user.setHerenId("u2");
        // The org user is saved first under id u2, which the backend is then asked about for its
        // departments.
        OrgUserCache.saveOrgUser(app, user);
        OrgnizationCache.getSelfDepartment(app, "o1", "u2", collect);
        assertTrue(waitFor(() -> returned.size() == 1));
        List<Organization> departments = ((Organization) returned.get(0)).getOrganizations();
        // The list has three entries, and its first is a fixed root named for the organisation
        // structure that carries the id o1 passed in.
        assertEquals(3, departments.size());
        assertEquals("组织架构", departments.get(0).getOrganizationName());
        assertEquals("o1", departments.get(0).getOrganizationId());
        assertEquals("急诊科", departments.get(2).getOrganizationName());
        // The departments are also cached under the user's id u2, so the synchronous getter
        // returns the same three entries.
        assertEquals(3, OrgnizationCache.getOrgnization(app, "u2").getOrganizations().size());
        // The org user under the same heren id stays apart from the departments.
        assertEquals("u2", OrgUserCache.getOrgUser(app, "u2").getHerenId());
    }

    @Test
    public void organizationIsFetchedByIdAndAnUnknownIdCallsNothing() throws Exception {
        OrgnizationCache.getOrgnization(app, "o1", collect);
        assertTrue(waitFor(() -> returned.size() == 1));
        Organization organization = (Organization) returned.get(0);
        assertEquals("第一医院", organization.getOrganizationName());
        assertEquals("心内科", organization.getOrganizations().get(0).getOrganizationName());
        assertEquals("第一医院", OrgnizationCache.getOrgnization(app, "o1").getOrganizationName());

        OrgnizationCache.getOrgnization(app, "o404", collect);
        OrgnizationCache.getSelfDepartment(app, "o1", "u404", collect);
        // Neither the unknown organisation nor the unknown user's department call answers, so only
        // the first result is in the list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, returned.size());
    }

    @Test
    public void orgUserIsSavedOnceAndReturnedOnlyOnAHit() {
        OrgUser user = new OrgUser();
        user.setHerenId("u2");
        // The save followed by a synchronous callback on a hit means only the known id u2 adds an
        // answer; the miss calls nothing.
        OrgUserCache.ExsitOrSaveOrgUser(app, user);
        OrgUserCache.getOrgUser(app, "u2", collect);
        OrgUserCache.getOrgUser(app, "u404", collect);
        assertEquals(1, returned.size());
        assertEquals("u2", ((OrgUser) returned.get(0)).getHerenId());
    }

    @Test
    public void groupTipMemberInfoIsFetchedIntoTheUserCache() throws Exception {
        // Asking a group tip message for a member's info makes it fetch that user's profile into
        // the user cache, with the nickname and face URL from the stub.
        new GroupTipMessage(new TIMMessage()).getUserInfo(new TIMGroupMemberInfo("app_u2", "", TIMGroupMemberRoleType.Normal, 0), app);
        assertTrue(waitFor(() -> UserProfileCache.getUserProfile(app, "app_u2") != null));
        UserProfile cached = UserProfileCache.getUserProfile(app, "app_u2");
        assertEquals("李医生", cached.getNickName());
        assertEquals("http://img.example/u2.png", cached.getFaceUrl());
    }
}
