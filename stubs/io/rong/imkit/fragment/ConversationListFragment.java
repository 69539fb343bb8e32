// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The connected user's conversations, the latest first, in the adapter set by setAdapter. A tap
 * goes to the app's list listener, else opens the conversation. The list reloads while shown,
 * once a user connects and after a deletion.
 */
public class ConversationListFragment extends Fragment implements RongIMClient.ConnectionStatusListener {
    private ConversationListAdapter adapter;
    private final Runnable reloader = this::reload;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) adapter = new ConversationListAdapter(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener listener = listener();
            if (listener != null && listener.onConversationClick(view.getContext(), view, item)) return;
            UserInfo user = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(item.getConversationTargetId());
            // Every conversation opens as a private chat here, whatever its type; the RongCloud
            // kit opens each conversation in the screen for its own type.
            RongIM.getInstance().startPrivateChat(view.getContext(), item.getConversationTargetId(), user == null ? null : user.getName());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = listener();
            // A long press that the app's listener does not take does nothing here; the RongCloud
            // kit then offers options for the conversation, such as deleting it.
            return listener != null && listener.onConversationLongClick(view.getContext(), view, adapter.getItem(position));
        });
        return list;
    }

    private static RongIM.ConversationListBehaviorListener listener() {
        return RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationListBehaviorListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addConnectionStatusListener(this);
        RongIM.addMessagesDeletedListener(reloader);
        reload();
    }

    @Override
    public void onPause() {
        RongIMClient.removeConnectionStatusListener(this);
        RongIM.removeMessagesDeletedListener(reloader);
        super.onPause();
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatus status) {
        View view = getView();
        if (view != null) view.post(this::reload);
    }

    private void reload() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation conversation : conversations) rows.add(UIConversation.obtain(getContext(), conversation, false));
                adapter.clear();
                adapter.addCollection(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.clear();
            }
        });
    }
}
