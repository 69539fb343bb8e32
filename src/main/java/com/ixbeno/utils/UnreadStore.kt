package com.ixbeno.utils

import android.content.Context
import com.torririx.base.BaseApplication

/**
 * The unread counts the app keeps beside the IM service's own: new likes and the moments news
 * (comments and likes on the user's moments).
 */
object UnreadStore {

    private val prefs
        get() = BaseApplication.context.getSharedPreferences("unread_store", Context.MODE_PRIVATE)

    fun momentsUnreadCount(): Int = prefs.getInt("moments", 0)

    fun likeMeUnreadCount(): Int = prefs.getInt("like_me", 0)

    /** The conversation list has shown the moments news row. */
    fun markMomentsNewsCleared() = prefs.edit().putInt("moments", 0).apply()

    fun clearLikeMeUnread() = prefs.edit().putInt("like_me", 0).apply()

    /** A new IM connection counts its unread messages afresh. */
    fun markAllRead() = prefs.edit().clear().apply()
}
