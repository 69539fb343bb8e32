/*
 * Predicate that is true when the item's userId equals the current session user's user_id.
 */
package com.prilevio.app.fragments.kotlin.base.views

import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * The session user is read on every call, so the result follows whoever is signed in at that
 * moment.
 */
internal val checkUser: (ItemMomentsModel) -> Boolean = {
    val memberId = UserSession.currentUser()?.user_id ?: ""
    memberId == it.userId
}
