package com.ixbeno.utils

import android.content.Context
import com.ixbeno.content.other.LikeVisitorCount
import com.torririx.base.BaseApplication

/**
 * The unread counts the app keeps beside the IM service's own: new likes, new visitors and the
 * moments news (comments and likes on the user's moments).
 */
object UnreadStore {

    private val prefs
        get() = BaseApplication.context.getSharedPreferences("unread_store", Context.MODE_PRIVATE)

    fun momentsUnreadCount(): Int = prefs.getInt("moments", 0)

    fun likeMeUnreadCount(): Int = prefs.getInt("like_me", 0)

    /** The conversation list has shown the moments news row. */
    fun markMomentsNewsCleared() = prefs.edit().putInt("moments", 0).apply()

    fun clearLikeMeUnread() = prefs.edit().putInt("like_me", 0).apply()

    /** Keeps the unread likes or visitors the server counted. */
    fun setUnread(count: LikeVisitorCount) = prefs.edit().putInt(if (count.like) "like_me" else "visitors", count.count).apply()

    fun clearVisitorUnread() = prefs.edit().putInt("visitors", 0).apply()

    /** A new IM connection counts its unread messages afresh. */
    fun markAllRead() = prefs.edit().clear().apply()
}
