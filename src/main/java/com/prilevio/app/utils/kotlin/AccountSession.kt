package com.prilevio.app.utils.kotlin

import com.ixbeno.UserService

/**
 * Keys of the signed-in user's own flags in [PrefsManager]: each key carries the user's id, so
 * another account on the device starts with its own.
 */
object AccountSession {

    fun getUserId(): String = UserService.currentUser()?.user_id ?: ""

    fun sugarTipsAgreedKey(): String = "sugar_tips_agreed_" + getUserId()

    fun traceVisitKey(): String = "trace_visit_" + getUserId()

    /** How many times the talks screen has offered VIP to this user. */
    fun visitCountKey(): String = "talks_vip_visits_" + getUserId()
}
