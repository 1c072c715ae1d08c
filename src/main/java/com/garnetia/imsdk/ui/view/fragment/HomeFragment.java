/*
 * The conversation list screen, driven by HomeFragmentPresenter through the HomeFragmentView
 * callbacks. The fragment owns the adapter and the views, while the presenter owns the
 * conversation data, which the adapter reads by position on each draw. onResume switches the
 * presenter's observers on and reloads the data, onPause switches them off, and onDestroyView
 * releases the presenter. Permissions the presenter asks for are checked here, and its listener
 * waits for the system result.
 */
package com.garnetia.imsdk.ui.view.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.model.conversation.Conversation;
import com.garnetia.imsdk.presentation.conversation.HomeFragmentPresenter;
import com.garnetia.imsdk.presentation.conversation.HomeFragmentView;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.util.permission.PermissionListener;
import com.garnetia.imsdk.vendors.okhttp.callback.ViewHolderCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表：验证消息行在上，会话行在下
 */
public class HomeFragment extends Fragment implements HomeFragmentView {
    /**
     * Request code matched in onRequestPermissionsResult so results of other requests are ignored.
     */
    private static final int PERMISSION_REQUEST = 1;
    private HomeFragmentPresenter presenter;
    private BaseAdapter adapter;
    private TextView validationView;
    private ProgressDialog loadingDialog;
    /**
     * Listener of the last request that needed a system prompt; null until such a request happens.
     */
    private PermissionListener permissionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Created on each onCreateView and released in onDestroyView, so its lifetime follows this
        // view's.
        presenter = new HomeFragmentPresenter(this, getActivity());
        validationView = view.findViewById(R.id.validationMessage);
        view.findViewById(R.id.titleMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.topPopupWindow(v);
            }
        });
        ListView listView = view.findViewById(R.id.conversationList);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the conversation read first, then opens its detail page.
                presenter.readMessageUpdate(position);
                presenter.navToDetail(getActivity(), position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.delConversation(position);
                // Returning true consumes the long press, so onItemClick doesn't also fire.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are switched on here and off in onPause; the two loads follow so the list is
        // current on each return.
        presenter.setActiveObservers(true);
        presenter.setNeedRefresh(true);
        presenter.getConversation();
        presenter.getDependcyMsgOfFriend();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.setActiveObservers(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeConversation(String identify) {
        Iterator<Conversation> iterator = presenter.getConversationsData().iterator();
        while (iterator.hasNext()) {
            // Every conversation with this identify is removed, not just the first;
            // iterator.remove avoids ConcurrentModificationException inside the loop.
            if (identify.equals(iterator.next().getParticipant().getIdentify())) {
                iterator.remove();
            }
        }
        updateView();
    }

    @Override
    public void showMyLoadingDialog() {
        // Each call opens a new dialog, and only the latest is kept in loadingDialog.
        loadingDialog = ProgressDialog.show(getActivity(), null, "加载中...");
    }

    @Override
    public void hideMyLoadingDialog() {
        // The null check and reset make a second hide, or a hide without a show, do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void updateValidateMessageCount(int count) {
        // Example: a count of 3 shows 验证消息 (3); 0 or less shows the label alone.
        validationView.setText(count > 0 ? "验证消息 (" + count + ")" : "验证消息");
    }

    @Override
    public void requestMyRunPermission(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected; checkSelfPermission on the activity
            // exists from API 23.
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            permissionListener = listener;
            // The listener is kept so the result callback can reach it, and only the missing
            // permissions are requested.
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or arriving with no stored listener, are ignored.
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Example: if two permissions are asked and one is refused, onDenied gets a list holding
        // that one; if all are granted, onGranted is called.
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return presenter.getConversationsData().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getConversationByPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder's constructor put the holder in the view's tag, which is how a recycled
            // row hands it back.
            ViewHolder holder = convertView == null
                    ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false))
                    : (ViewHolder) convertView.getTag();
            Conversation conversation = presenter.getConversationByPosition(position);
            // The tag names the participant this row shows now.
            holder.setTag(conversation.getParticipant().getIdentify());
            String name = conversation.getParticipant().getName();
            // A participant without a name shows its identify instead.
            holder.setText(R.id.name, name == null ? conversation.getParticipant().getIdentify() : name);
            holder.setText(R.id.lastMessage, conversation.getLastMessage());
            holder.setText(R.id.messageTime, conversation.getLastMessageTime());
            holder.setText(R.id.unreadNum, String.valueOf(conversation.getUnReadNum()));
            // The unread badge is hidden when the count is zero or less.
            holder.setVisibility(R.id.unreadNum, conversation.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
            if (!conversation.getParticipant().isLoaded()) {
                presenter.ascynLoadData(holder, conversation, new ViewHolderCallback() {
                    @Override
                    public void returnData(Object data) {
                        // Only a filled row is redrawn, so a failed load doesn't start another.
                        if (((Conversation) data).getParticipant().isLoaded()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return holder.getConvertView();
        }
    }
}
