// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * One conversation: its messages and an input box with a send button. setUri names the
 * conversation (rong://<package>/conversation/<type>?targetId=..). Holding the voice button records
 * a voice message; under it, a button per plugin of the registered extension modules. The list
 * reloads while shown, after a send and after a deletion.
 */
public class ConversationFragment extends Fragment {
    private MessageListAdapter messageAdapter;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId = "";
    private final Runnable reloader = this::reload;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;
    private MediaPlayer player;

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
            if (listener == null || !listener.onMessageClick(view.getContext(), view, messageAdapter.getItem(position).getMessage()))
                play(messageAdapter.getItem(position).getContent());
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
        LinearLayout pluginBar = new LinearLayout(context);
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(conversationType)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                int requestCode = plugins.size();
                button.setOnClickListener(v -> plugin.onClick(this, requestCode));
                plugins.add(plugin);
                pluginBar.addView(button);
            }
        }
        root.addView(pluginBar);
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
        send(TextMessage.obtain(text), text);
    }

    /** Sends the content to this conversation and shows it. */
    private void send(MessageContent content, String pushContent) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), pushContent, null,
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

    /**
     * Pressing starts recording into a file (RECORD_AUDIO is asked for first); letting go sends it as
     * a voice message with its length in seconds, unless that is under one.
     */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && recorder == null) {
            if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
            // High quality changes only the codec and the file type here (AAC in .m4a instead of
            // AMR). The message sent is still a VoiceMessage, while the kit sends an
            // HQVoiceMessage for this setting.
            boolean high = RongIM.getInstance().getVoiceMessageType() == RongIM.VoiceMessageType.HighQuality;
            voiceFile = new File(v.getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + (high ? ".m4a" : ".amr"));
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(high ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(high ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getPath());
            try {
                recorder.prepare();
                recorder.start();
                recordStart = SystemClock.uptimeMillis();
            } catch (IOException e) {
                recorder.release();
                recorder = null;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && recorder != null) {
            int seconds = (int) ((SystemClock.uptimeMillis() - recordStart) / 1000);
            try {
                recorder.stop();
            } catch (RuntimeException e) { // nothing was recorded
                seconds = 0;
            }
            recorder.release();
            recorder = null;
            if (seconds >= 1 && event.getAction() == MotionEvent.ACTION_UP) send(VoiceMessage.obtain(Uri.fromFile(voiceFile), seconds), null);
            else voiceFile.delete();
        }
    }

    /** A tap on a voice message plays it. */
    private void play(MessageContent content) {
        if (!(content instanceof VoiceMessage)) return;
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(requireContext(), ((VoiceMessage) content).getUri());
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
            player = null;
        }
    }

    /** The screen a plugin started answered: sends the message the plugin makes of the answer. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || requestCode >= plugins.size()) return;
        MessageContent content = plugins.get(requestCode).onActivityResult(requireContext(), data);
        if (content != null) send(content, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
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
