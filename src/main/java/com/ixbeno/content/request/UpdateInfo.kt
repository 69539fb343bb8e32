/*
 * Holds the whole editable profile as text fields that are empty by default, and sends it to
 * update_info, which answers with Success. The secondary constructor fills it from a fetched
 * UserProfile and UserDetail. A screen can keep that copy, edit a second one through copy(), and
 * compare the two with ==. Only the primary constructor's fields take part in that comparison.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * The signed-in user's editable profile, sent whole to update_info. Two are equal when every
 * field is, so an edit screen can tell whether anything changed.
 */
data class UpdateInfo(
    val realname: String = "",
    val sex: String = "",
    val sex_filter: String = "",
    val birthday: String = "",
    val birthday_timestamp: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val occupation: String = "",
    val net_assets: String = "",
    val education: String = "",
    val signature: String = "",
    val greeting_words: String = "",
    val ideal_date: String = "",
    val looking_for: String = "",
    val relationship: String = "",
    val height: String = "",
    val body_type: String = "",
    val eye_color: String = "",
    val hair_color: String = "",
    val ethnicity: String = "",
    val live_status: String = "",
    val children_count: String = "",
    val smoking: String = "",
    val drinking: String = "",
    val language: String = ""
) : RequestModel<Success>() {

    /**
     * Name, sex, birthday, place, occupation, net_assets, education and signature come from the
     * profile. sex_filter and every later field come from the detail. The arguments are
     * positional, so their order must match the primary constructor, or values land in the wrong
     * fields.
     */
    constructor(profile: UserProfile, detail: UserDetail) : this(
        profile.realname, profile.sex, detail.sex_filter, profile.birthday, profile.birthday_timestamp,
        profile.country, profile.state, profile.city, profile.occupation, profile.net_assets, profile.education,
        profile.signature, detail.greeting_words, detail.ideal_date, detail.looking_for, detail.relationship,
        detail.height, detail.body_type, detail.eye_color, detail.hair_color, detail.ethnicity, detail.live_status,
        detail.children_count, detail.smoking, detail.drinking, detail.language
    )

    override val api_name: String
        get() = "update_info"

    override fun response(): Class<Success> = Success::class.java
}
