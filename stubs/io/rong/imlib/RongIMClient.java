// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
// The IM service is kept in this process: every user's conversations, messages waiting for their
// target to connect, and blacklists live in memory. One user is connected at a time. Notices the app's
// backend sends (moment news) are fetched from it when their user connects.
package io.rong.imlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Conversations, messages and blacklists live only in this process's memory here, and every
 * callback runs before its call returns; the RongCloud SDK keeps them on RongCloud's servers and
 * in a local database, and it calls back asynchronously.
 */
public class RongIMClient {

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    public enum ErrorCode { RC_NET_CHANNEL_INVALID, REJECTED_BY_BLACKLIST, PARAMETER_ERROR }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode code);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    /**
     * This stub has only CONNECTED and DISCONNECTED; the RongCloud SDK's ConnectionStatus also has
     * states such as CONNECTING, NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT.
     */
    public enum ConnectionStatus { CONNECTED, DISCONNECTED }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);
    }

    private static final List<ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    /** The kit's screens follow the connection through these: they reload once a user connects. */
    public static void addConnectionStatusListener(ConnectionStatusListener listener) {
        statusListeners.add(listener);
    }

    public static void removeConnectionStatusListener(ConnectionStatusListener listener) {
        statusListeners.remove(listener);
    }

    private static void notifyStatus(ConnectionStatus status) {
        for (ConnectionStatusListener listener : statusListeners) listener.onChanged(status);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** user id -> (type:target -> conversation), each user's own copy. */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** user id -> (type:target -> messages, oldest first). */
    private final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    /** user id -> messages received while that user was not connected. */
    private final Map<String, List<Message>> pending = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private int nextMessageId = 1;
    private String currentUserId;
    private static OnReceiveMessageListener receiveListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Connects userId with the token the backend issued; without a user or with a blank token the
     * connect is refused. Messages that arrived while the user was away are handed to the receive
     * listener after onSuccess.
     */
    public static RongIMClient connect(String userId, String token, ConnectCallback callback) {
        INSTANCE.doConnect(userId, token, callback);
        return INSTANCE;
    }

    private void doConnect(String userId, String token, ConnectCallback callback) {
        List<Message> arrived;
        // Any non-blank token is accepted here for whatever userId the caller names; the RongCloud
        // SDK's connect takes only the token, has its server check it, and reports in onSuccess
        // the user id that the token belongs to.
        boolean refused = userId == null || token == null || token.trim().isEmpty();
        JSONArray notices = refused ? null : notices(token);
        synchronized (this) {
            if (refused) {
                if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            currentUserId = userId;
            arrived = pending.remove(userId);
            if (arrived == null) arrived = new ArrayList<>();
            for (int i = 0; i < notices.length(); i++) {
                JSONObject notice = notices.optJSONObject(i);
                String sender = notice.optString("sender_id");
                Message message = received(sender, Conversation.ConversationType.PRIVATE, TextMessage.obtain(notice.optString("content")),
                        System.currentTimeMillis());
                store(userId, Conversation.ConversationType.PRIVATE, sender, message, true);
                arrived.add(message);
            }
        }
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        }
        notifyStatus(ConnectionStatus.CONNECTED);
        for (int i = 0; i < arrived.size(); i++) deliver(arrived.get(i), arrived.size() - 1 - i);
    }

    /**
     * The notices the app's backend queued for the user of this IM token (moment news from its
     * account 3269, say), fetched from it at the address the app is set to (sudy.api.url); none
     * when it can't be reached.
     */
    private static JSONArray notices(String token) {
        // The RongCloud SDK makes no such request to the app's backend; this fetch, and turning
        // each notice into a received private text message, happen only in this stub.
        String url = System.getProperty("sudy.api.url");
        if (url == null || url.isEmpty()) return new JSONArray();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("api_name", "im_notices").put("im_token", token).toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                JSONArray data = new JSONObject(in.useDelimiter("\\A").next()).optJSONArray("data");
                return data == null ? new JSONArray() : data;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    /** A message from sender as its receiver holds it. */
    private Message received(String sender, Conversation.ConversationType type, MessageContent content, long sentTime) {
        Message message = Message.obtain(sender, type, content);
        message.setSenderUserId(sender);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(sentTime);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageId(nextMessageId++);
        return message;
    }

    private void deliver(Message message, int left) {
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) listener.onReceived(message, left);
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Stops the connection; messages sent to this user wait until the next connect. */
    public void disconnect() {
        synchronized (this) {
            currentUserId = null;
        }
        notifyStatus(ConnectionStatus.DISCONNECTED);
    }

    /**
     * Logout does the same as disconnect here; in the RongCloud SDK, logout also stops push
     * notifications for the user, while disconnect keeps them.
     */
    public void logout() {
        disconnect();
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        String me = getCurrentUserId();
        if (me == null) {
            if (callback != null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (this) {
            blacklistOf(me).add(userId);
        }
        if (callback != null) callback.onSuccess();
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        String me = getCurrentUserId();
        if (me == null) {
            if (callback != null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (this) {
            blacklistOf(me).remove(userId);
        }
        if (callback != null) callback.onSuccess();
    }

    private Set<String> blacklistOf(String userId) {
        Set<String> set = blacklists.get(userId);
        if (set == null) blacklists.put(userId, set = new HashSet<>());
        return set;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            if (currentUserId == null) return false;
            Conversation conversation = conversationsOf(currentUserId).get(key(type, targetId));
            if (conversation != null) conversation.setUnreadMessageCount(0);
            return true;
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean done = clearMessagesUnreadStatus(type, targetId);
        if (callback == null) return;
        if (done) callback.onSuccess(true);
        else callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
    }

    /**
     * Stores the message in the sender's conversation, then in the target's, where it counts as
     * unread and is delivered at once if the target is the connected user, else at their next
     * connect. A target who blacklisted the sender gets nothing and the send fails.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here; the RongCloud SDK uses them for the push
        // notification an offline target receives.
        String me = getCurrentUserId();
        if (me == null || message.getTargetId() == null || message.getTargetId().isEmpty()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, me == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message copy;
        boolean rejected;
        synchronized (this) {
            message.setSenderUserId(me);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            message.setMessageId(nextMessageId++);
            store(me, message.getConversationType(), message.getTargetId(), message, false);
            rejected = blacklistOf(message.getTargetId()).contains(me);
            copy = null;
            if (!rejected) {
                copy = received(me, message.getConversationType(), message.getContent(), message.getSentTime());
                store(message.getTargetId(), copy.getConversationType(), me, copy, true);
                if (!message.getTargetId().equals(currentUserId)) {
                    List<Message> queue = pending.get(message.getTargetId());
                    if (queue == null) pending.put(message.getTargetId(), queue = new ArrayList<>());
                    queue.add(copy);
                }
            }
            message.setSentStatus(rejected ? Message.SentStatus.FAILED : Message.SentStatus.SENT);
        }
        if (callback != null) callback.onAttached(message);
        if (rejected) {
            if (callback != null) callback.onError(message, ErrorCode.REJECTED_BY_BLACKLIST);
            return;
        }
        if (callback != null) callback.onSuccess(message);
        if (message.getTargetId().equals(getCurrentUserId())) deliver(copy, 0);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, SendMessageCallback callback, ResultCallback<Message> resultCallback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (resultCallback != null) resultCallback.onSuccess(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message.getMessageId());
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                if (callback != null) callback.onError(message.getMessageId(), errorCode);
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    private void store(String owner, Conversation.ConversationType type, String targetId, Message message, boolean unread) {
        String key = key(type, targetId);
        Map<String, Conversation> own = conversationsOf(owner);
        Conversation conversation = own.remove(key);
        if (conversation == null) conversation = new Conversation(type, targetId);
        conversation.setLatestMessage(message);
        if (unread) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        own.put(key, conversation);
        Map<String, List<Message>> lists = messages.get(owner);
        if (lists == null) messages.put(owner, lists = new HashMap<>());
        List<Message> list = lists.get(key);
        if (list == null) lists.put(key, list = new ArrayList<>());
        list.add(message);
    }

    /** Deletes the connected user's copies of the messages; their conversations keep the rest. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean done;
        synchronized (this) {
            done = currentUserId != null;
            Map<String, List<Message>> lists = done ? messages.get(currentUserId) : null;
            if (lists != null) {
                Map<String, Conversation> own = conversationsOf(currentUserId);
                for (Map.Entry<String, List<Message>> entry : lists.entrySet()) {
                    List<Message> list = entry.getValue();
                    for (int id : messageIds) {
                        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getMessageId() == id) list.remove(i);
                    }
                    Conversation conversation = own.get(entry.getKey());
                    if (conversation != null) conversation.setLatestMessage(list.isEmpty() ? null : list.get(list.size() - 1));
                }
            }
        }
        if (callback == null) return;
        if (done) callback.onSuccess(true);
        else callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
    }

    /** The connected user's conversations, the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            if (currentUserId == null) {
                list = null;
            } else {
                list = new ArrayList<>(conversationsOf(currentUserId).values());
                Collections.reverse(list);
            }
        }
        if (list == null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
        else callback.onSuccess(list);
    }

    /** The connected user's messages with a target, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        List<Message> list;
        synchronized (this) {
            if (currentUserId == null) {
                list = null;
            } else {
                Map<String, List<Message>> lists = messages.get(currentUserId);
                List<Message> own = lists == null ? null : lists.get(key(type, targetId));
                list = own == null ? new ArrayList<>() : new ArrayList<>(own);
            }
        }
        if (list == null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
        else callback.onSuccess(list);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            if (currentUserId != null) {
                for (Conversation conversation : conversationsOf(currentUserId).values()) count += conversation.getUnreadMessageCount();
            }
        }
        callback.onSuccess(count);
    }

    private Map<String, Conversation> conversationsOf(String userId) {
        Map<String, Conversation> own = conversations.get(userId);
        if (own == null) conversations.put(userId, own = new LinkedHashMap<>());
        return own;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }
}
