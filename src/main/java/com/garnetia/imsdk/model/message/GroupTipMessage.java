/*
 * A system-style message for group events. Its summary is either a fixed tip passed in at
 * construction or a label chosen by the first element's tip type. showMessage puts that text and
 * the time in the central system row and hides both chat panels. getUserInfo separately fetches a
 * member's display name, avatar and user type over HTTP and saves them in the user profile cache.
 */
package com.garnetia.imsdk.model.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.cache.UserProfileCache;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.service.CommonHttpService;
import com.garnetia.imsdk.service.JSONObjectListener;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.util.TimeUtil;
import com.garnetia.imsdk.vendors.okhttp.utils.AccountManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GroupTipMessage extends Message {
    private TIMGroupTipsElem tipsElem;
    /**
     * When non-null, this is returned as the summary before any element is inspected.
     */
    private String quitGroupTip = null;

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    public GroupTipMessage(TIMMessage message, String content) {
        this.message = message;
        this.quitGroupTip = content;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ViewHolder viewHolder, final Context context) {
        UUID = viewHolder.getTag();


        // An empty summary leaves the holder exactly as it was, without clearing it or changing
        // which panels are visible.
        if (!TextUtils.isEmpty(getSummary(context))) {
            clearView(viewHolder);
            viewHolder.setVisibility(R.id.systemMessage, View.VISIBLE);
            viewHolder.setVisibility(R.id.leftPanel, View.GONE);
            viewHolder.setVisibility(R.id.rightPanel, View.GONE);
            // The time row is visible only when the inherited hasTime flag is set for this
            // message.
            viewHolder.setVisibility(R.id.systemTime, hasTime ? View.VISIBLE : View.GONE);
            viewHolder.setText(R.id.systemTime, TimeUtil.getChatTimeStr(message.timestamp()));
            viewHolder.setText(R.id.systemMessage, getSummary(context));
        }
    }

    @Override
    public String getSummary(Context context) {
        // Returned for a message with no elements and for any tip type the switch does not list.
        String summary = "对方已不是好友，请先加好友";

        if (quitGroupTip != null) {
            return quitGroupTip;
        }

        if (message.getElementCount() <= 0) {
            return summary;
        }

        try {
            // A failed cast or any other exception in this block is caught and ends in an empty
            // summary, which showMessage then skips.
            tipsElem = (TIMGroupTipsElem) message.getElement(0);
            tipsElem.getChangedGroupMemberInfo().entrySet().iterator();


            switch (tipsElem.getTipsType()) {

                // Join, quit and kick all share one generic member-change label.
                case Join:
                case Quit:
                case Kick:
                    summary = "群成员变更";
                    break;
                case ModifyMemberInfo:
                    summary = "群成员" + IMApplication.getContext().getString(R.string.summary_group_mem_modify);
                    break;
                case SetAdmin:
                case CancelAdmin:
                    summary = IMApplication.getContext().getString(R.string.summary_group_admin_change);
                    break;
                case ModifyGroupInfo:
                    summary = IMApplication.getContext().getString(R.string.summary_group_info_change);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            summary = "";
        }
        return summary;
    }

    private String getName(TIMGroupMemberInfo info) {
        // Uses the user id when the member has an empty name card.
        return info.getNameCard().equals("") ? info.getUser() : info.getNameCard();
    }

    /**
     * Does nothing for an empty user id. The IM user id is converted with
     * AccountManager.TencentToHerenAccount for the request. Only a response with code "0" is used;
     * HTTP errors are ignored.
     */
    public void getUserInfo(final TIMGroupMemberInfo info, final Context context) {
        if (TextUtils.isEmpty(info.getUser())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("herenId", AccountManager.TencentToHerenAccount(info.getUser()));
        CommonHttpService.getInstance().getUserInfo(params, new JSONObjectListener() {

            @Override
            public void onResponse(JSONObject object) {
                if ("0".equals(object.getString("code"))) {
                    JSONObject result = object.getJSONObject("data");
                    String name = result.getString("displayName");
                    String avatar = result.getString("imageUrl100");
                    String userTypeSign = result.getString("userType");
                    // The cached profile is keyed by the original IM user id, not the converted
                    // request id.
                    final UserProfile profile = new UserProfile();
                    profile.setUserType(userTypeSign);
                    profile.setFaceUrl(avatar);
                    profile.setIdentifier(info.getUser());
                    profile.setNickName(name);
                    UserProfileCache.saveUserProfile(context, profile);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


}
