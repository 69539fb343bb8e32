/*
 * Builds the name shown for a comment, appending a localized label in parentheses for some pinned
 * comments.
 */
package com.prilevio.app.fragments.kotlin.base.views

import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

object CommentDisplayNameSelector : (ItemMomentsCommentModel) -> String {
    override fun invoke(item: ItemMomentsCommentModel): String {
        val username = item.username
        // The label needs isPinned plus isOwn or isVerified; for example, pinned and verified
        // gives "username(label)", while unpinned gives the bare username.
        val shouldShowWriteBadge = item.isPinned && (item.isOwn || item.isVerified)
        if (!shouldShowWriteBadge) return username
        val badgeLabel = UserSession.getString(R.string._write_)
        return "$username($badgeLabel)"
    }
}
