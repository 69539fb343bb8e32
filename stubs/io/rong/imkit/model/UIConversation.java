// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/** A row of the conversation list; the unread count shown may differ from the stored one. */
public class UIConversation {
    private final Conversation conversation;
    private int unReadMessageCount;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        this.unReadMessageCount = conversation.getUnreadMessageCount();
    }

    public static UIConversation obtain(Context context, Conversation conversation, boolean gathered) {
        return new UIConversation(conversation);
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessageContent();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        unReadMessageCount = count;
    }
}
