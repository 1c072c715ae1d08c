/*
 * Robolectric tests for plain model classes. They cover keyword search over conversations and
 * friends wrapped in BaseSortModel rows, GroupDataManagerProfile reading a cached group with the
 * user's own role, the user-type sign read from key A of a JSON string, and PhoneContactsInfo
 * equality. Each test builds its objects directly from TIM SDK value classes and needs no login.
 */
package com.garnetia.imsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.model.contact.PhoneContactsInfo;
import com.garnetia.imsdk.model.conversation.Conversation;
import com.garnetia.imsdk.model.conversation.Participant;
import com.garnetia.imsdk.model.friend.FriendProfile;
import com.garnetia.imsdk.model.group.GroupDataManagerProfile;
import com.garnetia.imsdk.model.group.GroupMemberProfile;
import com.garnetia.imsdk.model.sort.BaseSortModel;
import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void searchMatchesShortSpellingWholeSpellingOrShownName() {
        Participant participant = new Participant();
        participant.setName("张医生");
        Conversation conversation = new Conversation();
        conversation.setParticipant(participant);
        BaseSortModel<Conversation> row = new BaseSortModel<>(conversation);
        // doFilter matches the initials of the name's spelling, part of the whole spelling, or
        // part of the shown name itself.
        assertTrue(conversation.doFilter(row, "zys"));
        assertTrue(conversation.doFilter(row, "zhangyi"));
        assertTrue(conversation.doFilter(row, "医生"));
        assertFalse(conversation.doFilter(row, "li"));
        // An empty keyword matches nothing, even though every string contains it.
        assertFalse(conversation.doFilter(row, ""));

        // The arguments are identifier, nickname, an empty third field and an empty user type.
        FriendProfile friend = new FriendProfile(new TIMUserProfile("app_u3", "", "", ""));
        BaseSortModel<FriendProfile> friendRow = new BaseSortModel<>(friend);
        // Without a nickname the shown name is the identifier.
        assertTrue(friend.doFilter(friendRow, "app_u3"));
        // A null keyword returns false and does not throw.
        assertFalse(friend.doFilter(friendRow, null));
    }

    @Test
    public void groupDataManagerProfileReadsTheGroupAndSelfInfo() {
        TIMGroupDetailInfo info = new TIMGroupDetailInfo("g1", "心内科群", "Private", "app_u2");
        GroupDataManagerProfile profile = new GroupDataManagerProfile(new TIMGroupCacheInfo(info,
                new TIMGroupBasicSelfInfo(TIMGroupMemberRoleType.Admin, TIMGroupReceiveMessageOpt.ReceiveNotNotify)));
        assertEquals("g1", profile.getIdentify());
        assertEquals("心内科群", profile.getName());
        assertEquals("Private", profile.getGroupType());
        assertEquals(TIMGroupMemberRoleType.Admin, profile.getRole());
        assertEquals(TIMGroupReceiveMessageOpt.ReceiveNotNotify, profile.getMessagOpt());
        // Groups have no avatar URL, so the profile falls back to the group head drawable.
        assertEquals(R.drawable.head_group, profile.getAvatarRes());
        assertNull(profile.getAvatarUrl());
    }

    @Test
    public void userTypeSignIsKeyAOfTheUserTypeJson() {
        GroupMemberProfile member = new GroupMemberProfile(new TIMGroupMemberInfo("app_u2", "", TIMGroupMemberRoleType.Owner, 60));
        // An empty user type yields "0".
        assertEquals("0", member.getUserTypeSign());
        member.setUserType("{\"A\":\"1\"}");
        assertEquals("1", member.getUserTypeSign());
        member.setUserType("not json");
        // Text that is not JSON also yields "0".
        assertEquals("0", member.getUserTypeSign());
        member.setUserType("{}");
        // Valid JSON that lacks key A yields null, not "0".
        assertNull(member.getUserTypeSign());

        TIMUserProfile nurse = new TIMUserProfile("app_u3", "王护士", "", "{\"A\":\"2\"}");
        FriendProfile friend = new FriendProfile(nurse);
        // A friend takes its sign from the profile's user-type field, here "2".
        assertEquals("2", friend.getUserTypeSign());
        // A profile with no friend group falls back to the default group name.
        assertEquals("默认分组", friend.getFriendGroup());
        nurse.getFriendGroups().add("护理组");
        // A fresh FriendProfile built after the group is added reports that group.
        assertEquals("护理组", new FriendProfile(nurse).getFriendGroup());
    }

    @Test
    public void phoneContactsAreEqualOnNameAndNumber() {
        PhoneContactsInfo a = new PhoneContactsInfo();
        a.setName("张三");
        a.setPhoneNumber("13800000000");
        PhoneContactsInfo b = new PhoneContactsInfo();
        b.setName("张三");
        b.setPhoneNumber("13800000000");
        assertEquals(a, b);
        // Equal contacts must also hash alike.
        assertEquals(a.hashCode(), b.hashCode());
        b.setPhoneNumber(null);
        // A null number on one side makes the contacts unequal, while two null numbers are equal
        // again.
        assertNotEquals(a, b);
        a.setPhoneNumber(null);
        assertEquals(a, b);
    }
}
