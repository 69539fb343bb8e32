package com.ixbeno.ui.chat

import android.content.Context
import io.rong.imkit.RongIM

/**
 * The private chat with a user. The chat screen is the conversation screen that RongIM opens
 * (ui.message.ConversationActivity); this starts it.
 */
class ChatActivity {

    companion object {
        fun start(context: Context, userId: String) = RongIM.getInstance().startPrivateChat(context, userId, null)
    }
}
