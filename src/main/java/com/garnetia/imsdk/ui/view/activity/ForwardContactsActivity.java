/*
 * A contact picker used when forwarding, built on an ExpandableListView fed by
 * ForwardContactsPresenter. The presenter's list of group names gives the order, and its friends
 * map gives each group's members. Tapping a friend calls forwardOnclick: success shows a toast and
 * closes the page, and failure shows the error. When the presenter reports its data as loaded, the
 * first group is expanded.
 */
package com.garnetia.imsdk.ui.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnetia.imsdk.model.friend.FriendProfile;
import com.garnetia.imsdk.presentation.conversation.ForwardContactsPresenter;
import com.garnetia.imsdk.presentation.friend.ContactsView;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 转发消息时选择联系人：最近联系人在前，其后是好友分组
 */
public class ForwardContactsActivity extends Activity implements ContactsView {
    private ForwardContactsPresenter presenter;
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ExpandableListView(this);
        setContentView(listView);
        presenter = new ForwardContactsPresenter(this);
        // The adapter is set before loading starts, because expandGroup in loadingDataSuccess
        // needs the list to have an adapter.
        listView.setAdapter(new ContactsAdapter());
        presenter.loadFriendGroups();
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                getFriend(groupPosition, childPosition).forwardOnclick(new TIMValueCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ForwardContactsActivity.this, "转发失败：" + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Toast.makeText(ForwardContactsActivity.this, "已转发", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void loadingDataSuccess() {
        // Expands the first group, which requires at least one group to exist when the presenter
        // calls this.
        listView.expandGroup(0);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Finds the group's name by position, then that name's entry in the friends map; the result
     * can be null, which getChildrenCount handles.
     */
    private List<FriendProfile> getFriends(int groupPosition) {
        return presenter.getFriends().get(presenter.getGroups().get(groupPosition));
    }

    private FriendProfile getFriend(int groupPosition, int childPosition) {
        return getFriends(groupPosition).get(childPosition);
    }

    /**
     * Reuses a recycled TextView or makes a new one. Only the left padding differs, 80 for group
     * rows and 120 for friend rows, so friends appear indented.
     */
    private TextView textView(View convertView, String text, int leftPadding) {
        TextView view = convertView == null ? new TextView(this) : (TextView) convertView;
        view.setText(text);
        // setTextSize with one argument uses sp units.
        view.setTextSize(16);
        view.setPadding(leftPadding, 24, 24, 24);
        return view;
    }

    private class ContactsAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return presenter.getGroups().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<FriendProfile> friends = getFriends(groupPosition);
            // A group with no list in the friends map shows zero children instead of throwing.
            return friends == null ? 0 : friends.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return presenter.getGroups().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getFriend(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions and hasStableIds is false, so the list doesn't rely on ids across
            // data changes.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return textView(convertView, presenter.getGroups().get(groupPosition), 80);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return textView(convertView, getFriend(groupPosition, childPosition).getShowName(), 120);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
