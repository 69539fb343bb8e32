// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * One conversation: its messages and an input box with a send button. setUri names the
 * conversation (rong://<package>/conversation/<type>?targetId=..). The list reloads while shown,
 * after a send and after a deletion.
 */
public class ConversationFragment extends Fragment {
    private MessageListAdapter messageAdapter;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId = "";
    private final Runnable reloader = this::reload;

    /** The conversation is the one the screen was opened for, until setUri names another. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = requireActivity().getIntent().getData();
        if (data != null) setUri(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        messageAdapter = onResolveAdapter(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(messageAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RongIM.ConversationClickListener listener = clickListener();
            if (listener != null) listener.onMessageClick(view.getContext(), view, messageAdapter.getItem(position).getMessage());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationClickListener listener = clickListener();
            return listener != null && listener.onMessageLongClick(view.getContext(), view, messageAdapter.getItem(position).getMessage());
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        Button voice = new Button(context);
        voice.setText("\u266A");
        voice.setOnTouchListener((v, event) -> {
            onVoiceInputToggleTouch(v, event);
            return true;
        });
        bar.addView(voice);
        EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) return;
            onSendToggleClick(v, text);
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    private static RongIM.ConversationClickListener clickListener() {
        return RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.addMessagesDeletedListener(reloader);
        reload();
    }

    @Override
    public void onPause() {
        RongIM.removeMessagesDeletedListener(reloader);
        super.onPause();
    }

    public void setUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (!path.isEmpty()) conversationType = Conversation.ConversationType.valueOf(path.get(path.size() - 1).toUpperCase(Locale.US));
        String target = uri.getQueryParameter("targetId");
        targetId = target == null ? "" : target;
        reload();
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Sends the text to this conversation and clears the input box. */
    public void onSendToggleClick(View v, String text) {
        View bar = (View) v.getParent();
        if (bar instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) bar).getChildCount(); i++) {
                View child = ((LinearLayout) bar).getChildAt(i);
                if (child instanceof EditText) ((EditText) child).setText("");
            }
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), text, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        reload();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        reload();
                    }
                });
    }

    /** Voice messages are not recorded by this stand-in. */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    private void reload() {
        if (messageAdapter == null || targetId.isEmpty()) return;
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<UIMessage> rows = new ArrayList<>();
                for (Message message : messages) rows.add(UIMessage.obtain(message));
                messageAdapter.clear();
                messageAdapter.addCollection(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
