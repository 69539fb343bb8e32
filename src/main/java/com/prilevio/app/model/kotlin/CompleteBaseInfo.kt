/*
 * Carries the profile fields a user submits to complete their base info, as a RequestModel whose
 * location, user id and signature fall back to defaults when omitted.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * user_id falls back to an empty string when no session user exists, and signature copies
 * greeting_words unless given.
 */
data class CompleteBaseInfo(
    val realname :String,
    val avatar :String,
    val avatar_id :String,
    val sex :String,
    val sex_filter :String,
    val relationship :String,
    val birthday :String,
    val state :String,
    val country :String,
    val city :String,
    val net_assets :String,//资产
    val education :String,//学历
    val occupation :String,//工作
    val greeting_words :String,

    val type :String,

    val longitude :String =  "",
    val latitude :String = "",
    val user_id :String = UserSession.currentUser()?.user_id ?: "",
    val signature :String = greeting_words,

    ): RequestModel() {

    /**
     * Fixed name returned for this request type.
     */
    override fun appName(): String = "complete_base_info"

}
