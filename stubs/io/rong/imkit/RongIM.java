// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/** The IM kit's entry point: connects the current user and opens and sends in conversations. */
public class RongIM {

    public enum VoiceMessageType { Ordinary, HighQuality }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String message);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();

    private UserInfo currentUserInfo;
    private VoiceMessageType voiceMessageType = VoiceMessageType.Ordinary;
    private boolean messageAttachedUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.init(context.getApplicationContext());
    }

    /** Connects the user set by setCurrentUserInfo. */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        UserInfo user = INSTANCE.currentUserInfo;
        // The user id passed on comes from setCurrentUserInfo and is null when that was never
        // called, while the IMKit SDK connects with the token alone and learns the user id from
        // the server.
        return RongIMClient.connect(user == null ? null : user.getUserId(), token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The isCacheUserInfo flag is ignored: RongContext.getUserInfoFromCache caches every
        // non-null answer, while the SDK keeps provider answers in its cache only when the flag is
        // true.
        RongContext.userInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        RongContext.locationProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.conversationListBehaviorListener = listener;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        RongContext.conversationClickListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) refreshUserInfoCache(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setVoiceMessageType(VoiceMessageType type) {
        voiceMessageType = type;
    }

    public VoiceMessageType getVoiceMessageType() {
        return voiceMessageType;
    }

    /** When set, each message sent carries the current user's info. */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** Opens the conversation screen: a VIEW of rong://<package>/conversation/private?targetId=..&title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (messageAttachedUserInfo && message.getContent() != null) message.getContent().setUserInfo(currentUserInfo);
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** Deletes the messages; once done, the kit's open screens (see addMessagesDeletedListener) reload. */
    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                for (Runnable listener : deletedListeners) listener.run();
                if (callback != null) callback.onSuccess(done);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    private static final List<Runnable> deletedListeners = new CopyOnWriteArrayList<>();

    /** The kit's screens follow deletions through these while they are shown. */
    public static void addMessagesDeletedListener(Runnable listener) {
        deletedListeners.add(listener);
    }

    public static void removeMessagesDeletedListener(Runnable listener) {
        deletedListeners.remove(listener);
    }
}
